/*
 * A pair of two values held in final fields. Two pairs are equal when both their first values and
 * their second values are equal, compared in that order. hashCode and toString are built from the
 * same two fields, so equal pairs hash alike.
 */
package f;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable {
    
    public final A first;
    public final B second;
    
    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair other = (Pair) o;
        // Either component may be null: areEqual counts two nulls as equal, and a null never
        // equals a non-null value.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(first, other.first)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(second, other.second)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Hash is 31 * hash(first) + hash(second), with null counting as 0. Two null components
        // give 0.
        int hash = (first == null ? 0 : first.hashCode()) * 31;
        return hash + (second != null ? second.hashCode() : 0);
    }
    
    @Override
    public String toString() {
        // Example: a pair of 1 and null prints (1, null).
        return "(" + first + ", " + second + ")";
    }
}
