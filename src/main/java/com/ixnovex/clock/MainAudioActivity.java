/*
 * Lets the user pick one of fourteen audio choices and saves the pick as an index from 0 to 13 in
 * the CLOCK_SECOND preferences under PREF_MUSIC_PLAY, with a copy kept in MainActivity.musicMode.
 * onCreate reads the saved index and wires each radio button to a static forwarder that calls
 * onAudioChecked. It sets up a banner ad while adsInitialized is false, then checks the matching
 * button through syncRadioButtons. onAudioChecked maps the tapped button's id back to its index; a
 * changed choice is stored, sets MainActivity.needsRefresh and closes the screen. View lookups go
 * through findViewCached, which remembers found views by id.
 */
package com.ixnovex.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import app.ads.BannerAdListener;
import app.ads.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MainAudioActivity extends AppCompatActivity {

    /**
     * Static, so one value serves every instance; while it is false, each run of onCreate shows
     * the ad view, starts the ads SDK and requests a banner.
     */
    public static boolean adsInitialized;

    /**
     * Id-to-view memo filled by findViewCached; only found views are stored, so an id with no view
     * is looked up again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Assigned only in the ad branch of onCreate, so it stays null when adsInitialized is true.
     */
    public AdView mAdView;
    /**
     * Handle to the private CLOCK_SECOND preference file; it is opened in onCreate before any
     * listener is attached because onAudioChecked writes through it.
     */
    public SharedPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_audio);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        settings = getSharedPreferences("CLOCK_SECOND", Context.MODE_PRIVATE);
        // Seeds the shared index from storage, defaulting to 0 (the first button) when nothing is
        // saved; syncRadioButtons later checks the button for this value.
        MainActivity.musicMode = settings.getInt("PREF_MUSIC_PLAY", 0);

        {
            // Each listener is attached only if the view exists in the layout; the lambda passes
            // this activity to a static handler.
            View v = findViewCached(ViewIds.iv_close_btn);
            if (v != null) v.setOnClickListener(view -> onCloseClick(this, view));
        }
        {
            View v = findViewCached(ViewIds.rbAudio01);
            // The fourteen radio buttons share one path: each forwarder sends its own id to
            // onAudioChecked, which works out the index by comparing ids.
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio01Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio02);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio02Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio03);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio03Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio04);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio04Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio05);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio05Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio06);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio06Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio07);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio07Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio08);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio08Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio09);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio09Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio10);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio10Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio11);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio11Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio12);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio12Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio13);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio13Checked(this, button, isChecked));
        }

        {
            View v = findViewCached(ViewIds.rbAudio14);
            if (v != null) ((RadioButton) v).setOnCheckedChangeListener((button, isChecked) -> onAudio14Checked(this, button, isChecked));
        }

        // The ad view is made visible, the SDK is started and a banner request is sent, all inside
        // this one check of the static flag.
        if (!adsInitialized) {
            {
                View v = findViewCached(ViewIds.adView);
                if (v != null) v.setVisibility(View.VISIBLE);
            }

            // The completion callback does nothing, so the banner load below does not wait for
            // initialization to finish.
            MobileAds.initialize(this, MainAudioActivity::onAdsInitialized);

            mAdView = findViewById(R.id.adView);
            mAdView.setAdListener(new BannerAdListener(this));
            mAdView.loadAd(new AdRequest.Builder().build());
        }

        // Runs after the listeners are attached, so checking the saved button fires onAudioChecked
        // with isChecked true; that index already equals musicMode, so nothing is saved and the
        // screen stays open.
        syncRadioButtons();
    }

    /**
     * Closes the screen and leaves the saved choice unchanged.
     */
    public static final void onCloseClick(MainAudioActivity activity, View view) {
        activity.finish();
    }

    /**
     * Forwards the button's own id, so the fourteen forwarders behave the same and only the id
     * decides the index.
     */
    public static final void onAudio01Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio02Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio03Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio04Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio05Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio06Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio07Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio08Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio09Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio10Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio11Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio12Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio13Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAudio14Checked(MainAudioActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAudioChecked(buttonView.getId(), isChecked);
    }

    public static final void onAdsInitialized(InitializationStatus initializationStatus) {
        // Nothing to do once the ads SDK has started.
    }

    /**
     * Turns a checked button into its index and saves it if it changed. Uncheck events return at
     * once, so the unchecks that syncRadioButtons causes on the other buttons do nothing.
     */
    public final void onAudioChecked(int checkedId, boolean isChecked) {

        if (!isChecked) return;

        // Stays -1 when checkedId matches none of the fourteen buttons; that -1 then goes through
        // the same compare-and-save steps as a real index.
        int selected = -1;
        {
            // Tests checkedId against each button in order, and the first match sets the index;
            // for example, a tap on rbAudio03 fails the first two tests, matches the third and
            // gives selected = 2. Buttons missing from the layout are skipped.
            View v = findViewCached(ViewIds.rbAudio01);
            if ((v != null) && (checkedId == v.getId())) {
                selected = 0;
            } else {
                v = findViewCached(ViewIds.rbAudio02);
                if ((v != null) && (checkedId == v.getId())) {
                    selected = 1;
                } else {
                    v = findViewCached(ViewIds.rbAudio03);
                    if ((v != null) && (checkedId == v.getId())) {
                        selected = 2;
                    } else {
                        v = findViewCached(ViewIds.rbAudio04);
                        if ((v != null) && (checkedId == v.getId())) {
                            selected = 3;
                        } else {
                            v = findViewCached(ViewIds.rbAudio05);
                            if ((v != null) && (checkedId == v.getId())) {
                                selected = 4;
                            } else {
                                v = findViewCached(ViewIds.rbAudio06);
                                if ((v != null) && (checkedId == v.getId())) {
                                    selected = 5;
                                } else {
                                    v = findViewCached(ViewIds.rbAudio07);
                                    if ((v != null) && (checkedId == v.getId())) {
                                        selected = 6;
                                    } else {
                                        v = findViewCached(ViewIds.rbAudio08);
                                        if ((v != null) && (checkedId == v.getId())) {
                                            selected = 7;
                                        } else {
                                            v = findViewCached(ViewIds.rbAudio09);
                                            if ((v != null) && (checkedId == v.getId())) {
                                                selected = 8;
                                            } else {
                                                v = findViewCached(ViewIds.rbAudio10);
                                                if ((v != null) && (checkedId == v.getId())) {
                                                    selected = 9;
                                                } else {
                                                    v = findViewCached(ViewIds.rbAudio11);
                                                    if ((v != null) && (checkedId == v.getId())) {
                                                        selected = 10;
                                                    } else {
                                                        v = findViewCached(ViewIds.rbAudio12);
                                                        if ((v != null) && (checkedId == v.getId())) {
                                                            selected = 11;
                                                        } else {
                                                            v = findViewCached(ViewIds.rbAudio13);
                                                            if ((v != null) && (checkedId == v.getId())) {
                                                                selected = 12;
                                                            } else {
                                                                v = findViewCached(ViewIds.rbAudio14);
                                                                if ((v != null) && (checkedId == v.getId())) {
                                                                    selected = 13;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only a changed choice is acted on. For example, with musicMode 0 and selected 2, it
        // stores 2, writes PREF_MUSIC_PLAY, sets MainActivity.needsRefresh, rechecks the buttons
        // and finishes. Picking the index that is already saved does nothing, which also keeps the
        // setChecked calls in syncRadioButtons from saving a second time when they re-enter here.
        if (selected != MainActivity.musicMode) {
            MainActivity.musicMode = selected;
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the UI thread is not blocked.
            settings.edit().putInt("PREF_MUSIC_PLAY", MainActivity.musicMode).apply();
            MainActivity.needsRefresh = true;
            syncRadioButtons();
            finish();
        }
    }

    /**
     * Returns the cached view for id, or looks it up with findViewById and caches it when found; a
     * null result is returned but not cached.
     */
    public View findViewCached(int id) {
        View v = viewCache.get(id);
        if (v == null) {
            v = findViewById(id);
            if (v != null) viewCache.put(id, v);
        }
        return v;
    }

    public final void syncRadioButtons() {
        // Checks only the button whose index equals musicMode and unchecks the rest; for example,
        // musicMode 4 checks rbAudio05. An index outside 0 to 13, such as -1, leaves every button
        // unchecked.
        int selected = MainActivity.musicMode;
        {
            View v = findViewCached(ViewIds.rbAudio01);
            if (v != null) ((RadioButton) v).setChecked(selected == 0);
        }

        {
            View v = findViewCached(ViewIds.rbAudio02);
            if (v != null) ((RadioButton) v).setChecked(selected == 1);
        }

        {
            View v = findViewCached(ViewIds.rbAudio03);
            if (v != null) ((RadioButton) v).setChecked(selected == 2);
        }

        {
            View v = findViewCached(ViewIds.rbAudio04);
            if (v != null) ((RadioButton) v).setChecked(selected == 3);
        }

        {
            View v = findViewCached(ViewIds.rbAudio05);
            if (v != null) ((RadioButton) v).setChecked(selected == 4);
        }

        {
            View v = findViewCached(ViewIds.rbAudio06);
            if (v != null) ((RadioButton) v).setChecked(selected == 5);
        }

        {
            View v = findViewCached(ViewIds.rbAudio07);
            if (v != null) ((RadioButton) v).setChecked(selected == 6);
        }

        {
            View v = findViewCached(ViewIds.rbAudio08);
            if (v != null) ((RadioButton) v).setChecked(selected == 7);
        }

        {
            View v = findViewCached(ViewIds.rbAudio09);
            if (v != null) ((RadioButton) v).setChecked(selected == 8);
        }

        {
            View v = findViewCached(ViewIds.rbAudio10);
            if (v != null) ((RadioButton) v).setChecked(selected == 9);
        }

        {
            View v = findViewCached(ViewIds.rbAudio11);
            if (v != null) ((RadioButton) v).setChecked(selected == 10);
        }

        {
            View v = findViewCached(ViewIds.rbAudio12);
            if (v != null) ((RadioButton) v).setChecked(selected == 11);
        }

        {
            View v = findViewCached(ViewIds.rbAudio13);
            if (v != null) ((RadioButton) v).setChecked(selected == 12);
        }

        {
            View v = findViewCached(ViewIds.rbAudio14);
            if (v != null) ((RadioButton) v).setChecked(selected == 13);
        }
    }

    /**
     * Returns the banner view, or null when onCreate skipped ad setup.
     */
    public final AdView getAdView() {
        return mAdView;
    }

}
