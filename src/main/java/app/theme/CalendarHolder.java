package app.theme;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class CalendarHolder {
        
        public static final CalendarHolder NONE;
        public static int counter;
        
        static {
            // NONE is always null, and the Calendar fetched below is not kept.
            NONE = null;
            Intrinsics.checkNotNullExpressionValue(Calendar.getInstance(), "getInstance()");
        }
    }
