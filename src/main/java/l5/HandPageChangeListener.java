package l5;

import androidx.viewpager2.widget.ViewPager2;

import com.ixnovex.clock.ClockHandActivity;

/**
 * Records the page that ClockHandActivity's pager shows, so saving stores its needle style.
 */
public final class HandPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final ClockHandActivity activity;

    public HandPageChangeListener(ClockHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedPage = position;
    }
}
