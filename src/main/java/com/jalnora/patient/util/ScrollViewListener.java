/*
 * Callback for MyutilScrollView scroll changes, given new and previous x and y.
 */
package com.jalnora.patient.util;

import com.jalnora.patient.viewutil.MyutilScrollView;

public interface ScrollViewListener {


    void onScrollChanged(MyutilScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
