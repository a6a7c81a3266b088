/*
 * Configuration activity for the digital widget. It shows no interface: if the launching intent
 * carries extras, it returns their widget id with RESULT_OK, and it finishes straight away in
 * every case.
 */
package com.ixnovex.clock.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class DigitalWidgetConfig extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("AAA", "xxx WidgetConfig2 onCreate()");

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // When there are no extras, no result is set and the caller gets the Activity default,
        // RESULT_CANCELED.
        if (extras != null) {

            // Falls back to INVALID_APPWIDGET_ID, which is then returned unchanged in the result.
            int mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            // create empty intent to return
            Intent resultValue = new Intent();

            // set result
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
        }
        // finish activity
        finish();
    }
}
