// Stand-in for the ad service's full-screen callback: every method is empty, override what you
// need.
package com.google.android.gms.ads;

/**
 * Hears about a full-screen ad being shown. The stand-in interstitial calls showed, impression
 * and dismissed, in that order, on the main thread.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdClicked() {
    }
}
