package com.solberio.calendar.widget;

/**
 * Told whenever a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
