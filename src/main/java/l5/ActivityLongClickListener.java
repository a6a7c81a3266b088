package l5;

import android.view.View;

import com.ixnovex.clock.ClockAudioActivity;
import com.ixnovex.clock.ClockFontActivity;
import com.ixnovex.clock.ClockMainActivity;

/**
 * The long clicks of ClockMainActivity: 0 the analog clock opens the font screen, 1 the music
 * button the sound screen. The long click is consumed, so the plain click does not follow.
 */
public final class ActivityLongClickListener implements View.OnLongClickListener {

    public final ClockMainActivity activity;
    public final int code;

    public ActivityLongClickListener(ClockMainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public boolean onLongClick(View v) {
        ActivityClickListener.open(activity, code == 0 ? ClockFontActivity.class : ClockAudioActivity.class);
        return true;
    }
}
