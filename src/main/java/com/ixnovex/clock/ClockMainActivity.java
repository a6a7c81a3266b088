/*
 * Runs a full-screen clock screen with an analog clock, a digital clock with date and AM/PM line,
 * an alternate clock3 view, and settings and color panels whose choices are stored in the
 * "CLOCK_SECOND" preferences and mirrored in static fields. onCreate loads those preferences into
 * the statics, wires each control to a listener object built from the activity and an integer
 * code, then starts a one-second loop in which ClockTickHandler calls updateDate and updateDate
 * queues the next tick. setControlsVisible and HideControlsHandler hide the corner icons five
 * seconds after they were last shown, while a java.util.Timer drives the image carousel and posts
 * its work back to the main thread. Views are looked up through findCachedView, and isDestroyed is
 * checked by the timers, handlers and posted work so they stop acting once onDestroy has begun.
 */
package com.ixnovex.clock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.arbelkilani.clock.Clock;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixnovex.clock.widget.WidgetUpdateService;

import java.lang.ref.WeakReference;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import l5.ActivityClickListener;
import l5.ActivityLongClickListener;
import l5.ActivityRunnable;
import l5.ColorItemClickListener;
import l5.ConsumeClickListener;
import l5.DismissDialogListener;
import l5.InterstitialAdCallback;
import l5.WallpaperLoadTask;
import l5.YouTubeDialogListener;

import app.theme.IntPair;
import app.theme.RangeInputFilter;
import app.theme.SimpleTextWatcher;

public final class ClockMainActivity extends AppCompatActivity {
    /**
     * Font choice read from PREF_CLOCK_FONT; applyClockFaceStyle maps 1 to 21 to a bundled font
     * and any other value, including the default 0, to the convergence font.
     */
    public static int clockFont;
    /**
     * Process-wide flag set by the first instance in onCreate; a later instance that finds it true
     * finishes itself, and onDestroy clears it only for an instance that was not such a duplicate.
     */
    public static boolean isActivityRunning;
    /**
     * Set outside this class; onResume consumes it by reapplying the UI, restarting the music
     * service if it runs, and then resetting it to false.
     */
    public static boolean needsRefresh;
    /**
     * Static, so the call count used by maybeShowInterstitialAd and the time of the last ad
     * outlive a single activity instance within the process.
     */
    public static int adCounter;
    public static long lastAdTime;
    public SharedPreferences prefs;
    public String[] monthNames;
    public String[] shortMonthNames;
    public String[] weekdayNames;
    /**
     * Checked by onResume and onDestroy before stopping or restarting BackgroundSoundService; it
     * is assigned elsewhere.
     */
    public boolean isMusicServiceRunning;
    /**
     * When true, updateUI hides the analog clock and the digital clock box and shows clock3Box
     * instead; when false, the reverse.
     */
    public boolean isHidingClocks;
    public InterstitialAd interstitialAd;
    public AdView adView;
    public boolean isDestroyed;
    /**
     * Id-to-view cache filled by findCachedView; entries are never removed, so a view found once
     * is reused for the rest of the activity's life.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public boolean isGermany;
    public boolean isKorea;
    public boolean isChineseRegion;
    /**
     * Marks an instance that finished in onCreate because another was already running, so its
     * onDestroy leaves isActivityRunning set for the live instance.
     */
    public boolean finishedAsDuplicate;
    /**
     * These defaults are replaced in onCreate from the device locale; dayCharacter is switched to
     * the Korean day character only when isKorea is true.
     */
    public boolean isJapan = true;
    public String dayCharacter = "日";
    /**
     * A cancelled java.util.Timer cannot be rescheduled, so startCarouselTimer creates a new one
     * each time and cancelCarouselTimer sets this back to null.
     */
    public Timer carouselTimer;
    public float scale;
    /**
     * Time of the last setControlsVisible(true); HideControlsHandler compares against it to decide
     * whether five quiet seconds have passed.
     */
    public long lastTouchTime;
    public TimerTask countdownTask;
    public Timer countdownTimer;
    /**
     * Which item the color panel edits: 1 hour needle, 2 minute needle, 3 second needle, any other
     * value the dial. setColorPanelVisible and updateColorSelection both read it, so it must be
     * set first.
     */
    public static int colorTarget;
    public static boolean isPaidEdition;
    public static int musicPlay;
    public static int mainBackground;
    public static int clockHand;
    public static int dialColor;
    public static int hoursNeedleColor;
    public static int minutesNeedleColor;
    public static int secondsNeedleColor;
    public static boolean showSecondNeedle;
    /**
     * Carousel period in seconds; startCarouselTimer multiplies it by 1000 for both the first
     * delay and the repeat period.
     */
    public static int carouselTime = 30;
    public static boolean dayHourMode;
    public static boolean showShadow;
    public static boolean showDigitalClock = true;
    public static boolean imageTimer;
    public static boolean longNeedle;

    /**
     * An interstitial is considered on every adInterval-th call of maybeShowInterstitialAd, so
     * with 4 that is the 4th, 8th, 12th call and so on.
     */
    public static int adInterval = 4;
    public static boolean carouselPaused;

