// Stand-in for the ad service's rewarded-ad load callback: both methods are empty.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/**
 * Hears how a rewarded-ad load ended. The stand-in always loads, so only onAdLoaded comes.
 */
public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
