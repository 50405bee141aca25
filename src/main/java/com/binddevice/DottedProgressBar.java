/*
 * Animates by reposting one Runnable on the view's own message queue every 250 ms. Each run
 * advances the lit index and requests a redraw, and onDraw then paints seven circles, one centred
 * in each equal-width cell. startProgress and onDetachedFromWindow both remove the pending post
 * first, so calling startProgress again does not start a second chain.
 */
package com.binddevice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of dots along which a lit dot walks while a device is being bound. startProgress sets it
 * walking; it walks until the view leaves the window.
 */
public class DottedProgressBar extends View {
    private static final int DOTS = 7;
    private static final long STEP = 250;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    /**
     * A value of -1 lights no dot until the first step runs, which turns it into 0.
     */
    private int active = -1;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Wraps around, so the dot after index 6 is index 0.
            active = (active + 1) % DOTS;
            invalidate();
            postDelayed(this, STEP);
        }
    };

    public DottedProgressBar(Context context) {
        this(context, null);
    }

    public DottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    public void startProgress() {
        // Removing the queued step before posting keeps a repeated call from doubling the
        // animation speed.
        removeCallbacks(step);
        active = -1;
        post(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (DOTS * 24 * dp), widthMeasureSpec), resolveSize((int) (16 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) DOTS;
        // The radius is a quarter of the smaller of cell width and view height. At the preferred
        // 168×16 dp, each cell is 24 dp, so the radius is 4 dp and the lit dot's radius is 6 dp.
        float radius = Math.min(cell, getHeight()) / 4;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == active ? 0xFF3C9BEF : 0xFFCCCCCC);
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, i == active ? radius * 1.5f : radius, paint);
        }
    }
}
