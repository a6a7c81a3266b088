/*
 * Lets the user pick one of thirty background audio tracks from a list of radio buttons and stores
 * the choice. onCreate reads the saved choice from the CLOCK_SECOND preferences into the shared
 * static ClockMainActivity.musicPlay. It then hands each radio button to AudioRadioBinder
 * (rbAudio09 instead gets a CheckedChangeListener), shows or hides the banner ad, and finally
 * calls updateRadioStates to check the button matching musicPlay. onAudioSelected turns a checked
 * button id into a track index from 0 to 29, saves it, sets ClockMainActivity.needsRefresh, shows
 * the track name in a toast and closes the screen. All view access goes through findViewCached,
 * which memoizes lookups in viewCache.
 */
package com.ixnovex.clock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;


import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import androidx.core.view.WindowCompat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ads.BannerAdListener;
import l5.AudioRadioBinder;
import l5.CheckedChangeListener;
import l5.CloseClickListener;

/**
 * Screen for choosing the background audio track.
 */
public final class ClockAudioActivity extends AppCompatActivity {
    /**
     * Preference file CLOCK_SECOND, opened in onCreate; onAudioSelected writes PREF_MUSIC_PLAY
     * through it, so it has to be set before any selection callback arrives.
     */
    public SharedPreferences prefs;
    /**
     * Maps a resource id to its view and is filled lazily by findViewCached.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Banner view, assigned only in the ads branch of onCreate; when ads are hidden it stays null,
     * because that branch uses a local variable of the same name.
     */
    public AdView adView;
    
    /**
     * Static, so it applies to every instance in the process; when true the banner is hidden even
     * in the free edition.
     */
    public static boolean adsDisabled = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        setContentView(R.layout.clock_audio_activity);
        
        // Action bar
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        
        // SharedPreferences
        prefs = getSharedPreferences("CLOCK_SECOND", MODE_PRIVATE);
        // Loaded into the shared static before updateRadioStates runs at the end of onCreate, so
        // the checked button reflects the stored value; with nothing saved the default 0 checks
        // rbAudio01.
        ClockMainActivity.musicPlay = prefs.getInt("PREF_MUSIC_PLAY", 0);
        
        // Close button
        ImageView ivCloseBtn = (ImageView) findViewCached(R.id.iv_close_btn);
        if (ivCloseBtn != null) {
            ivCloseBtn.setOnClickListener(new CloseClickListener(this));
        }
        
        // Audio radio buttons
        bindAudioRadioButton(R.id.rbAudio01, 10);  // Clock Ticking
        bindAudioRadioButton(R.id.rbAudio02, 21);  // Forest Nature
        bindAudioRadioButton(R.id.rbAudio03, 23);  // Green Nature
        bindAudioRadioButton(R.id.rbAudio04, 24);  // Ocean Waves
        bindAudioRadioButton(R.id.rbAudio05, 25);  // Summer Night
        bindAudioRadioButton(R.id.rbAudio06, 26);  // Once Again
        bindAudioRadioButton(R.id.rbAudio07, 27);  // Game Adventure
        bindAudioRadioButton(R.id.rbAudio08, 28);  // Relaxing
        
        // Quiet Time
        RadioButton rbAudio09 = (RadioButton) findViewCached(R.id.rbAudio09);
        if (rbAudio09 != null) {
            rbAudio09.setOnCheckedChangeListener(new CheckedChangeListener(this));
        }
        
        bindAudioRadioButton(R.id.rbAudio10, 0);  // Birds Chirping
        bindAudioRadioButton(R.id.rbAudio11, 1);  // Crickets and Insects
        bindAudioRadioButton(R.id.rbAudio12, 2);  // Flock
        bindAudioRadioButton(R.id.rbAudio13, 3);  // Amitabha
        bindAudioRadioButton(R.id.rbAudio14, 4);  // Rain
        bindAudioRadioButton(R.id.rbAudio15, 5);  // Dark
        bindAudioRadioButton(R.id.rbAudio16, 6);  // Howling
        bindAudioRadioButton(R.id.rbAudio17, 7);  // Ersatz
        bindAudioRadioButton(R.id.rbAudio18, 8);  // Sour
        bindAudioRadioButton(R.id.rbAudio19, 9);  // Indigo
        bindAudioRadioButton(R.id.rbAudio20, 11);  // On the Island
        bindAudioRadioButton(R.id.rbAudio21, 12);  // Comfortable
        bindAudioRadioButton(R.id.rbAudio22, 13);  // Prelude No. 6
        bindAudioRadioButton(R.id.rbAudio23, 14);  // That Zen
        bindAudioRadioButton(R.id.rbAudio24, 15);  // Deep Relaxing
        bindAudioRadioButton(R.id.rbAudio25, 16);  // Late Night
        bindAudioRadioButton(R.id.rbAudio26, 17);  // Study
        bindAudioRadioButton(R.id.rbAudio27, 18);  // Morning
        bindAudioRadioButton(R.id.rbAudio28, 19);  // Waltz
        bindAudioRadioButton(R.id.rbAudio29, 20);  // Prelude No. 20
        bindAudioRadioButton(R.id.rbAudio30, 22);  // Urban
        
