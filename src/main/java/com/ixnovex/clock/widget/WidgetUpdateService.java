/*
 * Keeps home-screen clock widgets refreshed by a background job and picks the background image
 * they draw. enqueueUpdate asks AppWidgetManager for placed AnalogWidget and DigitalWidget
 * instances and queues work for this JobIntentService only when some exist. onHandleWork then
 * replaces the shared static Timer with a new one that runs a WidgetRefreshTask once a second.
 * getWidgetBackground turns the widget-background preference and MainActivity.mainBgIndex into a
 * drawable or mipmap resource id. The static fields last for the whole process, so every job and
 * every caller see the same timer and state values.
 */
package com.ixnovex.clock.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.ixnovex.clock.MainActivity;
import com.ixnovex.clock.R;

import app.widget.WidgetRefreshTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Static helpers here decide whether widgets are placed and which background they show. The
 * static updateTimer runs the instance's updateTask.
 */
public final class WidgetUpdateService extends JobIntentService {

    /**
     * Public static ints shared by all instances and callers; both start at -1 until something
     * assigns them.
     */
    public static int lastAnalogState = -1;
    public static int lastDigitalState = -1;

    /**
     * Static, so a later service instance can reach and cancel the timer an earlier one started;
     * null until the first onHandleWork.
     */
    public static Timer updateTimer;
    /**
     * Belongs to each instance and is replaced by every onHandleWork; the running timer, not this
     * field, keeps the previous task scheduled until that timer is cancelled.
     */
    public TimerTask updateTask;

