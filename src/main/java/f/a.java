package f;

/**
 * Three-part version ordered, compared and hashed by the packed value g.
 */
public final class a implements Comparable {
    
    /**
     * 1.7.10 packs to 65536 + 1792 + 10 = 67338.
     */
    public static final a h = new a(1, 7, 10);
    public final int d;
    public final int e;
    public final int f_4;
    public final int g;
    
    public a(int d, int e, int f_4) {
        this.d = d;
        this.e = e;
        this.f_4 = f_4;
        // Each component is tested against the bounds 0 and 255. A failure throws with all three
        // values in the message.
        if (!(new kotlin.ranges.IntRange(0, 255).contains(d) && new kotlin.ranges.IntRange(0, 255).contains(e) && new kotlin.ranges.IntRange(0, 255).contains(f_4))) {
            String s = "Version components are out of range: " + d + "." + e + "." + f_4;
            throw new IllegalArgumentException(s.toString());
        }
        // Packs the three components into one comparable number.
        g = (d << 16) + (e << 8) + f_4;
    }
    
    @Override
    public int compareTo(Object o) {
        a other = (a) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "other");
        // With components within 0 to 255, g is at most 16777215, so the subtraction cannot
        // overflow.
        return g - other.g;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        a other;
        if (o instanceof a) {
            other = (a) o;
        } else {
            other = null;
        }
        if (other == null) {
            return false;
        }
        // Equality uses only g, matching compareTo and hashCode.
        return g == other.g;
    }
    
    @Override
    public int hashCode() {
        return g;
    }
    
    @Override
    public String toString() {
        return d + "." + e + "." + f_4;
    }
}
