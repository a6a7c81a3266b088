package com.ixnovex.clock;

import android.content.Context;

/**
 * Keeps the background sound's playback position in the "CLOCK_SECOND" preferences, so the next
 * start of BackgroundSoundService continues where the last one stopped.
 */
public final class PlaybackPosition {

    public static void save(Context context, int position) {
        context.getSharedPreferences("CLOCK_SECOND", Context.MODE_PRIVATE).edit()
                .putInt("PREF_MUSIC_POSITION", position).apply();
    }

    public static int read(Context context) {
        return context.getSharedPreferences("CLOCK_SECOND", Context.MODE_PRIVATE)
                .getInt("PREF_MUSIC_POSITION", 0);
    }
}
