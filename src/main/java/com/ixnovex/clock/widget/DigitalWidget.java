/*
 * Provider for the digital home-screen widget. onUpdate defers all work to
 * WidgetUpdateService.enqueueUpdate and logs any exception instead of rethrowing it. The static
 * buildWidgetViews returns RemoteViews for the digital layout with only two settings: a tap that
 * opens MainActivity and the given background drawable. It sets no other content on the views.
 */
package com.ixnovex.clock.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixnovex.clock.MainActivity;
import com.ixnovex.clock.R;

import kotlin.jvm.internal.Intrinsics;

public final class DigitalWidget extends AppWidgetProvider {
    public DigitalWidget() {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");

        try {
            WidgetUpdateService.enqueueUpdate(context);
        } catch (Exception e) {
            Log.e("AAA", "xxx AppWidgetProvider onUpdate() e:" + e);
        }
    }

    /**
     * widgetId is the PendingIntent request code, so each widget's tap intent stays distinct;
     * iResBG must be a drawable resource id.
     */
    public static final RemoteViews buildWidgetViews(int widgetId, Context context, int iResBG) {
        Intrinsics.checkNotNullParameter(context, "context");
        Log.d("AAA", "xxx Widget Digital 222 updateWidget() iResBG:" + iResBG);
        int flag = 0;
        // FLAG_IMMUTABLE is only available from API 23; below that no flags are passed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, new Intent(context, MainActivity.class), flag);
        RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_digital_layout);
        widgetViews.setOnClickPendingIntent( R.id.rlWidgetBox, pendingIntent);
        // Calls setBackgroundResource on the remote root view with iResBG.
        widgetViews.setInt(R.id.rlWidgetBox, "setBackgroundResource", iResBG);
        return widgetViews;
    }
}
