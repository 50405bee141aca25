package com.pelroto.lib.alarmmanager.clock.lockscreen;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * An activity that the user closes by swiping up: a vertical drag over a quarter of the screen
 * height calls onSwipeBackFinish.
 */
public class SwipeUpBaseActivity extends Activity {

    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                && downY - ev.getRawY() > getWindow().getDecorView().getHeight() / 4f) {
            onSwipeBackFinish();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onSwipeBackFinish() {
    }
}
