// Stands in for Google's ads library (com.google.android.gms:play-services-ads), which no registry
// serves here. It answers as an ads SDK with no network: initialization completes at once.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    private var requestConfiguration = RequestConfiguration.Builder().build()

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }

    @JvmStatic
    fun initialize(context: Context, listener: () -> Unit) {
        listener()
    }
}
