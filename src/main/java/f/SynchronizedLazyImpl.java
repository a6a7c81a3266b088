package f;

import java.io.Serializable;

/**
 * Lazy value whose initializer runs at most once, locking on this instance.
 */
public final class SynchronizedLazyImpl<T> implements kotlin.Lazy<T>, Serializable {
    
    public kotlin.jvm.functions.Function0<? extends T> initializer;
    public volatile Object _value;
    public final Object lock;
    
    public SynchronizedLazyImpl(kotlin.jvm.functions.Function0 initializer, Object o, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        // UNINITIALIZED_VALUE marks a value that has not been computed yet.
        _value = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        // The lock is this object, so outside code synchronizing on it contends with getValue.
        lock = this;
    }
    
    @Override
    public String toString() {
        // Reads _value directly, so printing never triggers the computation.
        return _value != kotlin.UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue())
                : "Lazy value not initialized yet.";
    }
    
    @Override
    public T getValue() {
        Object current = _value;
        // Lock-free fast path over the volatile _value. Once a value is stored, _value never
        // returns to the marker.
        if (current != kotlin.UNINITIALIZED_VALUE.INSTANCE) {
            return (T) current;
        }
        Object value;
        // Checked again under the lock so the initializer runs only once.
        synchronized (lock) {
            value = _value;
            if (value == kotlin.UNINITIALIZED_VALUE.INSTANCE) {
                kotlin.jvm.functions.Function0<? extends T> initializer = this.initializer;
                kotlin.jvm.internal.Intrinsics.checkNotNull(initializer);
                value = initializer.invoke();
                _value = value;
                // The initializer is released after its single use. The marker check keeps the
                // null initializer from being read again.
                this.initializer = null;
            }
        }
        return (T) value;
    }
}
