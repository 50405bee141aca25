/*
 * Builds a bottom popup from a date-time layout whose hour and minute wheels are hidden, leaving
 * year, month and day wheels that open on today and all wrap around. Turning the year or month
 * wheel runs updateDays, which rebuilds the day wheel for that month's length. Confirm turns the
 * three wheel positions into "yyyy-MM-dd" for the callback and leaves the popup open.
 * showPopupWindowBottom opens or closes it.
 */
package com.solberio.calendar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solberio.calendar.widget.OnWheelChangedListener;
import com.solberio.calendar.widget.WheelView;
import com.solberio.calendar.widget.adapters.ArrayWheelAdapter;
import com.solberio.calendar.widget.adapters.ListWheelAdapter;
import com.solberio.pluginlibrary.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom popup with wheels for year, month and day, starting at today. The years run from a
 * hundred years back to this one. Confirm hands the day to the callback as "yyyy-MM-dd"; the
 * popup stays open until the caller dismisses it.
 */
public class PopWindowData extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
    private final Context context;
    private final CallbackFunction.getDate fun;
    private final WheelView yearView;
    private final WheelView monthView;
    private final WheelView dayView;
    private final int firstYear;
    private final List<String> days = new ArrayList<>();

    public PopWindowData(Context context, String title, CallbackFunction.getDate fun) {
        super(LayoutInflater.from(context).inflate(R.layout.date_pop_windowtime, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.fun = fun;
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.timepop_title)).setText(title);
        view.findViewById(R.id.id_hour).setVisibility(View.GONE);
        view.findViewById(R.id.id_minit).setVisibility(View.GONE);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        yearView = (WheelView) view.findViewById(R.id.id_year);
        monthView = (WheelView) view.findViewById(R.id.id_month);
        dayView = (WheelView) view.findViewById(R.id.id_day);

        Calendar today = Calendar.getInstance();
        // A year index plus firstYear gives the year: index 0 is a hundred years back and index
        // 100 is this year, so the wheel holds 101 entries.
        firstYear = today.get(Calendar.YEAR) - 100;
        List<String> years = new ArrayList<>();
        for (int y = firstYear; y <= today.get(Calendar.YEAR); y++) {
            years.add(y + "年");
        }
        String[] months = new String[12];
        // Month index m equals Calendar.MONTH, 0 for January, so it goes to Calendar.set
        // unchanged; only the text shows m + 1.
        for (int m = 0; m < 12; m++) {
            months[m] = (m + 1) + "月";
        }
        yearView.setViewAdapter(new ListWheelAdapter<>(context, years));
        monthView.setViewAdapter(new ArrayWheelAdapter<>(context, months));
        for (WheelView wheel : new WheelView[]{yearView, monthView, dayView}) {
            wheel.setVisibleItems(7);
            wheel.setCyclic(true);
        }
        // Year and month are set before updateDays, which reads them to size the day wheel. The
        // day is set after it, because a wheel without an adapter ignores setCurrentItem.
        yearView.setCurrentItem(years.size() - 1);
        monthView.setCurrentItem(today.get(Calendar.MONTH));
        updateDays();
        dayView.setCurrentItem(today.get(Calendar.DATE) - 1);
        // Listeners are attached last, so setting the initial positions does not run updateDays;
        // setup calls it once itself.
        yearView.addChangingListener(this);
        monthView.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateDays();
    }

    /** Fills the day wheel with the days of the chosen month, keeping the day inside it. */
    private void updateDays() {
        // clear() drops the current time so only the chosen year and month, on day 1, decide the
        // maximum: 29 for February in a leap year, 28 otherwise.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(firstYear + yearView.getCurrentItem(), monthView.getCurrentItem(), 1);
        int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        days.clear();
        for (int d = 1; d <= max; d++) {
            days.add(d + "日");
        }
        dayView.setViewAdapter(new ListWheelAdapter<>(context, days));
        // Keeps the day index valid when the month gets shorter: index 30 (the 31st) with the
        // month turned to April, 30 days long, becomes index 29.
        if (dayView.getCurrentItem() >= max) {
            dayView.setCurrentItem(max - 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Locale.US keeps the digits ASCII, and both indexes are 0-based: year index 0, month
        // index 1 and day index 4 give firstYear followed by "-02-05".
        fun.success(String.format(Locale.US, "%d-%02d-%02d", firstYear + yearView.getCurrentItem(),
                monthView.getCurrentItem() + 1, dayView.getCurrentItem() + 1));
    }

    /** Shows the popup at the bottom of parent's window, or closes it when it is showing. */
    public void showPopupWindowBottom(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }
}
