package f;

/**
 * Three-part version ordered, compared and hashed by the packed value version.
 */
public final class KotlinVersion implements Comparable {
    
    /**
     * 1.7.10 packs to 65536 + 1792 + 10 = 67338.
     */
    public static final KotlinVersion CURRENT = new KotlinVersion(1, 7, 10);
    public final int major;
    public final int minor;
    public final int patch;
    public final int version;
    
    public KotlinVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // Each component is tested against the bounds 0 and 255. A failure throws with all three
        // values in the message.
        if (!(new kotlin.ranges.IntRange(0, 255).contains(major) && new kotlin.ranges.IntRange(0, 255).contains(minor) && new kotlin.ranges.IntRange(0, 255).contains(patch))) {
            throw new IllegalArgumentException("Version components are out of range: " + major + "." + minor + "." + patch);
        }
        // Packs the three components into one comparable number.
        version = (major << 16) + (minor << 8) + patch;
    }
    
    @Override
    public int compareTo(Object o) {
        KotlinVersion other = (KotlinVersion) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "other");
        // With components within 0 to 255, version is at most 16777215, so the subtraction cannot
        // overflow.
        return version - other.version;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        KotlinVersion other;
        if (o instanceof KotlinVersion) {
            other = (KotlinVersion) o;
        } else {
            other = null;
        }
        if (other == null) {
            return false;
        }
        // Equality uses only version, matching compareTo and hashCode.
        return version == other.version;
    }
    
    @Override
    public int hashCode() {
        return version;
    }
    
    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
