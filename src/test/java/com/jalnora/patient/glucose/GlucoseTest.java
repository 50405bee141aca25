/*
 * Robolectric tests that drive the patient app's glucose screens by touch: entering a reading on
 * the ruler, setting its time on the wheel picker, saving it into the diary, binding a meter by
 * serial number, and reading values back by day, by range, in two history lists and as chart data.
 * Each test starts from home() with a phone number and moves on with next() and await(), so its
 * checks depend on the readings that account holds. Several helpers act on the popup or dialog
 * shown last, so they must follow the tap that opens it; PressureTest reuses them.
 */
package com.jalnora.patient.glucose;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a glucose reading, the diary and history, the glucose meter, the pickers. */
public class GlucoseTest extends AppTest {

    /** Slides a ruler by dx pixels, slowly, as a finger would. */
    static void drag(View v, float dx) {
        // Times come from the uptime clock; ten moves 100 ms apart cover dx in equal tenths, so dx
        // = 280 advances 28 px per move.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + dx * i / 10, 10, 0));
        // The lift comes two seconds after the last move, so the finger stops before it leaves
        // instead of flicking.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x + dx, 10, 0));
    }

    /** Turns the five wheels of the open time picker to the given time and confirms. */
    static void pickTime(int year, int month, int day, int hour, int minute) {
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The year wheel holds the current year at index 100 and goes back one index per year, so
        // a year two back is index 98; month and day are 1-based here and 0-based on the wheels,
        // while hour and minute index directly.
        wheel(pop, R.id.id_year, 100 - (Calendar.getInstance().get(Calendar.YEAR) - year));
        wheel(pop, R.id.id_month, month - 1);
        wheel(pop, R.id.id_day, day - 1);
        wheel(pop, R.id.id_hour, hour);
        wheel(pop, R.id.id_minit, minute);
        pop.findViewById(R.id.btn_confirm).performClick();
    }

    static void wheel(View pop, int id, int index) {
        ((com.solberio.calendar.widget.WheelView) pop.findViewById(id)).setCurrentItem(index);
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void back(Activity from, Activity to) {
        ShadowActivity s = shadowOf(from);
        assertTrue(from.isFinishing());
        // Fails unless the started screen is already finishing, then delivers its result code and
        // data to the receiving screen, with the started screen's intent as the request.
        shadowOf(to).receiveResult(from.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    static Activity diary(String phone) throws Exception {
        return open(home(phone), R.id.zhuye_xuetang);
    }

    /** Opens the screen behind a button of the home tabs once it shows. */
    static Activity open(Activity tabs, int button) throws Exception {
        // Polls until the button exists and is shown, since clicking before the tabs lay it out
        // would fail.
        await(() -> tabs.findViewById(button) != null && tabs.findViewById(button).isShown());
        tabs.findViewById(button).performClick();
        return next();
    }

    @Test
    public void recordAReading() throws Exception {
        final Activity diary = diary("13900000011");
        diary.findViewById(R.id.zaocanqian).performClick();
        Activity add = next();
        View ruler = add.findViewById(R.id.rulerView);
        // The ruler moves 0.1 per 8 px and a drag to the right lowers the value: +35 steps reach
        // 3.5, then -100 and +70 steps (net -30) raise it by 3.0 to 6.5, and the label tracks the
        // value through the low, high and normal bands.
        drag(ruler, 8 * 35);
        assertEquals("3.5", ((TextView) add.findViewById(R.id.tvValue)).getText().toString());
        assertEquals("低血糖", ((TextView) add.findViewById(R.id.bt_biaozhun)).getText().toString());
        drag(ruler, -8 * 100);
        assertEquals("高血糖", ((TextView) add.findViewById(R.id.bt_biaozhun)).getText().toString());
        drag(ruler, 8 * 70);
        assertEquals("6.5", ((TextView) add.findViewById(R.id.tvValue)).getText().toString());
        assertEquals("正常", ((TextView) add.findViewById(R.id.bt_biaozhun)).getText().toString());

        Calendar c = Calendar.getInstance();
        add.findViewById(R.id.ll_celiangtime).performClick();
        // December 31 at 23:59 of the current year is ahead of now on all but its last minute, so
        // the picker must refuse it.
        pickTime(c.get(Calendar.YEAR), 12, 31, 23, 59);
        assertEquals("不能超过当前时间", ShadowToast.getTextOfLatestToast());
        // Now, rounded down to the hour, never lies ahead; %tF gives yyyy-MM-dd and %<tH reuses
        // the same Calendar for the hour.
        pickTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), 0);
        assertEquals(String.format("测量时间：%tF %<tH:00", c), ((TextView) add.findViewById(R.id.celiang_time)).getText().toString());
        add.findViewById(R.id.baocun_xuetang).performClick();
        // Saving ends the screen asynchronously, so the result is handed back only after the
        // screen is finishing.
        await(add::isFinishing);
        back(add, diary);
        assertEquals("6.5", ((TextView) diary.findViewById(R.id.zaocanqian_zhi)).getText().toString());
    }

    @Test
    public void bindAndUnbindAMeter() throws Exception {
        Activity diary = diary("13900000012");
        Activity meter = meter(diary);
        // The toast is read at once, without await: an empty serial is refused on the click
        // itself.
        meter.findViewById(R.id.bt_bangdingdevice).performClick();
        assertEquals("请输入SN码", ShadowToast.getTextOfLatestToast());
        ((EditText) meter.findViewById(R.id.et_snma)).setText("JZ-20230004");
        meter.findViewById(R.id.bt_bangdingdevice).performClick();
        await(() -> "该设备已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) meter.findViewById(R.id.et_snma)).setText("JZ-20240001");
        meter.findViewById(R.id.bt_bangdingdevice).performClick();
        await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(meter).contains("您已绑定成功\n可以使用该设备\nJZ-20240001"));
        assertEquals("绑定成功", ((TextView) meter.findViewById(R.id.bt_bangdingdevice)).getText().toString());

        // Reopening the meter screen from the diary checks that the binding outlives the screen
        // that made it.
        meter = meter(diary);
        assertTrue(screen(meter).contains("您已绑定成功\n可以使用该设备\nJZ-20240001"));
        meter.findViewById(R.id.action_bar_right_title).performClick();
        await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(meter).contains("您还尚未绑定"));
    }

