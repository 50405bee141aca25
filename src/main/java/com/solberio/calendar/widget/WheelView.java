/*
 * Draws a column of adapter texts with the current item in a band between two lines, fading the
 * other rows. Drags feed doScroll, which keeps a pixel offset and moves currentItem whenever the
 * offset passes half a row. On release the Scroller flings or eases back, computeScroll replays
 * its movement through doScroll, and settle snaps the rest. Every change of currentItem, dragged
 * or set, reaches the listeners through changeItem.
 */
package com.solberio.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.solberio.calendar.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. Dragging or flinging turns it; the item in the middle band is
 * the current item, and every change of it is reported to the changing listeners. A cyclic wheel
 * wraps from the last item to the first.
 */
public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * Sets both the height asked for when none is exact and how many rows onDraw paints.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int itemHeight;
    /** How far the items are shifted down from their resting place, in pixels. */
    private float scrollOffset;
    private float lastY;
    /**
     * Scroller y already passed to doScroll; reset to 0 whenever a new scroll starts from 0.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFF3C9BEF);
        linePaint.setStrokeWidth(2);
        // A row is 2.4 text heights: 16 sp on a density-3 screen at font scale 1 is 48 px, so a
        // row is 115 px.
        itemHeight = (int) (textSize * 2.4f);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to item index. On a cyclic wheel an index out of range wraps; otherwise it is ignored.
     */
    public void setCurrentItem(int index) {
        // An empty wheel ignores every index. On a cyclic wheel wrap turns -1 into count - 1 and
        // count + 1 into 1. Stopping the scroller and zeroing the offset rests the new item
        // exactly in the band.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        scroller.forceFinished(true);
        scrollOffset = 0;
        changeItem(index);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        return ((index % count) + count) % count;
    }

    private void changeItem(int index) {
        // Only a real change is reported, and listeners run over a copy of the list, so one may
        // add another during the loop.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /** Shifts the items by dy pixels, taking a new current item each time one passes the middle. */
    private void doScroll(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            scrollOffset = 0;
            return;
        }
        // A positive offset means items moved down, bringing earlier ones toward the middle, so
        // currentItem drops by the rows passed. With 40 px rows an offset of 25 gives steps 1: the
        // previous item becomes current and 40 comes off, leaving -15.
        scrollOffset += dy;
        int steps = Math.round(scrollOffset / itemHeight);
        if (steps != 0) {
            int target = currentItem - steps;
            if (cyclic) {
                target = wrap(target, count);
                scrollOffset -= steps * itemHeight;
            } else {
                // Clamped so the wheel stops at its first or last item, and only the rows actually
                // moved come off the offset.
                target = Math.max(0, Math.min(count - 1, target));
                scrollOffset -= (currentItem - target) * itemHeight;
            }
            changeItem(target);
        }
        // The pull past either end is capped at half a row: on item 0 with 40 px rows, an offset
        // of 25 becomes 20.
        if (!cyclic) {
            if (currentItem == 0) {
                scrollOffset = Math.min(scrollOffset, itemHeight / 2f);
            }
            if (currentItem == count - 1) {
                scrollOffset = Math.max(scrollOffset, -itemHeight / 2f);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling where it is, and asking the parent not to
                // intercept keeps a scrolling parent from taking the vertical drag.
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                doScroll(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in px per second. The tracker is recycled and nulled so the next
                // gesture obtains a fresh one.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                // Faster than two rows per second flings with practically unbounded limits. A
                // slower release eases the offset to zero in 200 ms.
                if (Math.abs(velocity) > itemHeight * 2) {
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                } else {
                    scroller.startScroll(0, 0, 0, -Math.round(scrollOffset), 200);
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame passes only the change in the scroller's y to doScroll, so items move as if
        // dragged. When the scroller ends, settle may start a short scroll, and
        // postInvalidateOnAnimation keeps frames coming until that ends too.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                settle();
            }
            postInvalidateOnAnimation();
        }
    }

    /** Lines the current item up with the middle band after a fling. */
    private void settle() {
        // A fling stops at any pixel. Easing back by the rounded offset lines the item up with the
        // band, and a remainder under one pixel is dropped.
        if (Math.abs(scrollOffset) >= 1) {
            lastScrollerY = 0;
            scroller.startScroll(0, 0, 0, -Math.round(scrollOffset), 200);
        } else {
            scrollOffset = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * visibleItems;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // One row more than half on each side is painted so rows sliding in appear while
        // scrolling: 7 visible items give i from -4 to 4.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = center + i * itemHeight + scrollOffset;
            // Alpha goes from 255 in the band down to 76 at half rows away or more. setAlpha
            // follows setColor because setColor replaces the alpha.
            float distance = Math.min(1f, Math.abs(y - center) / (itemHeight * half));
            textPaint.setColor(i == 0 ? Color.BLACK : 0xFF888888);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(text.toString(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
