/*
 * Stores a rewarded ad that finished loading in ClockBackgroundActivity.rewardedAd, where the
 * screen can find it later; a failed load is not handled here, so the field then keeps its earlier
 * value.
 */
package l5;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ixnovex.clock.ClockBackgroundActivity;

/**
 * Keeps a loaded rewarded ad in ClockBackgroundActivity.rewardedAd.
 */
public final class RewardedAdLoadCallback extends com.google.android.gms.ads.rewarded.RewardedAdLoadCallback {

    public final ClockBackgroundActivity activity;

    public RewardedAdLoadCallback(ClockBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        activity.rewardedAd = ad;
    }
}
