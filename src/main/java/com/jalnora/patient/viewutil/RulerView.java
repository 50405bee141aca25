package com.jalnora.patient.viewutil;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The blood glucose ruler, in tenths of mmol/L from 1.0 to 33.3. Drags report the value to the OnRulerChangeListener.
 */
public class RulerView extends BaseRulerView {
    private OnRulerChangeListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs, 10, 333, 10, 0.1f);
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
