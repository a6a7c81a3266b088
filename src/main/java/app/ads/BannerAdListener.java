/*
 * Turns the ad SDK's callbacks for one screen's banner into log lines under the tag AAA. Each line
 * starts with the screen's class name relative to its package, so entries from several screens can
 * be told apart.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Listener of a screen's banner: logs its load, failure and click with the screen's name.
 */
public final class BannerAdListener extends AdListener {

    public final Activity activity;

    public BannerAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.d("AAA", activity.getLocalClassName() + " banner loaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Failures go to the error level with the SDK's message; nothing in this listener retries
        // the load.
        Log.e("AAA", activity.getLocalClassName() + " banner failed: " + loadAdError.getMessage());
    }

    @Override
    public void onAdClicked() {
        Log.d("AAA", activity.getLocalClassName() + " banner clicked");
    }
}
