/*
 * Gives a WheelView the items of an array it holds by reference. The count is the array's length,
 * and an index outside it yields null, which onDraw skips.
 */
package com.solberio.calendar.widget.adapters;

import android.content.Context;

/**
 * Wheel items from an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }
}