    /**
     * Looks up the ids AppWidgetManager holds for the AnalogWidget provider of this package; a
     * non-empty array means at least one is placed. An IllegalArgumentException from the lookup is
     * treated as none placed, so callers get false rather than the exception.
     */
    public static final boolean hasAnalogWidgets(WidgetUpdateService context) {
        try {
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AnalogWidget.class));
            return !(appWidgetIds.length == 0);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // Maps the main screen background selection to the matching widget background resource.
    public static final int getWidgetBackground(WidgetUpdateService context) {
        // The CLOCK_SECOND preference file is read on each call. A missing key counts as enabled,
        // so the themed background applies by default. Only an explicit false forces the plain
        // widget_clock_bg, whatever the index.
        if (!context.getSharedPreferences("CLOCK_SECOND", MODE_PRIVATE).getBoolean("PREF_WIDGET_BG_ENABLE", true)) {
            return R.drawable.widget_clock_bg;
        }
        // There are three index bands. 0 to 14 pick the rounded main_bg drawables, 101 to 160 pick
        // wallpaper mipmaps numbered index minus 100 with two digits (137 gives wallpaper_37_s),
        // and 201 to 260 pick the d-series numbered index minus 200 (205 gives wallpaper_d5_s). A
        // new background needs both a resource and a case here.
        switch (MainActivity.mainBgIndex) {
            case 0:
                return R.drawable.main_bg_radius;
            case 1:
                return R.drawable.main_bg1_radius;
            case 2:
                return R.drawable.main_bg2_radius;
            case 3:
                return R.drawable.main_bg3_radius;
            case 4:
                return R.drawable.main_bg4_radius;
            case 5:
                return R.drawable.main_bg5_radius;
            case 6:
                return R.drawable.main_bg6_radius;
            case 7:
                return R.drawable.main_bg7_radius;
            case 8:
                return R.drawable.main_bg8_radius;
            case 9:
                return R.drawable.main_bg9_radius;
            case 10:
                return R.drawable.main_bg10_radius;
            case 11:
                return R.drawable.main_bg11_radius;
            case 12:
                return R.drawable.main_bg12_radius;
            case 13:
                return R.drawable.main_bg13_radius;
            case 14:
                return R.drawable.main_bg14_radius;

            case 101:
                return R.mipmap.wallpaper_01_s;
            case 102:
                return R.mipmap.wallpaper_02_s;
            case 103:
                return R.mipmap.wallpaper_03_s;
            case 104:
                return R.mipmap.wallpaper_04_s;
            case 105:
                return R.mipmap.wallpaper_05_s;
            case 106:
                return R.mipmap.wallpaper_06_s;
            case 107:
                return R.mipmap.wallpaper_07_s;
            case 108:
                return R.mipmap.wallpaper_08_s;
            case 109:
                return R.mipmap.wallpaper_09_s;
            case 110:
                return R.mipmap.wallpaper_10_s;

            case 111:
                return R.mipmap.wallpaper_11_s;
            case 112:
                return R.mipmap.wallpaper_12_s;
            case 113:
                return R.mipmap.wallpaper_13_s;
            case 114:
                return R.mipmap.wallpaper_14_s;
            case 115:
                return R.mipmap.wallpaper_15_s;
            case 116:
                return R.mipmap.wallpaper_16_s;
            case 117:
                return R.mipmap.wallpaper_17_s;
            case 118:
                return R.mipmap.wallpaper_18_s;
            case 119:
                return R.mipmap.wallpaper_19_s;
            case 120:
                return R.mipmap.wallpaper_20_s;

            case 121:
                return R.mipmap.wallpaper_21_s;
            case 122:
                return R.mipmap.wallpaper_22_s;
            case 123:
                return R.mipmap.wallpaper_23_s;
            case 124:
                return R.mipmap.wallpaper_24_s;
            case 125:
                return R.mipmap.wallpaper_25_s;
            case 126:
                return R.mipmap.wallpaper_26_s;
            case 127:
                return R.mipmap.wallpaper_27_s;
            case 128:
                return R.mipmap.wallpaper_28_s;
            case 129:
                return R.mipmap.wallpaper_29_s;
            case 130:
                return R.mipmap.wallpaper_30_s;

            case 131:
                return R.mipmap.wallpaper_31_s;
            case 132:
                return R.mipmap.wallpaper_32_s;
            case 133:
                return R.mipmap.wallpaper_33_s;
            case 134:
                return R.mipmap.wallpaper_34_s;
            case 135:
                return R.mipmap.wallpaper_35_s;
            case 136:
                return R.mipmap.wallpaper_36_s;
            case 137:
                return R.mipmap.wallpaper_37_s;
            case 138:
                return R.mipmap.wallpaper_38_s;
            case 139:
                return R.mipmap.wallpaper_39_s;
            case 140:
                return R.mipmap.wallpaper_40_s;

            case 141:
                return R.mipmap.wallpaper_41_s;
            case 142:
                return R.mipmap.wallpaper_42_s;
            case 143:
                return R.mipmap.wallpaper_43_s;
            case 144:
                return R.mipmap.wallpaper_44_s;
            case 145:
                return R.mipmap.wallpaper_45_s;
            case 146:
                return R.mipmap.wallpaper_46_s;
            case 147:
                return R.mipmap.wallpaper_47_s;
            case 148:
                return R.mipmap.wallpaper_48_s;
            case 149:
                return R.mipmap.wallpaper_49_s;
            case 150:
                return R.mipmap.wallpaper_50_s;

            case 151:
                return R.mipmap.wallpaper_51_s;
            case 152:
                return R.mipmap.wallpaper_52_s;
            case 153:
                return R.mipmap.wallpaper_53_s;
            case 154:
                return R.mipmap.wallpaper_54_s;
            case 155:
                return R.mipmap.wallpaper_55_s;
            case 156:
                return R.mipmap.wallpaper_56_s;
            case 157:
                return R.mipmap.wallpaper_57_s;
            case 158:
                return R.mipmap.wallpaper_58_s;
            case 159:
                return R.mipmap.wallpaper_59_s;
            case 160:
                return R.mipmap.wallpaper_60_s;

            // The d-series names drop the leading zero that the 101 to 109 cases keep: 201 maps to
            // wallpaper_d1_s, while 101 maps to wallpaper_01_s.
            case 201:
                return R.mipmap.wallpaper_d1_s;
            case 202:
                return R.mipmap.wallpaper_d2_s;
            case 203:
                return R.mipmap.wallpaper_d3_s;
            case 204:
                return R.mipmap.wallpaper_d4_s;
            case 205:
                return R.mipmap.wallpaper_d5_s;
            case 206:
                return R.mipmap.wallpaper_d6_s;
            case 207:
                return R.mipmap.wallpaper_d7_s;
            case 208:
                return R.mipmap.wallpaper_d8_s;
            case 209:
                return R.mipmap.wallpaper_d9_s;
            case 210:
                return R.mipmap.wallpaper_d10_s;

            case 211:
                return R.mipmap.wallpaper_d11_s;
            case 212:
                return R.mipmap.wallpaper_d12_s;
            case 213:
                return R.mipmap.wallpaper_d13_s;
            case 214:
                return R.mipmap.wallpaper_d14_s;
            case 215:
                return R.mipmap.wallpaper_d15_s;
            case 216:
                return R.mipmap.wallpaper_d16_s;
            case 217:
                return R.mipmap.wallpaper_d17_s;
            case 218:
                return R.mipmap.wallpaper_d18_s;
            case 219:
                return R.mipmap.wallpaper_d19_s;
            case 220:
                return R.mipmap.wallpaper_d20_s;

            case 221:
                return R.mipmap.wallpaper_d21_s;
            case 222:
                return R.mipmap.wallpaper_d22_s;
            case 223:
                return R.mipmap.wallpaper_d23_s;
            case 224:
                return R.mipmap.wallpaper_d24_s;
            case 225:
                return R.mipmap.wallpaper_d25_s;
            case 226:
                return R.mipmap.wallpaper_d26_s;
            case 227:
                return R.mipmap.wallpaper_d27_s;
            case 228:
                return R.mipmap.wallpaper_d28_s;
            case 229:
                return R.mipmap.wallpaper_d29_s;
            case 230:
                return R.mipmap.wallpaper_d30_s;

            case 231:
                return R.mipmap.wallpaper_d31_s;
            case 232:
                return R.mipmap.wallpaper_d32_s;
            case 233:
                return R.mipmap.wallpaper_d33_s;
            case 234:
                return R.mipmap.wallpaper_d34_s;
            case 235:
                return R.mipmap.wallpaper_d35_s;
            case 236:
                return R.mipmap.wallpaper_d36_s;
            case 237:
                return R.mipmap.wallpaper_d37_s;
            case 238:
                return R.mipmap.wallpaper_d38_s;
            case 239:
                return R.mipmap.wallpaper_d39_s;
            case 240:
                return R.mipmap.wallpaper_d40_s;

            case 241:
                return R.mipmap.wallpaper_d41_s;
            case 242:
                return R.mipmap.wallpaper_d42_s;
            case 243:
                return R.mipmap.wallpaper_d43_s;
            case 244:
                return R.mipmap.wallpaper_d44_s;
            case 245:
                return R.mipmap.wallpaper_d45_s;
            case 246:
                return R.mipmap.wallpaper_d46_s;
            case 247:
                return R.mipmap.wallpaper_d47_s;
            case 248:
                return R.mipmap.wallpaper_d48_s;
            case 249:
                return R.mipmap.wallpaper_d49_s;
            case 250:
                return R.mipmap.wallpaper_d50_s;

            case 251:
                return R.mipmap.wallpaper_d51_s;
            case 252:
                return R.mipmap.wallpaper_d52_s;
            case 253:
                return R.mipmap.wallpaper_d53_s;
            case 254:
                return R.mipmap.wallpaper_d54_s;
            case 255:
                return R.mipmap.wallpaper_d55_s;
            case 256:
                return R.mipmap.wallpaper_d56_s;
            case 257:
                return R.mipmap.wallpaper_d57_s;
            case 258:
                return R.mipmap.wallpaper_d58_s;
            case 259:
                return R.mipmap.wallpaper_d59_s;
            case 260:
                return R.mipmap.wallpaper_d60_s;

            // Any index outside the three bands, such as 15, 100, 161, 261 or a negative value,
            // falls back to the plain widget background, the same result as the disabled
            // preference.
            default:
                return R.drawable.widget_clock_bg;
        }
    }

