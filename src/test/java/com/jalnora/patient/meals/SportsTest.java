/*
 * Drives the exercise screens on Robolectric: recording an exercise through the form and its
 * pickers, the step count shown against the goal, and the exercise diary and history with their
 * folding day rows. A step counter sensor is added before each test so that the step readings sent
 * in stepsAgainstTheGoal reach the app. day() and the shared helpers find views by the text they
 * show, so the assertions depend on the app's wording. Screens are chained through next(), so each
 * step must follow the order in which the app starts activities.
 */
package com.jalnora.patient.meals;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.jalnora.patient.R;

import com.jalnora.patient.activity.personcenter.HealthMubiaoActivity;
import com.kongtangpatients.util.ColorRunProgressBar;
import com.solberio.calendar.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Record exercise, steps against the goal, exercise history. */
public class SportsTest extends MealsAppTest {

    /**
     * The step counter added in phone(), kept so stepsAgainstTheGoal can send readings from that
     * sensor.
     */
    private Sensor counter;

    /** This phone has a step counter; the step service finds it when it starts. */
    @Before
    @Override
    public void phone() {
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The sensor is added to the SensorManager shadow, so the app's sensor lookups find it.
        shadowOf(sensors()).addSensor(counter);
        super.phone();
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** What the step bar shows under the count. */
    private static String bar(Activity diary) throws Exception {
        // ColorRunProgressBar keeps the text it shows under the count in a private field named
        // unit, so it is read by reflection from the diary's bar view.
        Field unit = ColorRunProgressBar.class.getDeclaredField("unit");
        unit.setAccessible(true);
        return (String) unit.get(diary.findViewById(R.id.colorrunprogressbar_run));
    }

    /** The exercise diary, opened from the home page. */
    private static Activity diary(String phone) throws Exception {
        home(phone).findViewById(R.id.zhuye_yundong).performClick();
        return next();
    }

    @Test
    public void recordExercise() throws Exception {
        final Activity diary = diary("13900000023");
        // The right title in the diary's action bar opens the add-exercise form.
        diary.findViewById(R.id.action_bar_right_title).performClick();
        Activity form = next();
        form.findViewById(R.id.action_bar_right_title).performClick();
        // Saving before an exercise is chosen shows a toast asking for one.
        assertEquals("请选择运动项目", ShadowToast.getTextOfLatestToast());
        // a start time after now: the first wheel from the month down that has a later value
        form.findViewById(R.id.addyundong_time).performClick();
        View time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Calendar now = Calendar.getInstance();
        // Each pair holds a wheel and how many values remain after now on it, e.g. in month index
        // 3 (April) 11 - 3 = 8 later months; on day 30 of a 30-day month, 0 later days. The loop
        // moves only the first wheel that still has a later value by one step, which gives a start
        // time after now.
        int[][] later = {{R.id.id_month, 11 - now.get(Calendar.MONTH)},
                {R.id.id_day, now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH)},
                {R.id.id_hour, 23 - now.get(Calendar.HOUR_OF_DAY)}, {R.id.id_minit, 59 - now.get(Calendar.MINUTE)}};
        for (int[] w : later) {
            if (w[1] == 0) continue;
            WheelView wheel = (WheelView) time.findViewById(w[0]);
            wheel.setCurrentItem(wheel.getCurrentItem() + 1);
            break;
        }
        time.findViewById(R.id.btn_confirm).performClick();
        // Confirming that time is refused with a toast, as a start time may not be later than now.
        assertEquals("不能超过当前时间", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.addyundong_xiangmu).performClick();
        Activity types = next();
        // Jogging is tapped in the exercise list, then 30 minutes in the pop-up, and the result
        // goes back to the form by hand.
        tap(types.findViewById(R.id.listview_yundong), "慢跑");
        choose("30");
        back(types, form);
        assertTrue(screen(form), screen(form).contains("慢跑\n") && screen(form).contains("30分钟\n"));
        form.findViewById(R.id.action_bar_right_title).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save closes the form.
        assertTrue(form.isFinishing());
        final String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The diary's row for today shows the date followed by a count of one entry.
        await(() -> screen(diary).contains(today + "\n1项"));
        day(diary, today);
        // Unfolding today shows the jog with its minutes and calories.
        assertTrue(screen(diary), screen(diary).contains("慢跑\n30分\n(210大卡)"));
    }

