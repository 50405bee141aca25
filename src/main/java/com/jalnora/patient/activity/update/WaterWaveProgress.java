/*
 * Draws the gauge in onDraw from progress, maxProgress and phase. The setters store a value and
 * request a redraw. The wave runnable advances phase about every 30 ms, invalidates and posts
 * itself again; the waving flag keeps it to one loop, and onDetachedFromWindow ends it.
 */
package com.jalnora.patient.activity.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A round gauge filled with water up to the progress, its surface a moving wave once animateWave
 * is called; with setShowProgress(true) the percentage is written in the middle.
 */
public class WaterWaveProgress extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float dp;
    private int maxProgress = 100;
    private int progress;
    private boolean showProgress;
    /**
     * True while the wave runnable is queued; it keeps animateWave from starting a second loop
     * that would double the speed.
     */
    private boolean waving;
    /**
     * Horizontal shift of the sine wave in radians, growing by 0.15 per frame.
     */
    private float phase;

    private final Runnable wave = new Runnable() {
        @Override
        public void run() {
            phase += 0.15f;
            invalidate();
            postDelayed(this, 30);
        }
    };

    public WaterWaveProgress(Context context) {
        this(context, null);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3 * dp);
        circlePaint.setColor(0xFF3C9BEF);
        waterPaint.setColor(0xAA3C9BEF);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * dp);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate, unlike the other setters, may be called from a background thread, so
        // progress can be fed from a worker.
        postInvalidate();
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }

    /** Sets the water surface moving until the view leaves the window. */
    public void animateWave() {
        if (!waving) {
            waving = true;
            post(wave);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(wave);
        waving = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 150 dp square; resolveSize keeps an exact size from the parent or caps
        // it at an at-most limit.
        int size = (int) (150 * dp);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is subtracted so the 3 dp outline is not cut off at the view's edge.
        float radius = Math.min(cx, cy) - circlePaint.getStrokeWidth();
        // Progress is clamped to 0..1, and a maxProgress of zero or less reads as empty.
        float share = maxProgress > 0 ? Math.max(0f, Math.min(1f, progress / (float) maxProgress)) : 0f;
        // The water line goes from the circle's bottom (share 0) to its top (share 1). At dp=2 the
        // view is 300 px and radius is 144, so progress 25 of 100 puts the line at 150+144-72 =
        // 222 px.
        float level = cy + radius - 2 * radius * share;
        float amplitude = 6 * dp;
        path.reset();
        path.moveTo(cx - radius, cy + radius);
        for (float x = cx - radius; x <= cx + radius; x += 4 * dp) {
            // (x-cx)/radius*2π makes one full sine period per radius, so two waves span the
            // diameter, sampled every 4 dp.
            path.lineTo(x, level + amplitude * (float) Math.sin((x - cx) / radius * Math.PI * 2 + phase));
        }
        path.lineTo(cx + radius, cy + radius);
        path.close();
        canvas.save();
        Path clip = new Path();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        // The wave polygon is a rectangle-like shape closed along the bottom; clipping to the
        // circle gives the water its round edge.
        canvas.clipPath(clip);
        canvas.drawPath(path, waterPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (showProgress) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent+descent centres the text vertically on cy.
            canvas.drawText(Math.round(share * 100) + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
