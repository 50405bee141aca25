package com.solberio.pluginlibray.progressDialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.solberio.pluginlibrary.R;

/**
 * A small waiting dialog: a spinning wheel above a message. Touching outside does not close it;
 * the back key does.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String message) {
        super(context, R.style.WidgetsProgressDialog);
        setContentView(R.layout.dialog_custom_progress);
        ((TextView) findViewById(R.id.custom_progress_message)).setText(message);
        setCanceledOnTouchOutside(false);
    }
}
