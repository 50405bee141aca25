/*
 * Weight picker built on BaseRulerView. It supplies the range and labelling, and forwards each
 * user-made change to its single listener.
 */
package com.jalnora.patient.viewutil;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The weight ruler, in kilograms from 20 to 200. Drags report the value to the OnRulerChangeListenertizhong.
 */
public class RulerViewTizhong extends BaseRulerView {
    private OnRulerChangeListenertizhong listener;

    public RulerViewTizhong(Context context) {
        this(context, null);
    }

    public RulerViewTizhong(Context context, AttributeSet attrs) {
        // The range is 20 to 200 units, with a long tick and a label every 10, and labels equal
        // the unit.
        super(context, attrs, 20, 200, 10, 1);
    }

    public void setOnRulerChangeListener(OnRulerChangeListenertizhong listener) {
        this.listener = listener;
    }

    @Override
    void onRulerChanged(int newValue) {
        // Without a listener, the change is dropped and not stored.
        if (listener != null) {
            listener.onChangedtizhong(newValue);
        }
    }
}
