/*
 * Keeps the activity's selectedTab in step with the pager: each page selection stores the new
 * position, then has the activity redraw its tabs.
 */
package app.ads;

import androidx.viewpager2.widget.ViewPager2;

import com.ixnovex.clock.MainBackgroundActivity;

/**
 * Marks the tab of the page that the pager shows.
 */
public final class TabPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final MainBackgroundActivity activity;

    public TabPageChangeListener(MainBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before updateTabs, so that call reads the new position.
        activity.selectedTab = position;
        activity.updateTabs();
    }
}
