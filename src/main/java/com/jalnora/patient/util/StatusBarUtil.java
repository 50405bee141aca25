package com.jalnora.patient.util;

import android.app.Activity;

/**
 * The app's status-bar helper; the work is done by com.StatusBarUtil.
 */
public class StatusBarUtil {

    /** Paints the status bar with the colour resource colorId. */
    public static void setStatusBarColor(Activity activity, int colorId) {
        com.StatusBarUtil.setStatusBarColor(activity, colorId);
    }
}
