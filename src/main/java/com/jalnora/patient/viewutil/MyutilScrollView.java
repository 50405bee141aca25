/*
 * Forwards every scroll change, both user scrolls and programmatic ones, to one optional
 * ScrollViewListener, passing this view along with the new and old positions.
 */
package com.jalnora.patient.viewutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.jalnora.patient.util.ScrollViewListener;

/**
 * A ScrollView that reports every scroll change to its ScrollViewListener.
 */
public class MyutilScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public MyutilScrollView(Context context) {
        super(context);
    }

    public MyutilScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first so its own scroll handling is done before the listener is
        // told.
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scrolling proceeds without any report.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
