package com.jalnora.patient.viewutil;

import android.app.Dialog;
import android.content.Context;

import com.jalnora.patient.R;

/**
 * A dialog showing one QR code image (R.id.ecode_img), which the caller fills in.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_erweima);
    }
}
