package com.ixnovex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void clearStatics() {
        MainActivity.instanceRunning = false;
    }

    static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void launcherShowsClockDateAndAmPm() {
        MainActivity activity = launch().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.analogClock).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.analogClockDial).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.digitalClock).getVisibility());
        TextView date = activity.findViewById(R.id.tvDate);
        assertTrue(date.getText().toString().matches("\\w+, \\w+\\.? \\d+"));
        String amPm = ((TextView) activity.findViewById(R.id.tvAmFm)).getText().toString();
        assertTrue(amPm.equals("AM") || amPm.equals("PM"));
        assertFalse(activity.isFinishing());
    }
}
