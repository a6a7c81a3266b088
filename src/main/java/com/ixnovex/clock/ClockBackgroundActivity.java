/*
 * Lets the user choose the clock background from three pager pages, which can be switched by
 * swiping or by three tab icons, and shows the stored widget background setting in a checkbox.
 * onCreate derives the starting page from the shared ClockMainActivity.mainBackground and sets up
 * the ViewPager2 with BackgroundPagerAdapter and a PageChangeCallback. It then wires the tabs, the
 * close button and the checkbox, and handles the banner and rewarded ads. selectTab and updateTabs
 * keep currentTab, the tab highlight and the pager position in step. Views are fetched through the
 * memoizing findViewCached.
 */
package com.ixnovex.clock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

import androidx.core.view.WindowCompat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ads.BannerAdListener;
import app.ads.BackgroundFragment;
import l5.CheckedChangeListener;
import l5.PageChangeCallback;
import l5.RewardedAdLoadCallback;
import l5.TabClickListener;

import app.theme.PageIndexHolder;

/**
 * Screen for choosing the clock background.
 */
public final class ClockBackgroundActivity extends AppCompatActivity {
    /**
     * Opened in onCreate on the CLOCK_SECOND file; this class only reads PREF_WIDGET_BG_ENABLE
     * from it.
     */
    public SharedPreferences prefs;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Page index from 0 to 2, shared by the pager and the tab icons; it is set in onCreate from
     * mainBackground and again by selectTab.
     */
    public int currentTab;
    public AdView adView;
    /**
     * Loaded from PREF_WIDGET_BG_ENABLE with a default of true; this class only uses it to set the
     * checkbox's initial state.
     */
    public boolean widgetBgEnabled = true;
    public RewardedAd rewardedAd;
    /**
     * Static, so it counts onCreate calls across all instances in the process and starts again at
     * 0 in a new process.
     */
    public static int adCounter = 0;
    
    public static boolean adsDisabled = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        setContentView(R.layout.clock_background_activity);
        
        // Action bar
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        
        // SharedPreferences
        prefs = getSharedPreferences("CLOCK_SECOND", MODE_PRIVATE);
        widgetBgEnabled = prefs.getBoolean("PREF_WIDGET_BG_ENABLE", true);
        
        // Value ranges pick the start page: above 200 gives page 0, 101 to 200 gives page 1, and
        // 100 or below gives page 2; for example, mainBackground 150 opens page 1.
        if (ClockMainActivity.mainBackground > 200) {
            currentTab = 0;
        } else if (ClockMainActivity.mainBackground > 100) {
            currentTab = 1;
        } else {
            currentTab = 2;
        }
        
        // ViewPager
        ViewPager2 vpPager = (ViewPager2) findViewCached(R.id.vp_pager);
        if (vpPager != null) {
            vpPager.setAdapter(new BackgroundPagerAdapter(this));
        }
        
        if (vpPager != null) {
            // Page change callback
            vpPager.registerOnPageChangeCallback(new PageChangeCallback(this));
        }
        
        if (vpPager != null) {
            // Runs after the adapter and the callback are registered, so the callback sees the
            // move to the start page.
            vpPager.setCurrentItem(currentTab, true);
        }
        
        // Tabs
        ImageView mediaTab = (ImageView) findViewCached(R.id.iv_tab_0);
        if (mediaTab != null) {
            mediaTab.setOnClickListener(new TabClickListener(this, 0));
        }
        
        ImageView pictureTab = (ImageView) findViewCached(R.id.iv_tab_1);
        if (pictureTab != null) {
            pictureTab.setOnClickListener(new TabClickListener(this, 1));
        }

        ImageView colorTab = (ImageView) findViewCached(R.id.iv_tab_2);
        if (colorTab != null) {
            colorTab.setOnClickListener(new TabClickListener(this, 2));
        }
        
        // Close button
        ImageView ivCloseBtn = (ImageView) findViewCached(R.id.iv_close_btn);
        if (ivCloseBtn != null) {
            // The close button reuses TabClickListener with index 3, one past the last page.
            ivCloseBtn.setOnClickListener(new TabClickListener(this, 3));
        }
        
