// Stand-in for the ad service's interstitial load callback: both methods are empty.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Hears how an interstitial load ended. The stand-in always loads, so only onAdLoaded comes.
 */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
