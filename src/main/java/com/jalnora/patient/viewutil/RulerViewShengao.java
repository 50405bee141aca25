/*
 * Height picker built on BaseRulerView. It supplies the range and labelling, and passes each
 * user-made change to the one listener set through setOnRulerChangeListener.
 */
package com.jalnora.patient.viewutil;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The height ruler, in centimetres from 50 to 250. Drags report the value to the OnRulerChangeListenershengao.
 */
public class RulerViewShengao extends BaseRulerView {
    private OnRulerChangeListenershengao listener;

    public RulerViewShengao(Context context) {
        this(context, null);
    }

    public RulerViewShengao(Context context, AttributeSet attrs) {
        // The range is 50 to 250 units, with a long tick and a label every 10, and each label
        // shows the unit itself.
        super(context, attrs, 50, 250, 10, 1);
    }

    public void setOnRulerChangeListener(OnRulerChangeListenershengao listener) {
        this.listener = listener;
    }

    @Override
    void onRulerChanged(int newValue) {
        // Changes made before a listener is set are not reported.
        if (listener != null) {
            listener.onChangedshengao(newValue);
        }
    }
}
