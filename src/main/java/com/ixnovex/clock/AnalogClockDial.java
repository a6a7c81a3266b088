/*
 * Custom View that draws a clock dial: hour numerals placed on a circle, then a ring of tick
 * marks, all sized as fractions of the smaller view side. The constructor reads colors and the
 * numeral font from layout attributes through loadAttributes, which sets tick style and mode to
 * fixed values. onMeasure makes the view square, and onDraw recomputes the diameter and center on
 * every pass. setClockFont selects per-font numeral offsets and requests a redraw, while the color
 * and typeface setters only store values for the next draw.
 */
package com.ixnovex.clock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.clock.dial.TickMode;
import app.clock.dial.TickStyle;
import app.ads.Styleables;

import java.util.Locale;

public class AnalogClockDial extends View {
    public TickMode tickMode;
    public TickStyle tickStyle;
    /**
     * Font index read only by the offset switch in onDraw; an index with no branch keeps each
     * hour's default offsets.
     */
    public int clockFont = 0;
    public int diameter;
    public int center;
    public int hoursValuesColor;
    public int degreesColor;
    /**
     * Angle in degrees between drawn hour labels; 30 gives all twelve, and onDraw derives the hour
     * as the angle divided by 30.
     */
    public int hourStep = 30;
    public Typeface hoursValuesTypeface;


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both fields are overwritten on each draw, so values set from outside do not last. The
        // same center is used for x and y, which places the dial in the top-left square of the
        // view.
        diameter = Math.min(getHeight(), getWidth());

        center = diameter / 2;

        Rect hoursRect = new Rect();
        TextPaint hoursPaint = new TextPaint();

        hoursPaint.setColor(hoursValuesColor);
        hoursPaint.setTypeface(hoursValuesTypeface);
        hoursPaint.setTextSize(diameter * 0.11f);
        // Label circle radius is the center minus 17.8% of the diameter, then moved 40 pixels
        // outward. For a 600 px view: 300 - 66 - 40.8 = 193.2, truncated to 193, then 233.
        int hoursRadius = (int) (center - 0.11f * diameter - 0.067999996f * diameter);
        hoursRadius = hoursRadius + 40;

