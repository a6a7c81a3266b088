/*
 * Robolectric tests drive MainActivity's sound, background and clock-font settings screens the way
 * a user would, then check what each screen stores and what MainActivity shows when it resumes.
 * All tests share the "CLOCK_SECOND" preferences and MainActivity's static fields. The open helper
 * clicks a settings row, checks which screen the click started, pauses main and builds that screen
 * from the same intent. The lay helper gives the window a size so ViewPager2 creates its page
 * fragments, and page then finds them by tag. Several tests end with main.resume() so MainActivity
 * re-reads what the screen stored.
 */
package com.ixnovex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.theme.FontNames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every preference key the tests read or seed lives in this file;
     * closeButtonsCloseWithoutStoring expects none of the three choice keys to be present at its
     * start.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("CLOCK_SECOND", Context.MODE_PRIVATE);

    /**
     * These static flags belong to the MainActivity class rather than to one activity instance, so
     * each test resets them to false before it starts.
     */
    @Before
    public void clearStatics() {
        MainActivity.instanceRunning = false;
        MainActivity.needsRefresh = false;
    }

    /** Opens a settings screen from MainActivity's settings row, as the user does. */
    static <T extends Activity> T open(ActivityController<MainActivity> main, int row, Class<T> cls) {
        // The click must start exactly the expected screen; getNextStartedActivity also removes
        // that intent from the queue, so a later check sees only newer starts.
        main.get().findViewById(row).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Pausing main mirrors it going to the background, so the later main.resume() in a test
        // runs its resume path and picks up stored changes.
        main.pause();
        return lay(Robolectric.buildActivity(cls, intent).setup().get());
    }

    /** Gives the screen a size so the pager creates its pages. */
    static <T extends Activity> T lay(T activity) {
        // Without a measured and laid-out window the pager has zero size and creates no page
        // fragments, so page() would find nothing; 720 by 1280 is just an exact phone-like size.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Runs the posted work, such as the fragment transactions the layout pass triggered.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static View page(FragmentActivity activity, int position) {
        // ViewPager2's fragment adapter tags each page "f" plus its item id, which by default is
        // the position; this throws if the page was never created.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    static int imageRes(View view) {
        // Lets tests compare icons by the resource id the drawable was loaded from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static ViewPager2 pager(Activity activity) {
        return activity.findViewById(R.id.vp_pager);
    }

    @Test
    public void audioScreenStoresNewSoundAndMainRestartsTheService() {
        // Stored index 2 appears as the third button, rbAudio03; button numbers run one above the
        // stored index.
        prefs.edit().putInt("PREF_MUSIC_PLAY", 2).commit();
        // Gives every media source a 1000 ms duration so ShadowMediaPlayer can prepare and play
        // it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ivMusic).performClick();
        // Clearing after the ivMusic click leaves only services started later in the test for the
        // checks at the end.
        shadowOf(app).clearStartedServices();
        MainAudioActivity audio = open(main, R.id.ll_set_music_box, MainAudioActivity.class);
        RadioButton current = audio.findViewById(R.id.rbAudio03);
        assertTrue(current.isChecked());
        assertFalse(((RadioButton) audio.findViewById(R.id.rbAudio01)).isChecked());

        // Tapping the sound that is already chosen neither closes the screen nor flags main for a
        // refresh.
        current.performClick();
        assertFalse(audio.isFinishing());
        assertFalse(MainActivity.needsRefresh);

        // Button 06 stores index 5, flags main and closes the screen.
        audio.findViewById(R.id.rbAudio06).performClick();
        assertEquals(5, prefs.getInt("PREF_MUSIC_PLAY", -1));
        assertTrue(MainActivity.needsRefresh);
        assertTrue(audio.isFinishing());
        assertFalse(current.isChecked());

        // Resuming consumes the flag and restarts the sound service: first a stop, then a start
        // with a new intent.
        main.resume();
        assertFalse(MainActivity.needsRefresh);
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent started = shadowOf(app).getNextStartedService();
        // Feeding that intent to onStartCommand shows the service picks up index 5 and starts
        // playing.
        BackgroundSoundService service = Robolectric.buildService(BackgroundSoundService.class, started)
                .create().startCommand(0, 1).get();
        assertEquals(5, BackgroundSoundService.musicIndex);
        assertTrue(service.player.isPlaying());
    }

    @Test
    public void backgroundScreenPagesTabsAndShowsChosenPictureOnMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainBackgroundActivity bg = open(main, R.id.ll_set_background_box, MainBackgroundActivity.class);
        // Index 0 (a colour) opens the colours tab, its thumbnail marked.
        assertEquals(2, pager(bg).getCurrentItem());
        // The selected tab shows its "_on" icon while the others show "_off".
        assertEquals(R.mipmap.ic_brush_on, imageRes(bg.findViewById(R.id.iv_tab_2)));
        assertEquals(R.mipmap.ic_portrait_off, imageRes(bg.findViewById(R.id.iv_tab_1)));
        assertEquals(R.mipmap.ic_clock_dis, imageRes(page(bg, 2).findViewById(R.id.ivPadView1)));

        bg.findViewById(R.id.iv_tab_0).performClick();
        // A second layout pass is needed so the pager creates page 0 after the tab switch.
        lay(bg);
        assertEquals(0, pager(bg).getCurrentItem());
        assertEquals(R.mipmap.ic_media_on, imageRes(bg.findViewById(R.id.iv_tab_0)));
        // Swiping the pager, rather than tapping a tab, also updates selectedTab and the tab
        // icons.
        pager(bg).setCurrentItem(1, false);
        lay(bg);
        assertEquals(1, bg.selectedTab);
        assertEquals(R.mipmap.ic_portrait_on, imageRes(bg.findViewById(R.id.iv_tab_1)));
        assertEquals(R.mipmap.ic_media_off, imageRes(bg.findViewById(R.id.iv_tab_0)));

        ((CheckBox) bg.findViewById(R.id.cbWidgetBgSet)).performClick();
        // The default here is true, so the check fails unless the click actually stored false.
        assertFalse(prefs.getBoolean("PREF_WIDGET_BG_ENABLE", true));

        // Thumbnail A5 on the photos page stores 100 + 5 = 105, which main then shows as
        // wallpaper_05.
        page(bg, 1).findViewById(R.id.ivPadViewA5).performClick();
        assertEquals(105, prefs.getInt("PREF_MAIN_BG", -1));
        assertTrue(bg.isFinishing());
        main.resume();
        ImageView wallpaper = main.get().findViewById(R.id.ivWallpaper);
        assertEquals(View.VISIBLE, wallpaper.getVisibility());
        assertEquals(R.mipmap.wallpaper_05, imageRes(wallpaper));
    }

    @Test
    public void fontScreenOpensAtCurrentFontAndSavesTheShownOne() {
        // Seeding font 3 must open the pager on page 3, the one named "Diplomata".
        prefs.edit().putInt("PREF_CLOCK_FONT", 3).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainClockFontActivity font = open(main, R.id.ll_set_font_box, MainClockFontActivity.class);
        assertEquals(3, pager(font).getCurrentItem());
        assertEquals("Diplomata", ((TextView) page(font, 3).findViewById(R.id.tvFontName)).getText());
        // Left padding leaves room for the neighbouring pages to show, and pages 2 and 4 are
        // already created.
        assertTrue(pager(font).getPaddingLeft() > 0);
        assertTrue(page(font, 2) != null && page(font, 4) != null);

        // The save button stores the page on screen (7), not the font the screen opened with.
        pager(font).setCurrentItem(7, false);
        lay(font);
        View shown = page(font, 7);
        assertEquals(FontNames.fontNames[7], ((TextView) shown.findViewById(R.id.tvFontName)).getText());
        assertEquals(7, ((AnalogClockDial) shown.findViewById(R.id.analogClockDial)).clockFont);

        font.findViewById(R.id.bt_save).performClick();
        assertEquals(7, prefs.getInt("PREF_CLOCK_FONT", -1));
        assertTrue(font.isFinishing());
        main.resume();
        AnalogClockDial dial = main.get().findViewById(R.id.analogClockDial);
        assertEquals(7, dial.clockFont);
        // assertSame checks identity, so the dial must hold the typeface loaded for
        // R.font.happy_monkey, font 7.
        assertSame(ResourcesCompat.getFont(app, R.font.happy_monkey), dial.hoursValuesTypeface);
    }

    @Test
    public void longPressesOpenFontAndSoundScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A long press on the clock opens the font screen, and a long press on the music icon
        // opens the sound screen.
        main.findViewById(R.id.analogClock).performLongClick();
        assertEquals(MainClockFontActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ivMusic).performLongClick();
        assertEquals(MainAudioActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachScreenLoadsItsBanner() {
        // Clears earlier log lines so only banner loads from this loop can match.
        ShadowLog.clear();
        for (Class<? extends Activity> cls : Arrays.asList(
                MainAudioActivity.class, MainBackgroundActivity.class, MainClockFontActivity.class)) {
            Activity screen = Robolectric.buildActivity(cls).setup().get();
            // Lets the banner-load callback run before its visibility and log line are checked.
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
            assertTrue(ShadowLog.getLogsForTag("AAA").stream()
                    .anyMatch(l -> l.msg.equals(screen.getLocalClassName() + " banner loaded")));
        }
    }

    @Test
    public void closeButtonsCloseWithoutStoring() {
        for (Class<? extends Activity> cls : Arrays.asList(
                MainAudioActivity.class, MainBackgroundActivity.class, MainClockFontActivity.class)) {
            Activity screen = lay(Robolectric.buildActivity(cls).setup().get());
            // Moving the font screen to page 4 first shows that closing does not save the page on
            // screen.
            if (screen instanceof MainClockFontActivity) {
                pager(screen).setCurrentItem(4, false);
                lay(screen);
            }
            screen.findViewById(R.id.iv_close_btn).performClick();
            assertTrue(screen.isFinishing());
        }
        assertFalse(prefs.contains("PREF_CLOCK_FONT") || prefs.contains("PREF_MAIN_BG")
                || prefs.contains("PREF_MUSIC_PLAY"));
        assertFalse(MainActivity.needsRefresh);
    }

    @Test
    public void backgroundIndexPicksTabPageAndMarkedThumbnail() {
        // Each row is {stored index, expected tab, marked thumbnail}: colours 0 and 14 are on tab
        // 2, photos 101 and 160 on tab 1, media 201 and 260 on tab 0.
        int[][] cases = {{0, 2, R.id.ivPadView1}, {14, 2, R.id.ivPadView15}, {101, 1, R.id.ivPadViewA1},
                {160, 1, R.id.ivPadViewBP}, {201, 0, R.id.ivPadViewD1}, {260, 0, R.id.ivPadViewD60}};
        int[] tabs = {R.id.iv_tab_0, R.id.iv_tab_1, R.id.iv_tab_2};
        // Box n is the content of page n, so the page index picks which box must be visible.
        int[] boxes = {R.id.llMediaLandBox, R.id.llPhotoPortBox, R.id.llColorPortBox};
        for (int[] c : cases) {
            // The screen reads the static field directly, so preferences need no seeding here.
            MainActivity.mainBgIndex = c[0];
            ActivityController<MainBackgroundActivity> controller =
                    Robolectric.buildActivity(MainBackgroundActivity.class).setup();
            for (int round = 0; round < 2; round++) { // a rotation recreates the pages
                MainBackgroundActivity bg = lay(controller.get());
                assertEquals(c[1], bg.selectedTab);
                assertEquals(c[1], pager(bg).getCurrentItem());
                View tab = bg.findViewById(tabs[c[1]]);
                // Only the selected tab carries the tab_item_bg background.
                assertEquals(R.drawable.tab_item_bg, shadowOf(tab.getBackground()).getCreatedFromResId());
                for (int p = 0; p < 3; p++) { // every page made so far shows its own box
                    Fragment f = bg.getSupportFragmentManager().findFragmentByTag("f" + p);
                    for (int box = 0; f != null && box < 3; box++) {
                        assertEquals(box == p ? View.VISIBLE : View.GONE,
                                f.requireView().findViewById(boxes[box]).getVisibility());
                    }
                }
                // The stored index marks its own thumbnail with the ic_clock_dis icon.
                assertEquals(R.mipmap.ic_clock_dis, imageRes(page(bg, c[1]).findViewById(c[2])));
                ScrollView list = page(bg, c[1]).findViewById(R.id.svList);
                for (int frame = 0; frame < 30; frame++) { // the frames of the smooth scroll
                    list.computeScroll();
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                }
                // Only the last thumbnails of their ranges, 160 and 260, make the list scroll
                // down; the other cases stay at the top.
                assertEquals(c[0] == 160 || c[0] == 260, list.getScrollY() > 0);
                // The second round repeats every check on the pages rebuilt by the recreation.
                controller.recreate();
            }
        }
    }

    @Test
    public void thumbnailTapStoresIdOfItsPageRange() {
        // Each row is {tab, thumbnail, stored index}; the stored index follows the page range, so
        // media gives 201 to 260, photos 101 to 160 and colours 0 to 14.
        int[][] cases = {{0, R.id.ivPadViewD1, 201}, {0, R.id.ivPadViewD60, 260}, {1, R.id.ivPadViewA1, 101},
                {1, R.id.ivPadViewBP, 160}, {2, R.id.ivPadView1, 0}, {2, R.id.ivPadView15, 14}};
        for (int[] c : cases) {
            MainBackgroundActivity bg = lay(Robolectric.buildActivity(MainBackgroundActivity.class).setup().get());
            // Switches page through the activity's own method, as a tab tap would.
            bg.selectTab(c[0]);
            lay(bg);
            page(bg, c[0]).findViewById(c[1]).performClick();
            assertEquals(c[2], prefs.getInt("PREF_MAIN_BG", -1));
            // The tap updates the static index as well as the preference, so main sees the choice
            // without re-reading preferences.
            assertEquals(c[2], MainActivity.mainBgIndex);
        }
    }

    @Test
    public void fontPagesShowTheirFontAfterRecreation() {
        // Starting at font 10 makes pages 8 to 12 exist around the current page, so their restored
        // fragments can be checked after recreation.
        MainActivity.clockFontIndex = 10;
        ActivityController<MainClockFontActivity> controller =
                Robolectric.buildActivity(MainClockFontActivity.class).setup();
        lay(controller.get());
        controller.recreate();
        MainClockFontActivity font = lay(controller.get());
        for (int p = 8; p <= 12; p++) {
            assertEquals(FontNames.fontNames[p], ((TextView) page(font, p).findViewById(R.id.tvFontName)).getText());
        }
        font.findViewById(R.id.bt_save).performClick();
        // Saving after recreation still stores 10, so the recreated pager kept its current page.
        assertEquals(10, prefs.getInt("PREF_CLOCK_FONT", -1));
    }
}
