package app.theme;

import f.l.b.g_2;

import java.util.Calendar;

public final class CalendarHolder {
        
        public static final CalendarHolder NONE;
        public static int counter;
        
        static {
            // NONE is always null, and the Calendar fetched below is not kept.
            NONE = null;
            g_2.e(Calendar.getInstance(), "getInstance()");
        }
    }
