package com.jalnora.patient.viewutil;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The daily step goal ruler, in hundreds of steps from 1000 to 30000. Drags report the value to the OnRulerChangeListenerbushu.
 */
public class RulerViewBushu extends BaseRulerView {
    private OnRulerChangeListenerbushu listener;

    public RulerViewBushu(Context context) {
        this(context, null);
    }

    public RulerViewBushu(Context context, AttributeSet attrs) {
        super(context, attrs, 10, 300, 10, 100);
    }

    public void setOnRulerChangeListener(OnRulerChangeListenerbushu listener) {
        this.listener = listener;
    }

    @Override
    void onRulerChanged(int newValue) {
        if (listener != null) {
            listener.onChangedbushu(newValue);
        }
    }
}
