package app.ads;

import com.arbelkilani.clock.Clock;
import com.ixnovex.clock.MainActivity;

import java.util.TimerTask;

/**
 * One-second tick of the countdown on clock3. It moves the counter down by a second and keeps
 * mCount as the share done in percent; at zero the task stops with mCount at 100.
 */
public final class CountdownTask extends TimerTask {

    public static final int TOTAL = 1_500_000;
    public final MainActivity activity;

    public CountdownTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            Clock clock3 = (Clock) activity.findCachedView(ViewIds.clock3);
            if (clock3 == null) {
                return;
            }
            int value = Math.max(clock3.getTimeCounterValue() - 1_000, 0);
            clock3.setTimeCounterValue(value);
            activity.mCount = 100f * (TOTAL - value) / TOTAL;
            if (value == 0) {
                cancel();
            }
        });
    }
}
