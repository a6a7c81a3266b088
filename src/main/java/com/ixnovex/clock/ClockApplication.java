/*
 * Installs a CrashHandler as the process-wide default uncaught-exception handler when the
 * application starts.
 */
package com.ixnovex.clock;

import android.app.Application;
import android.util.Log;

import app.ads.CrashHandler;

public final class ClockApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("AAA", "ClockApplication onCreate");
        // The current default is read first so it can be handed to the new handler rather than
        // lost.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();


        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultUncaughtExceptionHandler));
    }
}
