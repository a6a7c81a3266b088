// Stand-in for the ad service's rewarded ad: holds nothing and makes no network call.
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded ad that can be loaded and kept. Nothing in the app shows one, so it has no show.
 */
public final class RewardedAd {

    private RewardedAd() {
    }

    /**
     * Hands a new stand-in ad to the callback's onAdLoaded, on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback loadCallback) {
        RewardedAd ad = new RewardedAd();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }
}
