/*
 * Shows a fixed set of twelve ViewPager2 pages, one per hand, and opens on the index stored in
 * ClockMainActivity.clockHand. onCreate installs HandPagerAdapter, registers
 * HandPageChangeListener, pads the pager, moves to the stored page and wires close and save
 * through HandClickListener. It then loads a banner ad, or hides the ad view for the paid edition
 * or when ads are removed. Views are looked up through findCachedViewById and its viewCache map.
 */
package com.ixnovex.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import androidx.core.view.WindowCompat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ads.BannerAdListener;
import l5.HandClickListener;
import l5.HandFragment;
import l5.HandPageChangeListener;

import app.theme.PageIndexHolder;

import q3.ViewPagerUtils;

public final class ClockHandActivity extends AppCompatActivity {

    /**
     * This flag is separate from the one on the font screen, so each screen is switched on its
     * own.
     */
    public static boolean adsRemoved;
    public SharedPreferences preferences;

    //VIEW
    public AdView mAdView;

    public int selectedPage;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        setContentView(R.layout.clock_hand_activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // The file is opened in private mode and kept in a public field; nothing in this method
        // reads from it.
        preferences = getSharedPreferences("CLOCK_SECOND", Context.MODE_PRIVATE);
        // As on the font screen, the stored value is the page index.
        selectedPage = ClockMainActivity.clockHand;

        ViewPager2 pager = (ViewPager2) findCachedViewById(R.id.vp_pager);
        if (pager != null) {
            pager.setAdapter(new HandPagerAdapter(this));
        }
        pager = (ViewPager2) findCachedViewById(R.id.vp_pager);
        if (pager != null) {
            pager.registerOnPageChangeCallback(new HandPageChangeListener(this));
        }

        float density = getResources().getDisplayMetrics().density;
        pager = (ViewPager2) findCachedViewById(R.id.vp_pager);
        // At density 3.0, 36 dp becomes 108 pixels for the first two padding values; the third is
        // always 0.
        int padding = (int) (36 * density);
        ViewPagerUtils.setPagePadding(pager, padding, padding, (int) (0 * density));
        pager = (ViewPager2) findCachedViewById(R.id.vp_pager);
        if (pager != null) {
            // The adapter must already be set or ViewPager2 drops the request. The true flag
            // animates the scroll to the stored page.
            pager.setCurrentItem(selectedPage, true);
        }

        ImageView closeButton = (ImageView) findCachedViewById(R.id.iv_close_btn);
        if (closeButton != null) {
            // 0 marks the close button for HandClickListener, and 1 below marks save.
            closeButton.setOnClickListener(new HandClickListener(this, 0));
        }
        Button saveButton = (Button) findCachedViewById(R.id.bt_save);
        if (saveButton != null) {
            saveButton.setOnClickListener(new HandClickListener(this, 1));
        }

        //체험판이 아니거나, 광고 제거를 안했을경우만
        if (!ClockMainActivity.isPaidEdition && !adsRemoved) {
            MobileAds.initialize(this, MainActivity::onAdsInitialized);
            // mAdView is looked up directly, not through viewCache, and stays null on the no-ad
            // path.
            mAdView = findViewById(R.id.adView);

            // Create an ad request.
            getAdView().setAdListener(new BannerAdListener(this));
            getAdView().loadAd(new AdRequest.Builder().build());

        } else {
            //광고를 불러오지 않음
            AdView adView = (AdView) findCachedViewById(R.id.adView);
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        }
    }

    public View findCachedViewById(int id) {
        Map<Integer, View> map = viewCache;
        // Only views that were found are cached; a missing id returns null each time.
        View view = map.get(id);
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view != null) {
                map.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    public final AdView getAdView() {
        return mAdView;
    }

    //InnerClass
    public static final class HandPagerAdapter extends FragmentStateAdapter {
        public HandPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position) {
            // The position reaches the fragment only through this static field, which each new
            // page creation replaces.
            PageIndexHolder.index = position;
            return new HandFragment();
        }

        @Override
        public int getItemCount() {
            // This count is fixed and not tied to any list, unlike the font adapter; a stored hand
            // index of 12 or more has no page.
            return 12;
        }
    }
}
