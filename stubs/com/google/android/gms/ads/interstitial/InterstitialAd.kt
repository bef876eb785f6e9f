// Stands in for Google's ads library (com.google.android.gms:play-services-ads), which no registry
// serves here. Online (an active network with internet), a load gets a plain interstitial whose
// show() reports it shown and then dismissed; offline the load fails with a network error (code 2).
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAd {
    abstract var fullScreenContentCallback: FullScreenContentCallback?

    abstract fun show(activity: Activity)

    private class PlainInterstitialAd : InterstitialAd() {
        override var fullScreenContentCallback: FullScreenContentCallback? = null

        override fun show(activity: Activity) {
            fullScreenContentCallback?.onAdShowedFullScreenContent()
            fullScreenContentCallback?.onAdDismissedFullScreenContent()
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val online = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            if (online) {
                callback.onAdLoaded(PlainInterstitialAd())
            } else {
                callback.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error: no internet connection"))
            }
        }
    }
}
