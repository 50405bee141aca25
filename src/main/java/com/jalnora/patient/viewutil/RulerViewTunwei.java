/*
 * Hip picker built on BaseRulerView. It supplies the range and labelling, and forwards each
 * user-made change to its single listener.
 */
package com.jalnora.patient.viewutil;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hip ruler, in centimetres from 40 to 150. Drags report the value to the OnRulerChangeListenertunwei.
 */
public class RulerViewTunwei extends BaseRulerView {
    private OnRulerChangeListenertunwei listener;

    public RulerViewTunwei(Context context) {
        this(context, null);
    }

    public RulerViewTunwei(Context context, AttributeSet attrs) {
        // The range is 40 to 150 units, with a long tick and a label every 10, and labels equal
        // the unit.
        super(context, attrs, 40, 150, 10, 1);
    }

    public void setOnRulerChangeListener(OnRulerChangeListenertunwei listener) {
        this.listener = listener;
    }

    @Override
    void onRulerChanged(int newValue) {
        // Without a listener, the change is dropped and not stored.
        if (listener != null) {
            listener.onChangedtunwei(newValue);
        }
    }
}
