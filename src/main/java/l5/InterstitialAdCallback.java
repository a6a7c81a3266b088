package l5;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.ixnovex.clock.ClockMainActivity;

/**
 * As app.ads.AdCallback for ClockMainActivity: a dismissed or failed interstitial is dropped, so
 * the next show needs a new load; a click makes ads rarer.
 */
public final class InterstitialAdCallback extends FullScreenContentCallback {

    public final ClockMainActivity a;

    public InterstitialAdCallback(ClockMainActivity a) {
        this.a = a;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        a.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        a.interstitialAd = null;
    }

    @Override
    public void onAdClicked() {
        ClockMainActivity.adInterval++;
    }
}
