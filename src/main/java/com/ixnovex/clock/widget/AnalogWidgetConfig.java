/*
 * Configuration activity for the analog widget. It has no interface: it echoes the widget id back
 * with RESULT_OK when the launching intent has extras, then finishes at once.
 */
package com.ixnovex.clock.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class AnalogWidgetConfig extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("AAA", "xxx AnalogWidgetConfig onCreate()");

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras no result is set, so the Activity default RESULT_CANCELED is returned.
        if (extras != null) {
            // If the extra is absent, INVALID_APPWIDGET_ID is what gets echoed back.
            int mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            // create empty intent to return
            Intent resultValue = new Intent();
            // write received ID in it and set result
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
        }
        // finish activity
        finish();
    }
}
