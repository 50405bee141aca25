/*
 * Draws a 270-degree ring gauge that starts at 135 degrees, lower left, and leaves its gap at the
 * bottom. It draws a grey track, then a gradient arc whose sweep is the animated value's share of
 * the maximum, then the value and unit as centred text. setCurrentValues records the target and
 * animates shownValues toward it, invalidating on every frame. onDraw redraws the arc from
 * shownValues, while the number in the middle shows currentValues at once. The setters for
 * colours, maximum and unit only store the value and invalidate.
 */
package com.kongtangpatients.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A three-quarter ring gauge: a grey track, an arc in the given colours that runs up to the
 * current value's share of the maximum, and in the middle the value over a unit text.
 */
public class ColorRunProgressBar extends View {
    private static final float START = 135;
    private static final float SWEEP = 270;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float dp;
    private int[] colors = {0xFF4BC63E, 0xFF4BC63E};
    private int textColor = 0xFF333333;
    private float maxValues = 100;
    private float currentValues;
    /**
     * The value the arc is drawn at; it trails currentValues during the 500 ms animation.
     */
    private float shownValues;
    private String unit = "";
    private ValueAnimator animator;

    public ColorRunProgressBar(Context context) {
        this(context, null);
    }

    public ColorRunProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(10 * dp);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The arc's colours, from its start to its end. */
    public void setcolor(int[] colors) {
        // A single colour is doubled so the gradient in onDraw always gets at least two stops,
        // which SweepGradient and the (n - 1) divisor there need.
        this.colors = colors.length > 1 ? colors : new int[]{colors[0], colors[0]};
        invalidate();
    }

    /** The colour resource of the value text. */
    public void setcolor1(int colorId) {
        textColor = getResources().getColor(colorId);
        invalidate();
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    /** Sets the value; the arc runs from the old value to it. */
    public void setCurrentValues(float currentValues) {
        this.currentValues = currentValues;
        if (animator != null) {
            animator.cancel();
        }
        // Starting from shownValues rather than the old target lets a call made mid-animation
        // continue from where the arc is now. Cancelling the previous animator keeps it from also
        // writing shownValues.
        animator = ValueAnimator.ofFloat(shownValues, currentValues);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownValues = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 160dp square; resolveSize keeps an exact size from the parent and caps the
        // request under an at-most limit.
        int size = (int) (160 * dp);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Insetting by the full stroke width keeps the 10dp stroke, which is centred on the oval,
        // inside the view.
        float radius = Math.min(cx, cy) - arcPaint.getStrokeWidth();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setShader(null);
        arcPaint.setColor(0xFFE5E5E5);
        canvas.drawArc(oval, START, SWEEP, false, arcPaint);
        // Clamped to 0..1, and 0 when the maximum is not positive. For example, maximum 100 and
        // shown value 40 give 0.4, a 108-degree sweep.
        float share = maxValues > 0 ? Math.max(0f, Math.min(1f, shownValues / maxValues)) : 0f;
        if (share > 0) {
            float[] positions = new float[colors.length];
            for (int i = 0; i < colors.length; i++) {
                // Spreads the colours evenly over 270/360 of the circle, so two colours sit at 0
                // and 0.75. The rotation by START below moves position 0 to the arc's start.
                positions[i] = SWEEP / 360f * i / (colors.length - 1);
            }
            SweepGradient gradient = new SweepGradient(cx, cy, colors, positions);
            Matrix matrix = new Matrix();
            matrix.setRotate(START, cx, cy);
            gradient.setLocalMatrix(matrix);
            arcPaint.setShader(gradient);
            canvas.drawArc(oval, START, SWEEP * share, false, arcPaint);
        }
        textPaint.setColor(textColor);
        textPaint.setTextSize(radius * 0.45f);
        // Rounds to one decimal and drops a zero fraction: 7.0 shows "7" and 7.25 shows "7.3".
        float shown = Math.round(currentValues * 10) / 10f;
        String value = shown == (int) shown ? String.valueOf((int) shown) : String.valueOf(shown);
        canvas.drawText(value, cx, cy, textPaint);
        textPaint.setTextSize(radius * 0.2f);
        canvas.drawText(unit, cx, cy + radius * 0.4f, textPaint);
    }
}
