/*
 * Gives a WheelView the items of a list it holds by reference, so later changes to that list show
 * on the next draw. An index outside the list yields null, which onDraw skips.
 */
package com.solberio.calendar.widget.adapters;

import android.content.Context;

import java.util.List;

/**
 * Wheel items from a list; each item shows its toString().
 */
public class ListWheelAdapter<T> implements WheelViewAdapter {
    private final List<T> items;

    public ListWheelAdapter(Context context, List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : null;
    }
}
