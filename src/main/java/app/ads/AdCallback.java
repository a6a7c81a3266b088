/*
 * Reacts to full-screen ad lifecycle events from the Google Mobile Ads SDK on behalf of a
 * MainActivity. Every event is logged. A dismissal or a failed show clears the activity's
 * interstitialAd reference, and a click raises a shared static counter on MainActivity.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.ixnovex.clock.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AdCallback extends FullScreenContentCallback {
    
    public final MainActivity activity;
    
    public AdCallback(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("AAA", "Ad dismissed fullscreen content.");
        activity.interstitialAd = null;
    }
    
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        Log.e("AAA", "Ad failed to show fullscreen content.");
        activity.interstitialAd = null;
    }
    
    @Override
    public void onAdImpression() {
        Log.d("AAA", "Ad recorded an impression.");
    }
    
    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("AAA", "Ad showed fullscreen content.");
    }
    
    @Override
    public void onAdClicked() {
        Log.d("AAA", "Ad was clicked.");
        // The counter is static, so it is shared across all MainActivity instances, and it rises
        // by one per click, not per impression or show.
        MainActivity.interstitialInterval++;
    }
}
