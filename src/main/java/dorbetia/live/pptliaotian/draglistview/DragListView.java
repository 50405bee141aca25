/*
 * Four fields hold the drag state and are shared by the touch and draw methods.
 * onInterceptTouchEvent starts a drag on ACTION_DOWN, onTouchEvent moves or ends it, and
 * dispatchDraw paints the floating picture over the rows. dragPosition doubles as the flag: at
 * INVALID_POSITION no drag is running, and every touch goes to ListView as usual. The list only
 * records the new position; it never reorders data itself, so any reordering has to happen in the
 * listener's canExchange.
 */
package dorbetia.live.pptliaotian.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place: a press where the listener allows a drag
 * picks up a picture of the row, which follows the finger; passing over another row asks the
 * listener to exchange the two.
 */
public class DragListView extends ListView {

    /**
     * canDrag gets the row and the touch point in list coordinates. beforeDrawingCache runs just
     * before the row is painted into a bitmap. afterDrawingCache may return a different bitmap to
     * float. canExchange gets adapter positions.
     */
    public interface DragItemListener {
        boolean canDrag(View dragView, int x, int y);

        void beforeDrawingCache(View dragView);

        Bitmap afterDrawingCache(View dragView, Bitmap bitmap);

        boolean canExchange(int srcPosition, int position);
    }

    /** A listener that allows nothing until its methods are overridden. */
    public static class SimpleAnimationDragItemListener implements DragItemListener {
        @Override
        public boolean canDrag(View dragView, int x, int y) {
            return false;
        }

        @Override
        public void beforeDrawingCache(View dragView) {
        }

        @Override
        public Bitmap afterDrawingCache(View dragView, Bitmap bitmap) {
            return bitmap;
        }

        @Override
        public boolean canExchange(int srcPosition, int position) {
            return false;
        }
    }

    /**
     * While null, no drag can start.
     */
    private DragItemListener listener;
    private Bitmap dragBitmap;
    private int dragPosition = INVALID_POSITION;
    /**
     * Distance from the row's top to the finger, kept so the picture does not jump. With the row
     * top at 100 and the finger at 130 the offset is 30; moving the finger to 200 draws the
     * picture at 170.
     */
    private int dragOffset;
    private int dragY;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragItemListener(DragItemListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            // pointToPosition gives an adapter position, but getChildAt needs a child index:
            // position 12 with first visible 10 is child 2.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            if (row != null && listener.canDrag(row, x, y)) {
                listener.beforeDrawingCache(row);
                // Clamped to at least 1 because createBitmap throws for a zero width or height, as
                // with a row not yet laid out.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(row.getWidth(), 1), Math.max(row.getHeight(), 1), Bitmap.Config.ARGB_8888);
                row.draw(new Canvas(bitmap));
                dragBitmap = listener.afterDrawingCache(row, bitmap);
                dragPosition = position;
                dragOffset = y - row.getTop();
                dragY = y;
                invalidate();
                // Returning true takes the gesture from the list, so later events go to
                // onTouchEvent and the list does not scroll.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragY = (int) ev.getY();
                int position = pointToPosition((int) ev.getX(), dragY);
                // The listener is asked only when the finger enters a different row. If it agrees,
                // dragPosition follows, so the next exchange starts from the new place.
                if (position != INVALID_POSITION && position != dragPosition && listener.canExchange(dragPosition, position)) {
                    dragPosition = position;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL both clear the state, so an interrupted gesture leaves no picture
                // behind.
                dragPosition = INVALID_POSITION;
                dragBitmap = null;
                invalidate();
                break;
        }
        // During a drag every event is consumed, including kinds not handled above.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            // Drawn at x 0 after the children so it sits on top of them.
            canvas.drawBitmap(dragBitmap, 0, dragY - dragOffset, null);
        }
    }
}
