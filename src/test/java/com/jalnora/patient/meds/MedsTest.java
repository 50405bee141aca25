/*
 * Drives the medication screens end to end on Robolectric: today's doses with their taken buttons,
 * reminder switches and delete, the add and back-fill forms with their validation toasts, the
 * history list with paging, the health record's history by dates, and the alarm and notification
 * reminders. The today and history pages are reached through JiYongyaoActivity's static
 * alldocInterface and sirendocInterface fields rather than through the activity's views. Alarms
 * are found in the AlarmManager shadow by the receiver their PendingIntent targets, and ring()
 * fires one as the system would. The dialog, pop-up and range-picker helpers search view trees by
 * shown text or by position.
 */
package com.jalnora.patient.meds;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.yongyao.AddYongyaoActivity;
import com.jalnora.patient.activity.zhuye.yongyao.JiYongyaoActivity;
import com.jalnora.patient.adapter.YongyaoLishiAdapter;
import com.jalnora.patient.model.DrugHistory;
import com.jalnora.patient.service.MyReceiver;
import com.pelroto.lib.alarmmanager.clock.LoongggAlarmReceiver;
import com.pelroto.lib.alarmmanager.clock.lockscreen.LockScreenActivity;
import com.solberio.calendar.widget.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's medication, its history and back-fill, the reminder that wakes the phone. */
public class MedsTest extends AppTest {

