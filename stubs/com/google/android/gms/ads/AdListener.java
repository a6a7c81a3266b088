// Stand-in for the ad service's banner listener: every method is empty, override what you need.
package com.google.android.gms.ads;

/**
 * Hears about a banner's load. The stand-in {@link AdView} only ever calls onAdLoaded, on the
 * main thread.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }
}
