package app.ads;

import com.ixnovex.clock.R;

/**
 * The styleable of the clock views' layout attributes.
 */
public final class Styleables {
    public static final int[] Clock = R.styleable.Clock;
}
