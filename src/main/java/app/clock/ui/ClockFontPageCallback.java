package app.clock.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.ixnovex.clock.MainClockFontActivity;

/**
 * Records the font page that the pager shows, so saving stores that font.
 */
public final class ClockFontPageCallback extends ViewPager2.OnPageChangeCallback {

    public final MainClockFontActivity activity;

    public ClockFontPageCallback(MainClockFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedFontIndex = position;
    }
}
