/*
 * Handles every click on ClockMainActivity's views, choosing the action by the integer code fixed
 * at construction. Toggle codes flip a static flag on ClockMainActivity, write it to the
 * activity's preferences under its PREF_ key, then push it to the views, so the flag, the stored
 * value and the screen agree. Codes 3 to 6 open settings screens through open. The countdown code
 * leaves its per-second work to ActivityRunnable code 19, which runs on the main thread.
 */
package l5;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.arbelkilani.clock.Clock;
import com.ixnovex.clock.BackgroundSoundService;
import com.ixnovex.clock.ClockAudioActivity;
import com.ixnovex.clock.ClockBackgroundActivity;
import com.ixnovex.clock.ClockFontActivity;
import com.ixnovex.clock.ClockHandActivity;
import com.ixnovex.clock.ClockMainActivity;
import com.ixnovex.clock.R;

import java.util.TimerTask;

/**
 * The clicks of ClockMainActivity, one code a view, as onCreate wires them; each does what
 * MainActivity's matching handler does.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final ClockMainActivity activity;
    /**
     * Chosen by the caller for each view; a code that no case lists, such as 20, makes the click
     * do nothing.
     */
    public final int code;

    public ActivityClickListener(ClockMainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    /** Opens a settings screen, closes the settings panel and counts towards an interstitial. */
    public static void open(ClockMainActivity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
        activity.setSettingsPanelVisible(false);
        activity.maybeShowInterstitialAd();
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 0:
                // The flag is static, so every listener and activity instance reads the same
                // value; it is flipped first, then stored, then applied to the analog clock.
                ClockMainActivity.longNeedle = !ClockMainActivity.longNeedle;
                activity.prefs.edit().putBoolean("PREF_LONG_NEEDLE", ClockMainActivity.longNeedle).apply();
                ((Clock) activity.findCachedView(R.id.analogClock)).setIsLongNeedle(ClockMainActivity.longNeedle);
                activity.maybeShowInterstitialAd();
                break;
            case 1:
            // Code 16 shares the close-settings action with code 1.
            case 16:
                activity.setSettingsPanelVisible(false);
                break;
            case 2:
                activity.setColorPanelVisible(false);
                break;
            case 3:
                open(activity, ClockFontActivity.class);
                break;
            case 4:
                open(activity, ClockHandActivity.class);
                break;
            case 5:
                open(activity, ClockBackgroundActivity.class);
                break;
            case 6:
                open(activity, ClockAudioActivity.class);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                // Codes 7 to 10 map to colour slots 0 to 3; for example, code 9 selects slot 2.
                activity.selectColor(code - 7);
                break;
            case 11:
                ClockMainActivity.showSecondNeedle = !ClockMainActivity.showSecondNeedle;
                activity.prefs.edit().putBoolean("PREF_SHOW_SECOND_NEEDLE", ClockMainActivity.showSecondNeedle).apply();
                activity.applyClockFaceStyle();
                break;
            case 12:
                ClockMainActivity.showShadow = !ClockMainActivity.showShadow;
                activity.prefs.edit().putBoolean("PREF_SHOW_SHADOW", ClockMainActivity.showShadow).apply();
                // After a shadow toggle, both the shadow and the digital clock's visibility are
                // refreshed.
                activity.updateShadowVisibility();
                activity.updateDigitalClockVisibility();
                break;
            case 13:
                ClockMainActivity.showDigitalClock = !ClockMainActivity.showDigitalClock;
                activity.prefs.edit().putBoolean("PREF_SHOW_DIGITAL_CLOCK", ClockMainActivity.showDigitalClock).apply();
                activity.updateDigitalClockVisibility();
                break;
            case 14:
                ClockMainActivity.imageTimer = !ClockMainActivity.imageTimer;
                activity.prefs.edit().putBoolean("PREF_IMAGE_TIMER", ClockMainActivity.imageTimer).apply();
                activity.refreshDisplay();
                break;
            case 15:
                activity.showNewNotesDialog();
                activity.setSettingsPanelVisible(false);
                break;
            case 17:
                activity.openYouTubeLink();
                break;
            case 18:
                // In Germany the 24-hour format stays on.
                ClockMainActivity.dayHourMode = activity.isGermany || !ClockMainActivity.dayHourMode;
                // The computed value is what gets stored, so in Germany it is saved as true;
                // elsewhere true becomes false and false becomes true. The digital clock and its
                // shadow both get the new mode, so the two stay in step.
                activity.prefs.edit().putBoolean("PREF_DAY_HOUR", ClockMainActivity.dayHourMode).apply();
                ((Clock) activity.findCachedView(R.id.digitalClock)).setIsDayHour(ClockMainActivity.dayHourMode);
                ((Clock) activity.findCachedView(R.id.digitalClockShadow)).setIsDayHour(ClockMainActivity.dayHourMode);
                activity.maybeShowInterstitialAd();
                break;
            case 19:
                // A countdown starts only when none runs: the counter is unset (0), done (0) or
                // still at its start.
                Clock clock3 = (Clock) activity.findCachedView(R.id.clock3);
                int left = clock3.getTimeCounterValue();
                // For example, 0 or 1_500_000 starts a new countdown; 900_000 means one is
                // running, and the click is ignored.
                if (left <= 0 || left >= 1_500_000) {
                    // Set 1_000 above the full 1_500_000 because the first run, at delay 0, takes
                    // a second off at once, so the clock first shows 1_500_000.
                    clock3.setTimeCounterValue(1_501_000);
                    // cancelCountdown runs before countdownTask is replaced, while the field still
                    // holds the earlier task.
                    activity.cancelCountdown();
                    activity.countdownTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The timer thread only posts work; the counter is read and changed on
                            // the main thread by ActivityRunnable code 19, which cancels the
                            // countdown at zero.
                            activity.runOnUiThread(new ActivityRunnable(activity, 19));
                        }
                    };
                    // The first run comes at once, then one every 1_000 ms at a fixed rate.
                    activity.countdownTimer.scheduleAtFixedRate(activity.countdownTask, 0, 1_000);
                }
                break;
            case 21:
                activity.setSettingsPanelVisible(true);
                // The settings box is made visible before its animation starts, so the animation
                // can be seen.
                activity.findCachedView(R.id.ll_setting_box).startAnimation(
                        AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_wave));
                break;
            case 22:
                // Not stored: sound starts off on every launch.
                activity.isMusicServiceRunning = !activity.isMusicServiceRunning;
                ((ImageView) activity.findCachedView(R.id.ivMusic)).setImageResource(
                        activity.isMusicServiceRunning ? R.mipmap.ic_head_on : R.mipmap.ic_head_off);
                // The icon already shows the new state before the service is started or stopped.
                if (activity.isMusicServiceRunning) {
                    activity.startService(new Intent(activity, BackgroundSoundService.class));
                } else {
                    activity.stopMusicService();
                }
                break;
            case 23:
                // The flag is set before updateUI, so that call sees it.
                activity.isHidingClocks = true;
                activity.updateUI();
                break;
            case 24:
                activity.setControlsVisible(true);
                break;
        }
    }
}
