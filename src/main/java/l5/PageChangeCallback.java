/*
 * Keeps ClockBackgroundActivity's tab strip in step with its pager: whichever page becomes
 * selected, by swipe or by setCurrentItem, is stored as currentTab and the tabs are redrawn
 * through updateTabs.
 */
package l5;

import androidx.viewpager2.widget.ViewPager2;

import com.ixnovex.clock.ClockBackgroundActivity;

/**
 * Marks the tab of the page that ClockBackgroundActivity's pager shows.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final ClockBackgroundActivity activity;

    public PageChangeCallback(ClockBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentTab = position;
        activity.updateTabs();
    }
}
