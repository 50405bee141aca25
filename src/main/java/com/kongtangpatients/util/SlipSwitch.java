/*
 * Base for the switches: the subclass picks the track colour and knob text for each state and
 * hears taps through changed. A finger lifted inside the view, or any other performClick, flips
 * checked, redraws and calls changed before the normal click handling. setCheck only stores the
 * state and redraws.
 */
package com.kongtangpatients.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-state slide switch: a rounded track with a knob at the right when checked. A tap flips it
 * and reports the new state; setCheck changes it without a report.
 */
abstract class SlipSwitch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final float dp;
    /**
     * Starts false, so a new switch draws its knob on the left.
     */
    private boolean checked;

    SlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * dp);
        setClickable(true);
    }

    public void setCheck(boolean check) {
        checked = check;
        invalidate();
    }

    abstract int trackColor(boolean checked);

    /** Text drawn on the knob, or null. */
    abstract String knobText(boolean checked);

    abstract void changed(boolean checked);

    @Override
    public boolean performClick() {
        checked = !checked;
        invalidate();
        // changed runs before super.performClick, so the subclass's listener hears the flip before
        // any OnClickListener does.
        changed(checked);
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled switch takes no events, leaving them to its parent.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
            performClick();
        }
        // Returning true for every event, the down included, is what keeps the later move and up
        // events coming here.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (52 * dp), widthMeasureSpec), resolveSize((int) (30 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(trackColor(checked));
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        // Leaves a 2dp rim of track colour around the knob. At the default 52x30dp the knob has
        // radius 13dp and its centre sits at 15dp or 37dp.
        float radius = h / 2 - 2 * dp;
        float cx = checked ? w - h / 2 : h / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, h / 2, radius, paint);
        String text = knobText(checked);
        if (text != null) {
            // The knob text takes the track colour so it stands out on the white knob.
            paint.setColor(trackColor(checked));
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, cx, h / 2 - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
