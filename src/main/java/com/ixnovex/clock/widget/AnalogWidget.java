/*
 * Renders the analog clock home-screen widget. onUpdate passes every update to
 * WidgetUpdateService.enqueueUpdate and silently drops any exception it throws. The static
 * buildWidgetViews builds the RemoteViews for one widget. A tap on the widget opens MainActivity,
 * the given drawable becomes its background, and a 256x256 bitmap of hour numerals and minute
 * ticks is drawn and set into the image view.
 */
package com.ixnovex.clock.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.content.res.ResourcesCompat;

import com.ixnovex.clock.MainActivity;
import com.ixnovex.clock.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Locale;

public final class AnalogWidget extends AppWidgetProvider {

    public static final AnalogWidget NO_INSTANCE = null;

    /**
     * appWidgetIds is only null-checked; the service receives just the context.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        Log.d("AAA", "xxx AnalogWidgetProvider onUpdate()");

        try {
            WidgetUpdateService.enqueueUpdate(context);
        } catch (Exception e) {

        }
    }

    static {
        Calendar.getInstance();
    }

    /**
     * widgetId becomes the PendingIntent request code, and iResBG must be a drawable resource id.
     */
    public static final RemoteViews buildWidgetViews(int widgetId, Context context, int iResBG) {
        Intrinsics.checkNotNullParameter(context, "context");
        Log.d("AAA", "xxx AnalogWidgetProvider 111 updateWidget() iResBG:" + iResBG);
        int flag = 0;
        // FLAG_IMMUTABLE exists only from API 23, so older devices pass no flags.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }

        // Different request codes keep the PendingIntents of separate widgets apart even though
        // their Intents are equal.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, new Intent(context, MainActivity.class), flag);
        RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_analog_layout);
        widgetViews.setOnClickPendingIntent(R.id.rlWidgetBox, pendingIntent);
        widgetViews.setInt(R.id.rlWidgetBox, "setBackgroundResource", iResBG);
        int durationCircle = 360;
        float clockSize = 256;

