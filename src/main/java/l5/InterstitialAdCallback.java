package l5;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.ixnovex.clock.ClockMainActivity;

/**
 * As app.ads.AdCallback for ClockMainActivity: a dismissed or failed interstitial is dropped, so
 * the next show needs a new load; a click makes ads rarer.
 */
public final class InterstitialAdCallback extends FullScreenContentCallback {

    public final ClockMainActivity activity;

    public InterstitialAdCallback(ClockMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        activity.interstitialAd = null;
    }

    @Override
    public void onAdClicked() {
        ClockMainActivity.adInterval++;
    }
}
