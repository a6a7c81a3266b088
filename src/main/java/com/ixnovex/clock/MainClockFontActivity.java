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

import app.theme.CalendarHolder;
import app.theme.FontNames;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screen for paging through clock fonts. The choice reaches MainActivity and the preferences only
 * through the save button; closing leaves the current font unchanged.
 */
public final class MainClockFontActivity extends AppCompatActivity {

    public static boolean adsDisabled;
    public int selectedFontIndex;
    public Map<Integer, View> viewCache;
    public SharedPreferences preferences;
    public AdView adView;

    public MainClockFontActivity() {
        super();
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Each view is looked up once and then served from viewCache. A null result is not cached, so
     * a later call tries findViewById again.
     */
    public View findCachedView(int id) {
        Map map = viewCache;
        Object object = map.get(id);
        if (object == null) {
            object = this.findViewById(id);
            if (object != null) {
                map.put(id, object);
            } else {
                object = null;
            }
        }

        return (View)object;
    }

    public static final void onAdsInitialized(InitializationStatus it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }

    public static final void onCloseClicked(MainClockFontActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    /**
     * Copies the paged selection into MainActivity's static index and sets needsRefresh. It then
     * stores the index under "PREF_CLOCK_FONT" and closes the screen.
     */
    public static final void onSaveClicked(MainClockFontActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        MainActivity.clockFontIndex = this$0.selectedFontIndex;
        MainActivity.needsRefresh = true;
        SharedPreferences sharedPreferences = this$0.preferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
        }

        // apply() writes in the background, so finish() below does not wait for the disk.
        sharedPreferences.edit().putInt("PREF_CLOCK_FONT", MainActivity.clockFontIndex).apply();
        this$0.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main_clock_font);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        SharedPreferences sharedPreferences = this.getSharedPreferences("CLOCK_SECOND", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(Mai\u2026EF, Context.MODE_PRIVATE)");
        this.preferences = sharedPreferences;
        // Paging starts from the font already in use, so saving without paging keeps it.
        this.selectedFontIndex = MainActivity.clockFontIndex;
        ViewPager2 pager = (ViewPager2)this.findCachedView(ViewIds.vp_pager);
        if (pager != null) {
            pager.setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter)(new ClockFontPagerAdapter(this)));
        }

        ViewPager2 callbackPager = (ViewPager2)this.findCachedView(ViewIds.vp_pager);
        if (callbackPager != null) {
            ClockFontPageCallback pageChangeListener = new ClockFontPageCallback(this);
            callbackPager.registerOnPageChangeCallback(pageChangeListener);
        }

        // Let the neighbouring pages peek in at both sides
        float pageMargin = 0;
        float pageOffset = 36;
        float density = this.getResources().getDisplayMetrics().density;
        ViewPager2 layoutPager = (ViewPager2)this.findCachedView(ViewIds.vp_pager);
        Intrinsics.checkNotNullExpressionValue(layoutPager, "vp_pager");
        // Converts dp to pixels, truncating. At density 2.0 the 36 dp offset gives 72 px of
        // padding on each side, and the zero margin stays 0.
        int pageMarginPx = (int)(pageMargin * density);
        int offsetPx = (int)(pageOffset * density);
        Intrinsics.checkNotNullParameter(layoutPager, "<this>");
        // With clipping off, pages drawn in the side padding stay visible. The offscreen limit of
        // 2 keeps those neighbours laid out.
        layoutPager.setClipToPadding(false);
        layoutPager.setClipChildren(false);
        layoutPager.setOffscreenPageLimit(2);
        layoutPager.setPadding(offsetPx, 0, offsetPx, 0);
        layoutPager.setPageTransformer((ViewPager2.PageTransformer)(new MarginPageTransformer(pageMarginPx)));
        ViewPager2 currentPager = (ViewPager2)this.findCachedView(ViewIds.vp_pager);
        if (currentPager != null) {
            // This runs after the adapter is set, so the index refers to an existing page.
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

        // Ads load only while adsDisabled is false, and the container is shown first.
        if (!adsDisabled) {
            View adContainer = (View)this.findCachedView(ViewIds.adView);
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }

            MobileAds.initialize(this, MainClockFontActivity::onAdsInitialized);
            View adViewFound = this.findViewById(R.id.adView);
            Intrinsics.checkNotNullExpressionValue(adViewFound, "findViewById(R.id.adView)");
            this.adView = (AdView)adViewFound;
            this.getAdView().setAdListener(new BannerAdListener(this));
            AdRequest adRequest = (new AdRequest.Builder()).build();
            this.getAdView().loadAd(adRequest);
        }
    }

    /**
     * Never returns null; an unset adView ends in a throw. It is assigned only in the ads branch
     * of onCreate.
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

    public static final class ClockFontPagerAdapter extends FragmentStateAdapter {

        @Override
        public int getItemCount() {
            // One page per entry in FontNames.fontNames.
            return FontNames.fontNames.length;
        }

        @Override
        public Fragment createFragment(int position) {
            // The fragment picks up its page index from the shared holder
            CalendarHolder.counter = position;
            return new ClockFontFragment();
        }

        public ClockFontPagerAdapter(FragmentActivity fa) {
            super(fa);
            Intrinsics.checkNotNullParameter(fa, "fa");
        }
    }
}
