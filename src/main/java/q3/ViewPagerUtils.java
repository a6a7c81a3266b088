package q3;

import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Lets a pager's neighbouring pages peek in at the sides.
 */
public final class ViewPagerUtils {

    private ViewPagerUtils() {
    }

    /** Clipping off and two pages kept laid out, so the pages drawn in the side padding show. */
    public static void setPagePadding(ViewPager2 pager, int left, int right, int margin) {
        pager.setClipToPadding(false);
        pager.setClipChildren(false);
        pager.setOffscreenPageLimit(2);
        pager.setPadding(left, 0, right, 0);
        pager.setPageTransformer(new MarginPageTransformer(margin));
    }
}
