/*
 * Robolectric tests for MainActivity, the launcher screen, together with BackgroundSoundService
 * and CrashHandler. launch resolves the package's launch intent, checks it targets MainActivity,
 * and builds the activity through create, start and resume with the looper drained; click also
 * drains the looper, so work the click posts has run before assertions. Static fields on
 * MainActivity outlive one test, so clearStatics resets them before each. Timed behaviour is
 * checked by advancing the looper or running timer tasks directly, and where the activity reads
 * the wall clock the test moves lastInteractionTime back instead.
 */
package com.ixnovex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.arbelkilani.clock.Clock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.ads.CrashHandler;
import app.theme.WallpaperResources;

/**
 * Runs under Robolectric, so the app's manifest, resources and preferences are available without a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * prefs opens the same file the activity writes, so tests can seed values before launch and
     * read back what was stored.
     */
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = context.getSharedPreferences("CLOCK_SECOND", Context.MODE_PRIVATE);

    @Before
    public void clearStatics() {
        // Without this a running flag left by an earlier test would make the next launch finish at
        // once, and counters or colour target would shift the ad and colour checks.
        MainActivity.instanceRunning = false;
        MainActivity.needsRefresh = false;
        MainActivity.interstitialCounter = 0;
        MainActivity.colorTarget = 0;
    }

    ActivityController<MainActivity> launch() {
        // The intent comes from the manifest's launcher entry, so this also proves MainActivity is
        // the screen the launcher opens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Unlike ClockMainActivityTest.click, no listener check is made here; idling lets handlers
     * posted by the click run first.
     */
    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Turns the next started intent into its class so tests can compare classes; each call
     * consumes one intent.
     */
    static Class<?> nextStarted(MainActivity activity) throws ClassNotFoundException {
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherShowsClockDateAndAmPmEverySecondUntilDestroyed() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.analogClock));
        assertEquals(View.VISIBLE, visibility(activity, R.id.analogClockDial));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.analogClockDialShadow));
        assertEquals(View.VISIBLE, visibility(activity, R.id.digitalClock));
        TextView date = activity.findViewById(R.id.tvDate);
        // The date line must read as weekday, comma, month with an optional dot, and day number.
        assertTrue(date.getText().toString().matches("\\w+, \\w+\\.? \\d+"));
        TextView amPm = activity.findViewById(R.id.tvAmFm);
        assertTrue(Arrays.asList("AM", "PM").contains(amPm.getText().toString()));
        // Both texts are cleared so that one looper second can show whether the per-second refresh
        // writes them again.
        date.setText("");
        amPm.setText("");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(date.length() > 0 && amPm.length() > 0);
        controller.pause().stop().destroy();
        // After destroy no message 0 is left on mHandler, so the refresh loop has stopped.
        assertFalse(activity.mHandler.hasMessages(0));
    }

    @Test
    public void newNotesShowOnceAndAgainFromInfo() {
        ActivityController<MainActivity> first = launch();
        // The first launch shows the new-notes text and stores the flag that it was seen.
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notes.isShowing());
        assertEquals(context.getString(R.string.new_notes), shadowOf(notes).getMessage().toString());
        assertTrue(prefs.getBoolean("PREF_NEW_NOTES_V45", false));
        notes.dismiss();
        first.pause().stop().destroy();

        MainActivity second = launch().get();
        // The second launch builds no dialog, so the latest one is still the first; ivInfo then
        // builds a new one and shows it.
        assertSame(notes, ShadowAlertDialog.getLatestAlertDialog());
        click(second, R.id.ivInfo);
        assertNotSame(notes, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void tapShowsControlsThatHideFiveSecondsAfterTheLastTouch() {
        MainActivity activity = launch().get();
        // Controls are hidden first so the tap has something to show.
        activity.setControlsVisible(false);
        click(activity, R.id.mainBg);
        assertEquals(View.VISIBLE, visibility(activity, R.id.ivMusic));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ivSettings));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ivTomato));
        // Four looper seconds are not enough: the controls stay until five seconds have passed
        // since the touch.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, visibility(activity, R.id.ivSettings));
        // The idle check reads the wall clock: let five seconds pass since the touch.
        activity.lastInteractionTime -= 5_000;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, visibility(activity, R.id.ivMusic));
        assertEquals(View.GONE, visibility(activity, R.id.ivSettings));
    }

    @Test
    public void analogClockTapTogglesLongNeedleAndLongPressOpensFonts() throws Exception {
        MainActivity activity = launch().get();
        // Each tap flips longNeedle and stores it; a long press opens MainClockFontActivity.
        click(activity, R.id.analogClock);
        assertTrue(MainActivity.longNeedle);
        assertTrue(prefs.getBoolean("PREF_LONG_NEEDLE", false));
        click(activity, R.id.analogClock);
        assertFalse(prefs.getBoolean("PREF_LONG_NEEDLE", true));
        assertTrue(activity.findViewById(R.id.analogClock).performLongClick());
        assertEquals(MainClockFontActivity.class, nextStarted(activity));
    }

    @Test
    public void digitalClockTapSwitchesTwentyFourHours() {
        MainActivity activity = launch().get();
        click(activity, R.id.digitalClock);
        assertTrue(MainActivity.dayHourFormat);
        assertTrue(prefs.getBoolean("PREF_DAY_HOUR", false));
        // In 24-hour mode the next per-second refresh leaves the AM/PM text empty.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", ((TextView) activity.findViewById(R.id.tvAmFm)).getText().toString());
        click(activity, R.id.digitalClock);
        assertFalse(prefs.getBoolean("PREF_DAY_HOUR", true));
    }

    @Test
    public void settingsPanelOpensAndClosesByButtonAndMask() {
        MainActivity activity = launch().get();
        assertEquals(View.INVISIBLE, visibility(activity, R.id.rl_setting_mask));
        // Clicked without idling so the panel's slide-in animation is still attached when checked.
        activity.findViewById(R.id.ivSettings).performClick();
        assertNotNull(activity.findViewById(R.id.ll_setting_box).getAnimation());
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_setting_mask));
        // Taps inside the panel do not close it; only ivClose or the mask around it do.
        click(activity, R.id.ll_setting_box);
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_setting_mask));
        click(activity, R.id.ivClose);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.rl_setting_mask));
        click(activity, R.id.ivSettings);
        click(activity, R.id.rl_setting_mask);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.rl_setting_mask));
    }

    @Test
    public void switchesAreStoredAndShownAtOnce() {
        MainActivity activity = launch().get();
        // The starting value comes from the static, so the test expects its opposite in the
        // preferences.
        boolean seconds = MainActivity.showSecondNeedle;
        click(activity, R.id.sw_set_second_needle_show);
        assertEquals(!seconds, prefs.getBoolean("PREF_SHOW_SECOND_NEEDLE", seconds));

        click(activity, R.id.sw_set_clock_shadow);
        assertTrue(prefs.getBoolean("PREF_SHOW_SHADOW", false));
        assertEquals(View.VISIBLE, visibility(activity, R.id.analogClockDialShadow));
        assertEquals(View.VISIBLE, visibility(activity, R.id.digitalClockShadow));

        click(activity, R.id.sw_set_digital_clock_show);
        assertFalse(prefs.getBoolean("PREF_SHOW_DIGITAL_CLOCK", true));
        // Hiding the digital clock hides the date line and the shadow too, and the switch shows
        // the off state.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.digitalClock));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.tvDate));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.digitalClockShadow));
        assertFalse(((Switch) activity.findViewById(R.id.sw_set_digital_clock_show)).isChecked());

        // No carousel timer runs until the switch is turned on.
        assertNull(activity.carouselTimer);
        click(activity, R.id.sw_set_image_carousel);
        assertTrue(prefs.getBoolean("PREF_IMAGE_TIMER", false));
        assertNotNull(activity.carouselTimer);
        // These clicks turn digital clock, shadow and carousel back, so settings held in statics
        // do not carry into later tests.
        click(activity, R.id.sw_set_digital_clock_show);
        click(activity, R.id.sw_set_clock_shadow);
        click(activity, R.id.sw_set_image_carousel);
    }

    @Test
    public void colourPanelStoresTheSwatchForItsTarget() {
        MainActivity activity = launch().get();
        // The hour row opens the shared colour panel titled for that target; swatch 5 then stores
        // index 5, closes the panel and gets its selected drawable, while swatch 0 shows its off
        // drawable.
        click(activity, R.id.tv_set_color_hour);
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_set_color_mask));
        assertEquals(context.getString(R.string.hour_needle_color),
                ((TextView) activity.findViewById(R.id.tv_set_color_title)).getText().toString());
        click(activity, R.id.v_set_color_5);
        assertEquals(5, prefs.getInt("PREF_HOURS_NEEDLE_COLOR", 0));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.rl_set_color_mask));
        assertEquals(R.drawable.set_color_bg_item_5,
                shadowOf(activity.findViewById(R.id.v_set_color_5).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.set_color_bg_item_0_off,
                shadowOf(activity.findViewById(R.id.v_set_color_0).getBackground()).getCreatedFromResId());

        // For the dial target a tap on the mask closes the panel without storing anything, so the
        // dial colour stays 0.
        click(activity, R.id.tv_set_color_dial);
        assertEquals(context.getString(R.string.dial_color),
                ((TextView) activity.findViewById(R.id.tv_set_color_title)).getText().toString());
        click(activity, R.id.rl_set_color_mask);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.rl_set_color_mask));
        assertEquals(0, prefs.getInt("PREF_CLOCK_DIAL_COLOR", 0));
    }

    @Test
    public void colourIndexMapsToThePaletteWithZeroAsFallback() {
        MainActivity activity = launch().get();
        // Indices 0 to 9 map to color_item_N; 10 and -1 fall back to color_item_0.
        assertEquals(ContextCompat.getColor(context, R.color.color_item_9), activity.getDialItemColor(9));
        assertEquals(ContextCompat.getColor(context, R.color.color_item_1), activity.getDialItemColor(1));
        assertEquals(ContextCompat.getColor(context, R.color.color_item_0), activity.getDialItemColor(10));
        assertEquals(ContextCompat.getColor(context, R.color.color_item_0), activity.getDialItemColor(-1));
    }

    @Test
    public void carouselFieldKeepsWholeNumbersAboveFourAndChangesTheWallpaper() {
        MainActivity activity = launch().get();
        EditText field = activity.findViewById(R.id.etCarousel);
        // The field starts at 30 seconds; "1234" and "2.5" are rejected and the field emptied.
        assertEquals("30", field.getText().toString());
        field.setText("1234");
        assertEquals("", field.getText().toString());
        field.setText("2.5");
        assertEquals("", field.getText().toString());
        // 4 is accepted as text but not stored, so the value stays 30; 12 is stored at once.
        field.setText("4");
        assertEquals(30, MainActivity.carouselSeconds);
        field.setText("12");
        assertEquals(12, prefs.getInt("PREF_IMAGE_CAROUSEL_TIME", 0));

        click(activity, R.id.sw_set_image_carousel);
        // CarouselTask is run directly instead of waiting for the timer; idling lets the posted
        // change land, and the background must be one of backgroundIds.
        new app.ads.CarouselTask(activity).run();
        ShadowLooper.idleMainLooper();
        int shown = shadowOf(activity.findViewById(R.id.mainBg).getBackground()).getCreatedFromResId();
        assertTrue(Arrays.asList(WallpaperResources.backgroundIds).contains(shown));
        click(activity, R.id.sw_set_image_carousel);
    }

    @Test
    public void wallpaperFollowsTheStoredIndex() {
        // Stored 3 puts main_bg3 on mainBg and leaves the picture view GONE.
        prefs.edit().putInt("PREF_MAIN_BG", 3).commit();
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals(R.drawable.main_bg3,
                shadowOf(activity.findViewById(R.id.mainBg).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, visibility(activity, R.id.ivWallpaper));

        // The static index is set directly, and pause plus resume applies it: 105 shows
        // wallpaper_05 in the picture view.
        MainActivity.mainBgIndex = 105;
        controller.pause().resume();
        ImageView picture = activity.findViewById(R.id.ivWallpaper);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(R.mipmap.wallpaper_05, shadowOf(picture.getDrawable()).getCreatedFromResId());

        MainActivity.mainBgIndex = 205;
        controller.pause().resume();
        VideoView video = activity.findViewById(R.id.vvWallpaper);
        assertEquals(View.VISIBLE, video.getVisibility());
        // 205 plays live_wallpaper_5, given as an android.resource URI with the package name and
        // raw id.
        assertEquals("android.resource://com.ixnovex.clock/" + R.raw.live_wallpaper_5,
                shadowOf(video).getVideoURIString());
    }

    @Test
    public void videoWallpaperRunsNoCarousel() {
        // A video index with the carousel stored on starts no carousel timer.
        prefs.edit().putInt("PREF_MAIN_BG", 201).putBoolean("PREF_IMAGE_TIMER", true).commit();
        MainActivity activity = launch().get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.vvWallpaper));
        assertNull(activity.carouselTimer);
        // The launch read the carousel flag from preferences into the static; it is cleared so
        // later tests start with it off.
        MainActivity.imageCarouselEnabled = false;
    }

    @Test
    public void musicButtonPlaysAndStopsAndRestartsWithANewTrack() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // The music button starts, stops and starts the service again; a long press opens
        // MainAudioActivity.
        click(activity, R.id.ivMusic);
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        click(activity, R.id.ivMusic);
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        click(activity, R.id.ivMusic);
        assertNotNull(shadowOf(activity).getNextStartedService());
        assertTrue(activity.findViewById(R.id.ivMusic).performLongClick());
        assertEquals(MainAudioActivity.class, nextStarted(activity));
        // With needsRefresh set, resume stops the service and starts it again, then clears the
        // flag.
        MainActivity.needsRefresh = true;
        controller.pause().resume();
        assertNotNull(shadowOf(activity).getNextStoppedService());
        assertNotNull(shadowOf(activity).getNextStartedService());
        assertFalse(MainActivity.needsRefresh);
        // One more click only stops the sound and starts nothing.
        click(activity, R.id.ivMusic);
        assertNotNull(shadowOf(activity).getNextStoppedService());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void soundServiceResumesFromTheStoredPosition() {
        // The MediaPlayer shadow is told every source lasts 60 seconds, so seeking to 12 seconds
        // is allowed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        prefs.edit().putInt("PREF_MUSIC_PLAY", 3).commit();
        BackgroundSoundService service = Robolectric.buildService(BackgroundSoundService.class).create().get();
        // The stored track number starts at 0, so 3 loads r04_ocean_waves.
        assertEquals(R.raw.r04_ocean_waves, shadowOf(service.player).getSourceResId());
        service.onStartCommand(new Intent(), 0, 1);
        assertTrue(service.player.isPlaying());
        service.player.seekTo(12_000);
        ShadowLooper.idleMainLooper();
        // onDestroy stores the play position, and a new service seeks to it on start: 12_000 ms
        // both times.
        service.onDestroy();
        assertEquals(12_000, prefs.getInt("PREF_MUSIC_POSITION", 0));

        BackgroundSoundService next = Robolectric.buildService(BackgroundSoundService.class).create().get();
        next.onStartCommand(new Intent(), 0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(12_000, next.player.getCurrentPosition());
    }

    @Test
    public void tomatoShowsTheCountdownThatTicksDownToZero() {
        MainActivity activity = launch().get();
        click(activity, R.id.ivTomato);
        assertEquals(View.VISIBLE, visibility(activity, R.id.clock3Box));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.analogClock));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.digitalClockBox));

        activity.countdownTimer.cancel();
        activity.countdownTimer = null; // the test runs the ticks itself
        // After the tomato button shows the box, a click on clock3 starts countdownTask from
        // 1_501_000; two manual runs take 1000 each, giving 1_499_000.
        click(activity, R.id.clock3);
        TimerTask task = activity.countdownTask;
        Clock clock3 = activity.findViewById(R.id.clock3);
        task.run();
        task.run();
        ShadowLooper.idleMainLooper();
        assertEquals(1_499_000, clock3.getTimeCounterValue());
        // mCount is the countdown's progress, strictly between 0 and 100 while running.
        assertTrue(activity.mCount > 0 && activity.mCount < 100);
        // A click while running keeps the same task instead of starting a new one.
        click(activity, R.id.clock3);
        assertSame(task, activity.countdownTask);

        // From 1000 one tick reaches 0, progress reaches 100, and cancel returns false because the
        // task is no longer scheduled to run again.
        clock3.setTimeCounterValue(1_000);
        task.run();
        ShadowLooper.idleMainLooper();
        assertEquals(0, clock3.getTimeCounterValue());
        assertEquals(100f, activity.mCount, 0.001f);
        assertFalse(task.cancel());
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        MainActivity activity = launch().get();
        // Rows and the screens they must open, matched by position; ivSettings is clicked each
        // time because every row also closes the panel.
        int[] rows = {R.id.ll_set_font_box, R.id.ll_set_background_box, R.id.ll_set_music_box};
        Class<?>[] screens = {MainClockFontActivity.class, MainBackgroundActivity.class, MainAudioActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(activity, R.id.ivSettings);
            click(activity, rows[i]);
            assertEquals(screens[i], nextStarted(activity));
            assertEquals(View.INVISIBLE, visibility(activity, R.id.rl_setting_mask));
        }
    }

    @Test
    public void everySecondCountedActionShowsOrLoadsAnInterstitial() {
        // Launch shows the banner and loads an interstitial.
        MainActivity activity = launch().get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.adView));
        assertNotNull(activity.interstitialAd);
        click(activity, R.id.analogClock);
        assertNotNull(activity.interstitialAd);
        // Both clock taps count: the second one shows the ad loaded at launch and empties
        // interstitialAd, and after two more counted taps an ad is held again.
        click(activity, R.id.analogClock);
        assertNull(activity.interstitialAd);
        click(activity, R.id.digitalClock);
        click(activity, R.id.digitalClock);
        assertNotNull(activity.interstitialAd);
    }

    @Test
    public void onlyOneMainActivityRunsAtATime() {
        ActivityController<MainActivity> first = launch();
        // The second instance finishes at once while the first keeps running; destroying the first
        // clears the flag.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertFalse(first.get().isFinishing());
        assertTrue(MainActivity.instanceRunning);
        first.pause().stop().destroy();
        assertFalse(MainActivity.instanceRunning);
    }

    @Test
    public void crashHandlerLogsAndHandsOnToThePreviousHandler() {
        // The default handler is already a CrashHandler when tests run; built with a previous
        // handler, it passes the same throwable on to it.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Throwable[] seen = new Throwable[1];
        RuntimeException crash = new RuntimeException("boom");
        new CrashHandler((thread, e) -> seen[0] = e).uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, seen[0]);
    }

    @Test
    public void dateLineFollowsTheRegion() {
        MainActivity activity = launch().get();
        TextView date = activity.findViewById(R.id.tvDate);
        // The expected line is rebuilt from the default locale: a month name longer than 6 letters
        // becomes its short form plus a dot, so "September" gives "Sep.".
        Calendar cal = Calendar.getInstance();
        DateFormatSymbols symbols = new DateFormatSymbols();
        String month = symbols.getMonths()[cal.get(Calendar.MONTH)];
        if (month.length() > 6) {
            month = symbols.getShortMonths()[cal.get(Calendar.MONTH)] + ".";
        }
        String week = symbols.getShortWeekdays()[cal.get(Calendar.DAY_OF_WEEK)];
        int day = cal.get(Calendar.DATE);
        assertEquals(week + ", " + month + " " + day, date.getText().toString());

        // Germany puts the day before the month with a dot after it and shows "Uhr" in the AM/PM
        // field.
        activity.isGermany = true;
        activity.refreshDateAndTime();
        assertEquals(week + ", " + day + ". " + month, date.getText().toString());
        assertEquals("Uhr", ((TextView) activity.findViewById(R.id.tvAmFm)).getText().toString());

        activity.isGermany = false;
        // Japan writes month, day and 日, then the weekday.
        activity.isJapan = true;
        activity.refreshDateAndTime();
        assertEquals(month + day + "日 " + week, date.getText().toString());
        activity.isJapan = false;
        activity.isKorea = true;
        // For Korea the day suffix comes from dayCharacter, set here directly.
        activity.dayCharacter = "일";
        activity.refreshDateAndTime();
        assertEquals(month + day + "일 " + week, date.getText().toString());
    }
}
