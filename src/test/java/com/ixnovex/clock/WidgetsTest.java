/*
 * Tests the widget path against Robolectric's AppWidgetManager shadow. Creating a widget through
 * the host enqueues WidgetUpdateService as a JobScheduler job. The service's onHandleWork starts a
 * WidgetRefreshTask on a Timer, and each run of that task pushes views that the host inflates.
 * Each widget's background is chosen from MainActivity.mainBgIndex, and each widget kind keeps its
 * own last value in lastAnalogState or lastDigitalState. All these static fields outlive a test,
 * so setUp resets them before each test.
 */
package com.ixnovex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AnalogClock;
import android.widget.ImageView;
import android.widget.TextClock;

import androidx.core.app.JobIntentService;

import com.ixnovex.clock.widget.AnalogWidget;
import com.ixnovex.clock.widget.AnalogWidgetConfig;
import com.ixnovex.clock.widget.DigitalWidget;
import com.ixnovex.clock.widget.DigitalWidgetConfig;
import com.ixnovex.clock.widget.WidgetUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.widget.WidgetRefreshTask;

/** The home-screen widgets, with Robolectric's AppWidgetManager as the host. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * The application context that every test reads preferences, services and resources from.
     */
    private Context ctx;
    /**
     * Creates widgets and returns the views it inflated for them, which later updates change in
     * place.
     */
    private ShadowAppWidgetManager host;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        host = shadowOf(AppWidgetManager.getInstance(ctx));
        // With -1 in both caches, the first refresh in a test always counts as a change and sets
        // the backgrounds.
        WidgetUpdateService.lastAnalogState = -1;
        WidgetUpdateService.lastDigitalState = -1;
        // Index 0 maps to main_bg_radius, the value the timer test expects in the analog cache.
        MainActivity.mainBgIndex = 0;
        MainActivity.instanceRunning = false;
        // JobIntentService keeps its enqueuer (job id, JobScheduler of the first test) per class
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // If the map were not cleared, later tests would enqueue on the first test's scheduler and
        // jobs() would come back empty.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /**
     * Callers read get(0), so a test cancels older jobs first whenever a new one must sit at index
     * 0.
     */
    private List<JobInfo> jobs() {
        return ctx.getSystemService(JobScheduler.class).getAllPendingJobs();
    }

    /**
     * Only onCreate runs; no job is executed, so tests call onHandleWork or the task directly.
     */
    private WidgetUpdateService service() {
        return Robolectric.buildService(WidgetUpdateService.class).create().get();
    }

    /**
     * Returns the resource id the background was loaded from, or null when there is none; the
     * Integer lets assertEquals compare a null.
     */
    private static Integer bg(View widget) {
        return widget.getBackground() == null ? null : shadowOf(widget.getBackground()).getCreatedFromResId();
    }

    /**
     * Checks that the provider's XML names the config activity. Launched with a widget id, that
     * activity must finish with RESULT_OK and return the same id. Launched without an id, it must
     * cancel and return no intent.
     */
    private void configures(Class<? extends AppWidgetProvider> provider, int layout,
                            Class<? extends Activity> config) throws Exception {
        XmlResourceParser xml = ctx.getPackageManager().getReceiverInfo(new ComponentName(ctx, provider),
                PackageManager.GET_META_DATA).loadXmlMetaData(ctx.getPackageManager(),
                AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // The empty loop skips to the first start tag, the provider XML's root element, which
        // holds android:configure.
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        assertEquals(config.getName(),
                xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
        int id = host.createWidget(provider, layout);
        Activity ok = Robolectric.buildActivity(config, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        assertTrue(ok.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        assertEquals(id, shadowOf(ok).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // No intent extras means no widget id.
        Activity bare = Robolectric.buildActivity(config).setup().get();
        assertTrue(bare.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bare).getResultCode());
        assertNull(shadowOf(bare).getResultIntent());
    }

    @Test
    public void placingAWidgetRunsItsConfigActivity() throws Exception {
        configures(AnalogWidget.class, R.layout.widget_analog_layout, AnalogWidgetConfig.class);
        configures(DigitalWidget.class, R.layout.widget_digital_layout, DigitalWidgetConfig.class);
    }

    @Test
    public void widgetUpdateEnqueuesTheServiceWhoseWorkStartsTheRefresh() throws Exception {
        host.createWidget(DigitalWidget.class, R.layout.widget_digital_layout);
        assertEquals(WidgetUpdateService.class.getName(), jobs().get(0).getService().getClassName());
        // Clears the digital widget's job so that get(0) below is the job from the analog widget's
        // update.
        ctx.getSystemService(JobScheduler.class).cancelAll();
        host.createWidget(AnalogWidget.class, R.layout.widget_analog_layout);
        assertEquals(WidgetUpdateService.class.getName(), jobs().get(0).getService().getClassName());

        WidgetUpdateService service = service();
        // Called directly with an empty intent; this sets the service's updateTask and the static
        // updateTimer.
        service.onHandleWork(new Intent());
        assertTrue(service.updateTask instanceof WidgetRefreshTask);
        // the timer has one thread: once this later task ran, the first refresh has run
        CountDownLatch ticked = new CountDownLatch(1);
        service.updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ticked.countDown();
            }
        }, 20);
        // The ten-second bound keeps a stuck timer thread from hanging the test.
        assertTrue(ticked.await(10, TimeUnit.SECONDS));
        // With index 0, the analog cache holds main_bg_radius.
        assertEquals(R.drawable.main_bg_radius, WidgetUpdateService.lastAnalogState);
        // a later job's service replaces the running refresh instead of adding one
        Timer first = WidgetUpdateService.updateTimer;
        service().onHandleWork(new Intent());
        // A cancelled Timer throws IllegalStateException on schedule, so this proves the second
        // onHandleWork cancelled the first timer.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
        // Stops the new timer's thread so that it does not run into the next test.
        WidgetUpdateService.updateTimer.cancel();
    }

    @Test
    public void refreshDrawsEachPlacedWidget() {
        int analog = host.createWidget(AnalogWidget.class, R.layout.widget_analog_layout);
        int digital = host.createWidget(DigitalWidget.class, R.layout.widget_digital_layout);
        // Index 3 maps to main_bg3_radius, which both widgets must show after the refresh.
        MainActivity.mainBgIndex = 3;
        // Runs one refresh on the test thread, with no timer involved.
        new WidgetRefreshTask(service()).run();

        View a = host.getViewFor(analog);
        Bitmap dial = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivWidgetCanvas)).getDrawable()).getBitmap();
        assertEquals(256, dial.getWidth());
        assertTrue(a.findViewById(R.id.acWidgetClock) instanceof AnalogClock);
        View d = host.getViewFor(digital);
        assertTrue(d.findViewById(R.id.tcWidgetTime) instanceof TextClock);
        for (View widget : new View[]{a, d}) {
            assertEquals((Integer) R.drawable.main_bg3_radius, bg(widget));
            widget.findViewById(R.id.rlWidgetBox).performClick();
            // getNextStartedActivity takes the start off the queue, so each pass sees only its own
            // widget's click.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void changedBackgroundRedrawsOnTheNextTickUnchangedDoesNot() {
        View a = host.getViewFor(host.createWidget(AnalogWidget.class, R.layout.widget_analog_layout));
        View d = host.getViewFor(host.createWidget(DigitalWidget.class, R.layout.widget_digital_layout));
        WidgetRefreshTask tick = new WidgetRefreshTask(service());
        // The first tick sets both backgrounds and fills both caches. The views' backgrounds are
        // then cleared locally, and a second tick with the same index must leave them null.
        tick.run();
        a.setBackground(null);
        d.setBackground(null);
        tick.run();
        assertNull(bg(a));
        assertNull(bg(d));
        // Index 101 maps to wallpaper_01_s; the change makes both widgets redraw on the next tick.
        MainActivity.mainBgIndex = 101;
        tick.run();
        assertEquals((Integer) R.mipmap.wallpaper_01_s, bg(a));
        assertEquals((Integer) R.mipmap.wallpaper_01_s, bg(d));
    }

    @Test
    public void mainActivityAsksForAWidgetUpdateWhenItStarts() {
        host.createWidget(AnalogWidget.class, R.layout.widget_analog_layout);
        // Clears the job left by createWidget, so the only pending job must come from the activity
        // starting.
        ctx.getSystemService(JobScheduler.class).cancelAll();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(WidgetUpdateService.class.getName(), jobs().get(0).getService().getClassName());
    }

    @Test
    public void backgroundIndexMapsToItsResourceGapsAndOffBoxToThePlainOne() {
        WidgetUpdateService service = service();
        int[][] cases = {{0, R.drawable.main_bg_radius}, {14, R.drawable.main_bg14_radius},
                {101, R.mipmap.wallpaper_01_s}, {137, R.mipmap.wallpaper_37_s}, {160, R.mipmap.wallpaper_60_s},
                {201, R.mipmap.wallpaper_d1_s}, {260, R.mipmap.wallpaper_d60_s},
                {-1, 0}, {15, 0}, {100, 0}, {161, 0}, {200, 0}, {261, 0}};
        for (int[] c : cases) {
            MainActivity.mainBgIndex = c[0];
            int expected = c[1] == 0 ? R.drawable.widget_clock_bg : c[1];
            assertEquals("index " + c[0], expected, WidgetUpdateService.getWidgetBackground(service));
        }
        MainActivity.mainBgIndex = 5;
        // commit writes at once, so the next call sees the switch turned off and falls back to
        // widget_clock_bg even for index 5, which would otherwise be valid.
        ctx.getSharedPreferences("CLOCK_SECOND", Context.MODE_PRIVATE).edit()
                .putBoolean("PREF_WIDGET_BG_ENABLE", false).commit();
        assertEquals(R.drawable.widget_clock_bg, WidgetUpdateService.getWidgetBackground(service));
    }

    @Test
    public void eachKindKeepsItsOwnCache() {
        View a = host.getViewFor(host.createWidget(AnalogWidget.class, R.layout.widget_analog_layout));
        View d = host.getViewFor(host.createWidget(DigitalWidget.class, R.layout.widget_digital_layout));
        a.setBackground(null);
        d.setBackground(null);
        // Presetting the analog cache to the value for index 0 makes the analog widget look
        // unchanged, so only the digital one, with its cache still at -1, is redrawn and cached.
        WidgetUpdateService.lastAnalogState = R.drawable.main_bg_radius;
        new WidgetRefreshTask(service()).run();
        assertNull(bg(a));
        assertEquals((Integer) R.drawable.main_bg_radius, bg(d));
        assertEquals(R.drawable.main_bg_radius, WidgetUpdateService.lastDigitalState);
    }

    @Test
    public void refreshStopsOnceNoWidgetIsLeft() {
        WidgetUpdateService service = service();
        service.updateTimer = new Timer();
        int id = -1;
        for (int round = 0; round < 3; round++) {
            service.updateTask = new WidgetRefreshTask(service);
            // Scheduled an hour ahead so that it never fires during the test; run() is called
            // directly on the test thread.
            service.updateTimer.schedule(service.updateTask, 3_600_000);
            service.updateTask.run();
            // none placed, then a digital widget only, then it moves to the analog provider;
            // cancel() is true only while the task was still scheduled
            assertEquals(round > 0, service.updateTask.cancel());
            if (round == 0) {
                id = host.createWidget(DigitalWidget.class, R.layout.widget_digital_layout);
            } else {
                // Rebinds the same id to the analog provider, so one widget is still placed but no
                // digital one is left.
                host.bindAppWidgetId(id, new ComponentName(ctx, AnalogWidget.class));
            }
        }
        // Stops the timer thread this test created.
        service.updateTimer.cancel();
    }
}
