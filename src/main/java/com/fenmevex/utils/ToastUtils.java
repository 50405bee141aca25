package com.fenmevex.utils;

import android.widget.Toast;

/**
 * Holds the toast on screen, so a caller can cancel it before showing the next one.
 */
public class ToastUtils {
    public static Toast mToast;
}
