// Stands in for Google's ads library (com.google.android.gms:play-services-ads), which no registry
// serves here.
package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(loadError: LoadAdError) {}
}
