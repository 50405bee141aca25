package com.jalnora.patient.viewutil;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The glucose goal ruler, in tenths of mmol/L from 3.0 to 20.0. Drags report the value to the OnRulerChangeListener.
 */
public class RulerViewmubiao extends BaseRulerView {
    private OnRulerChangeListener listener;

    public RulerViewmubiao(Context context) {
        this(context, null);
    }

    public RulerViewmubiao(Context context, AttributeSet attrs) {
        super(context, attrs, 30, 200, 10, 0.1f);
    }

    public void setOnRulerChangeListener(OnRulerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    void onRulerChanged(int newValue) {
        if (listener != null) {
            listener.onChanged(newValue);
        }
    }
}
