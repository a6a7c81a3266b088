/*
 * Each swatch's listener carries its palette index. The click reads the static colorTarget at that
 * moment, so the same swatch colours whichever part the panel was opened for.
 */
package l5;

import android.view.View;

import com.ixnovex.clock.ClockMainActivity;

/**
 * A colour swatch: stores its palette index for the dial or needle that colorTarget names (1
 * hours, 2 minutes, 3 seconds, else the dial), closes the colour panel and repaints.
 */
public final class ColorItemClickListener implements View.OnClickListener {

    public final ClockMainActivity activity;
    /**
     * The palette position is stored as is; this class does no range check.
     */
    public final int index;

    public ColorItemClickListener(ClockMainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // For example, with colorTarget 2 and index 5, minutesNeedleColor becomes 5 and
        // PREF_MINUTES_NEEDLE_COLOR is saved as 5; a target of 0 or 4 falls through to the dial.
        switch (ClockMainActivity.colorTarget) {
            case 1:
                ClockMainActivity.hoursNeedleColor = index;
                activity.prefs.edit().putInt("PREF_HOURS_NEEDLE_COLOR", index).apply();
                break;
            case 2:
                ClockMainActivity.minutesNeedleColor = index;
                activity.prefs.edit().putInt("PREF_MINUTES_NEEDLE_COLOR", index).apply();
                break;
            case 3:
                ClockMainActivity.secondsNeedleColor = index;
                activity.prefs.edit().putInt("PREF_SECONDS_NEEDLE_COLOR", index).apply();
                break;
            default:
                ClockMainActivity.dialColor = index;
                activity.prefs.edit().putInt("PREF_CLOCK_DIAL_COLOR", index).apply();
                break;
        }
        // The panel is hidden before updateUI repaints with the new colour.
        activity.setColorPanelVisible(false);
        activity.updateUI();
    }
}
