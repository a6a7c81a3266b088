/*
 * Shows a three-page pager of background choices with three tab icons, and a checkbox whose state
 * is saved as PREF_WIDGET_BG_ENABLE in the CLOCK_SECOND preferences. onCreate picks the starting
 * tab from MainActivity.mainBgIndex and installs TabPagerAdapter and a TabPageChangeListener on
 * the pager. It then jumps to that tab and attaches the tab, close and checkbox listeners. A tap
 * on a tab goes through selectTab, which stores selectedTab, redraws the icons in updateTabs and
 * scrolls the pager. Views are remembered by id in findViewCached, and banner ad setup runs only
 * while adsInitialized is false.
 */
package com.ixnovex.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import app.ads.BannerAdListener;
import app.ads.BackgroundFragment;
import app.ads.TabPageChangeListener;
import app.ads.ViewIds;

import app.theme.PageIndexHolder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MainBackgroundActivity extends AppCompatActivity {

    /**
     * Static flag tested in onCreate; while it is false, each creation of this screen shows the ad
     * view, starts the ads SDK and requests a banner.
     */
    public static boolean adsInitialized;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public AdView mAdView;
    public SharedPreferences settings;

    /**
     * Index of the current tab, from 0 to 2, read by updateTabs and used to move the pager.
     */
    public int selectedTab;
    /**
     * Mirrors the checkbox and PREF_WIDGET_BG_ENABLE; it is true until onCreate loads the stored
     * value, which also defaults to true.
     */
    public boolean widgetBgEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_background);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        settings = getSharedPreferences("CLOCK_SECOND", Context.MODE_PRIVATE);
        widgetBgEnabled = settings.getBoolean("PREF_WIDGET_BG_ENABLE", true);
        // Maps the background index to a tab by range: above 200 gives tab 0, 101 to 200 gives tab
        // 1, and 100 or less gives tab 2. For example, 150 selects tab 1.
        selectedTab = MainActivity.mainBgIndex > 200 ? 0 : (MainActivity.mainBgIndex > 100 ? 1 : 2);

        {
            View v = findViewCached(ViewIds.vp_pager);
            // Set before setCurrentItem, because ViewPager2 ignores a move to an item when it has
            // no adapter.
            if (v != null) ((ViewPager2) v).setAdapter(new MainBackgroundActivity.TabPagerAdapter(this));
        }

        {
            // Registers the page change callback on the pager.
            View v = findViewCached(ViewIds.vp_pager);
            if (v != null) ((ViewPager2) v).registerOnPageChangeCallback(new TabPageChangeListener(this));
        }
        {
            View v = findViewCached(ViewIds.vp_pager);
            // Runs after the callback is registered, so any page change this jump causes reaches
            // the callback.
            if (v != null) ((ViewPager2) v).setCurrentItem(selectedTab, true);
        }

        {
            View v = findViewCached(ViewIds.iv_tab_0);
            if (v != null) v.setOnClickListener(view -> onTab0Click(this, view));
        }
        {
            View v = findViewCached(ViewIds.iv_tab_1);
            if (v != null) v.setOnClickListener(view -> onTab1Click(this, view));
        }
        {
            View v = findViewCached(ViewIds.iv_tab_2);
            if (v != null) v.setOnClickListener(view -> onTab2Click(this, view));
        }
        {
            View v = findViewCached(ViewIds.iv_close_btn);
            if (v != null) v.setOnClickListener(view -> onCloseClick(this, view));
        }
        {
            // Restored before its listener is attached, so loading the stored value does not write
            // it back to preferences.
            View v = findViewCached(ViewIds.cbWidgetBgSet);
            if (v != null) ((CheckBox) v).setChecked(widgetBgEnabled);
        }
        {
            View v = findViewCached(ViewIds.cbWidgetBgSet);
            if (v != null) ((CheckBox) v).setOnCheckedChangeListener((button, isChecked) -> onWidgetBgChecked(this, button, isChecked));
        }

        if (!adsInitialized) {
            {
                View v = findViewCached(ViewIds.adView);
                if (v != null) v.setVisibility(View.VISIBLE);
            }

            MobileAds.initialize(this, MainBackgroundActivity::onAdsInitialized);

            mAdView = findViewById(R.id.adView);
            mAdView.setAdListener(new BannerAdListener(this));
            mAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Each tab icon passes its fixed index to selectTab.
     */
    public static final void onTab0Click(MainBackgroundActivity activity, View view) {
        activity.selectTab(0);
    }

    public static final void onTab1Click(MainBackgroundActivity activity, View view) {
        activity.selectTab(1);
    }

    public static final void onTab2Click(MainBackgroundActivity activity, View view) {
        activity.selectTab(2);
    }

    /**
     * Closes without saving anything more, because the checkbox writes its value as soon as it
     * changes.
     */
    public static final void onCloseClick(MainBackgroundActivity activity, View view) {
        activity.finish();
    }

    /**
     * Saves on every toggle with apply(), so the stored flag is current even if the screen closes
     * straight after.
     */
    public static final void onWidgetBgChecked(MainBackgroundActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.widgetBgEnabled = isChecked;
        activity.settings.edit().putBoolean("PREF_WIDGET_BG_ENABLE", activity.widgetBgEnabled).apply();
    }

    public static final void onAdsInitialized(InitializationStatus initializationStatus) {
        // Nothing to do once the ads SDK has started.
    }

    /**
     * The field is set first so that updateTabs highlights the new tab; then the pager scrolls to
     * it with animation.
     */
    public final void selectTab(int tabIndex) {
        selectedTab = tabIndex;
        updateTabs();
        {
            View v = findViewCached(ViewIds.vp_pager);
            if (v != null) ((ViewPager2) v).setCurrentItem(selectedTab, true);
        }
    }

    /**
     * Gives the selected tab the tab_item_bg background and its "on" icon, and the other two a
     * transparent background and "off" icons; a selectedTab outside 0 to 2 shows all three off.
     */
    public final void updateTabs() {
        {
            View v = findViewCached(ViewIds.iv_tab_0);
            if (v != null) ((ImageView) v).setBackgroundResource((selectedTab == 0) ? R.drawable.tab_item_bg : R.color.bg_transparent);
        }

        {
            View v = findViewCached(ViewIds.iv_tab_1);
            if (v != null) ((ImageView) v).setBackgroundResource((selectedTab == 1) ? R.drawable.tab_item_bg : R.color.bg_transparent);
        }

        {
            View v = findViewCached(ViewIds.iv_tab_2);
            if (v != null) ((ImageView) v).setBackgroundResource((selectedTab == 2) ? R.drawable.tab_item_bg : R.color.bg_transparent);
        }

        {
            View v = findViewCached(ViewIds.iv_tab_0);
            if (v != null) ((ImageView) v).setImageResource((selectedTab == 0) ? R.mipmap.ic_media_on : R.mipmap.ic_media_off);
        }

        {
            View v = findViewCached(ViewIds.iv_tab_1);
            if (v != null) ((ImageView) v).setImageResource((selectedTab == 1) ? R.mipmap.ic_portrait_on : R.mipmap.ic_portrait_off);
        }

        {
            View v = findViewCached(ViewIds.iv_tab_2);
            if (v != null) ((ImageView) v).setImageResource((selectedTab == 2) ? R.mipmap.ic_brush_on : R.mipmap.ic_brush_off);
        }
    }

    /**
     * Returns the cached view for id, or looks it up and caches it when found; a missing view is
     * returned as null and looked up again next time.
     */
    public View findViewCached(int id) {
        View v = viewCache.get(id);
        if (v == null) {
            v = findViewById(id);
            if (v != null) viewCache.put(id, v);
        }
        return v;
    }

    /**
     * Serves the pager's pages, creating a new BackgroundFragment for each position.
     */
    public static final class TabPagerAdapter
            extends FragmentStateAdapter {

        @Override
        public int getItemCount() {
            // Fixed at three, matching the three tab icons and the 0 to 2 range of selectedTab.
            return 3;
        }

        @Override
        public Fragment createFragment(int position) {
            // Stores the position before the page's fragment is created.
            PageIndexHolder.index = position;
            // PageIndexHolder.index is a single static, so it holds only the position of the page
            // created most recently.
            return new BackgroundFragment();
        }

        public TabPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

    }

    /**
     * Returns the banner view, or null when onCreate skipped ad setup because adsInitialized was
     * true.
     */
    public final AdView getAdView() {
        return mAdView;
    }

}
