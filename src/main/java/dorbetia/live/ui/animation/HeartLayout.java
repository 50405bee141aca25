/*
 * Each addHeart call adds a new heart text view anchored bottom-centre and animates it up and out.
 * The view removes itself when its animation ends, so hearts in flight overlap freely and none is
 * reused.
 */
package dorbetia.live.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A layer over the live picture where each like floats a heart from the bottom up and fades out.
 */
public class HeartLayout extends RelativeLayout {

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Floats one heart in the given colour. */
    public void addHeart(int color) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(28);
        // 0 (transparent) is taken as red, so a caller with no colour gets a visible heart.
        heart.setTextColor(color == 0 ? Color.RED : color);
        heart.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        // The rise is 80% of the layout's height at call time: at 1000 px the heart climbs 800 px
        // over 2 s; before layout, height is 0 and the heart only fades.
        heart.animate().translationY(-getHeight() * 0.8f).alpha(0f).setDuration(2000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                }).start();
    }
}