    @Test
    public void diaryPieHistoryAndChartForARange() throws Exception {
        Activity tabs = home("13900000016");
        Activity diary = open(tabs, R.id.zhuye_xuetang);
        // Waiting for the total to read 0 makes sure the diary has loaded before its range
        // changes.
        await(() -> "0".equals(text(diary, R.id.zongji_tiaoshu)));
        diary.findViewById(R.id.begin_data).performClick();
        // The later day is tapped first; the labels checked below read 2025-06-02 then 2025-06-03,
        // so the dialog orders the two days itself.
        pickRange(2025, 6, 3, 2025, 6, 2);
        await(() -> "5".equals(text(diary, R.id.zongji_tiaoshu)));
        // The band counts 1 + 2 + 2 add up to the total of 5.
        assertEquals("1 2 2", text(diary, R.id.xt_di) + " " + text(diary, R.id.xt_zhengchang) + " " + text(diary, R.id.xt_gao));
        assertEquals("2025-06-02 2025-06-03", text(diary, R.id.begin_data) + " " + text(diary, R.id.over_data));
        diary.findViewById(R.id.ll_today).performClick();
        View day = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        wheel(day, R.id.id_year, 100 - (Calendar.getInstance().get(Calendar.YEAR) - 2025));
        // Month index 5 is June and day index 2 the 3rd, on the same wheels as the time picker.
        wheel(day, R.id.id_month, 5);
        wheel(day, R.id.id_day, 2);
        day.findViewById(R.id.btn_confirm).performClick();
        await(() -> "2025-06-03".equals(text(diary, R.id.today)));
        assertEquals("7.5 12.1 6.0", text(diary, R.id.zaocanqian_zhi) + " " + text(diary, R.id.wancanhou_zhi) + " " + text(diary, R.id.shuiqian_zhi));

        diary.findViewById(R.id.action_bar_right_title).performClick();
        Activity history = next();
        await(() -> history.findViewById(R.id.kongtaocan).isShown());
        history.findViewById(R.id.over_data).performClick();
        pickRange(2025, 6, 2, 2025, 6, 3);
        await(() -> screen(history).contains("12.1"));
        assertTrue(screen(history).contains("3.2"));
        history.findViewById(R.id.action_bar_right_title).performClick();
        // Passing data as the assertion message prints the whole chart string whenever the check
        // fails.
        String data = chartData(next(), "bloodSugar.html");
        assertTrue(data, data.contains("\"measureDate\":\"2025-06-02\"") && data.contains("\"afterdinner\":\"12.1\""));

        tabs.findViewById(R.id.imzhu_geren).performClick();
        // A second history list of the same readings lies behind the personal tab.
        open(tabs, R.id.jiankangdanganll).findViewById(R.id.lishi_xuetang).performClick();
        Activity records = next();
        await(() -> records.findViewById(R.id.kongtaocan).isShown());
        records.findViewById(R.id.begin_data).performClick();
        // A one-day range of June 3 must keep 7.5 and drop 3.2.
        pickRange(2025, 6, 3, 2025, 6, 3);
        await(() -> screen(records).contains("7.5"));
        assertFalse(screen(records).contains("3.2"));
    }

