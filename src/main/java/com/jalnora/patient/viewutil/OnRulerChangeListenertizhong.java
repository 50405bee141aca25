package com.jalnora.patient.viewutil;

/**
 * Hears the value a ruler was dragged to, in the ruler's units.
 */
public interface OnRulerChangeListenertizhong {
    void onChangedtizhong(int newValue);
}
