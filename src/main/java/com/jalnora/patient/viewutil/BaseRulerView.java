/*
 * Keeps the reading as a whole unit plus a pixel offset and converts finger movement into changes
 * of that pair. Drags call moveBy directly. On release, a Scroller either flings or snaps back,
 * and computeScroll feeds each frame's delta into the same moveBy. onDraw turns the pair into one
 * pixel position and draws only the ticks around it. Subclasses supply the range and labelling,
 * and receive every change through onRulerChanged.
 */
package com.jalnora.patient.viewutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.Locale;

/**
 * A horizontal ruler under a fixed pointer in the middle. Dragging or flinging slides the scale;
 * the whole unit under the pointer is the value, and each change of it made by the user is
 * reported through onRulerChanged. Every labelEvery units get a long tick and a label showing
 * the unit times labelScale. setValue draws a reference mark at a unit.
 */
abstract class BaseRulerView extends View {
    private final int min;
    private final int max;
    private final int labelEvery;
    private final float labelScale;
    /**
     * Each unit is 8 dp wide, so the scale spans (max - min) × 8 dp.
     */
    private final float spacing;
    private final float dp;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private int value;
    /** Pixels the scale is moved past the current value (positive: towards larger values). */
    private float offset;
    /**
     * NaN means no reference mark is drawn.
     */
    private float markValue = Float.NaN;
    private int cursorColor = 0xFF4BC63E;
    private float lastX;
    /**
     * Each scroller run starts at x = 0. This holds the last x fed to moveBy so only the delta
     * since the previous frame is applied.
     */
    private int lastScrollerX;

    BaseRulerView(Context context, AttributeSet attrs, int min, int max, int labelEvery, float labelScale) {
        super(context, attrs);
        this.min = min;
        this.max = max;
        this.labelEvery = labelEvery;
        this.labelScale = labelScale;
        dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        spacing = 8 * dp;
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * dp);
        value = min;
    }

    abstract void onRulerChanged(int newValue);

    /** Puts value (in ruler units, kept inside the scale) under the pointer without a report. */
    public void setCurrLocation(int value) {
        // This stops a running fling or snap so it cannot move the ruler away from the value just
        // set.
        scroller.forceFinished(true);
        this.value = Math.max(min, Math.min(max, value));
        offset = 0;
        invalidate();
    }

    /** Draws a reference mark at value (in ruler units). */
    public void setValue(float value) {
        markValue = value;
        invalidate();
    }

    public void setcursorColor(int color) {
        cursorColor = color;
        invalidate();
    }

    private void moveBy(float dx) {
        // The absolute pixel position is clamped to the scale, rounded to the nearest unit, and
        // the remainder is kept as offset, which stays within half a spacing. Example: spacing 8
        // px, value 50, offset 0, dx 13 gives position 413 and round(51.6) = 52, so offset becomes
        // -3 and 52 is reported.
        float position = Math.max(min * spacing, Math.min(max * spacing, value * spacing + offset + dx));
        int newValue = Math.round(position / spacing);
        offset = position - newValue * spacing;
        if (newValue != value) {
            value = newValue;
            onRulerChanged(value);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive dx, which moves towards larger values.
                moveBy(lastX - event.getX());
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // The sign is flipped so that a leftward fling also means larger values, matching
                // moveBy.
                int velocity = (int) -velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerX = 0;
                // Release speeds above 10 spacings per second fling. Slower releases snap the
                // leftover offset back to 0 over 150 ms.
                if (Math.abs(velocity) > spacing * 10) {
                    // The fling bounds are effectively open because moveBy already clamps at both
                    // ends of the scale.
                    scroller.fling(0, 0, velocity, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                } else {
                    scroller.startScroll(0, 0, -Math.round(offset), 0, 150);
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            moveBy(x - lastScrollerX);
            lastScrollerX = x;
            if (scroller.isFinished()) {
                // A fling rarely stops exactly on a unit, so a leftover of 1 px or more starts a
                // snap, and a smaller rest is simply set to 0.
                if (Math.abs(offset) >= 1) {
                    lastScrollerX = 0;
                    scroller.startScroll(0, 0, -Math.round(offset), 0, 150);
                } else {
                    offset = 0;
                }
            }
            // This keeps asking for frames until no scroller run is active.
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent. Height defaults to 70 dp unless the parent sets it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (70 * dp), heightMeasureSpec));
    }

    private String label(int unit) {
        float shown = unit * labelScale;
        // A whole product prints without decimals, for example unit 120 at scale 1 gives "120".
        // Any other product prints one decimal, for example unit 55 at scale 0.1 gives "5.5".
        return shown == Math.round(shown) ? String.valueOf(Math.round(shown)) : String.format(Locale.US, "%.1f", shown);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        float position = value * spacing + offset;
        // Only units visible across the width are drawn, plus one extra on each side, clipped to
        // the scale.
        int first = Math.max(min, (int) Math.floor((position - center) / spacing) - 1);
        int last = Math.min(max, (int) Math.ceil((position + center) / spacing) + 1);
        paint.setStrokeWidth(dp);
        // Half-way ticks use labelEvery / 2, and the floor of 1 avoids a modulo by zero. With
        // labelEvery 10, unit 50 gets a long tick, 55 a medium one, and the others short ones.
        int half = Math.max(1, labelEvery / 2);
        for (int unit = first; unit <= last; unit++) {
            // The unit whose pixel position equals position lands exactly on the centre pointer.
            float x = center + unit * spacing - position;
            boolean labelled = unit % labelEvery == 0;
            float length = labelled ? 24 * dp : unit % half == 0 ? 16 * dp : 10 * dp;
            paint.setColor(0xFF999999);
            canvas.drawLine(x, 0, x, length, paint);
            if (labelled) {
                paint.setColor(0xFF666666);
                canvas.drawText(label(unit), x, length + 16 * dp, paint);
            }
        }
        if (!Float.isNaN(markValue)) {
            // The mark can fall between units because markValue is a float.
            float x = center + markValue * spacing - position;
            paint.setColor(0xFFFFB637);
            paint.setStrokeWidth(2 * dp);
            canvas.drawLine(x, 0, x, 30 * dp, paint);
        }
        // The pointer is drawn last so it stays on top of ticks and the mark.
        paint.setColor(cursorColor);
        paint.setStrokeWidth(3 * dp);
        canvas.drawLine(center, 0, center, 36 * dp, paint);
    }
}