    /**
     * Reacts to each edit of the carousel field. Empty text is ignored; values above 4 are stored
     * in carouselTime and PREF_IMAGE_CAROUSEL_TIME; refreshDisplay runs for any non-empty text.
     * Typing "10" first sees "1", which only refreshes, then "10", which saves 10 and refreshes.
     */
    public TextWatcher carouselWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = ((EditText) findCachedView(R.id.etCarousel)).getText().toString();
            if (text.length() > 0) {
                int duration = Integer.parseInt(text);
                if (duration > 4) {
                    ClockMainActivity.carouselTime = duration;
                    SharedPreferences preferences = prefs;
                    SharedPreferences.Editor editor;
                    if (preferences != null && (editor = preferences.edit()) != null) {
                        SharedPreferences.Editor putInt = editor.putInt(
                                "PREF_IMAGE_CAROUSEL_TIME", carouselTime);
                        if (putInt != null) {
                            putInt.apply();
                        }
                    }
                }
                ClockMainActivity.this.refreshDisplay();
            }
        }
    };

    /**
     * Both handlers live on the main looper and hold the activity only weakly; onDestroy clears
     * their queued messages.
     */
    public final ClockTickHandler clockHandler = new ClockTickHandler(this);
    public final HideControlsHandler hideHandler = new HideControlsHandler(this);

    /**
     * Re-applies the whole visible state: shows the corner controls, which also restarts their
     * hide countdown, swaps between the clock pair and clock3Box using isHidingClocks, then
     * reapplies fonts, colors and the highlighted swatch. INVISIBLE keeps each hidden clock's
     * layout space, so the layout does not shift when they swap.
     */
    public final void updateUI() {
        try {
            setControlsVisible(true);
            Clock analogClock = (Clock) findCachedView(R.id.analogClock);
            if (analogClock != null) {
                analogClock.setVisibility(isHidingClocks ? View.INVISIBLE : View.VISIBLE);
            }
            RelativeLayout clockBox = (RelativeLayout) findCachedView(R.id.digitalClockBox);
            if (clockBox != null) {
                clockBox.setVisibility(isHidingClocks ? View.INVISIBLE : View.VISIBLE);
            }
            RelativeLayout clock3Box = (RelativeLayout) findCachedView(R.id.clock3Box);
            if (clock3Box != null) {
                clock3Box.setVisibility(isHidingClocks ? View.VISIBLE : View.INVISIBLE);
            }
            applyClockFaceStyle();
            updateColorSelection();
        } catch (Exception e) {
            Log.e("AAA", "Error in updateUI: " + e.getMessage());
        }
    }

    /**
     * Sets up a fullscreen, keep-screen-on window, refuses to run a second instance, loads every
     * saved setting into the static fields, adapts date formatting to the locale, and attaches
     * listeners to each control. After the setup block it draws the date, applies visibility and
     * style, may show the new-notes dialog, starts the ad path and asks the widget service to
     * update.
     */
    @SuppressLint({"SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Below API 30 fullscreen uses the window flag; on newer systems the insets controller
        // below hides the status bar instead, and swiping shows it only transiently.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.clock_main_activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowInsetsControllerCompat insetsController =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        insetsController.hide(WindowInsetsCompat.Type.statusBars());
        insetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // The duplicate check follows the window setup but precedes any preference or listener
        // work, so a second instance finishes without touching the shared statics.
        if (isActivityRunning) {
            this.finishedAsDuplicate = true;
            finish();
            return;
        }
        isActivityRunning = true;
        try {
            // Every setting below goes into a static field, so the values are shared with other
            // code in the process that reads these statics.
            this.prefs = getSharedPreferences("CLOCK_SECOND", Context.MODE_PRIVATE);
            if (this.prefs == null) {
                Log.e("AAA", "Failed to initialize SharedPreferences");
                finish();
            } else {
                musicPlay = prefs.getInt("PREF_MUSIC_PLAY", 0);
                mainBackground = prefs.getInt("PREF_MAIN_BG", 0);
                clockFont = prefs.getInt("PREF_CLOCK_FONT", 0);
                clockHand = prefs.getInt("PREF_CLOCK_HAND", 1);
                dialColor = prefs.getInt("PREF_CLOCK_DIAL_COLOR", 0);
                hoursNeedleColor = prefs.getInt("PREF_HOURS_NEEDLE_COLOR", 0);
                minutesNeedleColor = prefs.getInt(
                        "PREF_MINUTES_NEEDLE_COLOR", 0);
                secondsNeedleColor = prefs.getInt(
                        "PREF_SECONDS_NEEDLE_COLOR", 1);
                showSecondNeedle = prefs.getBoolean(
                        "PREF_SHOW_SECOND_NEEDLE", true);
                carouselTime = prefs.getInt(
                        "PREF_IMAGE_CAROUSEL_TIME", 30);
                dayHourMode = prefs.getBoolean(
                        "PREF_DAY_HOUR", false);
                showShadow = prefs.getBoolean(
                        "PREF_SHOW_SHADOW", false);
                showDigitalClock = prefs.getBoolean(
                        "PREF_SHOW_DIGITAL_CLOCK", true);
                imageTimer = prefs.getBoolean(
                        "PREF_IMAGE_TIMER", false);
                longNeedle = prefs.getBoolean(
                        "PREF_LONG_NEEDLE", false);

                // getDisplayCountry returns the country name in the default display language, so
                // each comparison matches only when both the region and the display language line
                // up; a German region shown in English yields "Germany" and leaves isGermany
                // false.
                String country = Locale.getDefault().getDisplayCountry();
                Log.d("AAA", "AAA country=" + country);
                this.isChineseRegion = country.equals("台灣") || country.equals("香港");
                this.isJapan = country.equals("日本");
                this.isKorea = country.equals("대한민국");
                this.isGermany = country.equals("Deutschland");
                // Germany forces the day-hour mode after the saved preference was read, overriding
                // whatever PREF_DAY_HOUR held.
                if (this.isGermany) {
                    dayHourMode = true;
                }
                if (this.isKorea) {
                    this.dayCharacter = "일";
                }
                try {
                    DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
                    this.monthNames = dateFormatSymbols.getMonths();
                    this.shortMonthNames = dateFormatSymbols.getShortMonths();
                    // Chinese-region and Korean locales get full weekday names, others the short
                    // forms; the DateFormatSymbols arrays are indexed so that Calendar.DAY_OF_WEEK
                    // values 1 to 7 select the matching day.
                    this.weekdayNames = isChineseRegion || isKorea ? dateFormatSymbols.getWeekdays()
                            : dateFormatSymbols.getShortWeekdays();
                } catch (Exception e) {
                    Log.e("AAA", "Error initializing date format symbols: " + e.getMessage());
                    monthNames = new String[] { "January", "February", "March", "April", "May", "June",
                            "July", "August", "September", "October", "November", "December" };
                    shortMonthNames = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
                            "Aug", "Sep", "Oct", "Nov", "Dec" };
                    weekdayNames = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
                }
                // Without the analog clock, digital clock and background views the screen cannot
                // work, so the activity finishes instead of wiring listeners.
                if (findCachedView(R.id.analogClock) == null || findCachedView(R.id.digitalClock) == null || findCachedView(R.id.mainBg) == null) {
                    Log.e("AAA", "Critical views are null - layout may not be inflated correctly");
                    finish();
                } else {
                    final Clock analogClock = (Clock) findCachedView(R.id.analogClock);
                    if (analogClock != null) {
                        // Each click target receives its own integer code for
                        // ActivityClickListener; the long-click listeners use a separate code
                        // series starting again at 0.
                        analogClock.setOnClickListener(new ActivityClickListener(this, 0));
                        analogClock.setIsLongNeedle(ClockMainActivity.longNeedle);
                        analogClock.setShowSecondsNeedle(showSecondNeedle);
                        analogClock.setNeedleStyle(clockHand);
                        analogClock.setOnLongClickListener(new ActivityLongClickListener(this, 0));
                    } else {
                        Log.e("AAA", "analogClock is null");
                    }
                    final Clock digitalClock = (Clock) findCachedView(R.id.digitalClock);
                    if (digitalClock != null) {
                        digitalClock.setOnClickListener(new ActivityClickListener(this, 18));
                        digitalClock.setIsDayHour(dayHourMode);
                        digitalClock.setIsInTaiwan(isChineseRegion);
                    } else {
                        Log.e("AAA", "digitalClock is null");
                    }
                    Clock shadowClock = (Clock) findCachedView(R.id.digitalClockShadow);
                    if (shadowClock != null) {
                        shadowClock.setIsDayHour(dayHourMode);
                    }
                    Clock clock3 = (Clock) findCachedView(R.id.clock3);
                    if (clock3 != null) {
                        clock3.setOnClickListener(new ActivityClickListener(this, 19));
                        clock3.setTimeCounterInit(1500000L);
                    } else {
                        Log.e("AAA", "clock3 is null");
                    }

                    // This timer is only created and cancelled here; countdownTask, set elsewhere,
                    // is the work that cancelCountdown stops.
                    try {
                        countdownTimer = new Timer();
                    } catch (Exception e) {
                        Log.e("AAA", "Failed to initialize countdownTimer: " + e.getMessage());
                    }

                    ImageView ivSettings = (ImageView) findCachedView(R.id.ivSettings);
                    if (ivSettings != null) {
                        ivSettings.setOnClickListener(new ActivityClickListener(this, 21));
                    }

                    ImageView ivMusic = (ImageView) findCachedView(R.id.ivMusic);
                    if (ivMusic != null) {
                        ivMusic.setOnClickListener(new ActivityClickListener(this, 22));
                    }

                    ImageView ivMusic2 = (ImageView) findCachedView(R.id.ivMusic);
                    if (ivMusic2 != null) {
                        ivMusic2.setOnLongClickListener(new ActivityLongClickListener(this, 1));
                    }

                    ImageView ivTomato = (ImageView) findCachedView(R.id.ivTomato);
                    if (ivTomato != null) {
                        ivTomato.setOnClickListener(new ActivityClickListener(this, 23));
                    }

                    RelativeLayout mainBgView = (RelativeLayout) findCachedView(R.id.mainBg);
                    if (mainBgView != null) {
                        mainBgView.setOnClickListener(new ActivityClickListener(this, 24));
                    }

                    RelativeLayout settingMask = (RelativeLayout) findCachedView(R.id.rl_setting_mask);
                    if (settingMask != null) {
                        settingMask.setVisibility(View.INVISIBLE);
                        settingMask.setOnClickListener(new ActivityClickListener(this, 1));
                    }

                    EditText carouselInput = (EditText) findCachedView(R.id.etCarousel);
                    if (carouselInput != null) {
                        try {
                            // The filter is installed and the watcher attached before setText, so
                            // the initial value passes through the watcher and triggers
                            // refreshDisplay during onCreate.
                            carouselInput.setFilters(new InputFilter[] {
                                    new RangeInputFilter(new IntPair(3, 0)) });
                            carouselInput.addTextChangedListener(carouselWatcher);
                            carouselInput.setText(String.valueOf(carouselTime));
                        } catch (Exception e) {
                            Log.e("AAA", "Error setting up carousel input: " + e.getMessage());
                        }
                    }

                    LinearLayout settingsBox = (LinearLayout) findCachedView(R.id.ll_setting_box);
                    if (settingsBox != null) {
                        // The panel boxes consume taps so that touches inside them do not reach
                        // the surrounding mask, whose click listener closes the panel.
                        settingsBox.setOnClickListener(ConsumeClickListener.INSTANCE);
                    }

                    RelativeLayout colorMask = (RelativeLayout) findCachedView(R.id.rl_set_color_mask);
                    if (colorMask != null) {
                        colorMask.setOnClickListener(new ActivityClickListener(this, 2));
                    }

                    LinearLayout colorItemsBox = (LinearLayout) findCachedView(R.id.ll_set_color_items_box);
                    if (colorItemsBox != null) {
                        colorItemsBox.setOnClickListener(ConsumeClickListener.INSTANCE);
                    }

                    // The swatch index equals its position in this list, so v_set_color_0 maps to
                    // color 0 through v_set_color_9 to color 9, the same numbering getColorValue
                    // and updateColorSelection use. A missing swatch is logged and still advances
                    // the index.
                    int colorIndex = 0;
                    for (View v : Arrays.asList(findCachedView(R.id.v_set_color_0),
                            findCachedView(R.id.v_set_color_1),
                            findCachedView(R.id.v_set_color_2),
                            findCachedView(R.id.v_set_color_3),
                            findCachedView(R.id.v_set_color_4),
                            findCachedView(R.id.v_set_color_5),
                            findCachedView(R.id.v_set_color_6),
                            findCachedView(R.id.v_set_color_7),
                            findCachedView(R.id.v_set_color_8),
                            findCachedView(R.id.v_set_color_9))) {
                        if (v != null) {
                            v.setOnClickListener(new ColorItemClickListener(this, colorIndex));
                        } else {
                            Log.w("AAA", "Color view " + colorIndex + " is null");
                        }
                        colorIndex++;
                    }

                    TextView fontStyleView = (TextView) findCachedView(R.id.tv_set_font_style);
                    if (fontStyleView != null) {
                        fontStyleView.setOnClickListener(new ActivityClickListener(this, 3));
                    }

                    TextView handStyleView = (TextView) findCachedView(R.id.tv_set_hand_style);
                    if (handStyleView != null) {
                        handStyleView.setOnClickListener(new ActivityClickListener(this, 4));
                    }

                    LinearLayout backgroundBox = (LinearLayout) findCachedView(R.id.ll_set_background_box);
                    if (backgroundBox != null) {
                        backgroundBox.setOnClickListener(new ActivityClickListener(this, 5));
                    }

                    LinearLayout musicBox = (LinearLayout) findCachedView(R.id.ll_set_music_box);
                    if (musicBox != null) {
                        musicBox.setOnClickListener(new ActivityClickListener(this, 6));
                    }

                    TextView colorDialView = (TextView) findCachedView(R.id.tv_set_color_dial);
                    if (colorDialView != null) {
                        colorDialView.setOnClickListener(new ActivityClickListener(this, 7));
                    }

                    TextView colorHourView = (TextView) findCachedView(R.id.tv_set_color_hour);
                    if (colorHourView != null) {
                        colorHourView.setOnClickListener(new ActivityClickListener(this, 8));
                    }

                    TextView colorMinuteView = (TextView) findCachedView(R.id.tv_set_color_minute);
                    if (colorMinuteView != null) {
                        colorMinuteView.setOnClickListener(new ActivityClickListener(this, 9));
                    }

                    TextView colorSecondView = (TextView) findCachedView(R.id.tv_set_color_second);
                    if (colorSecondView != null) {
                        colorSecondView.setOnClickListener(new ActivityClickListener(this, 10));
                    }

                    Switch secondNeedleSwitch = (Switch) findCachedView(R.id.sw_set_second_needle_show);
                    if (secondNeedleSwitch != null) {
                        // The shadow and digital-clock switches are not checked here;
                        // updateShadowVisibility and updateDigitalClockVisibility set them right
                        // after this block.
                        secondNeedleSwitch.setChecked(showSecondNeedle);
                        secondNeedleSwitch.setOnClickListener(new ActivityClickListener(this, 11));
                    }

                    Switch clockShadowSwitch = (Switch) findCachedView(R.id.sw_set_clock_shadow);
                    if (clockShadowSwitch != null) {
                        clockShadowSwitch.setOnClickListener(new ActivityClickListener(this, 12));
                    }

                    Switch digitalClockSwitch = (Switch) findCachedView(R.id.sw_set_digital_clock_show);
                    if (digitalClockSwitch != null) {
                        digitalClockSwitch.setOnClickListener(new ActivityClickListener(this, 13));
                    }

                    Switch imageCarouselSwitch = (Switch) findCachedView(R.id.sw_set_image_carousel);
                    if (imageCarouselSwitch != null) {
                        imageCarouselSwitch.setOnClickListener(new ActivityClickListener(this, 14));
                        imageCarouselSwitch.setChecked(imageTimer);
                    }

                    try {
                        TextView versionText = (TextView) findCachedView(R.id.tvVersionName);
                        if (versionText != null) {
                            versionText.setText("v1.4.3");
                        }
                    } catch (Exception e) {
                        Log.e("AAA", "Error getting version name: " + e.getMessage());
                    }

                    ImageView infoIcon = (ImageView) findCachedView(R.id.ivInfo);
                    if (infoIcon != null) {
                        infoIcon.setOnClickListener(new ActivityClickListener(this, 15));
                    }

                    ImageView closeIcon = (ImageView) findCachedView(R.id.ivClose);
                    if (closeIcon != null) {
                        closeIcon.setOnClickListener(new ActivityClickListener(this, 16));
                    }

                    TextView youtubeLink = (TextView) findCachedView(R.id.tvYouTubeLink);
                    if (youtubeLink != null) {
                        youtubeLink.setOnClickListener(new ActivityClickListener(this, 17));
                    }

                    Log.d("AAA", "init() completed successfully");
                }
            }
        } catch (Exception e) {
            Log.e("AAA", "Fatal error in init(): " + e.getMessage(), e);
            finish();
        }
        // These run even when the setup block above logged an error; each view helper checks its
        // views for null.
        updateDate();
        // updateDigitalClockVisibility runs after updateShadowVisibility so the digital shadow
        // ends up visible only when both showDigitalClock and showShadow are true.
        updateShadowVisibility();
        updateDigitalClockVisibility();
        updateUI();
        showNewNotesIfNeeded();
        // isPaidEdition is assigned the result of comparing two constant strings, which is false,
        // so execution takes the else branch and posts the ad work.
        if (isPaidEdition = "free".equals("paid")) {
            AdView adView = (AdView) findCachedView(R.id.adView);
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        } else {
            // Posting defers ActivityRunnable code 1 until after onCreate returns and the main
            // looper is free.
            new Handler(Looper.getMainLooper()).post(new ActivityRunnable(ClockMainActivity.this, 1));
        }

        // Any exception from the widget update request is swallowed so the screen still opens.
        try {
            WidgetUpdateService.enqueueUpdate(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The background screen (shared with the main version) stores its choice in the preferences.
        if (prefs != null) mainBackground = MainActivity.mainBgIndex = prefs.getInt("PREF_MAIN_BG", 0);
        // refreshDisplay cancels the carousel timer; the check below restarts it only when the
        // carousel is enabled and the background index is at most 200.
        refreshDisplay();

        if (needsRefresh) {
            // The music service is stopped and started again so it picks up changed settings.
            if (isMusicServiceRunning) {
                stopMusicService();
                startService(new Intent(this, BackgroundSoundService.class));
            }
            updateUI();
            needsRefresh = false;
        }
        if (imageTimer && mainBackground <= 200) {
            startCarouselTimer();
        }
    }

    // Looks a view up once and keeps it by id.
    public View findCachedView(int id) {
        View cachedView = this.viewCache.get(id);
        // A missing view is not stored, so a null result is looked up again on the next call
        // instead of being remembered.
        if (cachedView == null) {
            View foundView = getDelegate().findViewById(id);
            if (foundView == null) {
                return null;
            }
            cachedView = foundView;
            this.viewCache.put(id, cachedView);
        }
        return cachedView;
    }

    /**
     * Counts each call and shows an interstitial when the count is a multiple of adInterval and
     * more than 30 seconds have passed since the last attempt. With adInterval 4 and lastAdTime
     * starting at 0, the 4th call qualifies; an 8th call 20 seconds later does not, and the count
     * keeps rising.
     */
    public final void maybeShowInterstitialAd() {
        if (isPaidEdition) {
            return;
        }
        adCounter++;
        long now = System.currentTimeMillis();
        long timeSinceLastAd = now - lastAdTime;
        if (adCounter % adInterval == 0 && timeSinceLastAd > 30000) {
            Log.d("AAA", "Showing interstitial ad");

            // With no ad loaded, this attempt only starts a load; lastAdTime is still updated, so
            // the next try needs another adInterval calls and 30 seconds.
            if (interstitialAd == null) {
                Log.d("AAA", "Ad not ready, loading new ad");
                loadInterstitialAd();
            } else {
                // The callback is attached just before show so the ad's full-screen events report
                // back to this activity.
                interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(this));
                try {
                    if (interstitialAd != null) {
                        interstitialAd.show(this);
                    }
                } catch (Exception e) {
                    Log.e("AAA", "Error showing ad: " + e.getMessage());
                    // A failed show drops the ad object, so a later qualifying call loads a fresh
                    // one.
                    interstitialAd = null;
                }
            }

            lastAdTime = now;
        }

        // Each call also shows the corner controls and restarts their five-second hide countdown.
        setControlsVisible(true);
    }

    /**
     * Chooses a typeface from clockFont and applies it, together with the stored color indices, to
     * the dial, dial shadow, digital clock, digital shadow and needles. For example clockFont 14
     * selects orbitron_bold, while 0 or 22 fall to convergence; any exception, such as a missing
     * font resource, is logged and the rest is skipped.
     */
    public final void applyClockFaceStyle() {
        try {
            int fontResId;
            Typeface typeface;

            switch (clockFont) {
                case 1:
                    fontResId = R.font.autour_one;
                    break;
                case 2:
                    fontResId = R.font.berkshire_swash;
                    break;
                case 3:
                    fontResId = R.font.diplomata;
                    break;
                case 4:
                    fontResId = R.font.ewert;
                    break;
                case 5:
                    fontResId = R.font.fredericka_the_great;
                    break;
                case 6:
                    fontResId = R.font.griffy;
                    break;
                case 7:
                    fontResId = R.font.happy_monkey;
                    break;
                case 8:
                    fontResId = R.font.irish_grover;
                    break;
                case 9:
                    fontResId = R.font.joti_one;
                    break;
                case 10:
                    fontResId = R.font.kumar_one;
                    break;
                case 11:
                    fontResId = R.font.luckiest_guy;
                    break;
                case 12:
                    fontResId = R.font.mystery_quest;
                    break;
                case 13:
                    fontResId = R.font.new_rocker;
                    break;
                case 14:
                    fontResId = R.font.orbitron_bold;
                    break;
                case 15:
                    fontResId = R.font.press_start_2p;
                    break;
                case 16:
                    fontResId = R.font.quando;
                    break;
                case 17:
                    fontResId = R.font.ribeye_marrow;
                    break;
                case 18:
                    fontResId = R.font.sonsie_one;
                    break;
                case 19:
                    fontResId = R.font.trade_winds;
                    break;
                case 20:
                    fontResId = R.font.uncial_antiqua;
                    break;
                case 21:
                    fontResId = R.font.vast_shadow;
                    break;
                default:
                    fontResId = R.font.convergence;
                    break;
            }

            typeface = ResourcesCompat.getFont(this, fontResId);

            AnalogClockDial dial = (AnalogClockDial) findCachedView(R.id.analogClockDial);
            if (dial != null) {
                dial.setHoursValuesTypeFace(typeface);
                dial.setClockFont(clockFont);
                // Dial numbers and degree marks share the dial color; the shadow dial receives
                // only the font and keeps its own colors.
                dial.setHoursValuesColor(getColorValue(dialColor));
                dial.setDegreesColor(getColorValue(dialColor));
            }

            AnalogClockDial shadowDial = (AnalogClockDial) findCachedView(R.id.analogClockDialShadow);
            if (shadowDial != null) {
                shadowDial.setHoursValuesTypeFace(typeface);
                shadowDial.setClockFont(clockFont);
            }

            Clock digitalClock = (Clock) findCachedView(R.id.digitalClock);
            if (digitalClock != null) {
                digitalClock.setHoursValuesTypeFace(typeface);
                digitalClock.setClockFont(clockFont);
            }

            Clock digitalClockShadow = (Clock) findCachedView(R.id.digitalClockShadow);
            if (digitalClockShadow != null) {
                digitalClockShadow.setHoursValuesTypeFace(typeface);
                digitalClockShadow.setClockFont(clockFont);
            }

            Clock analogClock = (Clock) findCachedView(R.id.analogClock);
            if (analogClock != null) {
                analogClock.setHoursNeedleColor(getColorValue(hoursNeedleColor));
                analogClock.setMinutesNeedleColor(getColorValue(minutesNeedleColor));
                analogClock.setSecondsNeedleColor(getColorValue(secondsNeedleColor));
                analogClock.setShowSecondsNeedle(showSecondNeedle);
                analogClock.setNeedleStyle(clockHand);
            }

        } catch (Exception e) {
            Log.e("AAA", "Error in showClassicClock: " + e.getMessage());
        }
    }

    /**
     * Builds the date line and the AM/PM label from the current time and the locale flags, then
     * queues message 0 on clockHandler one second later, whose handler calls this method again,
     * forming the one-second refresh loop. Any exception blanks both labels.
     */
    public final void updateDate() {
        try {
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            boolean isAsian;

            // Month and weekday indices are checked against the name arrays before use, since the
            // arrays come from the locale or from the fallback lists.
            if (month >= monthNames.length || month >= shortMonthNames.length
                    || week >= weekdayNames.length) {
                Log.e("AAA", "Invalid calendar index: month=" + month + ", week=" + week);
                return;
            }

            if (this.isJapan || this.isChineseRegion || this.isKorea) {
                isAsian = true;
            } else {
                isAsian = false;
            }
            // When isAsian is true, no space goes between month and day, and dayCharacter follows
            // the day. Example with Japanese names: "1月" + "5" + "日" + " " + weekday.
            String dateSpace = isAsian ? "" : " ";
            String suffix = isAsian ? this.dayCharacter : "";
            // A dot is appended to the short month unless it already contains one after its first
            // character; indexOf returns -1 when there is none, which also counts as needing a
            // dot.
            boolean needsDot = shortMonthNames[month].indexOf(".") <= 0;
            String dot = needsDot ? "." : "";
            // Long month names are shortened: in English, "September" has 9 letters, so it becomes
            // "Sep" plus "." = "Sep.", while "March" has 5 and stays whole.
            String monthDisplay = monthNames[month].length() > 6 ? shortMonthNames[month] + dot : monthNames[month];

            String dateText;
            if (isJapan || isChineseRegion || isKorea) {
                // East Asian order puts month, day and weekday; Japanese-style names give "9月" +
                // "5" + "日" + " " + weekday.
                dateText = monthDisplay + dateSpace + day + suffix + ' ' + weekdayNames[week];
            } else if (isGermany) {
                // German order puts weekday, then day with a dot, then month, for example "Fr, 5.
                // Sep." from short German names.
                dateText = weekdayNames[week] + ", " + day + ". " + monthDisplay;
            } else {
                // Other locales put weekday, month, day, for example "Fri, Sep. 5".
                dateText = weekdayNames[week] + ", " + monthDisplay + ' ' + day;
            }

            TextView tvDate = (TextView) findCachedView(R.id.tvDate);
            if (tvDate != null) {
                tvDate.setText(dateText);
            }

            int amPm = calendar.get(Calendar.AM_PM);
            String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
            // Empty AM/PM arrays fall back to an empty string rather than throwing an index error.
            String amPmString = amPm == Calendar.AM
                    ? (amPmStrings.length != 0 ? amPmStrings[0] : "")
                    : (amPmStrings.length > 1 ? amPmStrings[1] : "");

            TextView tvAmFm = (TextView) findCachedView(R.id.tvAmFm);
            if (tvAmFm != null) {
                // Germany shows "Uhr" in place of AM/PM, and day-hour mode shows nothing.
                tvAmFm.setText(isGermany ? "Uhr" : (dayHourMode ? "" : amPmString));
            }

            // This queues the next tick, so every call of updateDate that gets this far adds one
            // message to the loop.
            clockHandler.sendEmptyMessageDelayed(0, 1000);

        } catch (Exception e) {
            Log.e("AAA", "Error in showDate: " + e.getMessage());
            TextView tvDate = (TextView) findCachedView(R.id.tvDate);
            if (tvDate != null) {
                tvDate.setText("");
            }
            TextView tvAmFm = (TextView) findCachedView(R.id.tvAmFm);
            if (tvAmFm != null) {
                tvAmFm.setText("");
            }
        }
    }

    /**
     * Shows the color panel titled for the current colorTarget, or hides it; hiding uses
     * INVISIBLE, so the mask keeps its layout space.
     */
    public final void setColorPanelVisible(boolean isVisible) {
        if (isVisible) {
            TextView colorTitle = (TextView) findCachedView(R.id.tv_set_color_title);
            if (colorTitle != null) {
                int titleResId;
                switch (colorTarget) {
                    case 1:
                        titleResId = R.string.hour_needle_color;
                        break;
                    case 2:
                        titleResId = R.string.minute_needle_color;
                        break;
                    case 3:
                        titleResId = R.string.second_needle_color;
                        break;
                    default:
                        titleResId = R.string.dial_color;
                        break;
                }
                // The title follows colorTarget with the same mapping as updateColorSelection, so
                // both must be refreshed after colorTarget changes.
                colorTitle.setText(getString(titleResId));
            }

            RelativeLayout colorMask = (RelativeLayout) findCachedView(R.id.rl_set_color_mask);
            if (colorMask != null) {
                colorMask.setVisibility(View.VISIBLE);
            }
        } else {
            RelativeLayout colorMask = (RelativeLayout) findCachedView(R.id.rl_set_color_mask);
            if (colorMask != null) {
                colorMask.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void setSettingsPanelVisible(boolean isVisible) {
        if (isVisible) {
            RelativeLayout settingMask = (RelativeLayout) findCachedView(R.id.rl_setting_mask);
            if (settingMask != null) {
                settingMask.setVisibility(View.VISIBLE);
            }
        } else {
            RelativeLayout settingMask = (RelativeLayout) findCachedView(R.id.rl_setting_mask);
            if (settingMask != null) {
                settingMask.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows or hides the digital clock, date and AM/PM line together and keeps the settings switch
     * in step with showDigitalClock.
     */
    public final void updateDigitalClockVisibility() {
        int visibility = showDigitalClock ? View.VISIBLE : View.INVISIBLE;

        Clock digitalClock = (Clock) findCachedView(R.id.digitalClock);
        if (digitalClock != null) {
            digitalClock.setVisibility(visibility);
        }

        TextView tvDate = (TextView) findCachedView(R.id.tvDate);
        if (tvDate != null) {
            tvDate.setVisibility(visibility);
        }

        TextView tvAmFm = (TextView) findCachedView(R.id.tvAmFm);
        if (tvAmFm != null) {
            tvAmFm.setVisibility(visibility);
        }

        Clock shadowClock = (Clock) findCachedView(R.id.digitalClockShadow);
        if (shadowClock != null) {
            // The digital shadow needs both flags, so turning the digital clock off also hides its
            // shadow even when shadows are on.
            shadowClock.setVisibility(showDigitalClock && showShadow ? View.VISIBLE : View.INVISIBLE);
        }

        Switch digitalClockSwitch = (Switch) findCachedView(R.id.sw_set_digital_clock_show);
        if (digitalClockSwitch != null) {
            digitalClockSwitch.setChecked(showDigitalClock);
        }
    }

    /**
     * Shows or hides the music, settings and tomato icons. Showing also records the time and
     * queues a hide check five seconds later.
     */
    public final void setControlsVisible(boolean isVisible) {
        if (isVisible) {
            ImageView ivMusic = (ImageView) findCachedView(R.id.ivMusic);
            if (ivMusic != null) {
                ivMusic.setVisibility(View.VISIBLE);
            }

            ImageView ivSettings = (ImageView) findCachedView(R.id.ivSettings);
            if (ivSettings != null) {
                ivSettings.setVisibility(View.VISIBLE);
            }

            ImageView ivTomato = (ImageView) findCachedView(R.id.ivTomato);
            if (ivTomato != null) {
                ivTomato.setVisibility(View.VISIBLE);
            }

            // Each show queues its own check, and a check hides only when five seconds have passed
            // since the latest show: show at 0 s and again at 3 s, the check at 5 s sees 2 s and
            // does nothing, the check at 8 s hides.
            lastTouchTime = Calendar.getInstance().getTimeInMillis();
            hideHandler.sendEmptyMessageDelayed(0, 5000L);
        } else {
            ImageView ivMusic = (ImageView) findCachedView(R.id.ivMusic);
            if (ivMusic != null) {
                // Hiding uses GONE, so the icons give up their layout space, unlike the INVISIBLE
                // used for the clocks.
                ivMusic.setVisibility(View.GONE);
            }

            ImageView ivSettings = (ImageView) findCachedView(R.id.ivSettings);
            if (ivSettings != null) {
                ivSettings.setVisibility(View.GONE);
            }

            ImageView ivTomato = (ImageView) findCachedView(R.id.ivTomato);
            if (ivTomato != null) {
                ivTomato.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies showShadow to both shadow views and the switch; updateDigitalClockVisibility may
     * then hide the digital shadow again when the digital clock is off.
     */
    public final void updateShadowVisibility() {
        boolean isVisible = showShadow;

        AnalogClockDial shadow = (AnalogClockDial) findCachedView(R.id.analogClockDialShadow);
        if (shadow != null) {
            shadow.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }

        Clock digitalShadow = (Clock) findCachedView(R.id.digitalClockShadow);
        if (digitalShadow != null) {
            digitalShadow.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }

        Switch shadowSwitch = (Switch) findCachedView(R.id.sw_set_clock_shadow);
        if (shadowSwitch != null) {
            shadowSwitch.setChecked(isVisible);
        }
    }

    public final void showNewNotesDialog() {
        // The negative button opens the demo video through YouTubeDialogListener, and the positive
        // button only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.app_name).setIcon(android.R.drawable.ic_menu_info_details).setMessage(R.string.new_notes).setNegativeButton(R.string.app_demo_youtube, new YouTubeDialogListener(this)).setPositiveButton(android.R.string.ok, DismissDialogListener.INSTANCE).show();
    }

    /**
     * Starts the image carousel on a background Timer, replacing any running one. The first tick
     * comes after carouselTime seconds and then repeats at that spacing, so 30 gives ticks at 30
     * s, 60 s and so on; carouselTime must be positive, since Timer.schedule rejects a
     * non-positive period.
     */
    public final void startCarouselTimer() {
        if (isDestroyed) {
            return;
        }

        cancelCarouselTimer();

        Timer timer = carouselTimer = new Timer();
        // schedule uses fixed-delay timing, so a late tick pushes the following ones back instead
        // of firing extra ticks to catch up.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's own thread; it stops itself once the activity is
                // destroyed or no longer marked running, and otherwise hands the step to the main
                // thread as ActivityRunnable code 8.
                if (ClockMainActivity.this.isDestroyed || !ClockMainActivity.isActivityRunning) {
                    cancel();
                    return;
                }

                new Handler(Looper.getMainLooper())
                        .post(new ActivityRunnable(ClockMainActivity.this, 8));
            }
        }, carouselTime * 1000L, carouselTime * 1000L);
    }

    /**
     * Cancelling stops future runs of the countdown task but leaves the field set; the task itself
     * is created elsewhere.
     */
    public final void cancelCountdown() {
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
        }
    }

    /**
     * Timer.cancel drops every scheduled task of that timer and lets its thread end; nulling the
     * field lets startCarouselTimer and onDestroy call this again harmlessly.
     */
    public final void cancelCarouselTimer() {
        if (carouselTimer != null) {
            carouselTimer.cancel();
        }
        carouselTimer = null;
    }

    public final void stopMusicService() {
        stopService(new Intent(this, BackgroundSoundService.class));
    }

    /**
     * Highlights the swatch whose index equals the color stored for the current colorTarget and
     * switches the other nine to their "_off" drawable. For colorTarget 2 with minutesNeedleColor
     * 5, only v_set_color_5 shows as selected.
     */
    public final void updateColorSelection() {
        int selectedColor;

        switch (colorTarget) {
            case 1:
                selectedColor = hoursNeedleColor;
                break;
            case 2:
                selectedColor = minutesNeedleColor;
                break;
            case 3:
                selectedColor = secondsNeedleColor;
                break;
            default:
                selectedColor = dialColor;
                break;
        }

        View v0 = findCachedView(R.id.v_set_color_0);
        if (v0 != null) {
            v0.setBackgroundResource(selectedColor == 0 ? R.drawable.set_color_bg_item_0
                    : R.drawable.set_color_bg_item_0_off);
        }

        View v1 = findCachedView(R.id.v_set_color_1);
        if (v1 != null) {
            v1.setBackgroundResource(selectedColor == 1 ? R.drawable.set_color_bg_item_1
                    : R.drawable.set_color_bg_item_1_off);
        }

        View v2 = findCachedView(R.id.v_set_color_2);
        if (v2 != null) {
            v2.setBackgroundResource(selectedColor == 2 ? R.drawable.set_color_bg_item_2
                    : R.drawable.set_color_bg_item_2_off);
        }

        View v3 = findCachedView(R.id.v_set_color_3);
        if (v3 != null) {
            v3.setBackgroundResource(selectedColor == 3 ? R.drawable.set_color_bg_item_3
                    : R.drawable.set_color_bg_item_3_off);
        }

        View v4 = findCachedView(R.id.v_set_color_4);
        if (v4 != null) {
            v4.setBackgroundResource(selectedColor == 4 ? R.drawable.set_color_bg_item_4
                    : R.drawable.set_color_bg_item_4_off);
        }

        View v5 = findCachedView(R.id.v_set_color_5);
        if (v5 != null) {
            v5.setBackgroundResource(selectedColor == 5 ? R.drawable.set_color_bg_item_5
                    : R.drawable.set_color_bg_item_5_off);
        }

        View v6 = findCachedView(R.id.v_set_color_6);
        if (v6 != null) {
            v6.setBackgroundResource(selectedColor == 6 ? R.drawable.set_color_bg_item_6
                    : R.drawable.set_color_bg_item_6_off);
        }

        View v7 = findCachedView(R.id.v_set_color_7);
        if (v7 != null) {
            v7.setBackgroundResource(selectedColor == 7 ? R.drawable.set_color_bg_item_7
                    : R.drawable.set_color_bg_item_7_off);
        }

        View v8 = findCachedView(R.id.v_set_color_8);
        if (v8 != null) {
            v8.setBackgroundResource(selectedColor == 8 ? R.drawable.set_color_bg_item_8
                    : R.drawable.set_color_bg_item_8_off);
        }

        View v9 = findCachedView(R.id.v_set_color_9);
        if (v9 != null) {
            v9.setBackgroundResource(selectedColor == 9 ? R.drawable.set_color_bg_item_9
                    : R.drawable.set_color_bg_item_9_off);
        }
    }

    /**
     * Stops the carousel and queues ActivityRunnable code 0 on the UI thread; runOnUiThread runs
     * it at once when already on the UI thread. Callers that want the carousel running again
     * restart it afterwards, as onResume does.
     */
    public final void refreshDisplay() {
        if (this.isDestroyed) {
            return;
        }

        cancelCarouselTimer();

        runOnUiThread(new ActivityRunnable(ClockMainActivity.this, 0));
    }

    /**
     * Called when the activity handles a configuration change itself instead of being recreated;
     * the views stay, so only the visible state is reapplied.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateUI();
    }

    /**
     * Tears down in a set order: mark destroyed first so timer tasks, handler messages and posted
     * runnables bail out, release the single-instance flag, stop music, timers and video, clear
     * both handler queues and the text watcher, then call super last.
     */
    @Override
    public void onDestroy() {
        this.isDestroyed = true;

        if (!this.finishedAsDuplicate) {
            isActivityRunning = false;
        }

        if (isMusicServiceRunning) {
            stopMusicService();
        }

        cancelCarouselTimer();

        cancelCountdown();

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = null;

        try {
            VideoView vv = (VideoView) findCachedView(R.id.vvWallpaper);
            // Listeners are cleared before stopping playback so no prepared or error callback
            // reaches the destroyed activity.
            if (vv != null) {
                vv.setOnPreparedListener(null);
                vv.setOnErrorListener(null);
                if (vv.isPlaying()) {
                    vv.stopPlayback();
                }
                vv.setVideoURI(null);
            }
        } catch (Exception e) {
            Log.e("AAA", "Error stopping video: " + e.getMessage());
        }

        clockHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);

        EditText etCarousel = (EditText) findCachedView(R.id.etCarousel);
        if (etCarousel != null) {
            etCarousel.removeTextChangedListener(carouselWatcher);
        }
        interstitialAd = null;

        super.onDestroy();
    }

    /**
     * Pausing cancels the carousel timer and pauses the wallpaper video; onResume restarts the
     * carousel when it is enabled.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelCarouselTimer();
        try {
            VideoView vv = (VideoView) findCachedView(R.id.vvWallpaper);
            if (vv != null) {
                vv.pause();
            }
        } catch (Exception e) {
            Log.w("AAA", "Error pausing video: " + e.getMessage());
        }
    }

    /**
     * Shows the release-notes dialog once. A missing preference reads as false, so the dialog
     * appears and the flag is then stored as true; when prefs is null the value is null, which is
     * not Boolean.FALSE, so nothing is shown.
     */
    public final void showNewNotesIfNeeded() {
        SharedPreferences sharedPreferences = this.prefs;
        Boolean newNotesV45 = sharedPreferences != null
                ? Boolean.valueOf(sharedPreferences.getBoolean("PREF_NEW_NOTES_V45", false))
                : null;
        if (Boolean.FALSE.equals(newNotesV45)) {
            showNewNotesDialog();
            SharedPreferences sharedPreferences2 = this.prefs;
            SharedPreferences.Editor editor = null;
            SharedPreferences.Editor edit = sharedPreferences2 != null
                    ? sharedPreferences2.edit()
                    : null;
            if (edit != null) {
                editor =
                        edit.putBoolean("PREF_NEW_NOTES_V45", true);
            }
            if (editor != null) {
                editor.apply();
            }
        }
    }

    /**
     * Turns a stored color index into an actual color: 1 to 9 pick color_item_1 to color_item_9,
     * and every other value, including 0 and negatives, picks color_item_0.
     */
    public final int getColorValue(int colorIndex) {
        int colorRes;
        switch (colorIndex) {
            case 1:
                colorRes = R.color.color_item_1;
                break;
            case 2:
                colorRes = R.color.color_item_2;
                break;
            case 3:
                colorRes = R.color.color_item_3;
                break;
            case 4:
                colorRes = R.color.color_item_4;
                break;
            case 5:
                colorRes = R.color.color_item_5;
                break;
            case 6:
                colorRes = R.color.color_item_6;
                break;
            case 7:
                colorRes = R.color.color_item_7;
                break;
            case 8:
                colorRes = R.color.color_item_8;
                break;
            case 9:
                colorRes = R.color.color_item_9;
                break;
            default:
                colorRes = R.color.color_item_0;
                break;
        }
        return ContextCompat.getColor(getApplicationContext(), colorRes);
    }

    /**
     * Throws IllegalStateException instead of returning null, so callers must assign adView before
     * asking for it.
     */
    public final AdView getAdView() {
        AdView adView2 = this.adView;
        if (adView2 != null) {
            return adView2;
        }
        throw new IllegalStateException("lateinit property mAdView has not been initialized");
    }

    /**
     * Opens the color panel for one target: 0 dial, 1 hour, 2 minute, 3 second needle. colorTarget
     * is set before the panel and swatches are refreshed because both read it, then the settings
     * panel is closed and the swatch box plays the jump animation.
     */
    public final void selectColor(int whichColor) {
        colorTarget = whichColor;

        setSettingsPanelVisible(false);
        setColorPanelVisible(true);

        updateColorSelection();

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        LinearLayout layout = (LinearLayout) findCachedView(R.id.ll_set_color_items_box);
        if (layout != null) {
            layout.startAnimation(animation);
        }
    }

    /**
     * Does nothing once the activity is destroyed or finishing; otherwise the load runs later on
     * the main thread as ActivityRunnable code 4.
     */
    public final void loadInterstitialAd() {
        if (this.isDestroyed || isFinishing()) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new ActivityRunnable(ClockMainActivity.this, 4));
    }

    /**
     * Clears the image view, hints the runtime to collect garbage, then queues WallpaperLoadTask
     * on the view's own message queue so loading happens on the UI thread after the current work.
     */
    public final void loadWallpaper(ImageView view, int wallpaperIndex) {
        if (this.isDestroyed || view == null)
            return;

        try {
            // Dropping the old drawable first releases its reference, so the collection hint can
            // reclaim the previous wallpaper before the next one is loaded.
            view.setImageDrawable(null);
            Runtime.getRuntime().gc();

            view.post(new WallpaperLoadTask(ClockMainActivity.this, view, wallpaperIndex));

        } catch (Exception e) {
            Log.e("AAA", "Error in loadWallpaperSafely: " + e.getMessage());
        }
    }

    /**
     * Opens the demo video, preferring the YouTube app and falling back to a generic view intent
     * when no activity in that package resolves it; any launch failure is logged instead of
     * crashing.
     */
    public final void openYouTubeLink() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://youtu.be/XXXXXXXXXXX"));
            intent.setPackage("com.google.android.youtube");

            if (intent.resolveActivity(getPackageManager()) == null) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/XXXXXXXXXXX"));
                startActivity(webIntent);
            } else {
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("AAA", "Failed to open YouTube video: " + e.getMessage());
        }
    }

    /**
     * Drives the one-second date loop on the main thread. The weak reference keeps queued messages
     * from holding a finished activity in memory, and destroyed or collected activities are
     * skipped, which ends the loop.
     */
    public static final class ClockTickHandler extends Handler {
        public final WeakReference<ClockMainActivity> activity;

        public ClockTickHandler(ClockMainActivity activity) {
            super(Looper.getMainLooper());
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ClockMainActivity act = activity.get();
            if (act != null && !act.isDestroyed) {
                act.updateDate();
            }
        }
    }

    /**
     * Handles the delayed hide messages from setControlsVisible, with the same weak-reference and
     * destroyed checks as ClockTickHandler.
     */
    public static final class HideControlsHandler extends Handler {
        public final WeakReference<ClockMainActivity> activity;

        public HideControlsHandler(ClockMainActivity activity) {
            super(Looper.getMainLooper());
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ClockMainActivity act = activity.get();
            if (act != null && !act.isDestroyed) {
                long now = Calendar.getInstance().getTimeInMillis();
                // Only a check that finds five full seconds since the latest show hides the
                // controls; earlier checks are left to lapse.
                if (now - act.lastTouchTime >= 5000) {
                    act.setControlsVisible(false);
                }
            }
        }
    }

}
