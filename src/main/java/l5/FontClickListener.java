package l5;

import android.view.View;

import com.ixnovex.clock.ClockFontActivity;
import com.ixnovex.clock.ClockMainActivity;

/**
 * ClockFontActivity's buttons: 0 closes, 1 saves the font of the page shown (clockFont,
 * PREF_CLOCK_FONT) for ClockMainActivity to take on resume, and closes.
 */
public final class FontClickListener implements View.OnClickListener {

    public final ClockFontActivity activity;
    public final int code;

    public FontClickListener(ClockFontActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        if (code == 1) {
            ClockMainActivity.clockFont = activity.selectedPage;
            ClockMainActivity.needsRefresh = true;
            activity.preferences.edit().putInt("PREF_CLOCK_FONT", ClockMainActivity.clockFont).apply();
        }
        activity.finish();
    }
}
