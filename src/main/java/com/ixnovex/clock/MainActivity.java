/*
 * Runs a full-screen clock screen that stays awake, showing analog, digital and countdown Clock
 * views over a chosen background. onCreate loads settings from the "CLOCK_SECOND" preferences into
 * static fields, attaches click handlers to views fetched through findCachedView, and renders
 * once. Two Handlers keep the screen live: mHandler re-runs refreshDateAndTime every second, and
 * mIdleHandler hides the corner controls once five seconds pass with no interaction. Each settings
 * action flips or sets a static field, saves it to preferences and re-applies the views it
 * touches. updateWallpaper shows a background, an image or a looping video, and may start a
 * carousel timer; some actions also count towards showing an interstitial ad.
 */
package com.ixnovex.clock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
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

import com.arbelkilani.clock.Clock;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixnovex.clock.widget.WidgetUpdateService;

import app.ads.AdCallback;
import app.ads.BannerAdListener;
import app.ads.CarouselTask;
import app.ads.CountdownTask;
import app.ads.ViewIds;
import app.theme.IntPair;
import app.theme.RangeInputFilter;
import app.theme.SimpleTextWatcher;
import app.theme.WallpaperResources;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class MainActivity extends AppCompatActivity {

    /**
     * Full month names for the default locale, indexed directly by Calendar.MONTH (0 = January).
     * Filled in onCreate before the first refreshDateAndTime call reads them.
     */
    public String[] sMonths;
    /**
     * Short month names, indexed like sMonths. refreshDateAndTime uses them when the full name is
     * longer than six characters.
     */
    public String[] sShortMonths;
    /**
     * Weekday names indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7, so slot 0 is
     * never read. The array holds full names for the Chinese-region and Korea cases and short
     * names everywhere else.
     */
    public String[] sWeeks;
    /**
     * One Timer for the whole activity, created in onCreate. Every CountdownTask runs on it, and
     * onDestroy cancels it. A cancelled java.util.Timer cannot schedule again, so it is not reused
     * after that.
     */
    public Timer countdownTimer;
    /**
     * The CountdownTask scheduled most recently. It is replaced on each restart because a
     * TimerTask can be scheduled only once.
     */
    public TimerTask countdownTask;
    /**
     * When true, updateClockVisibility shows the countdown box and hides the analog and digital
     * clocks. In this class only onTomatoClick sets it.
     */
    public boolean mIsCountdown;
    /**
     * startCountdown reads this value and allows a restart only when it is exactly 0 or at least
     * 100. This class never writes it.
     */
    public float mCount;
    /**
     * updateWallpaper cancels and replaces this Timer each time it runs. A new Timer is needed
     * because a cancelled Timer cannot be reused.
     */
    public Timer carouselTimer;
    /**
     * Text placed right after the day number in the Asian date layout. onCreate switches it to the
     * Korean character when the region matches.
     */
    public String dayCharacter = "日";
    public AdView adView;
    /**
     * Starts as true, but onCreate overwrites it from the locale before refreshDateAndTime first
     * reads it.
     */
    public boolean isJapan = true;
    public boolean isChineseRegion;
    public boolean isKorea;
    public boolean isGermany;
    /**
     * Wall-clock milliseconds of the last setControlsVisible(true) call. mIdleHandler compares
     * against it to decide whether the controls may hide.
     */
    public long lastInteractionTime;
    /**
     * Set only on a duplicate instance that finishes immediately. It stops that instance's
     * onDestroy from clearing the instanceRunning flag, which belongs to the instance still
     * running.
     */
    public boolean isSecondInstance;
    /**
     * The "CLOCK_SECOND" preferences. Every toggle writes its setting back here with apply(), so
     * the write is queued and does not block the UI thread.
     */
    public SharedPreferences prefs;
    /**
     * Stays null until an interstitial load succeeds, and is reset to null when a load fails.
     * maybeShowInterstitialAd checks it before showing.
     */
    public InterstitialAd interstitialAd;

    /**
     * Fires on each edit of the carousel-seconds field, including the setText made in onCreate. A
     * value above 4 becomes carouselSeconds and is saved. Any non-empty text then rebuilds the
     * wallpaper so the timer picks up the interval. Example: typing "12" first fires with "1",
     * which is not saved, and the timer restarts with the old interval. It then fires with "12":
     * 12 is saved and the carousel switches every 12 seconds.
     */
    public SimpleTextWatcher watcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String seconds = ((EditText) findCachedView(ViewIds.etCarousel)).getText().toString();
            if (seconds.length() > 0) {
                int second = Integer.parseInt(seconds);
                // Values from 0 to 4 are not stored, so carouselSeconds keeps its previous value.
                // The wallpaper refresh below still runs for them.
                if (second > 4) {
                    carouselSeconds = second;
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        if (editor != null) {
                            editor
                                    .putInt("PREF_IMAGE_CAROUSEL_TIME", carouselSeconds)
                                    .apply();
                        }
                    }
                }
                // updateWallpaper cancels the running carousel timer and starts a new one, so the
                // new interval applies from this moment.
                updateWallpaper();
            }
        }
    };

    /**
     * Each message triggers refreshDateAndTime, and that method posts the next message one second
     * later. The loop keeps itself alive from the first direct call in onCreate until onDestroy
     * removes all messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshDateAndTime();
        }
    };

    /**
     * setControlsVisible(true) posts a check here five seconds later. A message left over from an
     * earlier interaction finds a newer timestamp and does nothing. Example: taps at 0 s and 3 s
     * post checks for 5 s and 8 s. At 5 s the elapsed time is 2000 ms, so nothing hides. At 8 s it
     * is 5000 ms, so the controls hide.
     */
    @SuppressLint("HandlerLeak")
    public Handler mIdleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long now = Calendar.getInstance().getTimeInMillis();
            // The comparison uses >= so that a check arriving exactly five seconds after the last
            // interaction hides the controls.
            if (now - lastInteractionTime >= 5_000) {
                setControlsVisible(false);
            }
        }
    };

    // MUSIC
    public boolean mMusic;

    /**
     * Order of work: set up the window, block a second instance, load preferences and locale
     * flags, wire every view, render once, show the one-time notes dialog, start the ads, and
     * request a widget update.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.ixnovex.clock.R.layout.activity_main);

        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        if (actionBar != null) {
            actionBar.hide();
        }

        // Keeps the display on while this window is visible, which a clock left on screen needs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // instanceRunning is static, so it stays set while any earlier instance is alive in this
        // process. The duplicate finishes and returns before any setup runs. None of its views,
        // timers or listeners are created, and isSecondInstance leaves the shared flag untouched
        // in its onDestroy.
        if (instanceRunning) {
            isSecondInstance = true;
            finish();
            return;
        }
        instanceRunning = true;

        /** Read the values of Preferences */
        prefs = getSharedPreferences("CLOCK_SECOND", Context.MODE_PRIVATE);
        musicMode = prefs != null ? prefs.getInt("PREF_MUSIC_PLAY", 0) : 0;
        mainBgIndex = prefs != null ? prefs.getInt("PREF_MAIN_BG", 0) : 0;

        clockFontIndex = prefs != null ? prefs.getInt("PREF_CLOCK_FONT", 0) : 0;
        dialColor = prefs != null ? prefs.getInt("PREF_CLOCK_DIAL_COLOR", 0) : 0;
        hoursNeedleColor =
                prefs != null ? prefs.getInt("PREF_HOURS_NEEDLE_COLOR", 0) : 0;
        minutesNeedleColor =
                prefs != null ? prefs.getInt("PREF_MINUTES_NEEDLE_COLOR", 0) : 0;
        secondsNeedleColor =
                prefs != null ? prefs.getInt("PREF_SECONDS_NEEDLE_COLOR", 1) : 1;
        showSecondNeedle =
                prefs != null ? prefs.getBoolean("PREF_SHOW_SECOND_NEEDLE", true) : true;

        carouselSeconds =
                prefs != null ? prefs.getInt("PREF_IMAGE_CAROUSEL_TIME", 30) : 30;
        dayHourFormat = prefs != null ? prefs.getBoolean("PREF_DAY_HOUR", false) : false;
        showShadow = prefs != null ? prefs.getBoolean("PREF_SHOW_SHADOW", false) : false;
        showDigitalClock =
                prefs != null ? prefs.getBoolean("PREF_SHOW_DIGITAL_CLOCK", true) : true;
        imageCarouselEnabled =
                prefs != null ? prefs.getBoolean("PREF_IMAGE_TIMER", false) : false;
        longNeedle = prefs != null ? prefs.getBoolean("PREF_LONG_NEEDLE", false) : false;

        // getDisplayCountry() returns the country name written in the default locale's language.
        // Each flag below is set by an exact match against one fixed name, and isChineseRegion
        // accepts either of two names.
        String country = Locale.getDefault().getDisplayCountry();
        Log.d("AAA", "AAA country=" + country);
        isChineseRegion = Objects.equals(country, "台灣") || Objects.equals(country, "香港");
        isJapan = Objects.equals(country, "日本");
        isKorea = Objects.equals(country, "대한민국");
        isGermany = Objects.equals(country, "Deutschland");
        // Germany always starts in 24-hour mode, whatever PREF_DAY_HOUR holds. toggleDayHourFormat
        // keeps it there as well.
        if (isGermany) {
            dayHourFormat = true;
        }
        if (isKorea) {
            dayCharacter = "일";
        }
        // DateFormatSymbols() uses the default locale, so month and weekday names match the
        // language the region checks above use.
        sMonths = new DateFormatSymbols().getMonths();
        sShortMonths = new DateFormatSymbols().getShortMonths();
        sWeeks = (isChineseRegion || isKorea) ? new DateFormatSymbols().getWeekdays() :
                new DateFormatSymbols().getShortWeekdays();

        // A tap on the analog clock toggles long needles and a long press opens font settings.
        // Because onAnalogLongClick returns true, a long press does not also count as a tap.
        View mAnalog = findCachedView(ViewIds.analogClock);
        if (mAnalog != null) {
            mAnalog.setOnClickListener(v -> toggleLongNeedle(this, v));
        }
        Clock mAnalogClock = (Clock) findCachedView(ViewIds.analogClock);
        if (mAnalogClock != null) {
            mAnalogClock.setIsLongNeedle(longNeedle);
        }
        mAnalogClock = (Clock) findCachedView(ViewIds.analogClock);
        if (mAnalogClock != null) {
            mAnalogClock.setShowSecondsNeedle(showSecondNeedle);
        }
        mAnalogClock = (Clock) findCachedView(ViewIds.analogClock);
        if (mAnalogClock != null) {
            mAnalogClock.setOnLongClickListener(v -> onAnalogLongClick(this, v));
        }
        // A tap on the digital clock switches between 12-hour and 24-hour display. The shadow copy
        // below gets the same setting so the two stay aligned.
        Clock mDigitalClock = (Clock) findCachedView(ViewIds.digitalClock);
        if (mDigitalClock != null) {
            mDigitalClock.setOnClickListener(v -> toggleDayHourFormat(this, v));
        }
        mDigitalClock = (Clock) findCachedView(ViewIds.digitalClock);
        if (mDigitalClock != null) {
            mDigitalClock.setIsDayHour(dayHourFormat);
        }
        mDigitalClock = (Clock) findCachedView(ViewIds.digitalClock);
        if (mDigitalClock != null) {
            mDigitalClock.setIsInTaiwan(isChineseRegion);
        }
        mDigitalClock = (Clock) findCachedView(ViewIds.digitalClockShadow);
        if (mDigitalClock != null) {
            mDigitalClock.setIsDayHour(dayHourFormat);
        }
        // A tap on the countdown clock starts or restarts the countdown. The Clock view is first
        // set to CountdownTask.TOTAL.
        View mCountDown = findCachedView(ViewIds.clock3);
        if (mCountDown != null) {
            mCountDown.setOnClickListener(v -> startCountdown(this, v));
        }
        Clock mClockCountdown = (Clock) findCachedView(ViewIds.clock3);
        if (mClockCountdown != null) {
            mClockCountdown.setTimeCounterInit(CountdownTask.TOTAL);
        }
        // The Timer is created after all wiring and before any tap could reach startCountdown,
        // which schedules on it.
        countdownTimer = new Timer();

        /** Find the Views in the layout */
        ImageView ivSettings = (ImageView) findCachedView(ViewIds.ivSettings);
        if (ivSettings != null) {
            ivSettings.setOnClickListener(v -> onSettingsClick(this, v));
        }
        ImageView ivMusic = (ImageView) findCachedView(ViewIds.ivMusic);
        if (ivMusic != null) {
            ivMusic.setOnClickListener(v -> toggleMusic(this, v));
        }
        // The same music icon takes a short click, which toggles playback, and a long click, which
        // opens audio settings. Returning true from the long click stops the short click from also
        // firing.
        ImageView ivMusicLong = (ImageView) findCachedView(ViewIds.ivMusic);
        if (ivMusicLong != null) {
            ivMusicLong.setOnLongClickListener(v -> onMusicLongClick(this, v));
        }
        ImageView ivTomato = (ImageView) findCachedView(ViewIds.ivTomato);
        if (ivTomato != null) {
            ivTomato.setOnClickListener(v -> onTomatoClick(this, v));
        }
        // A tap anywhere on the background brings back the hidden controls and restarts the
        // five-second idle check.
        RelativeLayout mainBg = (RelativeLayout) findCachedView(ViewIds.mainBg);
        if (mainBg != null) {
            mainBg.setOnClickListener(v -> onMainBgClick(this, v));
        }
        // The settings overlay starts hidden. Tapping it closes it.
        RelativeLayout settingMask = (RelativeLayout) findCachedView(ViewIds.rl_setting_mask);
        if (settingMask != null) {
            settingMask.setVisibility(View.INVISIBLE);
            settingMask.setOnClickListener(v -> onSettingsMaskClick(this, v));
        }
        EditText etCarousel = (EditText) findCachedView(ViewIds.etCarousel);
        if (etCarousel != null) {
            etCarousel.setFilters(new InputFilter[]{new RangeInputFilter(new IntPair(3, 0))});
        }
        etCarousel = (EditText) findCachedView(ViewIds.etCarousel);
        if (etCarousel != null) {
            etCarousel.addTextChangedListener(watcher);
        }
        // The filter and the watcher are attached before the text is set, so this setText already
        // fires the watcher. That saves the value again if it is above 4 and runs updateWallpaper,
        // which starts the carousel timer during onCreate if the carousel is on.
        etCarousel = (EditText) findCachedView(ViewIds.etCarousel);
        if (etCarousel != null) {
            etCarousel.setText(String.valueOf(carouselSeconds));
        }
        // A no-op listener makes the settings box clickable, so the box takes taps itself instead
        // of acting on them.
        LinearLayout settings = (LinearLayout) findCachedView(ViewIds.ll_setting_box);
        if (settings != null) {
            settings.setOnClickListener(MainActivity::onSettingsBoxClick);
        }
        // Tapping the color overlay closes the color panel without changing any color.
        RelativeLayout colorMask = (RelativeLayout) findCachedView(ViewIds.rl_set_color_mask);
        if (colorMask != null) {
            colorMask.setOnClickListener(v -> onColorMaskClick(this, v));
        }
        LinearLayout colorBox = (LinearLayout) findCachedView(ViewIds.ll_set_color_items_box);
        if (colorBox != null) {
            colorBox.setOnClickListener(MainActivity::onColorBoxClick);
        }
        // Each of the ten swatches passes its own index, 0 to 9, to setColorForTarget through a
        // handler of its own. That index matches the values getDialItemColor accepts.
        View colorItem0 = findCachedView(ViewIds.v_set_color_0);
        if (colorItem0 != null) {
            colorItem0.setOnClickListener(v -> onColorItem0Click(this, v));
        }
        View colorItem1 = findCachedView(ViewIds.v_set_color_1);
        if (colorItem1 != null) {
            colorItem1.setOnClickListener(v -> onColorItem1Click(this, v));
        }
        View colorItem2 = findCachedView(ViewIds.v_set_color_2);
        if (colorItem2 != null) {
            colorItem2.setOnClickListener(v -> onColorItem2Click(this, v));
        }
        View colorItem3 = findCachedView(ViewIds.v_set_color_3);
        if (colorItem3 != null) {
            colorItem3.setOnClickListener(v -> onColorItem3Click(this, v));
        }
        View colorItem4 = findCachedView(ViewIds.v_set_color_4);
        if (colorItem4 != null) {
            colorItem4.setOnClickListener(v -> onColorItem4Click(this, v));
        }
        View colorItem5 = findCachedView(ViewIds.v_set_color_5);
        if (colorItem5 != null) {
            colorItem5.setOnClickListener(v -> onColorItem5Click(this, v));
        }
        View colorItem6 = findCachedView(ViewIds.v_set_color_6);
        if (colorItem6 != null) {
            colorItem6.setOnClickListener(v -> onColorItem6Click(this, v));
        }
        View colorItem7 = findCachedView(ViewIds.v_set_color_7);
        if (colorItem7 != null) {
            colorItem7.setOnClickListener(v -> onColorItem7Click(this, v));
        }
        View colorItem8 = findCachedView(ViewIds.v_set_color_8);
        if (colorItem8 != null) {
            colorItem8.setOnClickListener(v -> onColorItem8Click(this, v));
        }
        View colorItem9 = findCachedView(ViewIds.v_set_color_9);
        if (colorItem9 != null) {
            colorItem9.setOnClickListener(v -> onColorItem9Click(this, v));
        }
        // The font, background and music entries each open a separate activity, close the settings
        // panel and count towards an interstitial.
        LinearLayout fontBox = (LinearLayout) findCachedView(ViewIds.ll_set_font_box);
        if (fontBox != null) {
            fontBox.setOnClickListener(v -> openClockFontSettings(this, v));
        }
        LinearLayout bgBox = (LinearLayout) findCachedView(ViewIds.ll_set_background_box);
        if (bgBox != null) {
            bgBox.setOnClickListener(v -> openBackgroundSettings(this, v));
        }
        LinearLayout audioBox = (LinearLayout) findCachedView(ViewIds.ll_set_music_box);
        if (audioBox != null) {
            audioBox.setOnClickListener(v -> openAudioSettings(this, v));
        }
        // The four titles pick which color the swatches will edit: 0 is the dial, 1 the hour
        // needle, 2 the minute needle, 3 the seconds needle.
        TextView tvDial = (TextView) findCachedView(ViewIds.tv_set_color_dial);
        if (tvDial != null) {
            tvDial.setOnClickListener(v -> onDialTitleClick(this, v));
        }
        TextView tvHour = (TextView) findCachedView(ViewIds.tv_set_color_hour);
        if (tvHour != null) {
            tvHour.setOnClickListener(v -> onHourTitleClick(this, v));
        }
        TextView tvMinute = (TextView) findCachedView(ViewIds.tv_set_color_minute);
        if (tvMinute != null) {
            tvMinute.setOnClickListener(v -> onMinuteTitleClick(this, v));
        }
        TextView tvSecond = (TextView) findCachedView(ViewIds.tv_set_color_second);
        if (tvSecond != null) {
            tvSecond.setOnClickListener(v -> onSecondTitleClick(this, v));
        }
        // Switches use OnClickListener rather than a checked-change listener. Setting their state
        // from code here or in the update methods therefore never triggers a toggle.
        Switch swSecondNeedle = (Switch) findCachedView(ViewIds.sw_set_second_needle_show);
        if (swSecondNeedle != null) {
            swSecondNeedle.setChecked(showSecondNeedle);
        }
        swSecondNeedle = (Switch) findCachedView(ViewIds.sw_set_second_needle_show);
        if (swSecondNeedle != null) {
            swSecondNeedle.setOnClickListener(v -> toggleSecondNeedle(this, v));
        }
        // The checked state of the shadow and digital switches is set later, by
        // updateShadowVisibility and updateDigitalClockVisibility.
        Switch swClockShadow = (Switch) findCachedView(ViewIds.sw_set_clock_shadow);
        if (swClockShadow != null) {
            swClockShadow.setOnClickListener(v -> toggleClockShadow(this, v));
        }
        Switch swDigitalShow = (Switch) findCachedView(ViewIds.sw_set_digital_clock_show);
        if (swDigitalShow != null) {
            swDigitalShow.setOnClickListener(v -> toggleDigitalClock(this, v));
        }
        Switch swImageCarousel = (Switch) findCachedView(ViewIds.sw_set_image_carousel);
        if (swImageCarousel != null) {
            swImageCarousel.setOnClickListener(v -> toggleImageCarousel(this, v));
        }
        swImageCarousel = (Switch) findCachedView(ViewIds.sw_set_image_carousel);
        if (swImageCarousel != null) {
            swImageCarousel.setChecked(imageCarouselEnabled);
        }
        TextView tvVersion = (TextView) findCachedView(ViewIds.tvVersionName);
        if (tvVersion != null) {
            tvVersion.setText("v9.1");
        }
        ImageView ivInfo = (ImageView) findCachedView(ViewIds.ivInfo);
        if (ivInfo != null) {
            ivInfo.setOnClickListener(v -> onInfoClick(this, v));
        }
        ImageView ivClose = (ImageView) findCachedView(ViewIds.ivClose);
        if (ivClose != null) {
            ivClose.setOnClickListener(v -> onCloseSettingsClick(this, v));
        }

        // This first direct call renders the date and starts the one-second refresh chain through
        // mHandler.
        refreshDateAndTime();
        updateShadowVisibility();
        updateDigitalClockVisibility();
        // Besides setting visibility, this shows the controls, starts the idle countdown, and
        // applies the saved font and colors to every clock.
        updateClockVisibility();

        // Show the new notes only once
        if (Objects.equals(prefs != null ? Boolean.valueOf(prefs.getBoolean("PREF_NEW_NOTES_V45", false)) : null,
                Boolean.FALSE)) {
            showNewNotesDialog();
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    editor
                            .putBoolean("PREF_NEW_NOTES_V45", true)
                            .apply();
                }
            }
        }

        // The banner is made visible and loaded only when adsRemoved is false. This class never
        // sets it, so it keeps its default of false.
        if (!adsRemoved) {
            AdView bannerAd = (AdView) findCachedView(ViewIds.adView);
            if (bannerAd != null) {
                bannerAd.setVisibility(View.VISIBLE);
            }
            MobileAds.initialize(this, MainActivity::onAdsInitialized);
            // This lookup goes straight to findViewById rather than the cache. The listener below
            // receives the activity.
            adView = findViewById(com.ixnovex.clock.R.id.adView);

            adView.setAdListener(new BannerAdListener(this));
            adView.loadAd(new AdRequest.Builder().build());
        }
        // This initialize call runs whether or not the banner branch ran, so interstitial loading
        // starts either way.
        MobileAds.initialize(this, MainActivity::onAdsStatusLogged);
        loadInterstitialAd();

        if (interstitialAd == null) {
            loadInterstitialAd();
        }

        // Any exception from enqueueing the widget update is caught, so activity startup always
        // finishes.
        try {
            WidgetUpdateService.enqueueUpdate(this);
        } catch (Exception e) {
            // A failed widget update is ignored
        }
    }

    /**
     * Only the instance that set instanceRunning clears it. Music, timers and pending handler
     * messages are stopped so nothing keeps running against a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (!isSecondInstance) {
            instanceRunning = false;
        }
        if (mMusic) {
            stopMusicService();
        }
        // Cancelling stops the Timer threads, so no CarouselTask or CountdownTask runs after this.
        if (carouselTimer != null) {
            carouselTimer.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Removing all messages ends the one-second refreshDateAndTime chain and any pending hide.
        mHandler.removeCallbacksAndMessages(null);
        mIdleHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The wallpaper is rebuilt on every resume, so a mainBgIndex changed while the screen was
     * hidden shows up immediately. The carousel timer restarts here too.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Wallpaper
        updateWallpaper();
        // needsRefresh is a static flag that this method clears after acting on it. When it is
        // set, a playing music service is stopped and started again, and the clocks are
        // re-rendered with the current statics.
        if (needsRefresh) {
            if (mMusic) {
                stopMusicService();
                startService(new Intent(this, BackgroundSoundService.class));
            }

            updateClockVisibility();
            needsRefresh = false;
        }
    }

    /**
     * Shown once on first launch and again from the info icon. The OK handler does nothing,
     * because an AlertDialog button dismisses the dialog on its own.
     */
    public final void showNewNotesDialog() {
        new AlertDialog.Builder(this)
                .setTitle(com.ixnovex.clock.R.string.app_name)
                .setIcon(android.R.drawable.ic_menu_info_details)
                .setMessage(com.ixnovex.clock.R.string.new_notes)
                .setPositiveButton(android.R.string.ok, MainActivity::onNewNotesOk)
                .show();
    }

    /**
     * Maps a stored color index to an ARGB color. Indexes 1 to 9 pick their own resource. Every
     * other value, including 0, negatives and anything above 9, falls back to color_item_0.
     * Example: 4 returns color_item_4, while 12 returns color_item_0.
     */
    public final int getDialItemColor(int item) {
        int resId;
        switch (item) {
            case 1: {
                resId = com.ixnovex.clock.R.color.color_item_1;
                break;
            }
            case 2: {
                resId = com.ixnovex.clock.R.color.color_item_2;
                break;
            }
            case 3: {
                resId = com.ixnovex.clock.R.color.color_item_3;
                break;
            }
            case 4: {
                resId = com.ixnovex.clock.R.color.color_item_4;
                break;
            }
            case 5: {
                resId = com.ixnovex.clock.R.color.color_item_5;
                break;
            }
            case 6: {
                resId = com.ixnovex.clock.R.color.color_item_6;
                break;
            }
            case 7: {
                resId = com.ixnovex.clock.R.color.color_item_7;
                break;
            }
            case 8: {
                resId = com.ixnovex.clock.R.color.color_item_8;
                break;
            }
            case 9: {
                resId = com.ixnovex.clock.R.color.color_item_9;
                break;
            }
            default: {
                resId = com.ixnovex.clock.R.color.color_item_0;
                break;
            }
        }
        // The color is read through the application context so it does not depend on this
        // activity's theme.
        return ContextCompat.getColor(getApplicationContext(), resId);
    }

    /**
     * Increments a static counter on each counted action and tries to show an interstitial when
     * the counter is a multiple of interstitialInterval. With the default of 2, the 2nd, 4th and
     * 6th calls try. If no ad has loaded, a load starts so a later turn can show one. Either way
     * the controls are shown and the idle check restarts.
     */
    public final void maybeShowInterstitialAd() {
        // The counter is static, so it keeps counting across activity instances in the same
        // process.
        interstitialCounter++;

        // interstitialInterval must not be zero, because the modulo would throw
        // ArithmeticException.
        if (interstitialCounter % interstitialInterval == 0) {
            Log.d("AAA", "CheckToShowAd() showInterstitial()");
            if (interstitialAd != null) {
                // The callback is attached before show() so full-screen events from this ad reach
                // AdCallback.
                interstitialAd.setFullScreenContentCallback(new AdCallback(this));
                Log.d("AAA", "showInterstitial() show()");
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                }
            } else {
                Log.d("AAA", "showInterstitial() but, Ad did not load!");
                if (interstitialAd == null) {
                    loadInterstitialAd();
                }
            }
        }
        setControlsVisible(true);
    }

    /**
     * Starts an asynchronous interstitial load. The result arrives later in the callback and is
     * stored in the interstitialAd field.
     */
    public final void loadInterstitialAd() {
        // Replace with your own Interstitial Ad Unit Id.
        String mAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                mAdUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("AAA", "onAdFailedToLoad: " + loadAdError.getMessage());
                        // Clearing the field on failure lets the next turn of
                        // maybeShowInterstitialAd start another load.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        MainActivity.this.interstitialAd = interstitialAd;
                    }
                }
        );
    }

    /**
     * Re-applies clock visibility, fonts and colors after any configuration change this activity
     * receives, such as rotation. It also shows the controls again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateClockVisibility();
    }

    /**
     * Turns clockFontIndex into a Typeface and applies it, with the index itself, to both dials
     * and both digital clocks. It then applies the needle colors, the seconds needle flag and the
     * dial color. Indexes 1 to 21 choose their own font and every other value uses convergence.
     * One try block covers every step, so an exception at any point skips all the steps after it.
     */
    public final void applyClockFont() {
        try {
            int fontResId;
            switch (clockFontIndex) {
                case 1: {
                    fontResId = com.ixnovex.clock.R.font.autour_one;
                    break;
                }
                case 2: {
                    fontResId = com.ixnovex.clock.R.font.berkshire_swash;
                    break;
                }
                case 3: {
                    fontResId = com.ixnovex.clock.R.font.diplomata;
                    break;
                }
                case 4: {
                    fontResId = com.ixnovex.clock.R.font.ewert;
                    break;
                }
                case 5: {
                    fontResId = com.ixnovex.clock.R.font.fredericka_the_great;
                    break;
                }
                case 6: {
                    fontResId = com.ixnovex.clock.R.font.griffy;
                    break;
                }
                case 7: {
                    fontResId = com.ixnovex.clock.R.font.happy_monkey;
                    break;
                }
                case 8: {
                    fontResId = com.ixnovex.clock.R.font.irish_grover;
                    break;
                }
                case 9: {
                    fontResId = com.ixnovex.clock.R.font.joti_one;
                    break;
                }
                case 10: {
                    fontResId = com.ixnovex.clock.R.font.kumar_one;
                    break;
                }
                case 11: {
                    fontResId = com.ixnovex.clock.R.font.luckiest_guy;
                    break;
                }
                case 12: {
                    fontResId = com.ixnovex.clock.R.font.mystery_quest;
                    break;
                }
                case 13: {
                    fontResId = com.ixnovex.clock.R.font.new_rocker;
                    break;
                }
                case 14: {
                    fontResId = com.ixnovex.clock.R.font.orbitron_bold;
                    break;
                }
                case 15: {
                    fontResId = com.ixnovex.clock.R.font.press_start_2p;
                    break;
                }
                case 16: {
                    fontResId = com.ixnovex.clock.R.font.quando;
                    break;
                }
                case 17: {
                    fontResId = com.ixnovex.clock.R.font.ribeye_marrow;
                    break;
                }
                case 18: {
                    fontResId = com.ixnovex.clock.R.font.sonsie_one;
                    break;
                }
                case 19: {
                    fontResId = com.ixnovex.clock.R.font.trade_winds;
                    break;
                }
                case 20: {
                    fontResId = com.ixnovex.clock.R.font.uncial_antiqua;
                    break;
                }
                case 21: {
                    fontResId = com.ixnovex.clock.R.font.vast_shadow;
                    break;
                }
                default: {
                    fontResId = com.ixnovex.clock.R.font.convergence;
                    break;
                }
            }
            // ResourcesCompat.getFont loads the font resource. If it throws, the catch at the end
            // skips every font and color step below.
            Typeface mFont = ResourcesCompat.getFont(this, fontResId);

            AnalogClockDial mAnalogClockDial = (AnalogClockDial) findCachedView(ViewIds.analogClockDial);
            if (mAnalogClockDial != null) {
                mAnalogClockDial.setHoursValuesTypeFace(mFont);
            }
            AnalogClockDial mAnalogClockDialShadow = (AnalogClockDial) findCachedView(ViewIds.analogClockDialShadow);
            if (mAnalogClockDialShadow != null) {
                mAnalogClockDialShadow.setHoursValuesTypeFace(mFont);
            }
            Clock mDigitalClock = (Clock) findCachedView(ViewIds.digitalClock);
            if (mDigitalClock != null) {
                mDigitalClock.setHoursValuesTypeFace(mFont);
            }
            mDigitalClock = (Clock) findCachedView(ViewIds.digitalClockShadow);
            if (mDigitalClock != null) {
                mDigitalClock.setHoursValuesTypeFace(mFont);
            }
            // Each clock also receives the raw index alongside the Typeface.
            mAnalogClockDial = (AnalogClockDial) findCachedView(ViewIds.analogClockDial);
            if (mAnalogClockDial != null) {
                mAnalogClockDial.setClockFont(clockFontIndex);
            }
            mAnalogClockDialShadow = (AnalogClockDial) findCachedView(ViewIds.analogClockDialShadow);
            if (mAnalogClockDialShadow != null) {
                mAnalogClockDialShadow.setClockFont(clockFontIndex);
            }
            mDigitalClock = (Clock) findCachedView(ViewIds.digitalClock);
            if (mDigitalClock != null) {
                mDigitalClock.setClockFont(clockFontIndex);
            }
            mDigitalClock = (Clock) findCachedView(ViewIds.digitalClockShadow);
            if (mDigitalClock != null) {
                mDigitalClock.setClockFont(clockFontIndex);
            }

            // Needle colors go through getDialItemColor, so a stored index outside 0 to 9 shows
            // color_item_0.
            Clock mAnalogClock = (Clock) findCachedView(ViewIds.analogClock);
            if (mAnalogClock != null) {
                mAnalogClock.setHoursNeedleColor(getDialItemColor(hoursNeedleColor));
            }
            mAnalogClock = (Clock) findCachedView(ViewIds.analogClock);
            if (mAnalogClock != null) {
                mAnalogClock.setMinutesNeedleColor(getDialItemColor(minutesNeedleColor));
            }
            mAnalogClock = (Clock) findCachedView(ViewIds.analogClock);
            if (mAnalogClock != null) {
                mAnalogClock.setSecondsNeedleColor(getDialItemColor(secondsNeedleColor));
            }
            mAnalogClock = (Clock) findCachedView(ViewIds.analogClock);
            if (mAnalogClock != null) {
                mAnalogClock.setShowSecondsNeedle(showSecondNeedle);
            }

            // Update the Colors
            int dialMarksColor = getDialItemColor(dialColor);

            AnalogClockDial mAnalogClockDialHoursValues = (AnalogClockDial) findCachedView(ViewIds.analogClockDial);
            if (mAnalogClockDialHoursValues != null) {
                mAnalogClockDialHoursValues.setHoursValuesColor(dialMarksColor);
            }
            AnalogClockDial mAnalogClockDialDegrees = (AnalogClockDial) findCachedView(ViewIds.analogClockDial);
            if (mAnalogClockDialDegrees != null) {
                mAnalogClockDialDegrees.setDegreesColor(dialMarksColor);
            }
        } catch (Exception e) {
            return;
        }
    }

    // Switches between the clocks and the countdown clock
    public final void updateClockVisibility() {
        setControlsVisible(true);
        Clock mAnalogClock = (Clock) findCachedView(ViewIds.analogClock);
        if (mAnalogClock != null) {
            mAnalogClock.setVisibility(!mIsCountdown ? View.VISIBLE : View.INVISIBLE);
        }
        RelativeLayout digitalClockBox = (RelativeLayout) findCachedView(ViewIds.digitalClockBox);
        if (digitalClockBox != null) {
            digitalClockBox.setVisibility(!mIsCountdown ? View.VISIBLE : View.INVISIBLE);
        }
        RelativeLayout countdownClockBox = (RelativeLayout) findCachedView(ViewIds.clock3Box);
        if (countdownClockBox != null) {
            countdownClockBox.setVisibility(mIsCountdown ? View.VISIBLE : View.INVISIBLE);
        }

        applyClockFont();
        updateColorItemBackgrounds();
    }

    /**
     * Builds the date line by region. Asian regions get month, day and day character with no
     * space, then the weekday (e.g. "<month>5日 <weekday>"). Germany gets "<weekday>, 5. <month>".
     * All others get "<weekday>, <month> 5", e.g. "Mon, Sep. 5".
     */
    public final void refreshDateAndTime() {
        /**
         * Date
         */
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based and indexes sMonths directly. DAY_OF_WEEK runs 1 to 7 and
        // indexes sWeeks.
        int month = cal.get(Calendar.MONTH);
        int week = cal.get(Calendar.DAY_OF_WEEK);
        int day = cal.get(Calendar.DATE);

        // The three Asian regions share one layout with no space between month and day, and the
        // day is followed by dayCharacter.
        boolean isAsian = (isJapan || isChineseRegion || isKorea);
        String space = isAsian ? "" : " ";
        String dayLetter = isAsian ? dayCharacter : "";

        String dot;
        String shortMonth = sShortMonths[month];
        // A dot is added only when the short name has no '.' after its first character. Example:
        // short "Sep" becomes "Sep.", while a short name that already ends in '.' stays unchanged.
        dot = shortMonth.indexOf(".") > 0 ? "" : ".";
        // Full month names longer than six characters are swapped for the short name plus dot.
        // Example: "September" has 9 characters and becomes "Sep.", while "March" has 5 and stays
        // whole.
        String stringMonth = sMonths[month].length() > 6 ?
                sShortMonths[month] + dot :
                sMonths[month];

        /** Show the Date in a few "different" ways depending on the
         * Region */
        if (isAsian) {
            TextView mDate = (TextView) findCachedView(ViewIds.tvDate);
            if (mDate != null) {
                mDate.setText(stringMonth +
                        space +
                        day +
                        dayLetter +
                        ' ' +
                        sWeeks[week]);
            }
        } else if (isGermany) {
            TextView mDate = (TextView) findCachedView(ViewIds.tvDate);
            if (mDate != null) {
                mDate.setText(sWeeks[week] +
                        ", " +
                        day +
                        ". " +
                        stringMonth);
            }
        } else {
            TextView mDate = (TextView) findCachedView(ViewIds.tvDate);
            if (mDate != null) {
                mDate.setText(sWeeks[week] +
                        ", " +
                        stringMonth +
                        ' ' +
                        day);
            }
        }

        // AM_PM is 0 for AM and 1 for PM. The labels come from the default locale rather than
        // fixed text.
        int ampm = cal.get(Calendar.AM_PM);
        String amLabel = new DateFormatSymbols().getAmPmStrings()[0];
        String pmLabel = new DateFormatSymbols().getAmPmStrings()[1];
        String amPm = amLabel;
        if (ampm != 0) {
            amPm = pmLabel;
        }

        // Germany always shows the fixed label, whatever dayHourFormat holds.
        if (isGermany) { // Germany => 24 hours
            TextView tvAmPm = (TextView) findCachedView(ViewIds.tvAmFm);
            if (tvAmPm != null) {
                tvAmPm.setText("Uhr");
            }
        } else {
            TextView tvAmPm = (TextView) findCachedView(ViewIds.tvAmFm);
            if (tvAmPm != null) {
                // In 24-hour mode the label is set to empty text, so the view stays in place but
                // shows nothing.
                tvAmPm.setText(dayHourFormat ? "" : amPm);
            }
        }

        // Each run posts the next tick after its own work is done. The chain continues until
        // onDestroy removes all messages, and every direct call to this method posts one more
        // follow-up tick.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Restarts the countdown only when mCount is exactly 0 or at least 100; taps at any value in
     * between are ignored. It resets the countdown clock's counter, cancels any previous task and
     * schedules a new CountdownTask on the shared Timer. The first run is immediate, then once per
     * second at a fixed rate on the Timer's thread.
     */
    public static final void startCountdown(MainActivity activity, View v) {
        if (activity.mCount == 0 || activity.mCount >= 100) {

            Clock clock3 = (Clock) activity.findCachedView(ViewIds.clock3);
            if (clock3 != null) {
                    clock3.setTimeCounterValue(1_501_000);
            }
            activity.cancelCountdown();
            // A fresh task is created each time, because scheduling an already scheduled or
            // cancelled TimerTask throws IllegalStateException.
            activity.countdownTask = new CountdownTask(activity);
            if (activity.countdownTimer != null) {
                activity.countdownTimer.scheduleAtFixedRate(activity.countdownTask, 0, 1_000);
            }
        }
    }

    /**
     * Cancels only the current task and keeps the Timer, so startCountdown can schedule a new task
     * on it. After cancel() the task will not run again.
     */
    public final void cancelCountdown() {
        if (countdownTask != null) {
            if (countdownTask != null) {
                countdownTask.cancel();
            }
        }
    }

    /**
     * Showing makes the three corner icons visible, stamps the time and posts a five-second idle
     * check. Hiding uses GONE, so the icons take no layout space. Every show call posts another
     * check, and mIdleHandler ignores the older ones through the timestamp.
     */
    public final void setControlsVisible(boolean visible) {
        if (visible) {
            ImageView ivMusic = (ImageView) findCachedView(ViewIds.ivMusic);
            if (ivMusic != null) {
                ivMusic.setVisibility(View.VISIBLE);
            }
            ImageView ivSettings = (ImageView) findCachedView(ViewIds.ivSettings);
            if (ivSettings != null) {
                ivSettings.setVisibility(View.VISIBLE);
            }
            ImageView ivTomato = (ImageView) findCachedView(ViewIds.ivTomato);
            if (ivTomato != null) {
                ivTomato.setVisibility(View.VISIBLE);
            }

            lastInteractionTime = Calendar.getInstance().getTimeInMillis();
            mIdleHandler.sendEmptyMessageDelayed(0, 5_000);
        } else {
            ImageView ivMusic = (ImageView) findCachedView(ViewIds.ivMusic);
            if (ivMusic != null) {
                ivMusic.setVisibility(View.GONE);
            }
            ImageView ivSettings = (ImageView) findCachedView(ViewIds.ivSettings);
            if (ivSettings != null) {
                ivSettings.setVisibility(View.GONE);
            }
            ImageView ivTomato = (ImageView) findCachedView(ViewIds.ivTomato);
            if (ivTomato != null) {
                ivTomato.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the color index for the part chosen by colorTarget and gives that swatch its "on"
     * drawable and the other nine their "off" drawable. Target 0, and any value other than 1 to 3,
     * reads the dial color. Example: colorTarget 2 with minutesNeedleColor 7 highlights swatch 7
     * only. An index outside 0 to 9 leaves every swatch off.
     */
    public final void updateColorItemBackgrounds() {
        int selectColor;
        switch (colorTarget) {
            case 1:
                selectColor = hoursNeedleColor;
                break;
            case 2:
                selectColor = minutesNeedleColor;
                break;
            case 3:
                selectColor = secondsNeedleColor;
                break;
            default:
                selectColor = dialColor;
        }

        View item = findCachedView(ViewIds.v_set_color_0);
        if (item != null) {
            item.setBackgroundResource(selectColor ==
                    0 ? com.ixnovex.clock.R.drawable.set_color_bg_item_0 : com.ixnovex.clock.R.drawable.set_color_bg_item_0_off);
        }
        item = findCachedView(ViewIds.v_set_color_1);
        if (item != null) {
            item.setBackgroundResource(selectColor ==
                    1 ? com.ixnovex.clock.R.drawable.set_color_bg_item_1 : com.ixnovex.clock.R.drawable.set_color_bg_item_1_off);
        }
        item = findCachedView(ViewIds.v_set_color_2);
        if (item != null) {
            item.setBackgroundResource(selectColor ==
                    2 ? com.ixnovex.clock.R.drawable.set_color_bg_item_2 : com.ixnovex.clock.R.drawable.set_color_bg_item_2_off);
        }
        item = findCachedView(ViewIds.v_set_color_3);
        if (item != null) {
            item.setBackgroundResource(selectColor ==
                    3 ? com.ixnovex.clock.R.drawable.set_color_bg_item_3 : com.ixnovex.clock.R.drawable.set_color_bg_item_3_off);
        }
        item = findCachedView(ViewIds.v_set_color_4);
        if (item != null) {
            item.setBackgroundResource(selectColor ==
                    4 ? com.ixnovex.clock.R.drawable.set_color_bg_item_4 : com.ixnovex.clock.R.drawable.set_color_bg_item_4_off);
        }
        item = findCachedView(ViewIds.v_set_color_5);
        if (item != null) {
            item.setBackgroundResource(selectColor ==
                    5 ? com.ixnovex.clock.R.drawable.set_color_bg_item_5 : com.ixnovex.clock.R.drawable.set_color_bg_item_5_off);
        }
        item = findCachedView(ViewIds.v_set_color_6);
        if (item != null) {
            item.setBackgroundResource(selectColor ==
                    6 ? com.ixnovex.clock.R.drawable.set_color_bg_item_6 : com.ixnovex.clock.R.drawable.set_color_bg_item_6_off);
        }
        item = findCachedView(ViewIds.v_set_color_7);
        if (item != null) {
            item.setBackgroundResource(selectColor ==
                    7 ? com.ixnovex.clock.R.drawable.set_color_bg_item_7 : com.ixnovex.clock.R.drawable.set_color_bg_item_7_off);
        }
        item = findCachedView(ViewIds.v_set_color_8);
        if (item != null) {
            item.setBackgroundResource(selectColor ==
                    8 ? com.ixnovex.clock.R.drawable.set_color_bg_item_8 : com.ixnovex.clock.R.drawable.set_color_bg_item_8_off);
        }
        item = findCachedView(ViewIds.v_set_color_9);
        if (item != null) {
            item.setBackgroundResource(selectColor ==
                    9 ? com.ixnovex.clock.R.drawable.set_color_bg_item_9 : com.ixnovex.clock.R.drawable.set_color_bg_item_9_off);
        }
    }

    /**
     * colorTarget is stored first because both updateColorItemBackgrounds and the panel title read
     * it. The settings panel then closes, the color panel opens with the right title, and the
     * swatch row plays the jump animation.
     */
    public final void selectColorTarget(int target) {
        colorTarget = target;

        setSettingsPanelVisible(false);
        setColorPanelVisible(true);

        updateColorItemBackgrounds();
        Animation jumpAnimation = AnimationUtils
                .loadAnimation(getApplicationContext(), com.ixnovex.clock.R.anim.anim_jump);
        LinearLayout colorItemsBox = (LinearLayout) findCachedView(ViewIds.ll_set_color_items_box);
        if (colorItemsBox != null) {
            colorItemsBox.startAnimation(jumpAnimation);
        }
    }

    /**
     * Stores the chosen swatch index in the field picked by colorTarget and saves it under that
     * field's key. It then closes the panel and re-renders, so applyClockFont draws the new color.
     * Example: colorTarget 3 with color 5 sets secondsNeedleColor to 5, saves
     * PREF_SECONDS_NEEDLE_COLOR and draws the seconds needle in color_item_5.
     */
    public final void setColorForTarget(int color) {
        SharedPreferences.Editor editor;
        switch (colorTarget) {
            case 1:
                hoursNeedleColor = color;
                if (prefs != null) {
                    editor = prefs.edit();
                    if (editor != null) {
                        editor
                                .putInt("PREF_HOURS_NEEDLE_COLOR", hoursNeedleColor)
                                .apply();
                    }
                }
                break;
            case 2:
                minutesNeedleColor = color;
                if (prefs != null) {
                    editor = prefs.edit();
                    if (editor != null) {
                        editor
                                .putInt("PREF_MINUTES_NEEDLE_COLOR", minutesNeedleColor)
                                .apply();
                    }
                }
                break;
            case 3:
                secondsNeedleColor = color;
                if (prefs != null) {
                    editor = prefs.edit();
                    if (editor != null) {
                        editor
                                .putInt("PREF_SECONDS_NEEDLE_COLOR", secondsNeedleColor)
                                .apply();
                    }
                }
                break;
            // Target 0, and any value outside 1 to 3, edits the dial color.
            default:
                dialColor = color;
                if (prefs != null) {
                    editor = prefs.edit();
                    if (editor != null) {
                        editor
                                .putInt("PREF_CLOCK_DIAL_COLOR", dialColor)
                                .apply();
                    }
                }
        }

        setColorPanelVisible(false);
        updateClockVisibility();
    }

    /**
     * Shows a random picture without changing mainBgIndex or saving anything, so the next
     * updateWallpaper restores the chosen background. An index above 100 draws from wallpaperIds
     * into the image view; otherwise it draws from backgroundIds onto the layout background. The
     * same picture can come up twice in a row.
     */
    public static final void setRandomWallpaper(MainActivity activity) {
        int wallpaperIndex;
        if (mainBgIndex > 100) {
            wallpaperIndex = new Random().nextInt(WallpaperResources.wallpaperIds.length);
            ImageView ivWallpaper = (ImageView) activity.findCachedView(ViewIds.ivWallpaper);
            if (ivWallpaper != null) {
                ivWallpaper.setImageResource(WallpaperResources.wallpaperIds[wallpaperIndex]);
            }
        } else {
            wallpaperIndex = new Random().nextInt(WallpaperResources.backgroundIds.length);
            RelativeLayout mainBg = (RelativeLayout) activity.findCachedView(ViewIds.mainBg);
            if (mainBg != null) {
                mainBg.setBackgroundResource(WallpaperResources.backgroundIds[wallpaperIndex]);
            }
        }
    }

    /**
     * The title follows colorTarget the same way the setters do: 1 hour, 2 minute, 3 seconds, and
     * anything else the dial. The overlay becomes visible after the title is set.
     */
    public final void setColorPanelVisible(boolean visible) {
        RelativeLayout colorMask;
        if (visible) {
            TextView colorTitle = (TextView) findCachedView(ViewIds.tv_set_color_title);
            if (colorTitle != null) {
                colorTitle.setText(getString(colorTarget == 1 ?
                        com.ixnovex.clock.R.string.hour_needle_color :
                        colorTarget == 2 ? com.ixnovex.clock.R.string.minute_needle_color :
                                colorTarget == 3 ? com.ixnovex.clock.R.string.second_needle_color :
                                        com.ixnovex.clock.R.string.dial_color));
            }
            colorMask = (RelativeLayout) findCachedView(ViewIds.rl_set_color_mask);
            if (colorMask != null) {
                colorMask.setVisibility(View.VISIBLE);
            }
        } else {
            colorMask = (RelativeLayout) findCachedView(ViewIds.rl_set_color_mask);
            if (colorMask != null) {
                colorMask.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, matching the initial state set in onCreate.
     */
    public final void setSettingsPanelVisible(boolean visible) {
        RelativeLayout settingMask;
        if (visible) {
            settingMask = (RelativeLayout) findCachedView(ViewIds.rl_setting_mask);
            if (settingMask != null) {
                settingMask.setVisibility(View.VISIBLE);
            }
        } else {
            settingMask = (RelativeLayout) findCachedView(ViewIds.rl_setting_mask);
            if (settingMask != null) {
                settingMask.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The digital clock, date and AM/PM label share one visibility. The digital shadow appears
     * only when both the digital clock and shadows are on. Example: showDigitalClock true with
     * showShadow false leaves the shadow invisible. The switch is then synced to the flag.
     */
    public final void updateDigitalClockVisibility() {
        int visibility = showDigitalClock ? View.VISIBLE : View.INVISIBLE;
        Clock mDigitalClock = (Clock) findCachedView(ViewIds.digitalClock);
        if (mDigitalClock != null) {
            mDigitalClock.setVisibility(visibility);
        }
        TextView mDate = (TextView) findCachedView(ViewIds.tvDate);
        if (mDate != null) {
            mDate.setVisibility(visibility);
        }
        TextView tvAmPm = (TextView) findCachedView(ViewIds.tvAmFm);
        if (tvAmPm != null) {
            tvAmPm.setVisibility(visibility);
        }

        // Shadow
        mDigitalClock = (Clock) findCachedView(ViewIds.digitalClockShadow);
        if (mDigitalClock != null) {
            mDigitalClock.setVisibility(showDigitalClock && showShadow ? View.VISIBLE : View.INVISIBLE);
        }
        Switch mCheckDigital = (Switch) findCachedView(ViewIds.sw_set_digital_clock_show);
        if (mCheckDigital != null) {
            mCheckDigital.setChecked(showDigitalClock);
        }
    }

    /**
     * The analog dial shadow depends on showShadow alone. The digital shadow also needs
     * showDigitalClock, the same rule updateDigitalClockVisibility applies, so the two methods
     * agree whichever runs last.
     */
    public final void updateShadowVisibility() {
        AnalogClockDial mAnalogClockDialShadow = (AnalogClockDial) findCachedView(ViewIds.analogClockDialShadow);
        if (mAnalogClockDialShadow != null) {
            mAnalogClockDialShadow.setVisibility(showShadow ? View.VISIBLE : View.INVISIBLE);
        }
        Clock mDigitalClock = (Clock) findCachedView(ViewIds.digitalClockShadow);
        if (mDigitalClock != null) {
            mDigitalClock.setVisibility(showDigitalClock && showShadow ? View.VISIBLE : View.INVISIBLE);
        }

        Switch swClockShadow = (Switch) findCachedView(ViewIds.sw_set_clock_shadow);
        if (swClockShadow != null) {
            swClockShadow.setChecked(showShadow);
        }
    }

    /**
     * Cancels any carousel timer first, so at most one runs. It then chooses by mainBgIndex: above
     * 200 a looping video, 101 to 200 an image from wallpaperIds, 100 or less a layout background
     * from backgroundIds. The carousel timer starts again only outside the video range and only
     * when the carousel is enabled.
     */
    public final void updateWallpaper() {
        if (carouselTimer != null) {
            carouselTimer.cancel();
        }

        // Live wallpapers
        if (mainBgIndex > 200) {
            VideoView mWallpaperVideo = (VideoView) findCachedView(ViewIds.vvWallpaper);
            if (mWallpaperVideo != null) {
                mWallpaperVideo.setVisibility(View.VISIBLE);
            }
            try {
                int videoResId;
                switch (mainBgIndex) {
                    case 202:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_2;
                        break;
                    case 203:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_3;
                        break;
                    case 204:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_4;
                        break;
                    case 205:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_5;
                        break;
                    case 206:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_6;
                        break;
                    case 207:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_7;
                        break;
                    case 208:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_8;
                        break;
                    case 209:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_9;
                        break;
                    case 210:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_10;
                        break;
                    case 211:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_11;
                        break;
                    case 212:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_12;
                        break;
                    case 213:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_13;
                        break;
                    case 214:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_14;
                        break;
                    case 215:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_15;
                        break;
                    case 216:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_16;
                        break;
                    case 217:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_17;
                        break;
                    case 218:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_18;
                        break;
                    case 219:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_19;
                        break;
                    case 220:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_20;
                        break;
                    case 221:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_21;
                        break;
                    case 222:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_22;
                        break;
                    case 223:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_23;
                        break;
                    case 224:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_24;
                        break;
                    case 225:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_25;
                        break;
                    case 226:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_26;
                        break;
                    case 227:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_27;
                        break;
                    case 228:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_28;
                        break;
                    case 229:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_29;
                        break;
                    case 230:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_30;
                        break;
                    case 231:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_31;
                        break;
                    case 232:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_32;
                        break;
                    case 233:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_33;
                        break;
                    case 234:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_34;
                        break;
                    case 235:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_35;
                        break;
                    case 236:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_36;
                        break;
                    case 237:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_37;
                        break;
                    case 238:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_38;
                        break;
                    case 239:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_39;
                        break;
                    case 240:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_40;
                        break;
                    case 241:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_41;
                        break;
                    case 242:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_42;
                        break;
                    case 243:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_43;
                        break;
                    case 244:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_44;
                        break;
                    case 245:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_45;
                        break;
                    case 246:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_46;
                        break;
                    case 247:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_47;
                        break;
                    case 248:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_48;
                        break;
                    case 249:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_49;
                        break;
                    case 250:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_50;
                        break;
                    case 251:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_51;
                        break;
                    case 252:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_52;
                        break;
                    case 253:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_53;
                        break;
                    case 254:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_54;
                        break;
                    case 255:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_55;
                        break;
                    case 256:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_56;
                        break;
                    case 257:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_57;
                        break;
                    case 258:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_58;
                        break;
                    case 259:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_59;
                        break;
                    case 260:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_60;
                        break;
                    default:
                        videoResId = com.ixnovex.clock.R.raw.live_wallpaper_1;
                }
                Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + videoResId);

                VideoView wallpaperVideo = (VideoView) findCachedView(ViewIds.vvWallpaper);
                if (wallpaperVideo != null) {
                    wallpaperVideo.setVideoURI(videoUri);
                }
                wallpaperVideo = (VideoView) findCachedView(ViewIds.vvWallpaper);
                if (wallpaperVideo != null) {
                    // Looping and speed are set in the prepared callback, because the MediaPlayer
                    // cannot take them before it is prepared.
                    wallpaperVideo.setOnPreparedListener(MainActivity::configureLoopingPlayer);
                }
            } catch (IllegalStateException e) {
            }
        } else {
            // Outside the video range the video view is removed from layout and one of the still
            // backgrounds below takes its place.
            VideoView mWallpaperVideo = (VideoView) findCachedView(ViewIds.vvWallpaper);
            if (mWallpaperVideo != null) {
                mWallpaperVideo.setVisibility(View.GONE);
            }

            if (mainBgIndex > 100) {
                ImageView mainImage = (ImageView) findCachedView(ViewIds.ivWallpaper);
                if (mainImage != null) {
                    mainImage.setVisibility(View.VISIBLE);
                }
                mainImage = (ImageView) findCachedView(ViewIds.ivWallpaper);
                if (mainImage != null) {
                    // Image indexes start at 101. Example: 105 gives wallpaperIds[4], and an index
                    // past the array end, such as 199 with fewer ids, falls back to
                    // wallpaperIds[0].
                    int idIndex = mainBgIndex - 101;
                    Integer resId = (idIndex >= 0 && idIndex < WallpaperResources.wallpaperIds.length) ?
                            WallpaperResources.wallpaperIds[idIndex] :
                            WallpaperResources.wallpaperIds[0];

                    mainImage.setImageResource(resId);
                }
            } else {
                ImageView mainImage = (ImageView) findCachedView(ViewIds.ivWallpaper);
                if (mainImage != null) {
                    mainImage.setVisibility(View.GONE);
                }
                RelativeLayout mainBg = (RelativeLayout) findCachedView(ViewIds.mainBg);
                if (mainBg != null) {
                    // An index outside the array, negatives included, falls back to element 1 of
                    // backgroundIds rather than element 0.
                    Integer resId =
                            (mainBgIndex >= 0 &&
                                    mainBgIndex < WallpaperResources.backgroundIds.length) ?
                                    WallpaperResources.backgroundIds[mainBgIndex] :
                                    WallpaperResources.backgroundIds[1];
                    mainBg.setBackgroundResource(resId);
                }
            }

            if (imageCarouselEnabled) {
                carouselTimer = new Timer();
                // The first switch comes after one full interval and then repeats every interval.
                // Example: 30 seconds gives 30000 ms. Multiplying by 1_000L does the math in long,
                // so a large carouselSeconds cannot overflow int.
                carouselTimer.schedule(new CarouselTask(this), 1_000L * carouselSeconds,
                        1_000L * carouselSeconds);
            }
        }
    }

    /**
     * Flips the shadow flag, saves it and re-applies shadow visibility. The switch has already
     * toggled its own state; updateShadowVisibility sets it again from the flag so the two match.
     */
    public static final void toggleClockShadow(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        showShadow = !showShadow;
        if (activity.prefs != null) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            if (editor != null) {
                editor
                        .putBoolean("PREF_SHOW_SHADOW", showShadow)
                        .apply();
            }
        }

        activity.updateShadowVisibility();
    }

    /**
     * Flips whether the digital clock, date and AM/PM label show, saves the flag and re-applies
     * visibility, including the digital shadow.
     */
    public static final void toggleDigitalClock(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        showDigitalClock = !showDigitalClock;
        if (activity.prefs != null) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            if (editor != null) {
                editor
                        .putBoolean("PREF_SHOW_DIGITAL_CLOCK", showDigitalClock)
                        .apply();
            }
        }

        activity.updateDigitalClockVisibility();
    }

    /**
     * Flips the carousel flag and saves it. updateWallpaper then starts a fresh timer or, with the
     * carousel off, leaves the cancelled one stopped.
     */
    public static final void toggleImageCarousel(MainActivity activity, View view) {
        imageCarouselEnabled = !imageCarouselEnabled;
        if (activity.prefs != null) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            if (editor != null) {
                editor
                        .putBoolean("PREF_IMAGE_TIMER", imageCarouselEnabled)
                        .apply();
            }
        }

        activity.updateWallpaper();
    }

    /**
     * applyClockFont re-applies every clock setting, the seconds needle flag among them, so this
     * toggle takes effect right away.
     */
    public static final void toggleSecondNeedle(MainActivity activity, View v) {
        showSecondNeedle = !showSecondNeedle;
        if (activity.prefs != null) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            if (editor != null) {
                editor
                        .putBoolean("PREF_SHOW_SECOND_NEEDLE", showSecondNeedle)
                        .apply();
            }
        }
        activity.applyClockFont();
    }

    public static final void toggleDayHourFormat(MainActivity activity, View v) {
        // In Germany the result is always true; elsewhere the value flips. Example: outside
        // Germany true becomes false, while in Germany it stays true and true is saved again.
        dayHourFormat = activity.isGermany || !dayHourFormat;
        if (activity.prefs != null) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            if (editor != null) {
                editor
                        .putBoolean("PREF_DAY_HOUR", dayHourFormat)
                        .apply();
            }
        }

        // Both the digital clock and its shadow are updated so their hour format stays the same.
        Clock mDigitalClock = (Clock) activity.findCachedView(ViewIds.digitalClock);
        if (mDigitalClock != null) {
            mDigitalClock.setIsDayHour(dayHourFormat);
        }
        mDigitalClock = (Clock) activity.findCachedView(ViewIds.digitalClockShadow);
        if (mDigitalClock != null) {
            mDigitalClock.setIsDayHour(dayHourFormat);
        }

        activity.maybeShowInterstitialAd();
    }

    /**
     * Opens the font screen, closes settings and counts towards an interstitial. Returning true
     * consumes the long press so toggleLongNeedle does not fire as well.
     */
    public static final boolean onAnalogLongClick(MainActivity activity, View v) {
        activity.startActivity(new Intent(activity, MainClockFontActivity.class));
        activity.setSettingsPanelVisible(false);
        activity.maybeShowInterstitialAd();
        return true;
    }

    /**
     * Returning true keeps a long press on the music icon from also toggling playback.
     */
    public static final boolean onMusicLongClick(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        activity.startActivity(new Intent(activity, MainAudioActivity.class));
        activity.setSettingsPanelVisible(false);
        activity.maybeShowInterstitialAd();
        return true;
    }

    /**
     * Switches the screen to the countdown box and re-renders. The countdown itself starts only
     * when the countdown clock is tapped.
     */
    public static final void onTomatoClick(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        activity.mIsCountdown = true;
        activity.updateClockVisibility();
    }

    /**
     * Only shows the controls again and restarts the idle check; no setting changes.
     */
    public static final void onMainBgClick(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        activity.setControlsVisible(true);
    }

    /**
     * Flips the long-needle flag, saves it, applies it to the analog clock and counts towards an
     * interstitial.
     */
    public static final void toggleLongNeedle(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        longNeedle = !longNeedle;
        if (activity.prefs != null) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            if (editor != null) {
                editor
                        .putBoolean("PREF_LONG_NEEDLE", longNeedle)
                        .apply();
            }
        }
        Clock clock = (Clock) activity.findCachedView(ViewIds.analogClock);
        if (clock != null) {
            clock.setIsLongNeedle(longNeedle);
        }

        activity.maybeShowInterstitialAd();
    }

    public static final void onSettingsMaskClick(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        activity.setSettingsPanelVisible(false);
    }

    /**
     * Opens the settings overlay and plays the wave animation on its box. The controls stay as
     * they are.
     */
    public static final void onSettingsClick(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        activity.setSettingsPanelVisible(true);
        Animation waveAnimation = AnimationUtils
                .loadAnimation(activity.getApplicationContext(), com.ixnovex.clock.R.anim.anim_wave);
        LinearLayout settingsBox = (LinearLayout) activity.findCachedView(ViewIds.ll_setting_box);
        if (settingsBox != null) {
            settingsBox.startAnimation(waveAnimation);
        }
    }

    /**
     * Flips the music state, swaps the headphone icon and starts or stops BackgroundSoundService
     * to match. The state is not saved.
     */
    public static final void toggleMusic(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        activity.mMusic = !activity.mMusic;
        ImageView mMusicButton = (ImageView) activity.findCachedView(ViewIds.ivMusic);
        if (mMusicButton != null) {
            mMusicButton.setImageResource(activity.mMusic ? com.ixnovex.clock.R.mipmap.ic_head_on : com.ixnovex.clock.R.mipmap.ic_head_off);
        }

        if (activity.mMusic) {
            activity.startService(new Intent(activity, BackgroundSoundService.class));
        } else {
            activity.stopMusicService();
        }
    }

    /**
     * Stopping a service that is not running does nothing, so callers need not check first.
     */
    public final void stopMusicService() {
        stopService(new Intent(this, BackgroundSoundService.class));
    }

    static {
        // These defaults apply as soon as the class loads, before any onCreate. With an interval
        // of 2, every second counted action tries to show an interstitial.
        interstitialInterval = 2;
        carouselSeconds = 30;
        showDigitalClock = true;
    }

    /**
     * The dialog closes by itself when OK is pressed, so nothing else is needed here.
     */
    public static final void onNewNotesOk(DialogInterface dialog, int which) {
    }

    /**
     * Initialization callback for the banner path; the result is not used.
     */
    public static final void onAdsInitialized(InitializationStatus status) {
    }

    /**
     * Initialization callback for the second MobileAds.initialize call; it does nothing.
     */
    public static final void onAdsStatusLogged(InitializationStatus status) {
    }

    /**
     * Static way to re-render the date and AM/PM text.
     */
    public static final void refreshTime(MainActivity activity) {
        activity.refreshDateAndTime();
    }

    /**
     * Having a listener at all makes the box consume taps.
     */
    public static final void onSettingsBoxClick(@SuppressWarnings("unused") View view) {
    }

    /**
     * Closes the color panel and keeps the current color.
     */
    public static final void onColorMaskClick(
            MainActivity mainActivity,
            @SuppressWarnings("unused") View view
    ) {
        mainActivity.setColorPanelVisible(false);
    }

    /**
     * Makes the swatch row consume taps without acting on them.
     */
    public static final void onColorBoxClick(@SuppressWarnings("unused") View view) {
    }

    /**
     * Swatch 0 applies color_item_0 to the part chosen by colorTarget.
     */
    public static final void onColorItem0Click(MainActivity mainActivity, @SuppressWarnings("unused") View view) {
        mainActivity.setColorForTarget(0);
    }

    /**
     * Swatch 1 applies color_item_1 to the part chosen by colorTarget.
     */
    public static final void onColorItem1Click(MainActivity mainActivity, @SuppressWarnings("unused") View view) {
        mainActivity.setColorForTarget(1);
    }

    public static final void onColorItem2Click(MainActivity mainActivity, @SuppressWarnings("unused") View view) {
        mainActivity.setColorForTarget(2);
    }

    public static final void onColorItem3Click(MainActivity mainActivity, @SuppressWarnings("unused") View view) {
        mainActivity.setColorForTarget(3);
    }

    public static final void onColorItem4Click(MainActivity mainActivity, @SuppressWarnings("unused") View view) {
        mainActivity.setColorForTarget(4);
    }

    public static final void onColorItem5Click(MainActivity mainActivity, @SuppressWarnings("unused") View view) {
        mainActivity.setColorForTarget(5);
    }

    public static final void onColorItem6Click(MainActivity mainActivity, @SuppressWarnings("unused") View view) {
        mainActivity.setColorForTarget(6);
    }

    public static final void onColorItem7Click(MainActivity mainActivity, @SuppressWarnings("unused") View view) {
        mainActivity.setColorForTarget(7);
    }

    public static final void onColorItem8Click(MainActivity mainActivity, @SuppressWarnings("unused") View view) {
        mainActivity.setColorForTarget(8);
    }

    public static final void onColorItem9Click(MainActivity mainActivity, @SuppressWarnings("unused") View view) {
        mainActivity.setColorForTarget(9);
    }

    /**
     * Starts the font activity, closes the settings panel and counts towards an interstitial, in
     * that order.
     */
    public static final void openClockFontSettings(
            MainActivity mainActivity,
            @SuppressWarnings("unused") View view
    ) {
        mainActivity.startActivity(new Intent(mainActivity, MainClockFontActivity.class));
        mainActivity.setSettingsPanelVisible(false);
        mainActivity.maybeShowInterstitialAd();
    }

    /**
     * Same sequence as the font entry, but opens the background picker.
     */
    public static final void openBackgroundSettings(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        activity.startActivity(new Intent(activity, MainBackgroundActivity.class));
        activity.setSettingsPanelVisible(false);
        activity.maybeShowInterstitialAd();
    }

    /**
     * Same sequence, opening audio settings. The music icon's long press does the same.
     */
    public static final void openAudioSettings(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        activity.startActivity(new Intent(activity, MainAudioActivity.class));
        activity.setSettingsPanelVisible(false);
        activity.maybeShowInterstitialAd();
    }

    /**
     * Target 0 edits the dial color.
     */
    public static final void onDialTitleClick(MainActivity activity, @SuppressWarnings("unused") View view) {
        activity.selectColorTarget(0);
    }

    /**
     * Target 1 edits the hour needle color.
     */
    public static final void onHourTitleClick(MainActivity activity, @SuppressWarnings("unused") View view) {
        activity.selectColorTarget(1);
    }

    /**
     * Target 2 edits the minute needle color.
     */
    public static final void onMinuteTitleClick(MainActivity activity, @SuppressWarnings("unused") View view) {
        activity.selectColorTarget(2);
    }

    /**
     * Target 3 edits the seconds needle color.
     */
    public static final void onSecondTitleClick(MainActivity activity, @SuppressWarnings("unused") View view) {
        activity.selectColorTarget(3);
    }

    /**
     * Shows the notes dialog again, whatever the saved flag holds, and closes settings.
     */
    public static final void onInfoClick(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        activity.showNewNotesDialog();
        activity.setSettingsPanelVisible(false);
    }

    public static final void onCloseSettingsClick(
            MainActivity activity,
            @SuppressWarnings("unused") View view
    ) {
        activity.setSettingsPanelVisible(false);
    }

    /**
     * Sets looping, slows playback to a quarter of normal speed where the API allows, then starts
     * playback. PlaybackParams exist only from API 23 (M), so older devices play at normal speed.
     */
    public static final void configureLoopingPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams().setSpeed(0.25f);
                mediaPlayer.setPlaybackParams(params);
            } catch (IllegalArgumentException e) {
                // Playback speed not supported; play at normal speed
            }
        }

        mediaPlayer.start();
    }

    /**
     * Returns the cached view for an id, or looks it up with findViewById and caches it. Only
     * non-null results are stored, so an id not in the layout is searched again on every call.
     * Lookups only succeed after setContentView.
     */
    public View findCachedView(int key) {
        View view = viewCache.get(key);
        if (view == null) {
            view = findViewById(key);
            if (view != null) {
                viewCache.put(key, view);
            }
        }
        return view;
    }

    /**
     * Built when the activity object is constructed, before onCreate. Entries are never removed,
     * so views stay referenced for the activity's lifetime.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * colorTarget: 0 = dial, 1 = hour needle, 2 = minute needle, 3 = second needle. Most settings
     * below mirror the "CLOCK_SECOND" preferences and are shared by all instances.
     */
    public static int colorTarget;
    /**
     * Process-wide single-instance flag. The first onCreate sets it, and only that instance's
     * onDestroy clears it.
     */
    public static boolean instanceRunning;
    /**
     * onResume reads this flag and clears it after use; this class never sets it.
     */
    public static boolean needsRefresh;
    /**
     * Background choice. 100 or less indexes backgroundIds, 101 to 200 indexes wallpaperIds from
     * 101, and above 200 selects a video.
     */
    public static int mainBgIndex;
    /**
     * Font choice. 1 to 21 select a font, and anything else selects the default convergence font.
     */
    public static int clockFontIndex;
    /**
     * Color indexes from 0 to 9, resolved through getDialItemColor and shown by the swatches.
     */
    public static int dialColor;
    public static int hoursNeedleColor;
    public static int minutesNeedleColor;
    public static int secondsNeedleColor;
    public static boolean showSecondNeedle;
    public static boolean longNeedle;
    public static boolean dayHourFormat;
    public static boolean showShadow;
    public static boolean showDigitalClock;
    public static boolean imageCarouselEnabled;
    /**
     * Number of counted actions so far, used by maybeShowInterstitialAd.
     */
    public static int interstitialCounter;
    /**
     * Must stay non-zero; it sets how many counted actions pass between interstitial attempts.
     */
    public static int interstitialInterval;
    /**
     * Carousel interval in seconds. The watcher only stores values above 4.
     */
    public static int carouselSeconds;
    /**
     * When false, onCreate shows and loads the banner.
     */
    public static boolean adsRemoved;
    /**
     * Loaded in onCreate from PREF_MUSIC_PLAY, default 0.
     */
    public static int musicMode;

}
