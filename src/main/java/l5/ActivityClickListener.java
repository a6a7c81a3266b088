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

    public final ClockMainActivity a;
    public final int code;

    public ActivityClickListener(ClockMainActivity a, int code) {
        this.a = a;
        this.code = code;
    }

    /** Opens a settings screen, closes the settings panel and counts towards an interstitial. */
    public static void open(ClockMainActivity a, Class<?> screen) {
        a.startActivity(new Intent(a, screen));
        a.setSettingsPanelVisible(false);
        a.maybeShowInterstitialAd();
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 0:
                ClockMainActivity.longNeedle = !ClockMainActivity.longNeedle;
                a.prefs.edit().putBoolean("PREF_LONG_NEEDLE", ClockMainActivity.longNeedle).apply();
                ((Clock) a.findCachedView(R.id.analogClock)).setIsLongNeedle(ClockMainActivity.longNeedle);
                a.maybeShowInterstitialAd();
                break;
            case 1:
            case 16:
                a.setSettingsPanelVisible(false);
                break;
            case 2:
                a.setColorPanelVisible(false);
                break;
            case 3:
                open(a, ClockFontActivity.class);
                break;
            case 4:
                open(a, ClockHandActivity.class);
                break;
            case 5:
                open(a, ClockBackgroundActivity.class);
                break;
            case 6:
                open(a, ClockAudioActivity.class);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                a.selectColor(code - 7);
                break;
            case 11:
                ClockMainActivity.showSecondNeedle = !ClockMainActivity.showSecondNeedle;
                a.prefs.edit().putBoolean("PREF_SHOW_SECOND_NEEDLE", ClockMainActivity.showSecondNeedle).apply();
                a.applyClockFaceStyle();
                break;
            case 12:
                ClockMainActivity.showShadow = !ClockMainActivity.showShadow;
                a.prefs.edit().putBoolean("PREF_SHOW_SHADOW", ClockMainActivity.showShadow).apply();
                a.updateShadowVisibility();
                a.updateDigitalClockVisibility();
                break;
            case 13:
                ClockMainActivity.showDigitalClock = !ClockMainActivity.showDigitalClock;
                a.prefs.edit().putBoolean("PREF_SHOW_DIGITAL_CLOCK", ClockMainActivity.showDigitalClock).apply();
                a.updateDigitalClockVisibility();
                break;
            case 14:
                ClockMainActivity.imageTimer = !ClockMainActivity.imageTimer;
                a.prefs.edit().putBoolean("PREF_IMAGE_TIMER", ClockMainActivity.imageTimer).apply();
                a.refreshDisplay();
                break;
            case 15:
                a.showNewNotesDialog();
                a.setSettingsPanelVisible(false);
                break;
            case 17:
                a.openYouTubeLink();
                break;
            case 18:
                // In Germany the 24-hour format stays on.
                ClockMainActivity.dayHourMode = a.isGermany || !ClockMainActivity.dayHourMode;
                a.prefs.edit().putBoolean("PREF_DAY_HOUR", ClockMainActivity.dayHourMode).apply();
                ((Clock) a.findCachedView(R.id.digitalClock)).setIsDayHour(ClockMainActivity.dayHourMode);
                ((Clock) a.findCachedView(R.id.digitalClockShadow)).setIsDayHour(ClockMainActivity.dayHourMode);
                a.maybeShowInterstitialAd();
                break;
            case 19:
                // A countdown starts only when none runs: the counter is unset (0), done (0) or
                // still at its start.
                Clock clock3 = (Clock) a.findCachedView(R.id.clock3);
                int left = clock3.getTimeCounterValue();
                if (left <= 0 || left >= 1_500_000) {
                    clock3.setTimeCounterValue(1_501_000);
                    a.cancelHideTimer();
                    a.hideTask = new TimerTask() {
                        @Override
                        public void run() {
                            a.runOnUiThread(new ActivityRunnable(a, 19));
                        }
                    };
                    a.clock3Timer.scheduleAtFixedRate(a.hideTask, 0, 1_000);
                }
                break;
            case 21:
                a.setSettingsPanelVisible(true);
                a.findCachedView(R.id.ll_setting_box).startAnimation(
                        AnimationUtils.loadAnimation(a.getApplicationContext(), R.anim.anim_wave));
                break;
            case 22:
                // Not stored: sound starts off on every launch.
                a.isMusicServiceRunning = !a.isMusicServiceRunning;
                ((ImageView) a.findCachedView(R.id.ivMusic)).setImageResource(
                        a.isMusicServiceRunning ? R.mipmap.ic_head_on : R.mipmap.ic_head_off);
                if (a.isMusicServiceRunning) {
                    a.startService(new Intent(a, BackgroundSoundService.class));
                } else {
                    a.stopMusicService();
                }
                break;
            case 23:
                a.isHidingClocks = true;
                a.updateUI();
                break;
            case 24:
                a.setControlsVisible(true);
                break;
        }
    }
}
