package com.kongtangpatients.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An on/off switch: green when on, grey when off. A setCheck that the listener makes while it hears
 * a change (a pay screen turning the balance switch back off) is reported too.
 */
public class OpenCloseButton extends SlipSwitch {
    private OnChangedListener listener;
    private boolean reporting;

    public OpenCloseButton(Context context) {
        this(context, null);
    }

    public OpenCloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCheck(boolean check) {
        super.setCheck(check);
        if (reporting) {
            listener.OnChanged(check);
        }
    }

    @Override
    int trackColor(boolean checked) {
        return checked ? 0xFF4BC63E : 0xFFCCCCCC;
    }

    @Override
    String knobText(boolean checked) {
        return null;
    }

    @Override
    void changed(boolean checked) {
        if (listener != null) {
            reporting = true;
            listener.OnChanged(checked);
            reporting = false;
        }
    }

    public interface OnChangedListener {
        void OnChanged(boolean CheckState);
    }
}
