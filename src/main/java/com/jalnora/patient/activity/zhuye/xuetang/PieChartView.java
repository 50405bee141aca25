package com.jalnora.patient.activity.zhuye.xuetang;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A ring chart of shares. Each entry of the list gives "key_percent" (its share of 100) and
 * "key_color"; slices follow clockwise from the top. The ring is strokeWidth of the radius thick
 * (the whole disc at 1), leaving the middle free for a total.
 */
public class PieChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<Map<String, Object>> list = new ArrayList<>();
    private float strokeWidth = 1f;
    private float drawn = 1f;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Shows the shares in list; animate sweeps them in. */
    public void setShowList(List<Map<String, Object>> list, boolean animate) {
        this.list = list;
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    drawn = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            drawn = 1f;
            invalidate();
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = Math.max(0.05f, Math.min(1f, strokeWidth));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float ring = radius * strokeWidth;
        float middle = radius - ring / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - middle, cy - middle, cx + middle, cy + middle);
        paint.setStrokeWidth(ring);
        float start = -90;
        for (Map<String, Object> slice : list) {
            float sweep = ((Number) slice.get("key_percent")).floatValue() * 3.6f * drawn;
            paint.setColor(((Number) slice.get("key_color")).intValue());
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
