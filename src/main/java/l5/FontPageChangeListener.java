package l5;

import androidx.viewpager2.widget.ViewPager2;

import com.ixnovex.clock.ClockFontActivity;

/**
 * Records the page that ClockFontActivity's pager shows, so saving stores its font.
 */
public final class FontPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final ClockFontActivity activity;

    public FontPageChangeListener(ClockFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedPage = position;
    }
}
