package f;

import java.io.Serializable;

/**
 * Immutable pair whose equality compares both components in order. Null components are allowed.
 */
public final class c_2<A, B> implements Serializable {
    
    public final A d;
    public final B e;
    
    public c_2(A d, B e) {
        this.d = d;
        this.e = e;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof c_2)) {
            return false;
        }
        c_2 other = (c_2) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(d, other.d)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(e, other.e)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        A d = this.d;
        // Hash is 31 * hash(d) + hash(e), with null counting as 0. Two null components give 0.
        int hash = (d == null ? 0 : d.hashCode()) * 31;
        B e = this.e;
        return hash + (e != null ? e.hashCode() : 0);
    }
    
    @Override
    public String toString() {
        return "(" + d + ", " + e + ")";
    }
}
