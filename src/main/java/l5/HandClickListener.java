package l5;

import android.view.View;

import com.ixnovex.clock.ClockHandActivity;
import com.ixnovex.clock.ClockMainActivity;

/**
 * ClockHandActivity's buttons: 0 closes, 1 saves the needle style of the page shown (clockHand,
 * PREF_CLOCK_HAND) for ClockMainActivity to take on resume, and closes.
 */
public final class HandClickListener implements View.OnClickListener {

    public final ClockHandActivity activity;
    public final int code;

    public HandClickListener(ClockHandActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        if (code == 1) {
            ClockMainActivity.clockHand = activity.selectedPage;
            ClockMainActivity.needsRefresh = true;
            activity.preferences.edit().putInt("PREF_CLOCK_HAND", ClockMainActivity.clockHand).apply();
        }
        activity.finish();
    }
}
