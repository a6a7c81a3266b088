/*
 * Click listener for a button of ClockMainActivity's notes dialog; it ignores which dialog and
 * which button fired it and calls the stored activity's openYouTubeLink, which opens the demo
 * video.
 */
package l5;

import android.content.DialogInterface;

import com.ixnovex.clock.ClockMainActivity;

/**
 * The new-notes dialog's video button: opens the demo video.
 */
public final class YouTubeDialogListener implements DialogInterface.OnClickListener {

    public final ClockMainActivity activity;

    public YouTubeDialogListener(ClockMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openYouTubeLink();
    }
}
