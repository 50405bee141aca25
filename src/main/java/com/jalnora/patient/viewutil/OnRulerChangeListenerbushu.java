package com.jalnora.patient.viewutil;

/**
 * Hears the value a ruler was dragged to, in the ruler's units.
 */
public interface OnRulerChangeListenerbushu {
    void onChangedbushu(int newValue);
}