        // Widget BG checkbox
        CheckBox cbWidgetBgSet = (CheckBox) findViewCached(R.id.cbWidgetBgSet);
        if (cbWidgetBgSet != null) {
            // The initial state is set before the listener is attached, so restoring it does not
            // fire CheckedChangeListener.
            cbWidgetBgSet.setChecked(widgetBgEnabled);
        }
        // Same id as above, so the cache returns the same CheckBox.
        CheckBox cbWidgetBgSet2 = (CheckBox) findViewCached(R.id.cbWidgetBgSet);
        if (cbWidgetBgSet2 != null) {
            cbWidgetBgSet2.setOnCheckedChangeListener(new CheckedChangeListener(this));
        }
        
        // AdMob banner
        if (!ClockMainActivity.isPaidEdition && !adsDisabled) {
            MobileAds.initialize(this, MainActivity::onAdsInitialized);
            
            // AdMob - Get from layout, don't create new one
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
        
        // Rewarded Ad - Load every 5th time
        if (!ClockMainActivity.isPaidEdition) {
            // Checks only the edition, not adsDisabled. The 5th, 10th and every further fifth
            // creation request a rewarded ad, whose result goes to RewardedAdLoadCallback; other
            // creations request none.
            adCounter++;
            if (adCounter % 5 == 0) {
                AdRequest rewardedAdRequest = new AdRequest.Builder().build();
                RewardedAd.load(this, 
                    "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    rewardedAdRequest,
                    new RewardedAdLoadCallback(this));
            }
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
    
    public final AdView getAdView() {
        return adView;
    }
    
    /**
     * Records the page, refreshes the tab visuals and then moves the pager with smooth scrolling;
     * only indices 0 to 2 match both a page and a tab.
     */
    public final void selectTab(int index) {
        currentTab = index;
        updateTabs();
        
        ViewPager2 vpPager = (ViewPager2) findViewCached(R.id.vp_pager);
        if (vpPager != null) {
            vpPager.setCurrentItem(currentTab, true);
        }
    }
    
    public final void updateTabs() {
        // The selected tab gets the tab_item_bg drawable and its "on" icon, and the others get a
        // transparent color and their "off" icon; for example, currentTab 1 highlights only
        // iv_tab_1 with ic_portrait_on.
        ImageView ivTab0 = (ImageView) findViewCached(R.id.iv_tab_0);
        if (ivTab0 != null) {
            ivTab0.setBackgroundResource(currentTab == 0 ? R.drawable.tab_item_bg : R.color.bg_transparent);
        }

        ImageView ivTab1 = (ImageView) findViewCached(R.id.iv_tab_1);
        if (ivTab1 != null) {
            ivTab1.setBackgroundResource(currentTab == 1 ? R.drawable.tab_item_bg : R.color.bg_transparent);
        }
        
        ImageView ivTab2 = (ImageView) findViewCached(R.id.iv_tab_2);
        if (ivTab2 != null) {
            ivTab2.setBackgroundResource(currentTab == 2 ? R.drawable.tab_item_bg : R.color.bg_transparent);
        }
        
        ImageView ivTab0Icon = (ImageView) findViewCached(R.id.iv_tab_0);
        if (ivTab0Icon != null) {
            ivTab0Icon.setImageResource(currentTab == 0 ? R.mipmap.ic_media_on : R.mipmap.ic_media_off);
        }
        
        ImageView ivTab1Icon = (ImageView) findViewCached(R.id.iv_tab_1);
        if (ivTab1Icon != null) {
            ivTab1Icon.setImageResource(currentTab == 1 ? R.mipmap.ic_portrait_on : R.mipmap.ic_portrait_off);
        }
        
        ImageView ivTab2Icon = (ImageView) findViewCached(R.id.iv_tab_2);
        if (ivTab2Icon != null) {
            ivTab2Icon.setImageResource(currentTab == 2 ? R.mipmap.ic_brush_on : R.mipmap.ic_brush_off);
        }
    }
    
    /**
     * Pager adapter for the three background pages.
     */
    public static final class BackgroundPagerAdapter extends FragmentStateAdapter {
        public BackgroundPagerAdapter(FragmentActivity activity) {
            super(activity);
        }
        
        @Override
        public int getItemCount() {
            // Fixed at three pages, matching tab indices 0 to 2.
            return 3;
        }
        
        @Override
        public Fragment createFragment(int position) {
            // The page position is passed only through the static PageIndexHolder.index, not
            // through fragment arguments; each call overwrites it, so it holds the position of the
            // most recently created page.
            PageIndexHolder.index = position;
            return new BackgroundFragment();
        }
    }
}
