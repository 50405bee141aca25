/*
 * Shows a vertical RecyclerView list through a LinearLayoutManager set in the constructor. Its
 * content comes only from setController, which installs a new SimpleMonthAdapter built from the
 * view's context and the controller, replacing any earlier adapter.
 */
package com.solberio.calendar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jalnora.patient.Calender.DatePickerController;
import com.jalnora.patient.Calender.SimpleMonthAdapter;

/**
 * A scrolling list of month grids; taps on days go to the controller (see SimpleMonthAdapter).
 */
public class DayPickerView extends RecyclerView {

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setController(DatePickerController controller) {
        setAdapter(new SimpleMonthAdapter(getContext(), controller));
    }
}
