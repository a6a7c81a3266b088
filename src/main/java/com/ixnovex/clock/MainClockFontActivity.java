/*
 * Lets the user page through clock fonts in a carousel and save one as the clock font. onCreate
 * seeds selectedFontIndex from MainActivity.clockFontIndex, gives the pager one fragment per entry
 * in FontNames.fontNames, and hands this activity to a page-change callback. It then styles the
 * pager so its neighbours show and scrolls it to the current font. Save copies selectedFontIndex
 * back into MainActivity's statics, persists it and finishes; close finishes without writing
 * anything. Unless adsDisabled is set, a banner ad is also initialised and loaded.
 */
package com.ixnovex.clock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.MarginPageTransformer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import app.ads.BannerAdListener;
import app.clock.ui.ClockFontFragment;
import app.clock.ui.ClockFontPageCallback;
import app.ads.ViewIds;

import app.theme.PageIndexHolder;
import app.theme.FontNames;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MainClockFontActivity extends AppCompatActivity {

    /**
     * Static, so it applies to every instance; when true, onCreate skips the whole ad block and
     * adView stays unassigned.
     */
    public static boolean adsDisabled;
    /**
     * Seeded in onCreate and read by onSaveClicked; this activity is passed to
     * ClockFontPageCallback, which can reach this public field.
     */
    public int selectedFontIndex;
    /**
     * Maps a view id to the view already found, so repeated lookups of the same id skip
     * findViewById.
     */
    public Map<Integer, View> viewCache;
    /**
     * Assigned in onCreate; onSaveClicked throws if it is still null.
     */
    public SharedPreferences preferences;
    public AdView adView;

    public MainClockFontActivity() {
        super();
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Checks the cache first and falls back to findViewById. A null result is not cached, so an id
     * missing now is searched again on the next call.
     */
    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }

        return view;
    }

    /**
     * Completion callback for MobileAds.initialize; it only checks its argument for null.
     */
    public static final void onAdsInitialized(InitializationStatus initializationStatus) {
        Intrinsics.checkNotNullParameter(initializationStatus, "initializationStatus");
    }

    /**
     * Leaves without touching MainActivity or the preferences, so any font picked in the pager is
     * discarded.
     */
    public static final void onCloseClicked(MainClockFontActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.finish();
    }

    /**
     * Order matters: the static index and the needsRefresh flag are set before the write and
     * before finish(), so the new index is already in memory when this activity closes.
     */
    public static final void onSaveClicked(MainClockFontActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        MainActivity.clockFontIndex = activity.selectedFontIndex;
        MainActivity.needsRefresh = true;
        SharedPreferences sharedPreferences = activity.preferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
        }

        // apply() writes asynchronously. The key goes into the "CLOCK_SECOND" file opened in
        // onCreate.
        sharedPreferences.edit().putInt("PREF_CLOCK_FONT", MainActivity.clockFontIndex).apply();
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main_clock_font);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        SharedPreferences sharedPreferences = this.getSharedPreferences("CLOCK_SECOND", MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(Mai\u2026EF, Context.MODE_PRIVATE)");
        this.preferences = sharedPreferences;
        // This must happen before setCurrentItem below, so the pager opens on the font already in
        // use.
        this.selectedFontIndex = MainActivity.clockFontIndex;
        // The adapter is attached before the callback is registered and before the current item is
        // set.
        ViewPager2 pager = (ViewPager2)this.findCachedView(ViewIds.vp_pager);
        if (pager != null) {
            pager.setAdapter(new ClockFontPagerAdapter(this));
        }

        ViewPager2 callbackPager = (ViewPager2)this.findCachedView(ViewIds.vp_pager);
        if (callbackPager != null) {
            callbackPager.registerOnPageChangeCallback(new ClockFontPageCallback(this));
        }

        // Let the neighbouring pages peek in at both sides
        float pageMargin = 0;
        float pageOffset = 36;
        float density = this.getResources().getDisplayMetrics().density;
        ViewPager2 layoutPager = (ViewPager2)this.findCachedView(ViewIds.vp_pager);
        // Unlike the other lookups, this throws if the pager is missing instead of skipping the
        // step.
        Intrinsics.checkNotNullExpressionValue(layoutPager, "vp_pager");
        int pageMarginPx = (int)(pageMargin * density);
        // Converts dp to px. At density 2.0 the 36 dp offset becomes 72 px of padding on each
        // side, and the 0 dp margin stays 0 px.
        int offsetPx = (int)(pageOffset * density);
        Intrinsics.checkNotNullParameter(layoutPager, "<this>");
        // With clipping off and two offscreen pages kept on each side, the neighbours are drawn
        // inside the padding rather than cut off at the pager's content edge.
        layoutPager.setClipToPadding(false);
        layoutPager.setClipChildren(false);
        layoutPager.setOffscreenPageLimit(2);
        layoutPager.setPadding(offsetPx, 0, offsetPx, 0);
        layoutPager.setPageTransformer(new MarginPageTransformer(pageMarginPx));
        ViewPager2 currentPager = (ViewPager2)this.findCachedView(ViewIds.vp_pager);
        if (currentPager != null) {
            currentPager.setCurrentItem(this.selectedFontIndex, true);
        }

        ImageView closeButton = (ImageView)this.findCachedView(ViewIds.iv_close_btn);
        if (closeButton != null) {
            closeButton.setOnClickListener(view -> onCloseClicked(this, view));
        }

        Button saveButton = (Button)this.findCachedView(ViewIds.bt_save);
        if (saveButton != null) {
            saveButton.setOnClickListener(view -> onSaveClicked(this, view));
        }

        if (!adsDisabled) {
            View adContainer = this.findCachedView(ViewIds.adView);
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }

            MobileAds.initialize(this, MainClockFontActivity::onAdsInitialized);
            View adViewFound = this.findViewById(R.id.adView);
            Intrinsics.checkNotNullExpressionValue(adViewFound, "findViewById(R.id.adView)");
            // The cast fails if the view with this id is not an AdView, and the null check throws
            // if the layout lacks it.
            this.adView = (AdView)adViewFound;
            this.getAdView().setAdListener(new BannerAdListener(this));
            this.getAdView().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Throws when called before the ad block in onCreate has run, for example whenever adsDisabled
     * is true.
     */
    public final AdView getAdView() {
        AdView view = this.adView;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
            throw null;
        }
    }

    /**
     * Supplies one ClockFontFragment per font name, so page positions line up with font indexes.
     */
    public static final class ClockFontPagerAdapter extends FragmentStateAdapter {

        @Override
        public int getItemCount() {
            return FontNames.fontNames.length;
        }

        @Override
        public Fragment createFragment(int position) {
            // The fragment picks up its page index from the shared holder
            PageIndexHolder.index = position;
            // PageIndexHolder.index is a single static field, so it only ever holds the position
            // of the most recently created page.
            return new ClockFontFragment();
        }

        public ClockFontPagerAdapter(FragmentActivity fa) {
            super(fa);
            Intrinsics.checkNotNullParameter(fa, "fa");
        }
    }
}
