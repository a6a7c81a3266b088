package f;

import java.io.Serializable;

/**
 * Lazy value whose initializer runs at most once, locking on this instance.
 */
public final class e_2<T> implements b_2<T>, Serializable {
    
    public f.l.a.a<? extends T> d;
    public volatile Object e;
    public final Object f_4;
    
    public e_2(f.l.a.a d, Object o, int i) {
        f.l.b.g_2.f(d, "initializer");
        int mode = i & 2;
        this.d = d;
        // f_2.a marks a value that has not been computed yet.
        e = f_2.a;
        // The lock is this object, so outside code synchronizing on it contends with getValue.
        f_4 = this;
    }
    
    @Override
    public String toString() {
        // Reads e directly, so printing never triggers the computation.
        return e != f_2.a ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
    
    @Override
    public T getValue() {
        Object current = e;
        // Lock-free fast path over the volatile e. Once a value is stored, e never returns to the
        // marker.
        if (current != f_2.a) {
            return (T) current;
        }
        Object value;
        // Checked again under the lock so the initializer runs only once.
        synchronized (f_4) {
            value = e;
            if (value == f_2.a) {
                f.l.a.a<? extends T> d = this.d;
                f.l.b.g_2.c(d);
                value = d.a();
                e = value;
                // The initializer is released after its single use. The marker check keeps the
                // null d from being read again.
                this.d = null;
            }
        }
        return (T) value;
    }
}