    @Test
    public void rangePickerTakesPastDaysOnly() throws Exception {
        Activity diary = diary("13900000017");
        diary.findViewById(R.id.action_bar_right_title).performClick();
        Activity history = next();
        history.findViewById(R.id.begin_data).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.calender_queding).performClick();
        assertEquals("请重新选择日期", ShadowToast.getTextOfLatestToast());
        // the picker ends with the current month: its last day lies ahead on every other day
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.DATE) < c.getActualMaximum(Calendar.DATE)) {
            tapDay(dialog, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.getActualMaximum(Calendar.DATE));
            assertEquals("只能选择过去时间", ShadowToast.getTextOfLatestToast());
            // After only a refused tap, confirming must leave the dialog open.
            dialog.findViewById(R.id.calender_queding).performClick();
            assertTrue(dialog.isShowing());
        }
        dialog.findViewById(R.id.calender_quxiao).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void archiveHistoryKeepsItsRangeWhenNoDaysArePicked() throws Exception {
        // Shares its phone number with the test above, yet only compares the labels before and
        // after, so it holds whatever range they start with.
        Activity tabs = home("13900000017");
        tabs.findViewById(R.id.imzhu_geren).performClick();
        open(tabs, R.id.jiankangdanganll).findViewById(R.id.lishi_xuetang).performClick();
        Activity records = next();
        String range = text(records, R.id.begin_data) + " " + text(records, R.id.over_data);
        records.findViewById(R.id.begin_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.calender_queding).performClick();
        assertEquals("请重新选择日期", ShadowToast.getTextOfLatestToast());
        assertEquals(range, text(records, R.id.begin_data) + " " + text(records, R.id.over_data));
    }

    @Test
    public void timePickerGivesTheChosenTime() throws Exception {
        Activity diary = diary("13900000018");
        diary.findViewById(R.id.wancanhou).performClick();
        Activity add = next();
        add.findViewById(R.id.ll_celiangtime).performClick();
        // Single-digit month, day, hour and minute must come out zero-padded.
        pickTime(2024, 3, 5, 9, 7);
        assertEquals("测量时间：2024-03-05 09:07", text(add, R.id.celiang_time));
        add.findViewById(R.id.ll_celiangtime).performClick();
        pickTime(2024, 2, 29, 0, 0);
        assertEquals("测量时间：2024-02-29 00:00", text(add, R.id.celiang_time));
        add.findViewById(R.id.ll_celiangtime).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Only the year wheel moves, one index below 2024, to 2023; the other wheels keep February
        // 29 at 00:00, and since 2023 has no 29th the label reads February 28, so the picker
        // clamps the day to the month's length.
        wheel(pop, R.id.id_year, 99 - (Calendar.getInstance().get(Calendar.YEAR) - 2024));
        pop.findViewById(R.id.btn_confirm).performClick();
        assertEquals("测量时间：2023-02-28 00:00", text(add, R.id.celiang_time));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Activity meter(Activity diary) throws Exception {
        diary.findViewById(R.id.dianjibangding).performClick();
        return next();
    }

    /** The first shown view under root whose text is text. */
    static View find(View root, String text) {
        // A match needs the whole text to be equal and the view to be shown, so hidden copies are
        // passed over; children are searched depth-first in order, and null means no match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** Taps two days (month 1..12) on the open range dialog, then its confirm button. */
    static void pickRange(int y1, int m1, int d1, int y2, int m2, int d2) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapDay(dialog, y1, m1, d1);
        tapDay(dialog, y2, m2, d2);
        dialog.findViewById(R.id.calender_queding).performClick();
    }

    static void tapDay(Dialog dialog, int year, int month, int day) {
        RecyclerView months = dialog.findViewById(R.id.pickerView);
        // The list holds one entry per month from January two years before the current year, so
        // June of the current year is position 2 * 12 + 5 = 29.
        int position = (year - Calendar.getInstance().get(Calendar.YEAR) + 2) * 12 + month - 1;
        months.scrollToPosition(position);
        // Idling the main looper lays out and binds the scrolled-to month, without which its view
        // holder would be null.
        shadowOf(Looper.getMainLooper()).idle();
        View grid = months.findViewHolderForAdapterPosition(position).itemView;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // clear() drops the current time so only the date counts; the grid has one blank cell per
        // weekday before the 1st, Sunday first, so a month starting on Wednesday (offset 3) puts
        // day 10 at index 3 + 9 = 12, column 5, row 1.
        int index = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        float dp = grid.getResources().getDisplayMetrics().density, cell = grid.getWidth() / 7f;
        // The tap lands in the middle of a cell a seventh of the grid wide, taking an 80 dp band
        // above rows 44 dp high, so row 1 is at 80 + 44 + 22 = 146 dp.
        float x = cell * (index % 7) + cell / 2, y = 80 * dp + 44 * dp * (index / 7) + 22 * dp;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What the chart page of a ChartActivity is given: its page name must end the loaded url. */
    static String chartData(Activity chart, String page) throws Exception {
        WebView web = web(chart.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("webpage/chart/" + page));
        // The data is read by calling getChartData on the object registered as the jalnora
        // JavaScript interface, as the page would; setAccessible lets the reflective call through
        // even where the bridge's class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("jalnora");
        java.lang.reflect.Method m = bridge.getClass().getMethod("getChartData");
        m.setAccessible(true);
        return (String) m.invoke(bridge);
    }

    static WebView web(View v) {
        // Depth-first search for the first WebView in child order, or null.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }
}
