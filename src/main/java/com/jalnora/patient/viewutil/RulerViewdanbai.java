package com.jalnora.patient.viewutil;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The HbA1c goal ruler, in tenths of a percent from 4.0 to 15.0. Drags report the value to the OnRulerChangeListener.
 */
public class RulerViewdanbai extends BaseRulerView {
    private OnRulerChangeListener listener;

    public RulerViewdanbai(Context context) {
        this(context, null);
    }

    public RulerViewdanbai(Context context, AttributeSet attrs) {
        super(context, attrs, 40, 150, 10, 0.1f);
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