        // AdMob banner
        if (!ClockMainActivity.isPaidEdition && !adsDisabled) {
            // The SDK is initialized on every creation of this screen, with
            // MainActivity::onAdsInitialized as the completion callback; the banner request below
            // is sent right away, without waiting for it.
            MobileAds.initialize(this, MainActivity::onAdsInitialized);
            
            // Taken from the inflated layout; getAdView returns this field, so this assignment has
            // to come before the listener and load calls.
            adView = findViewById(R.id.adView);
            
            getAdView().setAdListener(new BannerAdListener(this));
            
            getAdView().loadAd(new AdRequest.Builder().build());
        } else {
            // Hide the banner
            AdView adView = (AdView) findViewCached(R.id.adView);
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        }
        
        // Runs after every listener is attached, so checking the current track's button can reach
        // a listener; any listener that calls onAudioSelected computes an index equal to
        // musicPlay, so nothing is saved and the screen stays open.
        updateRadioStates();

    }
    
    /**
     * Looks up the button through the cache and passes the activity, the value and the button to
     * AudioRadioBinder; a missing view is skipped without error.
     */
    private void bindAudioRadioButton(int rbId, int audioValue) {
        RadioButton rb = (RadioButton) findViewCached(rbId);
        if (rb != null) {
            AudioRadioBinder.bind(this, audioValue, rb);
        }
    }
    
    // Cached view lookup
    public View findViewCached(int resId) {
        View view = viewCache.get(resId);
        if (view == null) {
            view = getDelegate().findViewById(resId);
            if (view != null) {
                viewCache.put(resId, view);
            }
        }
        return view;
    }
    
    // Banner ad view
    public final AdView getAdView() {
        return adView;
    }
    
    // Handles a checked change of an audio radio button
    public final void onAudioSelected(int rbId, boolean isChecked) {
        // Only check events count; the uncheck of the previously selected button is ignored here.
        if (!isChecked) return;
        
        // Stays -1 when rbId matches none of the thirty cases; that value then takes the same path
        // as a real choice, and the name switch below falls to its default.
        int audioValue = -1;
        
        // Maps buttons in layout order to indices: rbAudioNN gives NN minus 1, so rbAudio09 gives
        // 8 and rbAudio30 gives 29; updateRadioStates uses the same numbering.
        switch (rbId) {
            case R.id.rbAudio01: audioValue = 0; break;   // Clock Ticking
            case R.id.rbAudio02: audioValue = 1; break;   // Forest Nature
            case R.id.rbAudio03: audioValue = 2; break;   // Green Nature
            case R.id.rbAudio04: audioValue = 3; break;   // Ocean Waves
            case R.id.rbAudio05: audioValue = 4; break;   // Summer Night
            case R.id.rbAudio06: audioValue = 5; break;   // Once Again
            case R.id.rbAudio07: audioValue = 6; break;   // Game Adventure
            case R.id.rbAudio08: audioValue = 7; break;   // Relaxing
            case R.id.rbAudio09: audioValue = 8; break;   // Quiet Time
            case R.id.rbAudio10: audioValue = 9; break;   // Birds Chirping
            case R.id.rbAudio11: audioValue = 10; break;  // Crickets and Insects
            case R.id.rbAudio12: audioValue = 11; break;  // Flock
            case R.id.rbAudio13: audioValue = 12; break;  // Amitabha
            case R.id.rbAudio14: audioValue = 13; break;  // Rain
            case R.id.rbAudio15: audioValue = 14; break;  // Dark
            case R.id.rbAudio16: audioValue = 15; break;  // Howling
            case R.id.rbAudio17: audioValue = 16; break;  // Ersatz
            case R.id.rbAudio18: audioValue = 17; break;  // Sour
            case R.id.rbAudio19: audioValue = 18; break;  // Indigo
            case R.id.rbAudio20: audioValue = 19; break;  // On the Island
            case R.id.rbAudio21: audioValue = 20; break;  // Comfortable
            case R.id.rbAudio22: audioValue = 21; break;  // Prelude No. 6
            case R.id.rbAudio23: audioValue = 22; break;  // That Zen
            case R.id.rbAudio24: audioValue = 23; break;  // Deep Relaxing
            case R.id.rbAudio25: audioValue = 24; break;  // Late Night
            case R.id.rbAudio26: audioValue = 25; break;  // Study
            case R.id.rbAudio27: audioValue = 26; break;  // Morning
            case R.id.rbAudio28: audioValue = 27; break;  // Waltz
            case R.id.rbAudio29: audioValue = 28; break;  // Prelude No. 20
            case R.id.rbAudio30: audioValue = 29; break;  // Urban
        }
        
        // Reselecting the current track does nothing: no save, no toast, and the screen stays
        // open. musicPlay is updated before updateRadioStates, so callbacks fired by that refresh
        // already see the new value.
        if (audioValue != ClockMainActivity.musicPlay) {
            ClockMainActivity.musicPlay = audioValue;
            // apply() writes asynchronously, but the static was updated on the line above, so
            // later reads of musicPlay in this process see the new value at once.
            prefs.edit().putInt("PREF_MUSIC_PLAY", ClockMainActivity.musicPlay).apply();
            // Set whenever the track changes; this class never clears it.
            ClockMainActivity.needsRefresh = true;
            
            // Unchecks the previous button and checks the new one; for example, musicPlay 12
            // leaves only rbAudio13 checked.
            updateRadioStates();
            
            String audioName;
            // Uses the same 0 to 29 numbering as the switch above, so index 8 from rbAudio09 shows
            // r09_quiet_time.
            switch (ClockMainActivity.musicPlay) {
                case 0: audioName = getString(R.string.r01_clock_ticking); break;
                case 1: audioName = getString(R.string.r02_forest_nature); break;
                case 2: audioName = getString(R.string.r03_green_nature); break;
                case 3: audioName = getString(R.string.r04_ocean_waves); break;
                case 4: audioName = getString(R.string.r05_summer_night); break;
                case 5: audioName = getString(R.string.r06_once_again); break;
                case 6: audioName = getString(R.string.r07_game_adventure); break;
                case 7: audioName = getString(R.string.r08_relaxing); break;
                case 8: audioName = getString(R.string.r09_quiet_time); break;
                case 9: audioName = getString(R.string.r10_birds_chirping); break;
                case 10: audioName = getString(R.string.r11_crickets_and_insects); break;
                case 11: audioName = getString(R.string.r12_flock_of_wild_geese); break;
                case 12: audioName = getString(R.string.r13_amitabha); break;
                case 13: audioName = getString(R.string.r14_heavy_rain); break;
                case 14: audioName = getString(R.string.r15_the_dark_contenent); break;
                case 15: audioName = getString(R.string.r16_howling); break;
                case 16: audioName = getString(R.string.r17_ersatz_bossa); break;
                case 17: audioName = getString(R.string.r18_sour_tennessee_red); break;
                case 18: audioName = getString(R.string.r19_indigo); break;
                case 19: audioName = getString(R.string.r20_on_the_island); break;
                case 20: audioName = getString(R.string.r21_comfortable_mystery); break;
                case 21: audioName = getString(R.string.r22_prelude_no_6); break;
                case 22: audioName = getString(R.string.r23_that_zen_moment); break;
                case 23: audioName = getString(R.string.r24_deep_relaxation); break;
                case 24: audioName = getString(R.string.r25_late_night_radio); break;
                case 25: audioName = getString(R.string.r26_study_and_relax); break;
                case 26: audioName = getString(R.string.r27_morning); break;
                case 27: audioName = getString(R.string.r28_starting_out_waltz_vivace); break;
                case 28: audioName = getString(R.string.r29_prelude_no_20); break;
                case 29: audioName = getString(R.string.r30_urban_lullaby); break;
                default: audioName = "Unknown Audio"; break;
            }
            
            // Toast and finish happen only on an actual change, and the new choice is already
            // persisted when this screen closes.
            Toast.makeText(this, audioName, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    
    /**
     * Sets each of the thirty buttons to checked exactly when its index (button number minus 1)
     * equals musicPlay, so at most one is checked. A value outside 0 to 29, such as -1, leaves all
     * of them unchecked, and missing buttons are skipped.
     */
    public final void updateRadioStates() {
        int audioValue = ClockMainActivity.musicPlay;
        
        // Audio settings
        RadioButton rbAudio01 = (RadioButton) findViewCached(R.id.rbAudio01);
        if (rbAudio01 != null) rbAudio01.setChecked(audioValue == 0);

        RadioButton rbAudio02 = (RadioButton) findViewCached(R.id.rbAudio02);
        if (rbAudio02 != null) rbAudio02.setChecked(audioValue == 1);
        
        RadioButton rbAudio03 = (RadioButton) findViewCached(R.id.rbAudio03);
        if (rbAudio03 != null) rbAudio03.setChecked(audioValue == 2);
        
        RadioButton rbAudio04 = (RadioButton) findViewCached(R.id.rbAudio04);
        if (rbAudio04 != null) rbAudio04.setChecked(audioValue == 3);
        
        RadioButton rbAudio05 = (RadioButton) findViewCached(R.id.rbAudio05);
        if (rbAudio05 != null) rbAudio05.setChecked(audioValue == 4);
        
        RadioButton rbAudio06 = (RadioButton) findViewCached(R.id.rbAudio06);
        if (rbAudio06 != null) rbAudio06.setChecked(audioValue == 5);

        RadioButton rbAudio07 = (RadioButton) findViewCached(R.id.rbAudio07);
        if (rbAudio07 != null) rbAudio07.setChecked(audioValue == 6);

        RadioButton rbAudio08 = (RadioButton) findViewCached(R.id.rbAudio08);
        if (rbAudio08 != null) rbAudio08.setChecked(audioValue == 7);

        RadioButton rbAudio09 = (RadioButton) findViewCached(R.id.rbAudio09);
        if (rbAudio09 != null) rbAudio09.setChecked(audioValue == 8);

        RadioButton rbAudio10 = (RadioButton) findViewCached(R.id.rbAudio10);
        if (rbAudio10 != null) rbAudio10.setChecked(audioValue == 9);
        
        RadioButton rbAudio11 = (RadioButton) findViewCached(R.id.rbAudio11);
        if (rbAudio11 != null) rbAudio11.setChecked(audioValue == 10);
        
        RadioButton rbAudio12 = (RadioButton) findViewCached(R.id.rbAudio12);
        if (rbAudio12 != null) rbAudio12.setChecked(audioValue == 11);
        
        RadioButton rbAudio13 = (RadioButton) findViewCached(R.id.rbAudio13);
        if (rbAudio13 != null) rbAudio13.setChecked(audioValue == 12);
        
        RadioButton rbAudio14 = (RadioButton) findViewCached(R.id.rbAudio14);
        if (rbAudio14 != null) rbAudio14.setChecked(audioValue == 13);
        
        RadioButton rbAudio15 = (RadioButton) findViewCached(R.id.rbAudio15);
        if (rbAudio15 != null) rbAudio15.setChecked(audioValue == 14);
        
        RadioButton rbAudio16 = (RadioButton) findViewCached(R.id.rbAudio16);
        if (rbAudio16 != null) rbAudio16.setChecked(audioValue == 15);

        RadioButton rbAudio17 = (RadioButton) findViewCached(R.id.rbAudio17);
        if (rbAudio17 != null) rbAudio17.setChecked(audioValue == 16);

        RadioButton rbAudio18 = (RadioButton) findViewCached(R.id.rbAudio18);
        if (rbAudio18 != null) rbAudio18.setChecked(audioValue == 17);

        RadioButton rbAudio19 = (RadioButton) findViewCached(R.id.rbAudio19);
        if (rbAudio19 != null) rbAudio19.setChecked(audioValue == 18);

        RadioButton rbAudio20 = (RadioButton) findViewCached(R.id.rbAudio20);
        if (rbAudio20 != null) rbAudio20.setChecked(audioValue == 19);

        RadioButton rbAudio21 = (RadioButton) findViewCached(R.id.rbAudio21);
        if (rbAudio21 != null) rbAudio21.setChecked(audioValue == 20);

        RadioButton rbAudio22 = (RadioButton) findViewCached(R.id.rbAudio22);
        if (rbAudio22 != null) rbAudio22.setChecked(audioValue == 21);

        RadioButton rbAudio23 = (RadioButton) findViewCached(R.id.rbAudio23);
        if (rbAudio23 != null) rbAudio23.setChecked(audioValue == 22);

        RadioButton rbAudio24 = (RadioButton) findViewCached(R.id.rbAudio24);
        if (rbAudio24 != null) rbAudio24.setChecked(audioValue == 23);

        RadioButton rbAudio25 = (RadioButton) findViewCached(R.id.rbAudio25);
        if (rbAudio25 != null) rbAudio25.setChecked(audioValue == 24);

        RadioButton rbAudio26 = (RadioButton) findViewCached(R.id.rbAudio26);
        if (rbAudio26 != null) rbAudio26.setChecked(audioValue == 25);

        RadioButton rbAudio27 = (RadioButton) findViewCached(R.id.rbAudio27);
        if (rbAudio27 != null) rbAudio27.setChecked(audioValue == 26);

        RadioButton rbAudio28 = (RadioButton) findViewCached(R.id.rbAudio28);
        if (rbAudio28 != null) rbAudio28.setChecked(audioValue == 27);

        RadioButton rbAudio29 = (RadioButton) findViewCached(R.id.rbAudio29);
        if (rbAudio29 != null) rbAudio29.setChecked(audioValue == 28);

        RadioButton rbAudio30 = (RadioButton) findViewCached(R.id.rbAudio30);
        if (rbAudio30 != null) rbAudio30.setChecked(audioValue == 29);
    }
}
