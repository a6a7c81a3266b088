// Stand-in for the ad service's interstitial: shows nothing and makes no network call.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A full-screen ad that is "shown" and dismissed at once, with its callbacks on the main thread.
 */
public final class InterstitialAd {

    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    /**
     * Hands a new stand-in ad to the callback's onAdLoaded, on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback loadCallback) {
        InterstitialAd ad = new InterstitialAd();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Calls the callback set at this time: showed, impression, then dismissed.
     */
    public void show(Activity activity) {
        FullScreenContentCallback c = callback;
        if (c == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            c.onAdShowedFullScreenContent();
            c.onAdImpression();
            c.onAdDismissedFullScreenContent();
        });
    }
}
