/*
 * Runs as a TimerTask to keep analog and digital clock widgets in step with the background value
 * that WidgetUpdateService reports. Each widget kind is handled in turn. For a kind that has
 * widgets, the current background is compared with that kind's static last-drawn value on the
 * service. Only when they differ are all widgets of that kind rebuilt and pushed through
 * AppWidgetManager. When neither kind has any widget, the service's updateTask is cancelled.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.ixnovex.clock.widget.AnalogWidget;
import com.ixnovex.clock.widget.DigitalWidget;
import com.ixnovex.clock.widget.WidgetUpdateService;

import kotlin.jvm.internal.Intrinsics;

import java.util.TimerTask;

public final class WidgetRefreshTask extends TimerTask {
    
    /**
     * Supplies the Context for AppWidgetManager and holds the updateTask that is cancelled once no
     * widgets remain.
     */
    public final WidgetUpdateService service;
    
    public WidgetRefreshTask(WidgetUpdateService service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        // Stays 1 while digital widgets exist; otherwise it takes the value of hasAnalog, so it
        // ends at 0 only when both kinds are absent.
        int active = 1;
        int hasAnalog;
        if (WidgetUpdateService.hasAnalogWidgets(this.service)) {
            final int widgetBackground = WidgetUpdateService.getWidgetBackground(this.service);
            // Widgets are redrawn only when the background differs from the last one drawn, so an
            // unchanged value makes this run a no-op for analog widgets.
            if (WidgetUpdateService.lastAnalogState != widgetBackground) {
                final WidgetUpdateService widgetUpdateService = this.service;
                if (widgetUpdateService == null) {
                    throw null;
                }
                // Exceptions here are swallowed before lastAnalogState is set, so the next run
                // retries a failed redraw.
                try {
                    final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(widgetUpdateService);
                    final int[] appWidgetIdsAnalog = appWidgetManager.getAppWidgetIds(new ComponentName(widgetUpdateService, AnalogWidget.class));
                    Intrinsics.checkNotNullExpressionValue(appWidgetIdsAnalog, "appWidgetIdsAnalog");
                    for (final int id : appWidgetIdsAnalog) {
                        appWidgetManager.updateAppWidget(id, AnalogWidget.buildWidgetViews(id, widgetUpdateService, widgetBackground));
                    }
                    WidgetUpdateService.lastAnalogState = widgetBackground;
                }
                catch (Exception ex) {}
            }
            hasAnalog = 1;
        }
        else {
            hasAnalog = 0;
        }
        final WidgetUpdateService widgetUpdateService2 = this.service;
        if (widgetUpdateService2 == null) {
            throw null;
        }
        int hasDigital = 0;
        try {
            final int[] appWidgetIds2 = AppWidgetManager.getInstance(widgetUpdateService2).getAppWidgetIds(new ComponentName(widgetUpdateService2, DigitalWidget.class));
            Intrinsics.checkNotNullExpressionValue(appWidgetIds2, "appWidgetIds2");
            // Turns the id count into a flag: 3 ids gives 0^1 = 1, and zero ids gives 1^1 = 0.
            hasDigital = (appWidgetIds2.length == 0 ? 1 : 0) ^ 1;
        }
        catch (IllegalArgumentException ex) {}
        if (hasDigital != 0) {
            // The background is read again instead of reusing the analog value, and it is compared
            // against the separate digital last-drawn state.
            final int widgetBackground2 = WidgetUpdateService.getWidgetBackground(this.service);
            if (WidgetUpdateService.lastDigitalState != widgetBackground2) {
                final WidgetUpdateService widgetUpdateService3 = this.service;
                if (widgetUpdateService3 == null) {
                    throw null;
                }
                // As with analog, a swallowed failure leaves widgetBackground2 unrecorded.
                try {
                    final int length;
                    int index = 0;
                    final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(widgetUpdateService3);
                    final int[] appWidgetIdsDigital = appWidgetManager.getAppWidgetIds(new ComponentName(widgetUpdateService3, DigitalWidget.class));
                    Intrinsics.checkNotNullExpressionValue(appWidgetIdsDigital, "appWidgetIdsDigital");
                    for (length = appWidgetIdsDigital.length; index < length; ++index) {
                        final int id = appWidgetIdsDigital[index];
                        appWidgetManager.updateAppWidget(id, DigitalWidget.buildWidgetViews(id, widgetUpdateService3, widgetBackground2));
                    }
                    WidgetUpdateService.lastDigitalState = widgetBackground2;
                }
                catch (Exception ex) {}
            }
        }
        else {
            active = hasAnalog;
        }
        // Stop the timer once no widget of either kind is left.
        if (active == 0) {
            // Cancels the service's stored task, which need not be this instance; the null check
            // covers a service that has no task recorded.
            final TimerTask updateTask = this.service.updateTask;
            if (updateTask != null) {
                Intrinsics.checkNotNull(updateTask);
                updateTask.cancel();
            }
        }
    }
}
