// Stands in for Google's ads library (com.google.android.gms:play-services-ads), which no registry
// serves here. With no network, every load fails with a network error (code 2) and no ad is shown.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAd {
    abstract var fullScreenContentCallback: FullScreenContentCallback?

    abstract fun show(activity: Activity)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            callback.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error: no ads network"))
        }
    }
}