    // Enqueues job 42 when analog or digital widgets exist (JobIntentService takes one id a class).
    public static final void enqueueUpdate(Context context) {
        // Debug log under the AAA tag, written on every call even when nothing gets queued.
        Log.d("AAA", "xxx WidgetUpdateService enqueueUpdate()");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Each provider is checked separately; with no widget of either kind placed, nothing is
        // queued and no refresh starts.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AnalogWidget.class));
        if (!(appWidgetIds.length == 0)) {
            // An empty Intent is enough because onHandleWork never reads its contents.
            enqueueWork(context, WidgetUpdateService.class, 42, new Intent());
        }
        int[] appWidgetIds2 = appWidgetManager.getAppWidgetIds(new ComponentName(context, DigitalWidget.class));
        if (!(appWidgetIds2.length == 0)) {
            // When both kinds are placed, this queues a second job with the same id. Its
            // onHandleWork cancels the timer the first job started and starts a fresh one, so
            // after both run only the latest timer is held in updateTimer.
            enqueueWork(context, WidgetUpdateService.class, 42, new Intent());
        }
    }

    /**
     * Starts the refresh: WidgetRefreshTask redraws the placed widgets every second when their
     * background changed, and cancels itself once no widget is left. The timer is shared, so a
     * later job replaces the refresh that an earlier service instance started.
     */
    @Override
    public void onHandleWork(Intent intent) {
        // Cancelling the previous Timer discards its scheduled task and ends its thread after any
        // run already in progress. Jobs that arrive one after another therefore never leave two
        // refresh loops ticking from this field.
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        // A new Timer is needed here because a cancelled Timer rejects further schedule calls with
        // IllegalStateException.
        updateTimer = new Timer();
        // The task receives this service instance as its context.
        updateTask = new WidgetRefreshTask(this);
        // A delay of 0 runs the first refresh at once. The 1000 ms period uses fixed-delay timing,
        // so a slow run pushes later runs back instead of bunching them together. The method
        // returns right after scheduling, while the timer's own thread keeps running the task.
        updateTimer.schedule(updateTask, 0, 1_000);
    }
}
