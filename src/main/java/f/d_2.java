package f;

import java.io.Serializable;

/**
 * 表达了一个可以具有两种状态之一的数据：成功的值或失败的值。
 */
public final class d_2<T> implements Serializable {
    
    /**
     * Returns the wrapped Throwable when o is an a, and null for anything else, including null
     * itself.
     */
    public static final Throwable a(Object o) {
        return o instanceof a ? ((a) o).d_4 : null;
    }
    
    /**
     * 表示失败的封装类。
     */
    public static final class a implements Serializable {
        
        /**
         * Equality and hashCode go only by this throwable.
         */
        public final Throwable d_4;
        
        public a(Throwable exception) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
            d_4 = exception;
        }
        
        @Override
        public boolean equals(Object o) {
            return o instanceof a && kotlin.jvm.internal.Intrinsics.areEqual(d_4, ((a) o).d_4);
        }
        
        @Override
        public int hashCode() {
            return d_4.hashCode();
        }
        
        @Override
        public String toString() {
            return new StringBuilder("Failure(").append(d_4).append(')').toString();
        }
    }
}
