/*
 * Robolectric tests that drive ClockMainActivity through its real lifecycle and views, checking
 * what the views show and what lands in the "CLOCK_SECOND" preferences. Each test calls start to
 * create, start and resume the activity and drain the main looper, then clicks views by id, and
 * click also asserts that a listener is attached. The activity keeps state in static fields that
 * live longer than one test, so clearStatics resets them first. Time-driven work is not waited
 * for: tests move the touch timestamp back or run ActivityRunnable codes by hand.
 */
package com.ixnovex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import l5.ActivityRunnable;

/**
 * ClockMainActivity started by its class name, as the host starts it, and its views clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockMainActivityTest {

    /**
     * Runs before each test: a running flag left true by an earlier test would make the next start
     * finish at once, as aSecondInstanceFinishes shows, and leftover ad counters or colour target
     * would shift the ad and colour checks.
     */
    @Before
    public void clearStatics() {
        ClockMainActivity.isActivityRunning = false;
        ClockMainActivity.needsRefresh = false;
        ClockMainActivity.adCounter = 0;
        ClockMainActivity.lastAdTime = 0;
        ClockMainActivity.colorTarget = 0;
    }

    /**
     * setup runs create, start and resume; idling after it runs work the activity posted, so views
     * are filled before any assertion.
     */
    static ActivityController<ClockMainActivity> start() {
        ActivityController<ClockMainActivity> c = Robolectric.buildActivity(ClockMainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    /**
     * Same file name the activity writes to, so tests read and seed exactly what it stores.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CLOCK_SECOND", Context.MODE_PRIVATE);
    }

    /**
     * performClick returns true only when a click listener is set, so a wrong or unwired id fails
     * here instead of silently doing nothing.
     */
    static void click(ClockMainActivity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    /**
     * Robolectric remembers which resource a drawable was built from; comparing these ids checks
     * backgrounds and pictures without comparing pixels, and 0 means it came from no resource.
     */
    static int resOf(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void startShowsClockDateAmPmAndNewNotesOnce() {
        ActivityController<ClockMainActivity> c = start();
        ClockMainActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.analogClock).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.digitalClock).getVisibility());
        // The date line must read as weekday, comma, month with an optional dot, and day number,
        // such as "Mon, Jan. 5".
        assertTrue(((TextView) a.findViewById(R.id.tvDate)).getText().toString().matches("\\w+, \\w+\\.? \\d+"));
        String amPm = ((TextView) a.findViewById(R.id.tvAmFm)).getText().toString();
        assertTrue(amPm.equals("AM") || amPm.equals("PM"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Destroying and starting again within one test keeps the preferences, and the second
        // start must build no notes dialog at all.
        c.pause().stop().destroy();
        // Clears the remembered latest dialog, so a null below proves the second start built none
        // rather than just finding the first one.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void controlsHideAfterFiveSecondsAndATapShowsThem() {
        ClockMainActivity a = start().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivSettings).getVisibility());
        a.lastTouchTime -= 5_000; // the hide reads the wall clock, which the looper does not move
        // Five looper seconds run the delayed hide check, which now sees at least five seconds
        // since the last touch and hides the controls.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, a.findViewById(R.id.ivSettings).getVisibility());
        // A tap on the background brings back all controls, both settings and tomato button.
        click(a, R.id.mainBg);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivSettings).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivTomato).getVisibility());
    }

    @Test
    public void analogClockClickTogglesTheLongNeedle() {
        ClockMainActivity a = start().get();
        click(a, R.id.analogClock);
        // The Clock view's private longNeedle field is read by reflection; the click must change
        // the view and the stored preference together.
        assertTrue((boolean) ReflectionHelpers.getField(a.findViewById(R.id.analogClock), "longNeedle"));
        assertTrue(prefs().getBoolean("PREF_LONG_NEEDLE", false));
    }

    @Test
    public void digitalClockClickToggles24Hours() {
        ClockMainActivity a = start().get();
        // The starting mode depends on preferences and region, so the test expects its negation
        // rather than a fixed value.
        boolean before = ClockMainActivity.dayHourMode;
        click(a, R.id.digitalClock);
        assertEquals(!before, ReflectionHelpers.getField(a.findViewById(R.id.digitalClock), "dayHour"));
        assertEquals(!before, prefs().getBoolean("PREF_DAY_HOUR", before));
    }

    @Test
    public void settingsPanelOpensClosesAndShowsTheNotes() {
        ClockMainActivity a = start().get();
        // The settings panel opens on ivSettings and closes both from ivClose and from a tap on
        // the mask itself; closed means INVISIBLE, not GONE.
        View mask = a.findViewById(R.id.rl_setting_mask);
        click(a, R.id.ivSettings);
        assertEquals(View.VISIBLE, mask.getVisibility());
        click(a, R.id.ivClose);
        assertEquals(View.INVISIBLE, mask.getVisibility());
        click(a, R.id.ivSettings);
        click(a, R.id.rl_setting_mask);
        assertEquals(View.INVISIBLE, mask.getVisibility());
        // Reset before tapping ivInfo so the dialog checked is the one that button built, not the
        // notes dialog from start.
        ShadowAlertDialog.reset();
        click(a, R.id.ivInfo);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void switchesAreStoredAndShown() {
        ClockMainActivity a = start().get();
        // On fresh preferences one click flips each switch from its starting state: seconds needle
        // and digital clock go off, shadow goes on.
        click(a, R.id.sw_set_second_needle_show);
        assertFalse(prefs().getBoolean("PREF_SHOW_SECOND_NEEDLE", true));
        assertFalse((boolean) ReflectionHelpers.getField(a.findViewById(R.id.analogClock), "showSecondsNeedle"));
        click(a, R.id.sw_set_clock_shadow);
        assertTrue(prefs().getBoolean("PREF_SHOW_SHADOW", false));
        assertEquals(View.VISIBLE, a.findViewById(R.id.analogClockDialShadow).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.digitalClockShadow).getVisibility());
        click(a, R.id.sw_set_digital_clock_show);
        assertFalse(prefs().getBoolean("PREF_SHOW_DIGITAL_CLOCK", true));
        // Hiding the digital clock hides its shadow as well, even though the shadow switch was
        // just turned on.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.digitalClock).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.digitalClockShadow).getVisibility());
    }

    @Test
    public void colourPanelStoresTheChosenColour() {
        ClockMainActivity a = start().get();
        // The minute row opens the shared colour panel titled for that target; swatch 6 then
        // stores index 6 under the minute key, closes the panel and gives that swatch its selected
        // background drawable.
        click(a, R.id.tv_set_color_minute);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_set_color_mask).getVisibility());
        assertEquals("Minute needle colour", ((TextView) a.findViewById(R.id.tv_set_color_title)).getText().toString());
        click(a, R.id.v_set_color_6);
        assertEquals(6, prefs().getInt("PREF_MINUTES_NEEDLE_COLOR", 0));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_set_color_mask).getVisibility());
        assertEquals(R.drawable.set_color_bg_item_6, resOf(a.findViewById(R.id.v_set_color_6).getBackground()));
    }

    @Test
    public void carouselFieldAndSwitchRunTheCarousel() {
        ClockMainActivity a = start().get();
        ((EditText) a.findViewById(R.id.etCarousel)).setText("45");
        assertEquals(45, prefs().getInt("PREF_IMAGE_CAROUSEL_TIME", 0));
        click(a, R.id.sw_set_image_carousel);
        assertTrue(prefs().getBoolean("PREF_IMAGE_TIMER", false));
        assertNotNull(a.carouselTimer);
        // Index 130 lies in the picture range 101 to 200 used by
        // wallpaperFollowsTheBackgroundIndex; ActivityRunnable code 8 is run by hand instead of
        // waiting for a timer tick, and idling lets posted work set the picture.
        ClockMainActivity.mainBackground = 130;
        new ActivityRunnable(a, 8).run();
        ShadowLooper.idleMainLooper();
        assertTrue(resOf(((ImageView) a.findViewById(R.id.ivWallpaper)).getDrawable()) != 0);
        // A second click turns the carousel off and drops the timer.
        click(a, R.id.sw_set_image_carousel);
        assertNull(a.carouselTimer);
    }

    @Test
    public void wallpaperFollowsTheBackgroundIndex() {
        ActivityController<ClockMainActivity> c = start();
        ClockMainActivity a = c.get();
        ImageView picture = a.findViewById(R.id.ivWallpaper);
        VideoView video = a.findViewById(R.id.vvWallpaper);
        // Each pair is a stored index and the resource expected: up to 100 a drawable on mainBg,
        // 101 to 200 a picture in ivWallpaper, above 200 a raw video. 105 gives wallpaper_05 and
        // 205 live_wallpaper_5, while 99, 199 and 300 expect the first resource of their range.
        int[][] cases = {{3, R.drawable.main_bg3}, {99, R.drawable.main_bg1}, {105, R.mipmap.wallpaper_05},
                {199, R.mipmap.wallpaper_01}, {205, R.raw.live_wallpaper_5}, {300, R.raw.live_wallpaper_1}};
        for (int[] k : cases) {
            prefs().edit().putInt("PREF_MAIN_BG", k[0]).commit();
            // Pausing and resuming makes the activity read the newly stored index; idling lets
            // posted work apply it.
            c.pause().resume();
            ShadowLooper.idleMainLooper();
            assertEquals(k[0] > 200, video.getVisibility() == View.VISIBLE);
            assertEquals(k[0] > 100 && k[0] <= 200, picture.getVisibility() == View.VISIBLE);
            if (k[0] > 200) {
                // A video wallpaper is checked by its URI, which ends with a slash and the raw
                // resource id.
                assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + k[1]));
            } else if (k[0] > 100) {
                assertEquals(k[1], resOf(picture.getDrawable()));
            } else {
                assertEquals(k[1], resOf(a.findViewById(R.id.mainBg).getBackground()));
            }
        }
    }

    @Test
    public void musicButtonStartsAndStopsTheSound() {
        ClockMainActivity a = start().get();
        // The music button toggles BackgroundSoundService: first click starts it, second stops it.
        click(a, R.id.ivMusic);
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(a).getNextStartedService().getComponent().getClassName());
        click(a, R.id.ivMusic);
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(a).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void tomatoShowsTheCountdownAndClock3StartsIt() {
        ClockMainActivity a = start().get();
        // The tomato button swaps the analog clock for the countdown box; a click on clock3 sets
        // the counter and starts countdownTask, and cancelCountdown stops the timer so nothing
        // keeps ticking after the test.
        click(a, R.id.ivTomato);
        assertEquals(View.VISIBLE, a.findViewById(R.id.clock3Box).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.analogClock).getVisibility());
        click(a, R.id.clock3);
        // 1_501_000 ms is 25 minutes plus one second.
        assertEquals(1_501_000, ((Clock) a.findViewById(R.id.clock3)).getTimeCounterValue());
        assertNotNull(a.countdownTask);
        a.cancelCountdown();
    }

    @Test
    public void adsLoadThroughTheStandIn() {
        ClockMainActivity a = start().get();
        // On start alone the banner view is shown and an interstitial is already loaded.
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
        assertNotNull(a.interstitialAd);
    }

    @Test
    public void aSecondInstanceFinishes() {
        // The first start sets isActivityRunning, so a second instance finishes itself in setup
        // while the flag stays true.
        start();
        ClockMainActivity second = Robolectric.buildActivity(ClockMainActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertTrue(ClockMainActivity.isActivityRunning);
    }

    @Test
    public void rowsAndLongClicksOpenTheScreens() {
        ClockMainActivity a = start().get();
        // Each settings row must open its own screen; getNextStartedActivity consumes intents in
        // order, so each check sees only the intent from the click just before it. Long clicks
        // give two more entry points: the analog clock opens fonts and the music button opens
        // audio.
        Object[][] rows = {{R.id.tv_set_font_style, ClockFontActivity.class}, {R.id.tv_set_hand_style, ClockHandActivity.class},
                {R.id.ll_set_background_box, ClockBackgroundActivity.class}, {R.id.ll_set_music_box, ClockAudioActivity.class}};
        for (Object[] row : rows) {
            click(a, (int) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(a.findViewById(R.id.analogClock).performLongClick());
        assertEquals(ClockFontActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.findViewById(R.id.ivMusic).performLongClick());
        assertEquals(ClockAudioActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void youTubeLinkAndDialogButtonOpenTheVideo() {
        ClockMainActivity a = start().get();
        // The notes dialog shown at start is kept before clicking, since a later dialog would
        // replace the latest one; the link view and the dialog's negative button must open the
        // same address.
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        click(a, R.id.tvYouTubeLink);
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://youtu.be/"));
        notes.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling delivers the click the dialog button posts, so the second intent exists before it
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(link.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void germanyKeeps24Hours() {
        ClockMainActivity a = start().get();
        // With isGermany set, two taps still leave 24-hour mode on and stored, whatever the mode
        // was before.
        a.isGermany = true;
        click(a, R.id.digitalClock);
        click(a, R.id.digitalClock);
        assertTrue(ClockMainActivity.dayHourMode);
        assertTrue(prefs().getBoolean("PREF_DAY_HOUR", false));
    }

    @Test
    public void interstitialShowsOnEveryFourthCallOnlyThirtySecondsApart() {
        ClockMainActivity a = start().get();
        for (int i = 0; i < 3; i++) {
            click(a, R.id.analogClock);
        }
        assertEquals(0, ClockMainActivity.lastAdTime);
        click(a, R.id.analogClock);
        ShadowLooper.idleMainLooper();
        assertNull(a.interstitialAd);
        long shown = ClockMainActivity.lastAdTime;
        assertTrue(shown > 0);
        for (int i = 0; i < 4; i++) {
            click(a, R.id.analogClock);
        }
        assertEquals(shown, ClockMainActivity.lastAdTime);
    }

    @Test
    public void countdownIgnoresClicksWhileRunningAndStopsAtZero() {
        ClockMainActivity a = start().get();
        Clock clock3 = a.findViewById(R.id.clock3);
        // The click starts the countdown at 1_501_000 and cancelCountdown stops the timer so ticks
        // are run by hand: two runs of ActivityRunnable code 19 take 1000 each, giving 1_499_000.
        // A click mid-countdown changes nothing.
        click(a, R.id.clock3);
        a.cancelCountdown();
        new ActivityRunnable(a, 19).run();
        new ActivityRunnable(a, 19).run();
        assertEquals(1_499_000, clock3.getTimeCounterValue());
        click(a, R.id.clock3);
        assertEquals(1_499_000, clock3.getTimeCounterValue());
        // From 500 one tick ends at 0, not at -500, and a click at zero starts again from
        // 1_501_000.
        clock3.setTimeCounterValue(500);
        new ActivityRunnable(a, 19).run();
        assertEquals(0, clock3.getTimeCounterValue());
        click(a, R.id.clock3);
        assertEquals(1_501_000, clock3.getTimeCounterValue());
        a.cancelCountdown();
    }

    @Test
    public void colourTargetPicksThePreferenceKey() {
        // Each row sets the colour target, so the same swatch 8 is stored under a different key;
        // setting each key back to 0 keeps a later check from passing on an old value.
        ClockMainActivity a = start().get();
        Object[][] targets = {{R.id.tv_set_color_dial, "PREF_CLOCK_DIAL_COLOR"}, {R.id.tv_set_color_hour, "PREF_HOURS_NEEDLE_COLOR"},
                {R.id.tv_set_color_minute, "PREF_MINUTES_NEEDLE_COLOR"}, {R.id.tv_set_color_second, "PREF_SECONDS_NEEDLE_COLOR"}};
        for (Object[] t : targets) {
            click(a, (int) t[0]);
            click(a, R.id.v_set_color_8);
            assertEquals(8, prefs().getInt((String) t[1], 0));
            prefs().edit().putInt((String) t[1], 0).commit();
        }
    }
}