        // Walks angles from 360 down to just above 0; with hourStep 30 this visits 360, 330 ...
        // 30, giving hours 12, 11 ... 1.
        for (int i = 360; i > 0; i -= hourStep) {
            int valHour = i / 30;

            String hourText = String.format(Locale.getDefault(), "%01d", valHour);
            // xAdjust is added to x and yAdjust subtracted from y at draw time; hours 10 and 11
            // have no case below, so they keep 0 and 10.
            int xAdjust = 0;
            int yAdjust = 10;

            // Per-font offsets that nudge each hour label into place
            switch (valHour) {
                case 1:
                    xAdjust = 16;
                    yAdjust = 36;
                    break;
                case 2:
                    xAdjust = 30;
                    yAdjust = 36;
                    break;
                case 3:
                    yAdjust = 30;
                    // In each chain of font checks the first matching branch wins, so font 19 gets
                    // yAdjust 44 here and xAdjust 58 below.
                    if (clockFont == 2 || clockFont == 20) {
                        yAdjust = 54;
                    } else if (clockFont == 4 || clockFont == 19) {
                        yAdjust = 44;
                    }else if(clockFont == 21){
                        yAdjust = 38;
                    }

                    xAdjust = 40;
                    if (clockFont == 5) {
                        xAdjust = 36;
                    } else if (clockFont == 7 || clockFont == 9) {
                        xAdjust = 32;
                    } else if (clockFont == 11) {
                        xAdjust = 50;
                    } else if (clockFont == 19) {
                        xAdjust = 58;
                    }
                    break;
                case 4:
                    yAdjust = 10;
                    if (clockFont == 1 || clockFont == 2 || clockFont == 4 || clockFont == 20) {
                        yAdjust = 22;
                    }
                    xAdjust = 36;
                    if (clockFont == 9 || clockFont == 4) {
                        xAdjust = 28;
                    }
                    break;
                case 5:
                    yAdjust = 6;
                    if (clockFont == 1 || clockFont == 2 || clockFont == 4 || clockFont == 20) {
                        yAdjust = 12;
                    }
                    xAdjust = 24;
                    if (clockFont == 1) {
                        xAdjust = 18;
                    } else if (clockFont == 15) {
                        xAdjust = 40;
                    }
                    break;
                case 6:
                    xAdjust = 16;
                    yAdjust = 30;
                    if (clockFont == 1 || clockFont == 10 || clockFont == 11) {
                        xAdjust = 22;
                    } else if (clockFont == 3 || clockFont == 19) {
                        xAdjust = 35;
                    } else if (clockFont == 4) {
                        xAdjust = 32;
                    } else if (clockFont == 14 || clockFont == 18 || clockFont == 20|| clockFont == 21) {
                        xAdjust = 28;
                    } else if (clockFont == 15) {
                        xAdjust = 42;
                    }

                    break;
                case 7:
                    xAdjust = 14;
                    yAdjust = 6;
                    break;
                case 8:
                    xAdjust = 0;
                    yAdjust = 6;
                    if (clockFont == 3) {
                        xAdjust = 32;
                    } else if (clockFont == 4) {
                        xAdjust = 8;
                    } else if (clockFont == 14 || clockFont == 18 || clockFont == 19) {
                        xAdjust = 18;
                    } else if (clockFont == 15) {
                        xAdjust = 28;
                    }
                    break;
                case 9:
                    yAdjust = 40;
                    if (clockFont == 2) {
                        yAdjust = 54;
                    } else if (clockFont == 4) {
                        yAdjust = 44;
                    } else if (clockFont == 20) {
                        yAdjust = 60;
                    }

                    xAdjust = 0;
                    if (clockFont == 3 || clockFont == 15) {
                        xAdjust = 48;
                    } else if (clockFont == 4) {
                        xAdjust = 8;
                    } else if (clockFont == 14 || clockFont == 18 || clockFont == 20  || clockFont == 21) {
                        xAdjust = 20;
                    }
                    break;
                case 12:
                    xAdjust = 0;
                    yAdjust = 10;
                    if (clockFont == 15) {
                        yAdjust = 0;
                    } else if (clockFont == 20) {
                        xAdjust = 0;
                        yAdjust = 20;
                    }
                    break;
            }
            int hoursAlpha;
            // Quarter hours (3, 6, 9, 12) get the large size at full opacity, the rest a smaller
            // size at alpha 140.
            if (i % 90 == 0) {
                hoursPaint.setTextSize(diameter * 0.11f);
                hoursAlpha = 255;
            } else {
                hoursPaint.setTextSize(diameter * 0.08f);
                hoursAlpha = 140;

            }
            hoursPaint.setAlpha(hoursAlpha);
            int x, y;
            // The angle 90 - i turns the clockwise dial angle into a counterclockwise math angle,
            // and y is subtracted because screen y grows downward. For i = 360 the angle is -270
            // degrees with cos 0 and sin 1, so 12 sits straight above the center; i = 90 gives
            // angle 0 and puts 3 to the right.
            x = (int) (center + hoursRadius * Math.cos(Math.toRadians(90 - i)));
            y = (int) (center - hoursRadius * Math.sin(Math.toRadians(90 - i)));
            hoursPaint.getTextBounds(hourText, 0, hourText.length(), hoursRect);

            // Moves the label left by the bounds width divided by its character count and its
            // baseline down by the bounds height divided by that count, before the per-hour
            // offsets apply; for "12" each shift is half the measured size.
            canvas.drawText(hourText, x - (hoursRect.width() / hourText.length()) + xAdjust,
                    y + (hoursRect.height() / hourText.length()) - yAdjust, hoursPaint);

        }

        // Round caps with FILL_AND_STROKE make lines, dots and squares all render filled in
        // degreesColor.
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(degreesColor);