    @Test
    public void stepsAgainstTheGoal() throws Exception {
        Activity tabs = home("13900000026");
        // 3000 steps in a minute's walk, one reading of the counter each 1.5 s
        for (int i = 0; i <= 40; i++) {
            // The readings rise from 12000 to 12000 + 75 × 40 = 15000, 3000 steps over 41
            // readings; the clock moves 1.5 s after each one, 60 s in all.
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(counter).setValues(new float[]{12000 + 75 * i}).setTimestamp(i).build());
            ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        }
        tabs.findViewById(R.id.zhuye_yundong).performClick();
        final Activity diary = next();
        await(() -> screen(diary).contains("目标：5000"));
        // With a goal of 5000, the 3000 steps give 3000 / 5000 = 60% on the bar.
        await(() -> "完成60%".equals(bar(diary)));
    }

    @Test
    public void noGoalAsksForOne() throws Exception {
        Activity diary = diary("13900000027");
        // With no goal set, opening the diary shows a toast asking for one, and its goal button
        // opens the goal screen.
        assertEquals("请设置目标步数", ShadowToast.getTextOfLatestToast());
        diary.findViewById(R.id.bt_yundongmubiao).performClick();
        assertTrue(next() instanceof HealthMubiaoActivity);
    }

    /** Taps the day row that shows day (its header expands or folds the day's entries). */
    private static void day(Activity screen, String day) {
        // If no shown view reads day, text returns null and the climb fails with a
        // NullPointerException; otherwise it climbs to the day row with id lishiyundonglin.
        View v = text(screen.getWindow().getDecorView(), day);
        while (v.getId() != R.id.lishiyundonglin) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void reviewExerciseHistory() throws Exception {
        Activity tabs = home("13900000025");
        tabs.findViewById(R.id.zhuye_yundong).performClick();
        final Activity diary = next();
        // The oldest day and the end-of-list text show once every page has loaded; the days start
        // folded, so the swim entry is hidden.
        await(() -> screen(diary).contains("2026-11-25\n1项\n没有更多了"));
        assertFalse(screen(diary).contains("游泳"));
        day(diary, "2026-12-02");
        assertTrue(screen(diary), screen(diary).contains("快走\n40分\n(160大卡)") && screen(diary).contains("游泳\n30分\n(240大卡)"));
        // Long-pressing the swim entry and confirming deletes it.
        longPress(diary, "游泳");
        press("确定");
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        final Activity history = history(tabs, R.id.lishi_yundong, new int[]{2026, 10, 20});
        await(() -> screen(history).contains("2026-12-02\n1项"));
        history.findViewById(R.id.action_bar_right_title).performClick();
        String data = next().getIntent().getStringExtra("json");
        // The chart data keeps the other day's 180 but has lost the deleted swim's 240.
        assertTrue(data, data.contains("sports.html") && data.contains("2026-11-25") && data.contains("180") && !data.contains("240"));
    }

    @Test
    public void diaryHistoryDaysUnfoldEachOnItsOwn() throws Exception {
        final Activity diary = diary("13900000025");
        await(() -> screen(diary).contains("2026-11-25\n1项\n没有更多了"));
        day(diary, "2026-12-02");
        day(diary, "2026-11-25");
        // Unfolding the second day must leave the first unfolded, so the entries of both days show
        // together.
        assertTrue(screen(diary), screen(diary).contains("快走\n40分\n(160大卡)") && screen(diary).contains("太极拳\n60分\n(180大卡)"));
    }

    @Test
    public void historyDaysUnfoldEachOnItsOwn() throws Exception {
        final Activity history = history(home("13900000025"), R.id.lishi_yundong, new int[]{2026, 10, 20});
        await(() -> screen(history).contains("2026-11-25\n1项"));
        day(history, "2026-12-02");
        day(history, "2026-11-25");
        // The same rule as in the diary holds on the health record's history screen.
        assertTrue(screen(history), screen(history).contains("快走\n40分\n(160大卡)") && screen(history).contains("太极拳\n60分\n(180大卡)"));
    }
}
