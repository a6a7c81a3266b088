/*
 * A Failure wraps a Throwable that is never null. exceptionOrNull takes that Throwable out of any
 * object, so a result held as a plain Object is either a success value or a Failure. Two Failures
 * are equal when their exceptions are equal.
 */
package f;

import java.io.Serializable;

/**
 * 表达了一个可以具有两种状态之一的数据：成功的值或失败的值。
 */
public final class Result<T> implements Serializable {
    
    /**
     * Returns the wrapped Throwable when o is a Failure, and null for anything else, including
     * null itself.
     */
    public static final Throwable exceptionOrNull(Object o) {
        return o instanceof Failure ? ((Failure) o).exception : null;
    }
    
    /**
     * 表示失败的封装类。
     */
    public static final class Failure implements Serializable {
        
        public final Throwable exception;
        
        public Failure(Throwable exception) {
            // Null is rejected here, so hashCode and toString can use exception without checking
            // it.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }
        
        @Override
        public boolean equals(Object o) {
            return o instanceof Failure && kotlin.jvm.internal.Intrinsics.areEqual(exception, ((Failure) o).exception);
        }
        
        @Override
        public int hashCode() {
            return exception.hashCode();
        }
        
        @Override
        public String toString() {
            // Example: an IllegalStateException with message x prints as
            // Failure(java.lang.IllegalStateException: x).
            return new StringBuilder("Failure(").append(exception).append(')').toString();
        }
    }
}