    /** The row of a medication list whose view id shows text, or null. */
    private static View row(View page, int id, String text) {
        // Only rows laid out as children of the list are searched, so a row that is not laid out
        // counts as missing.
        RecyclerView list = page.findViewById(R.id.rv_list_sirendoctor);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // The first row whose view id shows exactly text is returned; with no match the result
            // is null, which the tests await in both directions.
            if (t != null && text.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the button that reads label in the dialog showing now, after checking its message. */
    private static void answer(String message, String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing and contain message, otherwise the assertion
        // fails before any click.
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(texts(root).contains(message));
        // If no view reads label, find returns null and the click throws a NullPointerException.
        find(root, label).performClick();
    }

    private static String texts(View v) {
        // Texts are collected depth-first with a newline after each TextView's text, e.g. a row
        // with views reading 08:00 and a drug name gives "08:00\n" followed by the name and a
        // newline, so contains checks can span several views.
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    private static View find(View v, String label) {
        // The first match found depth-first is returned, so a label shown twice resolves to the
        // earlier view in the tree.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        return null;
    }

    /** Opens 记用药 from the home tabs. */
    private static Activity medication(Activity tabs) throws Exception {
        tabs.findViewById(R.id.zhuye_yongyao).performClick();
        return next();
    }

    /** Whether a row's reminder switch shows on (the switch keeps it to itself). */
    private static boolean reminderOn(View row) throws Exception {
        View sw = row.findViewById(R.id.yongyaotixing_kaiguan);
        // The switch's state lives in a private field named checked on its superclass and is read
        // by reflection, so this helper depends on that class layout.
        Field f = sw.getClass().getSuperclass().getDeclaredField("checked");
        f.setAccessible(true);
        return f.getBoolean(sw);
    }

    @Test
    public void takeTodaysDose_switchItsReminderOff_deleteAnother() throws Exception {
        Activity tabs = home("13900000031");
        medication(tabs);
        // The today page is reached through JiYongyaoActivity's static alldocInterface, whose
        // getView gives the page holding the list.
        final View today = JiYongyaoActivity.alldocInterface.getView();
        await(() -> row(today, R.id.yongyao_time, "08:00") != null);
        assertTrue(texts(row(today, R.id.yongyao_time, "08:00")).contains("二甲双胍片"));
        // A newly loaded dose starts with its reminder switch on.
        assertTrue(reminderOn(row(today, R.id.yongyao_time, "08:00")));
        row(today, R.id.yongyao_time, "08:00").findViewById(R.id.wochiguoyaole).performClick();
        // The taken button asks for confirmation; answering 是的 marks the dose taken once the reply
        // arrives.
        answer("您已经服用过了？", "是的");
        await(() -> "已服用".equals(text(row(today, R.id.yongyao_time, "08:00"), R.id.wochiguoyaole)));
        // Clicking the switch turns the 08:00 reminder off.
        row(today, R.id.yongyao_time, "08:00").findViewById(R.id.yongyaotixing_kaiguan).performClick();

        row(today, R.id.yongyao_time, "18:30").findViewById(R.id.shanchu).performClick();
        answer("您确定要删除么?", "确定");
        await(() -> row(today, R.id.yongyao_time, "18:30") == null && row(today, R.id.yongyao_time, "08:00") != null);
        // After deleting the 18:30 dose, only the 08:00 alarm is still scheduled.
        assertEquals(java.util.Arrays.asList("08:00"), alarmTimes());

        // Reopening the screen reloads the list: the deleted dose stays gone, and the switch and
        // taken state are kept.
        medication(tabs);
        final View again = JiYongyaoActivity.alldocInterface.getView();
        await(() -> row(again, R.id.yongyao_time, "08:00") != null);
        assertNull(row(again, R.id.yongyao_time, "18:30"));
        assertFalse(reminderOn(row(again, R.id.yongyao_time, "08:00")));
        assertEquals("已服用", text(row(again, R.id.yongyao_time, "08:00"), R.id.wochiguoyaole));
        row(again, R.id.yongyao_time, "08:00").findViewById(R.id.wochiguoyaole).performClick();
        // A dose already taken only shows a toast when its button is clicked again.
        assertEquals("您已经服用过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowReusedAfterATakenDoseShowsTheNextDoseNotTaken() throws Exception {
        medication(home("13900000036"));
        final View today = JiYongyaoActivity.alldocInterface.getView();
        await(() -> row(today, R.id.yongyao_time, "19:00") != null);
        // The untaken button's look is recorded here: its background drawable class and its text
        // colour.
        Button untaken = row(today, R.id.yongyao_time, "19:00").findViewById(R.id.wochiguoyaole);
        Class<?> look = untaken.getBackground().getClass();
        int colour = untaken.getCurrentTextColor();
        // Taking the 07:30 dose and then deleting it lets the 19:00 row be shown in the view that
        // held the taken row.
        row(today, R.id.yongyao_time, "07:30").findViewById(R.id.wochiguoyaole).performClick();
        answer("您已经服用过了？", "是的");
        await(() -> "已服用".equals(text(row(today, R.id.yongyao_time, "07:30"), R.id.wochiguoyaole)));
        row(today, R.id.yongyao_time, "07:30").findViewById(R.id.shanchu).performClick();
        answer("您确定要删除么?", "确定");
        await(() -> row(today, R.id.yongyao_time, "07:30") == null && row(today, R.id.yongyao_time, "19:00") != null);
        Button shown = row(today, R.id.yongyao_time, "19:00").findViewById(R.id.wochiguoyaole);
        // The reused view must show the not-taken text, colour and background class recorded
        // above.
        assertEquals("我吃过药了", shown.getText().toString());
        assertEquals(colour, shown.getCurrentTextColor());
        assertEquals(look, shown.getBackground().getClass());
    }

    /** The medication alarm that the app has set, as the phone's AlarmManager holds it. */
    private static ShadowAlarmManager.ScheduledAlarm alarm() {
        // The first scheduled alarm whose PendingIntent's saved intent names LoongggAlarmReceiver
        // is returned; alarms with no operation or no component are skipped, and null means none
        // is set.
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && i.getComponent() != null && LoongggAlarmReceiver.class.getName().equals(i.getComponent().getClassName())) return a;
        }
        return null;
    }

    /** The times of the medication alarms that the app has set. */
    private static List<String> alarmTimes() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            // Each matching alarm adds its hour and minute string extras joined by a colon, in the
            // order the shadow lists them.
            if (i != null && i.getComponent() != null && LoongggAlarmReceiver.class.getName().equals(i.getComponent().getClassName()))
                times.add(i.getStringExtra("hour") + ":" + i.getStringExtra("minute"));
        }
        return times;
    }

