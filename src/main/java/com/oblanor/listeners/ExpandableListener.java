package com.oblanor.listeners;

import android.view.MotionEvent;

/**
 * Interface definition for a callback to be invoked when a view is expanded
 *
 * 回调的接口,来实现一些mlayout展开伸缩的方法
 */
public interface ExpandableListener {
    //当mlayout展开开始时调用
    void onExpandingStarted();

    //当mlayout展开结束时调用
    void onExpandingFinished();

    //当mlayout收缩开始时调用
    void onShrinkStarted();

    //当mlayout收缩结束时调用
    void onShrinkFinished();


    /**
     * Called when a touch event is dispatched to a view.
     *
     * @param event The MotionEvent object
     */
    void onExpandingTouchEvent(MotionEvent event);
}
