/*
 * Keeps one static int, index, shared by all callers. NONE is always null, and no instance is
 * created here.
 */
package app.theme;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class PageIndexHolder {
        
        public static final PageIndexHolder NONE;
        public static int index;
        
        static {
            NONE = null;
            Intrinsics.checkNotNullExpressionValue(Calendar.getInstance(), "getInstance()");
        }
    }
