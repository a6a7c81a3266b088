/*
 * Robolectric tests that go from ClockMainActivity's settings rows into its four child screens and
 * back. open clicks a row, checks the started intent names the expected screen, pauses main as a
 * real launch would, and builds the screen from that same intent; resumeMain then resumes main so
 * it applies what the screen left in the preferences, the static fields and needsRefresh. Each
 * test starts from a fresh main through ClockMainActivityTest.start, after clearing the statics
 * that would otherwise make it finish or shift the ad count.
 */
package com.ixnovex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.arbelkilani.clock.Clock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.theme.FontNames;

/**
 * ClockMainActivity's four screens, each opened from ClockMainActivity's settings as the user
 * opens it, and their choices as ClockMainActivity shows them when it resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockScreensTest {

    /**
     * The main activity controller for one test, built fresh in startMain.
     */
    ActivityController<ClockMainActivity> main;

    @Before
    public void startMain() {
        ClockMainActivity.isActivityRunning = false;
        ClockMainActivity.needsRefresh = false;
        // Reset so the count of background-screen openings starts at zero and the fifth opening in
        // the rewarded-ad test is really the fifth.
        ClockBackgroundActivity.adCounter = 0;
        main = ClockMainActivityTest.start();
    }

    <T extends Activity> T open(int rowId, Class<T> screen) {
        main.get().findViewById(rowId).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Main is paused while the screen is up, so the later resume is what makes it pick up the
        // screen's choice.
        main.pause();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    void resumeMain() {
        main.resume();
        ShadowLooper.idleMainLooper();
    }

    static android.view.View page(ViewPager2 pager, int position) {
        // ViewPager2's first child is its RecyclerView; the layout manager returns the holder root
        // only for a position that is laid out, and the page's own view is that root's first
        // child, so tests idle after setCurrentItem first.
        android.view.View holder = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(position);
        return ((android.view.ViewGroup) holder).getChildAt(0);
    }

    static RadioButton track(Activity a, int n) {
        // Finds track buttons by resource name with a two-digit number, so n = 7 looks up
        // rbAudio07.
        return a.findViewById(a.getResources().getIdentifier(String.format("rbAudio%02d", n), "id", a.getPackageName()));
    }

    @Test
    public void audioScreenStoresTheChosenTrackAndMainRestartsTheSound() {
        // The stored track number starts at 0, so stored 6 means rbAudio07 is checked, and
        // clicking rbAudio14 stores 13. The music button is clicked first so the sound is on when
        // main resumes.
        ClockMainActivityTest.prefs().edit().putInt("PREF_MUSIC_PLAY", 6).commit();
        main.get().findViewById(R.id.ivMusic).performClick();
        ClockAudioActivity audio = open(R.id.ll_set_music_box, ClockAudioActivity.class);
        for (int n = 1; n <= 30; n++) {
            assertEquals(n == 7, track(audio, n).isChecked());
        }
        track(audio, 14).performClick();
        // Picking a new track stores it, sets needsRefresh, shows the track's name and closes the
        // screen; main's resume then starts the service again and clears the flag.
        assertEquals(13, ClockMainActivityTest.prefs().getInt("PREF_MUSIC_PLAY", 0));
        assertTrue(ClockMainActivity.needsRefresh);
        assertEquals("Heavy rain", ShadowToast.getTextOfLatestToast());
        assertTrue(audio.isFinishing());
        shadowOf(main.get()).clearStartedServices();
        resumeMain();
        assertNotNull(shadowOf(main.get()).getNextStartedService());
        assertFalse(ClockMainActivity.needsRefresh);
    }

    @Test
    public void audioCloseButtonAndTheCurrentTrackChangeNothing() {
        ClockAudioActivity audio = open(R.id.ll_set_music_box, ClockAudioActivity.class);
        assertEquals(android.view.View.VISIBLE, audio.findViewById(R.id.adView).getVisibility());
        // With nothing stored, rbAudio01 is the current track; choosing it again neither closes
        // the screen nor shows a toast.
        audio.onAudioSelected(R.id.rbAudio01, true);
        assertFalse(audio.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        audio.findViewById(R.id.iv_close_btn).performClick();
        assertTrue(audio.isFinishing());
        assertFalse(ClockMainActivity.needsRefresh);
    }

    @Test
    public void backgroundScreenOpensAtTheCurrentTabAndMainShowsTheChoice() {
        // Index 150 is a picture background, so the screen opens on tab 1 with that tab's icon in
        // its on state.
        ClockMainActivityTest.prefs().edit().putInt("PREF_MAIN_BG", 150).commit();
        main.pause().resume();
        ClockBackgroundActivity background = open(R.id.ll_set_background_box, ClockBackgroundActivity.class);
        ViewPager2 pager = background.findViewById(R.id.vp_pager);
        assertEquals(1, pager.getCurrentItem());
        ImageView pictureTab = background.findViewById(R.id.iv_tab_1);
        assertEquals(R.mipmap.ic_portrait_on, shadowOf(pictureTab.getDrawable()).getCreatedFromResId());
        // A tab click moves the pager and the page callback stores the new tab.
        background.findViewById(R.id.iv_tab_2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, background.currentTab);
        // Choosing a background closes the screen, and main shows main_bg3 when it resumes.
        background.findViewById(R.id.ivPadView4).performClick();
        assertTrue(background.isFinishing());
        resumeMain();
        assertEquals(R.drawable.main_bg3,
                shadowOf(main.get().findViewById(R.id.mainBg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void backgroundScreenStoresTheWidgetBoxAndLoadsARewardedAdEveryFifthOpening() {
        // Only the fifth opening holds a loaded rewarded ad. Main is resumed after each opening
        // because open paused it.
        for (int i = 1; i <= 5; i++) {
            ClockBackgroundActivity background = open(R.id.ll_set_background_box, ClockBackgroundActivity.class);
            assertEquals(i == 5, background.rewardedAd != null);
            if (i == 5) {
                ((CheckBox) background.findViewById(R.id.cbWidgetBgSet)).performClick();
                assertFalse(ClockMainActivityTest.prefs().getBoolean("PREF_WIDGET_BG_ENABLE", true));
                background.findViewById(R.id.iv_close_btn).performClick();
                assertTrue(background.isFinishing());
            }
            main.resume();
        }
    }

    @Test
    public void fontScreenSavesTheFontItShowsAndMainShowsIt() {
        // One page per font name; moving to page 3 without animation and idling lays that page out
        // so its name can be read.
        ClockFontActivity font = open(R.id.tv_set_font_style, ClockFontActivity.class);
        ViewPager2 pager = font.findViewById(R.id.vp_pager);
        assertEquals(FontNames.fontNames.length, pager.getAdapter().getItemCount());
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        assertEquals(FontNames.fontNames[3], ((TextView) page(pager, 3).findViewById(R.id.tvFontName)).getText().toString());
        // Save stores the page shown, main's dial takes font 3 on resume, and reopening the screen
        // starts on that same page.
        font.findViewById(R.id.bt_save).performClick();
        assertTrue(font.isFinishing());
        assertEquals(3, ClockMainActivityTest.prefs().getInt("PREF_CLOCK_FONT", 0));
        resumeMain();
        assertEquals(3, ((AnalogClockDial) main.get().findViewById(R.id.analogClockDial)).clockFont);
        ClockFontActivity again = open(R.id.tv_set_font_style, ClockFontActivity.class);
        assertEquals(3, ((ViewPager2) again.findViewById(R.id.vp_pager)).getCurrentItem());
    }

    @Test
    public void handScreenSavesTheNeedleStyleAndCloseChangesNothing() {
        // Twelve needle styles; each page's Clock carries the style of its position, so page 7 has
        // needleStyle 7.
        ClockHandActivity hand = open(R.id.tv_set_hand_style, ClockHandActivity.class);
        ViewPager2 pager = hand.findViewById(R.id.vp_pager);
        assertEquals(12, pager.getAdapter().getItemCount());
        pager.setCurrentItem(7, false);
        ShadowLooper.idleMainLooper();
        assertEquals(7, (int) ReflectionHelpers.getField(page(pager, 7), "needleStyle"));
        // Save stores 7 and main's analog clock takes it on resume.
        hand.findViewById(R.id.bt_save).performClick();
        assertEquals(7, ClockMainActivityTest.prefs().getInt("PREF_CLOCK_HAND", 1));
        resumeMain();
        Clock analog = main.get().findViewById(R.id.analogClock);
        assertEquals(7, (int) ReflectionHelpers.getField(analog, "needleStyle"));
        ClockHandActivity again = open(R.id.tv_set_hand_style, ClockHandActivity.class);
        ((ViewPager2) again.findViewById(R.id.vp_pager)).setCurrentItem(2, false);
        again.findViewById(R.id.iv_close_btn).performClick();
        assertTrue(again.isFinishing());
        assertEquals(7, ClockMainActivityTest.prefs().getInt("PREF_CLOCK_HAND", 1));
        assertEquals(7, ClockMainActivity.clockHand);
    }
}