        // The canvas is 256x256 px, so the centre is 128,128.
        Bitmap bmp = Bitmap.createBitmap((int)clockSize, (int)clockSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Rect rect = new Rect();

        TextPaint textPaint = new TextPaint();

        textPaint.setColor(Color.WHITE);
        // This is (int)(110.08 - 35.328) = (int)74.752 = 74. Adding pos_bump 40 later gives a
        // numeral radius of 114 px.
        int positionDistance = (int)(110.08F - 256 * 0.138F);

        // Hour numerals; the quarter hours are drawn larger, brighter and in another font
        for (int i  = durationCircle;  i > 0; i -= 30) {
            int hour = i / 30;
            // Formatting with the default locale can yield that locale's digit characters rather
            // than ASCII digits.
            String label = String.format(Locale.getDefault(), "%01d", hour);
            Intrinsics.checkNotNullExpressionValue(label, "format(locale, format, *args)");
            int xOffset;
            int yOffset;
            float sizeScale;
            int alpha;
            int fontRes;
            // Each hour has hand-set pixel nudges. 3, 6, 9 and 12 get scale 1.4, full alpha and
            // the convergence font; the rest get scale 1.0, half alpha (128) and
            // proxima_nova_regular.
            switch (hour) {
                case 1:
                    xOffset = -12;
                    yOffset = -14;
                    sizeScale = 1.0F;
                    alpha = 128;
                    fontRes = R.font.proxima_nova_regular;
                    break;
                case 2:
                    xOffset = -16;
                    yOffset = -6;
                    sizeScale = 1.0F;
                    alpha = 128;
                    fontRes = R.font.proxima_nova_regular;
                    break;
                case 3:
                    xOffset = -18;
                    yOffset = 9;
                    sizeScale = 1.4F;
                    alpha = 255;
                    fontRes = R.font.convergence;
                    break;
                case 4:
                    xOffset = -14;
                    yOffset = 16;
                    sizeScale = 1.0F;
                    alpha = 128;
                    fontRes = R.font.proxima_nova_regular;
                    break;
                case 5:
                    xOffset = -10;
                    yOffset = 25;
                    sizeScale = 1.0F;
                    alpha = 128;
                    fontRes = R.font.proxima_nova_regular;
                    break;
                case 6:
                    xOffset = 3;
                    yOffset = 36;
                    sizeScale = 1.4F;
                    alpha = 255;
                    fontRes = R.font.convergence;
                    break;
                case 7:
                    xOffset = 18;
                    yOffset = 24;
                    sizeScale = 1.0F;
                    alpha = 128;
                    fontRes = R.font.proxima_nova_regular;
                    break;
                case 8:
                    xOffset = 22;
                    yOffset = 16;
                    sizeScale = 1.0F;
                    alpha = 128;
                    fontRes = R.font.proxima_nova_regular;
                    break;
                case 9:
                    xOffset = 28;
                    yOffset = 10;
                    sizeScale = 1.4F;
                    alpha = 255;
                    fontRes = R.font.convergence;
                    break;
                case 10:
                    xOffset = 22;
                    yOffset = -11;
                    sizeScale = 1.0F;
                    alpha = 128;
                    fontRes = R.font.proxima_nova_regular;
                    break;
                case 11:
                    xOffset = 13;
                    yOffset = -19;
                    sizeScale = 1.0F;
                    alpha = 128;
                    fontRes = R.font.proxima_nova_regular;
                    break;
                case 12:
                    xOffset = 0;
                    yOffset = -26;
                    sizeScale = 1.4F;
                    alpha = 255;
                    fontRes = R.font.convergence;
                    break;
                default:
                    xOffset = 0;
                    yOffset = 10;
                    sizeScale = 1.0F;
                    alpha = 128;
                    fontRes = R.font.proxima_nova_regular;
            }

            int pos_bump = 40;
            // This gives 17.92 px for ordinary numerals and 1.4 × 17.92 = 25.088 px for the
            // quarter hours.
            sizeScale *= 17.92F;
            textPaint.setTextSize(sizeScale);
            textPaint.setTypeface(ResourcesCompat.getFont(context, fontRes));
            textPaint.setAlpha(alpha);
            int center = 128;
            // Turns the clockwise-from-12 dial angle into a counterclockwise-from-3 angle. y is
            // subtracted because canvas y grows downward. For hour=3, i=90: the angle is 0, x=242,
            // y=128.
            double angleA = 90 - i;

            // For hour 12, i = 360 and the angle is -270°, so cos = 0 and sin = 1. That gives x =
            // 128 and y = 128 - 114 = 14, at the top of the dial.
            int x = (int)((positionDistance + pos_bump) * Math.cos(Math.toRadians(angleA)) + center);
            int y = (int)(center - (positionDistance + pos_bump) * Math.sin(Math.toRadians(angleA)));
            textPaint.getTextBounds(label, 0, label.length(), rect);
            // Subtracting the width per character shifts a one-digit label by its full width and
            // "12" by half its width. Adding the height per character lowers the baseline, since
            // drawText's y is the baseline. The per-hour offsets are applied last, with yOffset
            // subtracted.
            canvas.drawText(label, x - rect.width() / label.length() + xOffset, y + rect.height() / label.length() - yOffset, textPaint);
        }

        // Minute ticks around the dial, thicker and brighter at each hour
        Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(Color.WHITE);
        int angle = 0;

        // Sixty ticks, one every 6°, measured counterclockwise from 3 o'clock like the numerals.
        for(int stepCircle = 6; angle < 360; angle += stepCircle) {
            int tickAlpha = 255;
            // With 6° steps, only multiples of 30° are also multiples of 15. So 12 ticks, one per
            // hour, get the thick 4.096 px stroke at full alpha, and the other 48 get 2.048 px at
            // alpha 140.
            if (angle % 90 != 0 && angle % 15 != 0) {
                float thinWidth = 4.0F * 0.512F;
                tickPaint.setStrokeWidth(thinWidth);
                tickAlpha = 140;
            } else {
                float thickWidth = 8.0F * 0.512F;
                tickPaint.setStrokeWidth(thickWidth);
            }

            tickPaint.setAlpha(tickAlpha);
            int center = 128;
            float outerRadius = 114;
            // Each tick is a radial line from radius 114 in to radius 104. y is subtracted because
            // canvas y grows downward.
            int xE = (int)(center + outerRadius * Math.cos(Math.toRadians(angle)));
            int yE = (int)(center - outerRadius * Math.sin(Math.toRadians(angle)));
            float innerRadius = 104;
            int x = (int)(center + innerRadius * Math.cos(Math.toRadians(angle)));
            int y = (int)(center - innerRadius * Math.sin(Math.toRadians(angle)));
            canvas.drawLine(xE, yE, x, y, tickPaint);
        }

        Intrinsics.checkNotNullExpressionValue(bmp, "bmp");

        // The bitmap is stored in the RemoteViews and shown by the host, not drawn live.
        widgetViews.setImageViewBitmap(R.id.ivWidgetCanvas, bmp);
        return widgetViews;
    }

}
