package com.pelroto.lib.alarmmanager.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets and cancels the medication alarms. Each alarm is a broadcast with the action
 * "com.pelroto.alarm.clock" to LoongggAlarmReceiver, told apart by its id.
 */
public class AlarmManagerUtil {

    public static final String ALARM_ACTION = "com.pelroto.alarm.clock";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static PendingIntent pending(Context context, Intent intent, int id) {
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the alarm that intent describes to go off at timeMillis. */
    public static void setAlarmTime(Context context, long timeMillis, Intent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, timeMillis, pending(context, intent, intent.getIntExtra("id", 0)));
    }

    public static void cancelAlarm(Context context, String action, int id) {
        Intent intent = new Intent(action).setClass(context, LoongggAlarmReceiver.class);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pending(context, intent, id));
    }

    /**
     * Sets alarm id at hour:minute, the next time that comes. flag 0 repeats it every day, any
     * other flag sets it once. The receiver shows the drugs in yaoname (";" between them).
     */
    public static void setAlarm(Context context, int flag, int hour, int minute, int id, int soundOrVibrator,
                                String hourText, String minuteText, String yaoname) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1);
        Intent intent = new Intent(ALARM_ACTION).setClass(context, LoongggAlarmReceiver.class);
        intent.putExtra("id", id);
        intent.putExtra("hour", hourText);
        intent.putExtra("minute", minuteText);
        intent.putExtra("yaoname", yaoname);
        intent.putExtra("intervalMillis", flag == 0 ? DAY : 0L);
        intent.putExtra("soundOrVibrator", soundOrVibrator);
        setAlarmTime(context, calendar.getTimeInMillis(), intent);
    }
}
