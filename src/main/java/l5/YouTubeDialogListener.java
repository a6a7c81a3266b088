package l5;

import android.content.DialogInterface;

import com.ixnovex.clock.ClockMainActivity;

/**
 * The new-notes dialog's video button: opens the demo video.
 */
public final class YouTubeDialogListener implements DialogInterface.OnClickListener {

    public final ClockMainActivity a;

    public YouTubeDialogListener(ClockMainActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        a.openYouTubeLink();
    }
}
