package l5;

import android.view.View;

import com.ixnovex.clock.ClockMainActivity;

/**
 * A colour swatch: stores its palette index for the dial or needle that colorTarget names (1
 * hours, 2 minutes, 3 seconds, else the dial), closes the colour panel and repaints.
 */
public final class ColorItemClickListener implements View.OnClickListener {

    public final ClockMainActivity a;
    public final int index;

    public ColorItemClickListener(ClockMainActivity a, int index) {
        this.a = a;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (ClockMainActivity.colorTarget) {
            case 1:
                ClockMainActivity.hoursNeedleColor = index;
                a.prefs.edit().putInt("PREF_HOURS_NEEDLE_COLOR", index).apply();
                break;
            case 2:
                ClockMainActivity.minutesNeedleColor = index;
                a.prefs.edit().putInt("PREF_MINUTES_NEEDLE_COLOR", index).apply();
                break;
            case 3:
                ClockMainActivity.secondsNeedleColor = index;
                a.prefs.edit().putInt("PREF_SECONDS_NEEDLE_COLOR", index).apply();
                break;
            default:
                ClockMainActivity.dialColor = index;
                a.prefs.edit().putInt("PREF_CLOCK_DIAL_COLOR", index).apply();
                break;
        }
        a.setColorPanelVisible(false);
        a.updateUI();
    }
}
