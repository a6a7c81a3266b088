package l5;

import android.widget.RadioButton;

import com.ixnovex.clock.ClockAudioActivity;

/**
 * Hands a track button's checked changes to ClockAudioActivity.onAudioSelected, which tells the
 * track by the button's id.
 */
public final class AudioRadioBinder {

    private AudioRadioBinder() {
    }

    /** n is the number the caller gives the button; the button's id alone picks the track. */
    public static void bind(ClockAudioActivity activity, int n, RadioButton button) {
        button.setOnCheckedChangeListener(new CheckedChangeListener(activity));
    }
}
