package com.fenmevex.utils;

import android.widget.Toast;

/**
 * The toast on screen, kept so that the next one can replace it instead of queueing behind it.
 */
public class ToastUtils {
    public static Toast mToast;
}
