/*
 * Fills in SlipSwitch's hooks: checked gives a blue track with "男" on the knob, unchecked a pink
 * one with "女". Only taps reach the listener, through changed; setCheck from code does not.
 */
package com.kongtangpatients.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sex switch: checked is male (blue, "男"), unchecked female (pink, "女").
 */
public class SexySlipButton extends SlipSwitch {
    private OnChangedListener listener;

    public SexySlipButton(Context context) {
        this(context, null);
    }

    public SexySlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    int trackColor(boolean checked) {
        return checked ? 0xFF3C9BEF : 0xFFF27BA4;
    }

    @Override
    String knobText(boolean checked) {
        return checked ? "男" : "女";
    }

    /**
     * Called by SlipSwitch.performClick after the state has flipped, so checked is already the new
     * state.
     */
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
