package app.ads;

import com.ixnovex.clock.MainActivity;

import java.util.TimerTask;

/**
 * One step of the picture carousel: shows a random wallpaper, on the main thread.
 */
public final class CarouselTask extends TimerTask {

    public final MainActivity activity;

    public CarouselTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> MainActivity.setRandomWallpaper(activity));
    }
}
