/*
 * Only one of the two activity fields is set, by whichever constructor is used. onCheckedChanged
 * calls the audio screen when that field is set and otherwise uses background.
 */
package l5;

import android.widget.CompoundButton;

import com.ixnovex.clock.ClockAudioActivity;
import com.ixnovex.clock.ClockBackgroundActivity;

/**
 * A checked change on ClockAudioActivity (a track button: onAudioSelected) or on
 * ClockBackgroundActivity (the widget-background box: stored as PREF_WIDGET_BG_ENABLE).
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public ClockAudioActivity audio;
    public ClockBackgroundActivity background;

    public CheckedChangeListener(ClockAudioActivity audio) {
        this.audio = audio;
    }

    public CheckedChangeListener(ClockBackgroundActivity background) {
        this.background = background;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (audio != null) {
            // The button's id is passed, so one listener class serves every track button.
            audio.onAudioSelected(button.getId(), isChecked);
        } else {
            // The field is updated before the preference write, so the screen and the stored value
            // agree.
            background.widgetBgEnabled = isChecked;
            background.prefs.edit().putBoolean("PREF_WIDGET_BG_ENABLE", isChecked).apply();
        }
    }
}
