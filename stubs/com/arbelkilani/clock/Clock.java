// Stand-in for the arbelkilani clock view: a small clock of its own that draws the real current
// time (or a time counter), with only the members that the app calls.
package com.arbelkilani.clock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.ixnovex.clock.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A clock of one of three kinds, chosen by the layout attribute clock_type: analog (hour, minute
 * and second needles), numeric (hh:mm) or time_counter (a value in ms shown as mm:ss inside a
 * ring whose sweep is value / init). It redraws itself every second while attached. Setters may
 * be called from any thread.
 */
public class Clock extends View {

    private static final int ANALOG = 0, NUMERIC = 1, TIME_COUNTER = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF ring = new RectF();
    private final int type, numericColor, counterColor;
    private volatile int hoursNeedleColor, minutesNeedleColor, secondsNeedleColor;
    private volatile boolean showSecondsNeedle, longNeedle, dayHour, inTaiwan;
    private volatile int needleStyle, clockFont;
    private volatile Typeface typeface;
    private volatile long counterInit;
    private volatile int counterValue;

    public Clock(Context context) {
        this(context, null);
    }

    public Clock(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Clock);
        try {
            type = a.getInt(R.styleable.Clock_clock_type, ANALOG);
            hoursNeedleColor = a.getColor(R.styleable.Clock_clock_hours_needle_color,
                    Color.WHITE);
            minutesNeedleColor = a.getColor(R.styleable.Clock_clock_minutes_needle_color,
                    Color.WHITE);
            secondsNeedleColor = a.getColor(R.styleable.Clock_clock_seconds_needle_color,
                    Color.RED);
            showSecondsNeedle = a.getBoolean(R.styleable.Clock_clock_show_seconds_needle, true);
            longNeedle = a.getBoolean(R.styleable.Clock_clock_long_needle, false);
            needleStyle = Math.floorMod(a.getInt(R.styleable.Clock_clock_needle_style, 0), 12);
            dayHour = a.getBoolean(R.styleable.Clock_clock_is_day_hour,
                    DateFormat.is24HourFormat(context));
            numericColor = a.getColor(R.styleable.Clock_clock_numeric_color, Color.WHITE);
            counterColor = a.getColor(R.styleable.Clock_clock_counter_color, Color.WHITE);
            int fontId = a.getResourceId(R.styleable.Clock_clock_value_font, 0);
            if (fontId != 0) {
                try {
                    typeface = context.getResources().getFont(fontId);
                } catch (RuntimeException e) {
                    typeface = null; // the default typeface draws instead
                }
            }
        } finally {
            a.recycle();
        }
    }

    /** Long needles: the minute and second needles reach the rim, the hour needle 4/5 of it. */
    public void setIsLongNeedle(boolean longNeedle) {
        this.longNeedle = longNeedle;
        postInvalidate();
    }

    public void setShowSecondsNeedle(boolean show) {
        showSecondsNeedle = show;
        postInvalidate();
    }

    /**
     * 0..11: style % 4 is the shape (round bar, square bar with a tail, taper, lozenge) and
     * style / 4 the width (thin, medium, wide).
     */
    public void setNeedleStyle(int style) {
        needleStyle = Math.floorMod(style, 12);
        postInvalidate();
    }

    public void setHoursNeedleColor(int color) {
        hoursNeedleColor = color;
        postInvalidate();
    }

    public void setMinutesNeedleColor(int color) {
        minutesNeedleColor = color;
        postInvalidate();
    }

    public void setSecondsNeedleColor(int color) {
        secondsNeedleColor = color;
        postInvalidate();
    }

    /** True: hours 00..23; false: hours 12, 1..11 (the app shows AM/PM on its own). */
    public void setIsDayHour(boolean dayHour) {
        this.dayHour = dayHour;
        postInvalidate();
    }

    /** Only kept: the numeric face is the same in Taiwan. */
    public void setIsInTaiwan(boolean inTaiwan) {
        this.inTaiwan = inTaiwan;
    }

    /** The typeface of the numeric and counter text; null is the default typeface. */
    public void setHoursValuesTypeFace(Typeface typeface) {
        this.typeface = typeface;
        postInvalidate();
    }

    /** Only kept: the app's font index; the typeface itself comes from setHoursValuesTypeFace. */
    public void setClockFont(int fontIndex) {
        clockFont = fontIndex;
    }

    /** The counter's full value in ms: the ring is full when the value reaches it. */
    public void setTimeCounterInit(long ms) {
        counterInit = ms;
        postInvalidate();
    }

    /** The counter's current value in ms. */
    public void setTimeCounterValue(int ms) {
        counterValue = ms;
        postInvalidate();
    }

    public int getTimeCounterValue() {
        return counterValue;
    }

    /**
     * Numeric: "00:00", 64dp high. Other kinds: a square as wide as an exact side allows, else
     * 160dp at most.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        if (type == NUMERIC) {
            paint.setTypeface(typeface);
            paint.setTextSize(64 * dp * 0.7f);
            int w = (int) (paint.measureText("00:00") / 0.9f) + padH;
            setMeasuredDimension(resolveSize(w, widthMeasureSpec),
                    resolveSize((int) (64 * dp) + padV, heightMeasureSpec));
            return;
        }
        int side = Math.min(room(widthMeasureSpec, padH), room(heightMeasureSpec, padV));
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            side = Math.min(side, (int) (160 * dp));
        }
        setMeasuredDimension(resolveSize(side + padH, widthMeasureSpec),
                resolveSize(side + padV, heightMeasureSpec));
    }

    private static int room(int spec, int padding) {
        return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : Math.max(0, MeasureSpec.getSize(spec) - padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        float r = Math.min(w, h) / 2;
        if (r > 0) {
            Calendar now = Calendar.getInstance();
            if (type == NUMERIC) {
                int hour = dayHour ? now.get(Calendar.HOUR_OF_DAY)
                        : (now.get(Calendar.HOUR) + 11) % 12 + 1;
                String text = String.format(Locale.US, "%02d:%02d", hour, now.get(Calendar.MINUTE));
                drawText(canvas, text, cx, cy, w, h, numericColor);
            } else if (type == TIME_COUNTER) {
                drawCounter(canvas, cx, cy, r);
            } else {
                drawAnalog(canvas, now, cx, cy, r);
            }
        }
        if (isAttachedToWindow()) {
            // the next redraw comes at the start of the next second
            postInvalidateDelayed(1000 - System.currentTimeMillis() % 1000);
        }
    }

    private void drawAnalog(Canvas canvas, Calendar now, float cx, float cy, float r) {
        float sec = now.get(Calendar.SECOND);
        float min = now.get(Calendar.MINUTE) + sec / 60f;
        float hour = now.get(Calendar.HOUR) + min / 60f;
        boolean lg = longNeedle;
        drawNeedle(canvas, cx, cy, hour * 30, r * (lg ? 0.8f : 0.5f), r * 0.035f, hoursNeedleColor);
        drawNeedle(canvas, cx, cy, min * 6, r * (lg ? 1f : 0.7f), r * 0.025f, minutesNeedleColor);
        if (showSecondsNeedle) {
            float len = r * (lg ? 1f : 0.85f);
            drawNeedle(canvas, cx, cy, sec * 6, len, r * 0.01f, secondsNeedleColor);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(showSecondsNeedle ? secondsNeedleColor : minutesNeedleColor);
        canvas.drawCircle(cx, cy, r * 0.04f, paint);
    }

    /** Draws one needle pointing at degrees (0 = twelve o'clock) in the current needle style. */
    private void drawNeedle(Canvas canvas, float cx, float cy, float degrees, float length,
            float width, int color) {
        float wd = width * (1 + (needleStyle / 4) * 0.6f);
        int shape = needleStyle % 4;
        paint.setColor(color);
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        if (shape < 2) {
            // a bar: round ends, or square ends and a short tail behind the centre
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(wd);
            paint.setStrokeCap(shape == 0 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            canvas.drawLine(cx, cy + (shape == 0 ? 0 : length * 0.2f), cx, cy - length, paint);
        } else {
            // a taper (wide at the centre, pointed at the tip) or a lozenge (widest at 1/4)
            float side = shape == 2 ? wd : wd * 1.5f;
            float sideY = shape == 2 ? cy : cy - length * 0.25f;
            path.reset();
            path.moveTo(cx, shape == 2 ? cy : cy + length * 0.1f);
            path.lineTo(cx - side, sideY);
            path.lineTo(cx, cy - length);
            path.lineTo(cx + side, sideY);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    private void drawCounter(Canvas canvas, float cx, float cy, float r) {
        int value = Math.max(0, counterValue);
        float share = counterInit > 0 ? Math.min(1f, value / (float) counterInit) : 0f;
        float stroke = r * 0.08f;
        float rr = r - stroke / 2;
        ring.set(cx - rr, cy - rr, cx + rr, cy + rr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(counterColor);
        paint.setAlpha(Color.alpha(counterColor) / 4);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(counterColor);
        canvas.drawArc(ring, -90, 360 * share, false, paint);
        int seconds = value / 1000;
        drawText(canvas, String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60),
                cx, cy, r * 1.4f, r * 0.6f, counterColor);
    }

    /** Draws text centred on (cx, cy), as large as fits in w x h. */
    private void drawText(Canvas canvas, String text, float cx, float cy, float w, float h,
            int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(100);
        float sampleWidth = Math.max(paint.measureText("00:00"), paint.measureText(text));
        paint.setTextSize(Math.max(1, Math.min(100 * w * 0.9f / sampleWidth, h * 0.7f)));
        canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
