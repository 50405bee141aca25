/*
 * The adapter owns the selection state that every month view reads. Each SimpleMonthView maps its
 * position to a year and a zero-based month, and lays out the days from the weekday of the 1st. On
 * a tap, the view turns the touch point back into a day and calls onDayClick. onDayClick updates
 * the two ends of the selection, reports them to the controller and rebinds all months, so every
 * view redraws its ends and in-between days from the same SelectedDays.
 */
package com.jalnora.patient.Calender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * The months of a day picker, one grid each, oldest first. The list ends at the current month
 * (or at December of the controller's max year when that lies ahead) and starts in January two
 * years before. A tap on a day tells the controller the day, then the range: the first tap of a
 * pair selects that single day, the second extends the range to the day tapped.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {
    private final Context context;
    private final DatePickerController controller;
    private final int firstYear;
    /**
     * Covers the two full years before lastYear plus lastMonth+1 months. With lastMonth 2 (March)
     * the count is 27: January of lastYear-2 through March of lastYear.
     */
    private final int monthCount;
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();
    /**
     * When false, the next tap starts a new pair; it flips on every tap.
     */
    private boolean secondTapNext;

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        this.context = context;
        this.controller = controller;
        Calendar now = Calendar.getInstance();
        int lastYear = now.get(Calendar.YEAR);
        int lastMonth = now.get(Calendar.MONTH);
        // The max year can only push the end later; a max year at or before the current year
        // leaves the current month as the end.
        if (controller.getMaxYear() > lastYear) {
            lastYear = controller.getMaxYear();
            lastMonth = Calendar.DECEMBER;
        }
        firstYear = lastYear - 2;
        monthCount = 24 + lastMonth + 1;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleMonthView view = new SimpleMonthView(context, this);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        ((SimpleMonthView) holder.itemView).setMonth(firstYear + position / 12, position % 12);
    }

    @Override
    public int getItemCount() {
        return monthCount;
    }

    void onDayClick(CalendarDay day) {
        controller.onDayOfMonthSelected(day.year, day.month, day.day);
        if (secondTapNext) {
            // The first end is kept, so the range can run backwards; inRange orders the two ends
            // by key.
            selectedDays.setLast(day);
        } else {
            selectedDays.setFirst(day);
            selectedDays.setLast(day);
        }
        secondTapNext = !secondTapNext;
        controller.onDateRangeSelected(selectedDays);
        // Every month is rebound, not just one, because a range can span several months.
        notifyDataSetChanged();
    }

    public SelectedDays<CalendarDay> getSelectedDays() {
        return selectedDays;
    }

    public static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(View itemView) {
            super(itemView);
        }
    }

    /** A day; month is zero-based as in Calendar. toString gives JSON with year, month and day. */
    public static class CalendarDay {
        final int year;
        final int month;
        final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        long key() {
            // Multiplying by 32 leaves room for days 1–31, so keys are unique and sort by date.
            // For example, day 31 of month 0 gives 0*32+31 = 31, which is below day 1 of month 1
            // at 1*32+1 = 33.
            return (year * 12L + month) * 32 + day;
        }

        @Override
        public boolean equals(Object o) {
            // Comparing with null returns false, so onDraw can test against ends that are not yet
            // set.
            return o instanceof CalendarDay && ((CalendarDay) o).key() == key();
        }

        @Override
        public int hashCode() {
            return (int) key();
        }

        @Override
        public String toString() {
            return "{ \"year\": " + year + ", \"month\": " + month + ", \"day\": " + day + " }";
        }
    }

    /** The two ends of a range, in the order they were picked. */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }

    /** One month: its title, the week-day names and a grid of days, Sunday first. */
    static class SimpleMonthView extends View {
        /**
         * Sunday first, matching offset, which counts from Sunday.
         */
        private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
        private final SimpleMonthAdapter adapter;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float dp;
        private int year;
        private int month;
        private int offset;
        private int daysInMonth;

        SimpleMonthView(Context context, SimpleMonthAdapter adapter) {
            super(context);
            this.adapter = adapter;
            dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            paint.setTextAlign(Paint.Align.CENTER);
        }

        void setMonth(int year, int month) {
            this.year = year;
            this.month = month;
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(year, month, 1);
            // clear() drops the current time fields, so only the date set here counts. The offset
            // is 0 for a month starting on Sunday and 6 for one starting on Saturday; that many
            // leading cells stay blank.
            offset = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            // The actual maximum follows the month and leap years, e.g. 29 for a leap February.
            daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            invalidate();
        }

        private float headerHeight() {
            return 80 * dp;
        }

        private float rowHeight() {
            return 44 * dp;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Always six rows, the most a month can span. For example, a 31-day month whose 1st is
            // a Saturday (offset 6) puts day 31 at index 36, which is row 5.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (headerHeight() + 6 * rowHeight()));
        }

        private boolean inRange(CalendarDay day) {
            SelectedDays<CalendarDay> sel = adapter.getSelectedDays();
            // Until both ends are set there is no range to fill; after the first tap both are set
            // to the same day.
            if (sel.getFirst() == null || sel.getLast() == null) {
                return false;
            }
            long a = sel.getFirst().key();
            long b = sel.getLast().key();
            return day.key() >= Math.min(a, b) && day.key() <= Math.max(a, b);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = getWidth() / 7f;
            paint.setColor(0xFF333333);
            paint.setTextSize(16 * dp);
            canvas.drawText(year + "年" + (month + 1) + "月", getWidth() / 2f, 30 * dp, paint);
            paint.setTextSize(13 * dp);
            paint.setColor(0xFF888888);
            for (int i = 0; i < 7; i++) {
                canvas.drawText(WEEK[i], cell * i + cell / 2, 68 * dp, paint);
            }
            SelectedDays<CalendarDay> sel = adapter.getSelectedDays();
            paint.setTextSize(15 * dp);
            for (int d = 1; d <= daysInMonth; d++) {
                int index = offset + d - 1;
                float cx = cell * (index % 7) + cell / 2;
                float cy = headerHeight() + rowHeight() * (index / 7) + rowHeight() / 2;
                CalendarDay day = new CalendarDay(year, month, d);
                // The ends get the dark fill and white text; days strictly between them get the
                // light fill.
                boolean end = day.equals(sel.getFirst()) || day.equals(sel.getLast());
                if (end || inRange(day)) {
                    paint.setColor(end ? 0xFF3C9BEF : 0xFFCFE6FB);
                    canvas.drawCircle(cx, cy, Math.min(cell, rowHeight()) * 0.42f, paint);
                }
                paint.setColor(end ? Color.WHITE : 0xFF333333);
                // The 5 dp drop brings the text baseline roughly to the circle's centre.
                canvas.drawText(String.valueOf(d), cx, cy + 5 * dp, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the lift of a finger below the header picks a day; the method returns true so
            // that the view also receives the UP after consuming the DOWN.
            if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() > headerHeight()) {
                int column = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) ((event.getY() - headerHeight()) / rowHeight());
                // Clamping the column to 6 covers a touch on the right edge. Worked case: offset
                // 3, row 1, column 2 gives 7+2-3+1 = 7. Blank leading or trailing cells give a day
                // outside 1..daysInMonth and are ignored.
                int d = row * 7 + Math.min(column, 6) - offset + 1;
                if (d >= 1 && d <= daysInMonth) {
                    adapter.onDayClick(new CalendarDay(year, month, d));
                }
            }
            return true;
        }
    }
}