    /** The alarm goes off: the phone sends its broadcast; gives the reminder that the app opens. */
    private static LockScreenActivity ring() throws Exception {
        // Sending the PendingIntent fires the alarm as the system would; the next started screen
        // must be the lock-screen reminder, or the cast fails.
        alarm().operation.send();
        return (LockScreenActivity) next();
    }

    @Test
    public void aDrugTimeSetWakesThePhone_swipingTheReminderAwayOpensTheMedicationScreen() throws Exception {
        // Every media source is reported as 2000 ms long with no preparation delay, so the tone's
        // play time is known.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity tabs = home("13900000033");
        medication(tabs);
        // The add button on the today page opens the form for a new timed dose.
        JiYongyaoActivity.alldocInterface.getView().findViewById(R.id.add_yongyaotixing).performClick();
        final AddYongyaoActivity add = (AddYongyaoActivity) next();
        final RecyclerView hot = add.findViewById(R.id.rv_list_remenyao);
        await(() -> hot.getChildCount() > 0);
        // The first hot drug is added to the form's drug list, then the first dosage in its
        // pop-up.
        hot.getChildAt(0).performClick();
        final RecyclerView drugs = add.findViewById(R.id.rv_list_addyongyao);
        await(() -> drugs.getChildCount() > 0);
        drugs.getChildAt(0).findViewById(R.id.ll_xuanzeyongliang).performClick();
        ListView dosages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwin_list);
        dosages.performItemClick(null, 0, 0);
        // Everything after the first 11 characters of the shown time is kept and later compared
        // with the alarm's hour:minute extras.
        String time = ((TextView) add.findViewById(R.id.tv_yongyao_time)).getText().toString().substring(11);
        add.findViewById(R.id.action_bar_right_title).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        medication(tabs);
        // Reopening the screen leads to an alarm whose hour and minute match the time saved on the
        // form.
        await(() -> alarm() != null && time.equals(shadowOf(alarm().operation).getSavedIntent().getStringExtra("hour") + ":"
                + shadowOf(alarm().operation).getSavedIntent().getStringExtra("minute")));
        LockScreenActivity lock = ring();
        // The reminder shows its title and the drug with its dosage.
        assertEquals("用药提醒\n二甲双胍片    1/片\n", screen(lock));
        long t = SystemClock.uptimeMillis();
        // An up-swipe: down at y 700, up at y 50 200 ms later, which closes the reminder and opens
        // the medication screen.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 50, 0));
        assertTrue(lock.isFinishing());
        assertTrue(next() instanceof JiYongyaoActivity);
    }

    @Test
    public void theReminderAtItsMinuteListsADrugALine_soundsTwice_ignoresBack_closesOnHome_andComesAgainNextDay() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        home("13900000034");
        await(() -> alarm() != null);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm().triggerAtTime);
        // The alarm is set for the dose's 21:30 time and lies in the future.
        assertEquals("21:30", String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        assertTrue(alarm().triggerAtTime > System.currentTimeMillis());

        LockScreenActivity lock = ring();
        // Ringing takes a wake lock that is still held while the reminder shows.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Each of the two drugs takes its own line with its dosage.
        assertEquals("格列美脲片    2/mg\n甘精胰岛素注射液    10/U", ((TextView) lock.findViewById(R.id.yaotext)).getText().toString());
        Field tone = LockScreenActivity.class.getDeclaredField("mediaPlayer");
        tone.setAccessible(true);
        MediaPlayer player = (MediaPlayer) tone.get(lock);
        assertTrue(player.isPlaying());
        // With 2000 ms tones, after 2100 ms the first play is over and the tone plays again; after
        // another 2100 ms, 4200 ms in all, it has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(player.isPlaying());
        // Ringing sets the next alarm more than 23 hours ahead, for the same time the next day.
        assertTrue(alarm().triggerAtTime > System.currentTimeMillis() + 23 * 3600 * 1000L);

        // Back must not close the reminder.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        // A close-system-dialogs broadcast with reason homekey, as sent on Home, closes the
        // reminder.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void homeWhileTheReminderSoundsStopsTheTone_andTheScreenMaySleepAgain() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        home("13900000034");
        await(() -> alarm() != null);
        LockScreenActivity lock = ring();
        Field tone = LockScreenActivity.class.getDeclaredField("mediaPlayer");
        tone.setAccessible(true);
        MediaPlayer player = (MediaPlayer) tone.get(lock);
        assertTrue(player.isPlaying());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
        // Home both closes the reminder and stops the tone.
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // A minute later the wake lock has been released.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** The days that a history list holds, as its adapter has them (newest first). */
    private static List<String> days(View page, int list) {
        List<String> days = new ArrayList<>();
        RecyclerView rv = page.findViewById(list);
        // With no adapter yet the list is empty, so await can poll before the history has loaded.
        if (rv.getAdapter() == null) return days;
        for (DrugHistory h : ((YongyaoLishiAdapter) rv.getAdapter()).getData()) days.add(h.getConfirmDate());
        return days;
    }

    /** Picks a drug through the catalogue (category, class, drug) and its dosage, once the form has loaded the catalogue; the form gets it back. */
    private static void pickDrug(final Activity form, int category, int kind, int drug, int dosage) throws Exception {
        // The hot drug list filling shows the form has loaded the catalogue, so the catalogue
        // screen can be opened.
        await(() -> ((RecyclerView) form.findViewById(R.id.rv_list_remenyao)).getChildCount() > 0);
        form.findViewById(R.id.add_yaoping).performClick();
        Activity catalogue = next();
        final ListView list = catalogue.findViewById(R.id.listview_province);
        // Each level replaces the list's adapter; waiting for a different adapter instance makes
        // the next click land on the new level, e.g. pickDrug(form, 0, 2, 0, 1) taps category 0,
        // class 2, drug 0, then dosage row 1.
        for (int at : new int[]{category, kind}) {
            final ListAdapter before = list.getAdapter();
            list.performItemClick(null, at, 0);
            await(() -> list.getAdapter() != before);
        }
        list.performItemClick(null, drug, 0);
        ListView dosages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwin_list);
        dosages.performItemClick(null, dosage, 0);
        // Picking a dosage finishes the catalogue; its result is then handed to the form by hand.
        assertTrue(catalogue.isFinishing());
        shadowOf(form).receiveResult(catalogue.getIntent(), shadowOf(catalogue).getResultCode(), shadowOf(catalogue).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backFillADose_theHistoryShowsItByDayAndPages_theHealthRecordShowsTheLastWeekOrTheDaysPicked() throws Exception {
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Activity tabs = home("13900000032");
        // The history tab is selected; its page is reached through the static sirendocInterface,
        // and its add button opens the back-fill form.
        medication(tabs).findViewById(R.id.rel_lishiyongyao).performClick();
        JiYongyaoActivity.sirendocInterface.getView().findViewById(R.id.add_yongyaotixing).performClick();
        Activity form = next();
        assertTrue(screen(form).contains("用药补录"));
        // Category 0, class 2, drug 0 and dosage row 1 give the drug and dosage checked on the
        // next line.
        pickDrug(form, 0, 2, 0, 1);
        assertTrue(screen(form).contains("阿卡波糖片\n100/mg\n"));
        form.findViewById(R.id.action_bar_right_title).performClick();
        await(() -> "补录成功".equals(ShadowToast.getTextOfLatestToast()));

        medication(tabs);
        final View history = JiYongyaoActivity.sirendocInterface.getView();
        // The first page holds 10 days, newest first, so the back-filled day comes first.
        await(() -> days(history, R.id.rv_list_sirendoctor).size() == 10);
        assertEquals(today, days(history, R.id.rv_list_sirendoctor).get(0));
        assertEquals("2024-03-03", days(history, R.id.rv_list_sirendoctor).get(9));
        final RecyclerView list = history.findViewById(R.id.rv_list_sirendoctor);
        // Scrolling to the last loaded item fetches the next page, which brings the list to 12
        // days.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> days(history, R.id.rv_list_sirendoctor).size() == 12);
        assertEquals("2024-03-01", days(history, R.id.rv_list_sirendoctor).get(11));

        // The health record's medication history is opened through the my-page tab.
        tabs.findViewById(R.id.imzhu_geren).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.jiankangdanganll).performClick();
        next().findViewById(R.id.lishi_yongyao).performClick();
        final Activity week = next();
        final View shown = week.getWindow().getDecorView();
        // By default only the last week is shown, which holds just today's back-fill.
        await(() -> days(shown, R.id.rv_list_dangan).size() == 1);
        assertEquals(today, days(shown, R.id.rv_list_dangan).get(0));
        assertTrue(screen(week).contains("阿卡波糖片"));

        // first is the 1st of the previous month and second the 2nd of that month.
        Calendar first = Calendar.getInstance(), second = Calendar.getInstance();
        first.add(Calendar.MONTH, -1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        second.setTime(first.getTime());
        second.set(Calendar.DAY_OF_MONTH, 2);
        week.findViewById(R.id.begin_data).performClick();
        // The later day is tapped first; the header still begins with first as the start, and
        // those two days hold no doses.
        pickRange(second, first);
        await(() -> days(shown, R.id.rv_list_dangan).isEmpty());
        assertTrue(screen(week).startsWith("用药历史记录\n" + new SimpleDateFormat("yyyy-MM-dd").format(first.getTime())));
        // The end-date field opens the picker again; first to today brings back the one day with a
        // dose.
        week.findViewById(R.id.over_data).performClick();
        pickRange(first, Calendar.getInstance());
        await(() -> days(shown, R.id.rv_list_dangan).size() == 1);
    }

    /** Taps two days in the range picker that shows now, then its 确定. */
    private static void pickRange(Calendar... ends) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView picker = dialog.findViewById(R.id.pickerView);
        float dp = picker.getResources().getDisplayMetrics().density;
        Calendar now = Calendar.getInstance();
        for (Calendar day : ends) {
            // Months count back from the last adapter item, e.g. with now in March and day in
            // January of the same year: count - 1 - 0 × 12 - 2 + 0 = count - 3.
            int at = picker.getAdapter().getItemCount() - 1
                    - (now.get(Calendar.YEAR) - day.get(Calendar.YEAR)) * 12 - now.get(Calendar.MONTH) + day.get(Calendar.MONTH);
            picker.scrollToPosition(at);
            // Idling 100 ms lets the list lay out the month scrolled to, so its view holder
            // exists.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View month = picker.findViewHolderForAdapterPosition(at).itemView;
            Calendar one = (Calendar) day.clone();
            one.set(Calendar.DAY_OF_MONTH, 1);
            // The cell index is the weekday of the 1st counted from Sunday = 0, plus day - 1; e.g.
            // a month starting on a Wednesday puts day 2 at cell 3 + 2 - 1 = 4.
            int cell = one.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
            // x is the centre of column cell % 7; y is 80 dp plus 44 dp per row cell / 7 plus 22
            // dp, half a row, e.g. cell 4 gives width / 7 × 4.5 and 102 dp.
            float x = month.getWidth() / 7f * (cell % 7 + 0.5f), y = (80 + 44 * (cell / 7) + 22) * dp;
            // Only an ACTION_UP at that point is sent to the month view.
            month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
        // After both ends are tapped, 确定 confirms the range.
        dialog.findViewById(R.id.calender_queding).performClick();
    }

    private static String save(Activity form) {
        // The latest toast is returned, which is an older one if the click shows none.
        form.findViewById(R.id.action_bar_right_title).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theFormsAskForDrugsDosagesAndDays_aBackFillForNoLaterThanNow() throws Exception {
        Activity tabs = home("13900000035");
        medication(tabs);
        JiYongyaoActivity.alldocInterface.getView().findViewById(R.id.add_yongyaotixing).performClick();
        final Activity form = next();
        // A form with no drug refuses to save with a toast asking for one.
        assertEquals("请选择药品", save(form));
        final RecyclerView hot = form.findViewById(R.id.rv_list_remenyao);
        await(() -> hot.getChildCount() > 0);
        hot.getChildAt(0).performClick();
        // With a drug but no dosage, the toast names that drug.
        assertEquals("请选择二甲双胍片的用量", save(form));
        final RecyclerView drugs = form.findViewById(R.id.rv_list_addyongyao);
        await(() -> drugs.getChildCount() > 0);
        // Removing the only drug brings back the no-drug toast, and the list empties once the view
        // updates.
        drugs.getChildAt(0).findViewById(R.id.jian_yao).performClick();
        assertEquals("请选择药品", save(form));
        await(() -> drugs.getChildCount() == 0);
        hot.getChildAt(0).performClick();
        await(() -> drugs.getChildCount() > 0);
        drugs.getChildAt(0).findViewById(R.id.ll_xuanzeyongliang).performClick();
        ((ListView) popup().findViewById(R.id.popwin_list)).performItemClick(null, 1, 0);

        // Unchecking all seven days and confirming leaves no days, which the save refuses.
        form.findViewById(R.id.ll_yongyao_zhouqi).performClick();
        ListView days = popup().findViewById(R.id.popwin_list);
        for (int d = 0; d < 7; d++) days.setItemChecked(d, false);
        popup().findViewById(R.id.popwin_confirm).performClick();
        assertEquals("请选择用药周期", save(form));
        form.findViewById(R.id.ll_yongyao_zhouqi).performClick();
        days = popup().findViewById(R.id.popwin_list);
        // Checking rows 0 and 2 gives Monday and Wednesday, as the shown text confirms.
        for (int d = 0; d < 7; d++) days.setItemChecked(d, d == 0 || d == 2);
        popup().findViewById(R.id.popwin_confirm).performClick();
        assertEquals("周一,周三", ((TextView) form.findViewById(R.id.tv_yongyao_zhouqi)).getText().toString());
        final String time = ((TextView) form.findViewById(R.id.tv_yongyao_time)).getText().toString().substring(11);
        save(form);
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        medication(tabs).findViewById(R.id.rel_lishiyongyao).performClick();
        final View today = JiYongyaoActivity.alldocInterface.getView();
        await(() -> row(today, R.id.yongyao_time, time) != null);
        // The new dose lists its chosen days and dosage row 1, which reads 1.5 per tablet.
        assertEquals("周一,周三", text(row(today, R.id.yongyao_time, time), R.id.yongyao_zhouqi));
        assertTrue(texts(row(today, R.id.yongyao_time, time)).contains("1.5/片"));

        JiYongyaoActivity.sirendocInterface.getView().findViewById(R.id.add_yongyaotixing).performClick();
        Activity backFill = next();
        TextView when = backFill.findViewById(R.id.tv_yongyao_time);
        String now = when.getText().toString();
        // Hour 23 and minute 59 on the time wheels give a time later than now; confirming shows
        // the toast and leaves the shown time unchanged.
        backFill.findViewById(R.id.ll_yongyao_time).performClick();
        ((WheelView) popup().findViewById(R.id.id_day)).setCurrentItem(-1);
        ((WheelView) popup().findViewById(R.id.id_hour)).setCurrentItem(23);
        ((WheelView) popup().findViewById(R.id.id_minit)).setCurrentItem(59);
        popup().findViewById(R.id.btn_confirm).performClick();
        assertEquals("不能超过当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals(now, when.getText().toString());
    }

    @Test
    public void theNotificationReminderOpensTheMedicationScreen() throws Exception {
        home("13900000035");
        // A broadcast to MyReceiver posts notification id 1 with the reminder title and text; its
        // content intent opens the medication screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent().setClass(RuntimeEnvironment.getApplication(), MyReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("控糖卫士用药提醒", shadowOf(n).getContentTitle().toString());
        assertEquals("用药时间到了，请您用药", shadowOf(n).getContentText().toString());
        n.contentIntent.send();
        assertTrue(next() instanceof JiYongyaoActivity);
    }
}
