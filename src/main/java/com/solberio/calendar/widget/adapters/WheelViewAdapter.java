package com.solberio.calendar.widget.adapters;

/**
 * The items a WheelView shows, as text.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
