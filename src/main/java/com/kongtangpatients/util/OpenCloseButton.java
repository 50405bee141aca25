package com.kongtangpatients.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An on/off switch: green when on, grey when off.
 */
public class OpenCloseButton extends SlipSwitch {
    private OnChangedListener listener;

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
            listener.OnChanged(checked);
        }
    }

    public interface OnChangedListener {
        void OnChanged(boolean CheckState);
    }
}
