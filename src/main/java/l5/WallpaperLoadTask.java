package l5;

import android.widget.ImageView;

import com.ixnovex.clock.ClockMainActivity;

import app.theme.WallpaperResources;

/**
 * Sets picture wallpaper number index (0 for one out of range) into the view, unless the screen
 * is gone.
 */
public final class WallpaperLoadTask implements Runnable {

    public final ClockMainActivity activity;
    public final ImageView view;
    public final int index;

    public WallpaperLoadTask(ClockMainActivity activity, ImageView view, int index) {
        this.activity = activity;
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        if (!activity.isDestroyed) {
            view.setImageResource(WallpaperResources.wallpaperIds[
                    index >= 0 && index < WallpaperResources.wallpaperIds.length ? index : 0]);
        }
    }
}
