package com.jalnora.patient.meals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.Calender.SimpleMonthAdapter;
import com.jalnora.patient.R;
import com.solberio.calendar.StartEndDateDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** What the meal and exercise tests do on the app's pickers: choose in a list, hand a result back. */
public abstract class MealsAppTest extends AppTest {

    /** Taps the row showing text in the list of the pop-up or dialog shown last. */
    protected static void choose(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View root = popup != null && popup.isShowing() ? popup.getContentView()
                : ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(root, text);
    }

    /** Taps the row showing text in the first list below root. */
    protected static void tap(View root, String text) {
        AdapterView<?> list = list(root);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))
                    || (list.getChildAt(i) instanceof TextView && text.equals(((TextView) list.getChildAt(i)).getText().toString()))) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static AdapterView<?> list(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Hands the result that picker finished with to the activity that started it. */
    protected static void back(Activity picker, Activity caller) {
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown view below root that shows text, or null. */
    protected static TextView text(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Presses the button showing text in the dialog shown last. */
    protected static void press(String text) {
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Long-presses the entry that shows text on the screen (the nearest view that answers a long press). */
    protected static void longPress(Activity screen, String text) {
        View v = text(screen.getWindow().getDecorView(), text);
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the range first .. last (year, zero-based month, day) in the open date-range dialog and confirms it. */
    protected static void range(int[] first, int[] last) {
        StartEndDateDialog d = (StartEndDateDialog) ShadowDialog.getLatestDialog();
        SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> days = new SimpleMonthAdapter.SelectedDays<>();
        days.setFirst(new SimpleMonthAdapter.CalendarDay(first[0], first[1], first[2]));
        days.setLast(new SimpleMonthAdapter.CalendarDay(last[0], last[1], last[2]));
        d.onDateRangeSelected(days);
        press("确定");
    }

    /**
     * Opens a history screen of the health record (my page, 健康档案, then row) and picks the
     * dates from first (year, zero-based month, day) to today.
     */
    protected static Activity history(Activity tabs, int row, int[] first) throws Exception {
        tabs.findViewById(R.id.imzhu_geren).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.jiankangdanganll).performClick();
        next().findViewById(row).performClick();
        Activity history = next();
        history.findViewById(R.id.begin_data).performClick();
        Calendar now = Calendar.getInstance();
        range(first, new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)});
        return history;
    }
}
