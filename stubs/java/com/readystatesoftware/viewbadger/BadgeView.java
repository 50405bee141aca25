// Stands in for android-viewbadger's BadgeView: a small red TextView laid over a corner of a target view
// (the target is wrapped in a FrameLayout that holds both); show/hide switch it.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        float d = getResources().getDisplayMetrics().density;
        int r = (int) (8 * d);
        ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null));
        bg.getPaint().setColor(0xCCFF0000);
        setBackground(bg);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(0xFFFFFFFF);
        setPadding((int) (5 * d), 0, (int) (5 * d), 0);
        setVisibility(View.GONE);
        if (target != null && target.getParent() instanceof ViewGroup) applyTo(target);
    }

    private void applyTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        parent.addView(container, index, lp);
        container.addView(target);
        container.addView(this);
        applyPosition();
    }

    /**
     * Laid out at once here, whereas viewbadger's setter only stores the position, which takes
     * effect when the badge is next shown.
     */
    public void setBadgePosition(int layoutPosition) {
        badgePosition = layoutPosition;
        applyPosition();
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    private void applyPosition() {
        int m = (int) (5 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.START | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.START | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.END | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.END | Gravity.TOP;
        }
        if (badgePosition != POSITION_CENTER) lp.setMargins(m, m, m, m);
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }
}
