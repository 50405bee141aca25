/*
 * Extends ScrollView so that pulling down while scrolled to the top stretches the header image by
 * half the finger's travel; lifting the finger animates it back to its rest height.
 * dispatchTouchEvent records where each gesture starts, and onTouchEvent turns later moves into
 * image heights through setImageHeight. onScrollChanged uses the scroll offset over the image
 * height to fade the title views. The stretch needs setImageView; without it, touches go straight
 * to ScrollView.
 */
package com.solberio.ScrollView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView with a header image that stretches when the page is pulled down at its top and
 * springs back on release. A title bar given to setTitle fades its background in as the page
 * scrolls up over the image; a view given to setTitle_top fades out the same way.
 */
public class DampView extends ScrollView {
    /** The image grows by this share of the finger's travel. */
    private static final float DAMPING = 0.5f;
    private ImageView imageView;
    private View title;
    private View titleTop;
    /**
     * The image's rest height, read from its layout on the first move and kept after that; -1
     * until then.
     */
    private int imageHeight = -1;
    private float startY;
    /**
     * True while moves are being taken as a stretch instead of a scroll.
     */
    private boolean pulling;

    public DampView(Context context) {
        super(context);
    }

    public DampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setTitle(View title) {
        this.title = title;
    }

    public void setTitle_top(View titleTop) {
        this.titleTop = titleTop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The down may go to a child; the drag then reaches onTouchEvent without it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (imageView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Read lazily because the image has no height until it has been laid out.
                    if (imageHeight < 0) {
                        imageHeight = imageView.getHeight();
                    }
                    float dy = ev.getY() - startY;
                    // Stretches only when the page is at the top, the finger is below its start
                    // point and the image has a height.
                    if (getScrollY() == 0 && dy > 0 && imageHeight > 0) {
                        if (!pulling) {
                            pulling = true;
                            // Restarts from this point so the stretch begins at zero instead of
                            // jumping by the distance already moved.
                            startY = ev.getY();
                            dy = 0;
                        }
                        // For example, a finger 80px below the start makes the image 40px taller
                        // than its rest height. Returning true keeps ScrollView from scrolling or
                        // overscrolling for this move.
                        setImageHeight(imageHeight + (int) (dy * DAMPING));
                        return true;
                    }
                    // Moving back above the start ends the stretch at once, restoring the rest
                    // height before normal scrolling resumes.
                    if (pulling) {
                        pulling = false;
                        setImageHeight(imageHeight);
                    }
                    // Tracks the last position, so a stretch that begins later is measured from
                    // where it begins.
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulling) {
                        pulling = false;
                        springBack();
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        // Animates over 200ms from the image's current laid-out height down to the rest height.
        ValueAnimator animator = ValueAnimator.ofInt(imageView.getHeight(), imageHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setImageHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setImageHeight(int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Setting the layout params again requests a new layout, which is what makes the new
        // height show.
        params.height = height;
        imageView.setLayoutParams(params);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The fade completes over one image height, or over 255px when there is no image or it has
        // no height yet. For example, a 400px image scrolled by 100px gives share 0.25, a title
        // background alpha of 63 and a top view alpha of 0.75.
        int range = imageView != null && imageView.getHeight() > 0 ? imageView.getHeight() : 255;
        float share = Math.min(1f, Math.max(0f, t / (float) range));
        if (title != null && title.getBackground() != null) {
            // mutate keeps the alpha change on this background alone, not on other views whose
            // drawable shares its state.
            title.getBackground().mutate().setAlpha((int) (share * 255));
            title.invalidate();
        }
        if (titleTop != null) {
            titleTop.setAlpha(1f - share);
        }
    }
}