        int outRadius, inRadius;
        // Ticks lie in a band between 1.5% and 5.5% of the diameter inside the edge; for 600 px,
        // outRadius = 300 - 9 = 291 and inRadius = 300 - 33 = 267.
        outRadius = center - (int) (0.015f * diameter);
        inRadius = center - (int) (0.055f * diameter);

        int lineAlpha;
        // Tick angles start at 3 o'clock and run counterclockwise in steps of tickMode.degreeStep,
        // from 0 up to but not including 360.
        for (int i = 0; i < 360; i += tickMode.degreeStep) {

            // Every multiple of 15 degrees, which includes each multiple of 90, gets a doubled
            // stroke at full alpha; other angles get the base width at alpha 140.
            if ((i % 90 == 0 || i % 15 == 0)) {
                lineAlpha = 255;
                linePaint.setStrokeWidth(0.008f * diameter * 2);
            } else {
                linePaint.setStrokeWidth(0.008f * diameter);
                lineAlpha = 140;
            }
            linePaint.setAlpha(lineAlpha);


            int startX, startY, stopX, stopY;
            startX = (int) (center + outRadius * Math.cos(Math.toRadians(i)));
            startY = (int) (center - outRadius * Math.sin(Math.toRadians(i)));

            stopX = (int) (center + inRadius * Math.cos(Math.toRadians(i)));
            stopY = (int) (center - inRadius * Math.sin(Math.toRadians(i)));

            // line joins the outer and inner points, dot is a circle at the inner point, and rect
            // is a square with a side of 0.8% of the diameter whose top-left corner is the outer
            // point.
            switch (tickStyle) {
                case line:
                    canvas.drawLine(startX, startY, stopX, stopY, linePaint);
                    break;
                case dot:
                    canvas.drawCircle(stopX, stopY, (0.008f * diameter), linePaint);
                    break;
                case rect:
                    canvas.drawRect(startX, startY, startX + (0.008f * diameter), startY + (0.008f * diameter), linePaint);
                    break;
            }
        }

    }

    public AnalogClockDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * Colors default to white and the font to R.font.convergence when an attribute is absent,
     * while tickStyle and tickMode are set to fixed values and not read. Any exception is printed
     * and swallowed, and the fields assigned before it keep their values.
     */
    public final void loadAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, Styleables.Clock, 0, 0);
        try {
            degreesColor = attributes.getColor(R.styleable.Clock_clock_degrees_color, Color.WHITE);
            tickStyle = TickStyle.line;
            tickMode = TickMode.full;
            hoursValuesColor = attributes.getColor(R.styleable.Clock_clock_hours_values_color, Color.WHITE);
            int fontResId = attributes.getResourceId(R.styleable.Clock_clock_value_font, R.font.convergence);
            hoursValuesTypeface = ResourcesCompat.getFont(getContext(), fontResId);
            attributes.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Padding is removed before choosing the smaller side and added back afterward, so the
        // content area is square. Example: a 500 x 400 measure with 10 px padding on every side
        // gives 480 x 380, a diameter of 380, and a final size of 400 x 400.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        w = w - hPadding;
        h = h - vPadding;

        int diameter = (w > h) ? h : w;

        setMeasuredDimension(diameter + getPaddingLeft() + getPaddingRight(),
                diameter + getPaddingTop() + getPaddingBottom());
    }


    /**
     * postInvalidate queues a redraw so the new per-font offsets take effect, and it may be called
     * from a non-UI thread.
     */
    public void setClockFont(int fontIndex) {
        this.clockFont = fontIndex;
        postInvalidate();
    }

    /**
     * Stores the color without invalidating, so it shows only when the view next redraws.
     */
    public void setDegreesColor(int degreesColor) {

        this.degreesColor = degreesColor;
    }

    public void setHoursValuesColor(int valuesColor) {

        this.hoursValuesColor = valuesColor;
    }

    public void setHoursValuesTypeFace(Typeface valuesTypeFace) {

        this.hoursValuesTypeface = valuesTypeFace;
    }


}
