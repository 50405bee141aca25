/*
 * Passes 40, 150, 10 and 1 to BaseRulerView. It forwards each value that the base hands to
 * onRulerChanged on to the listener set with setOnRulerChangeListener.
 */
package com.jalnora.patient.viewutil;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The waist ruler, in centimetres from 40 to 150. Drags report the value to the OnRulerChangeListeneryaowei.
 */
public class RulerViewYaowei extends BaseRulerView {
    private OnRulerChangeListeneryaowei listener;

    public RulerViewYaowei(Context context) {
        this(context, null);
    }

    public RulerViewYaowei(Context context, AttributeSet attrs) {
        super(context, attrs, 40, 150, 10, 1);
    }

    public void setOnRulerChangeListener(OnRulerChangeListeneryaowei listener) {
        this.listener = listener;
    }

    @Override
    void onRulerChanged(int newValue) {
        // With no listener set, the value is dropped, and a listener set later hears only later
        // changes.
        if (listener != null) {
            listener.onChangedyaowei(newValue);
        }
    }
}
