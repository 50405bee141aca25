/*
 * Handles an alarm broadcast. It registers a screen-off listener, schedules the next alarm through
 * AlarmManagerUtil when the intent carries a repeat interval, and wakes the screen with a wake
 * lock held for up to one minute. It then launches LockScreenActivity with the hour, minute, mode
 * and "yaoname" extras. The screen-off listener is kept in a static field, so it outlives each
 * receiver instance and LockScreenActivity can unregister it.
 */
package com.pelroto.lib.alarmmanager.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import com.pelroto.lib.alarmmanager.clock.lockscreen.LockScreenActivity;
import com.pelroto.lib.alarmmanager.clock.lockscreen.ScreenOffBroadcast;

public class LoongggAlarmReceiver extends BroadcastReceiver {
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    PowerManager pm;
    PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {

        //接收时间到的广播后的操作
        registerScreenOffBroadcast(context);

        String hour = intent.getStringExtra("hour");
        String min = intent.getStringExtra("minute");
        String yaoname = intent.getStringExtra("yaoname");
        // A value of 0, the default when the extra is absent, means a one-shot alarm. A value of
        // 86400000 schedules the next alarm at now plus one day, reusing the same intent so its
        // extras carry over.
        long intervalMillis = intent.getLongExtra("intervalMillis", 0);
        //获取间隔的时间(具体的数字，不是若干:若干:若干的形式)
        if (intervalMillis != 0) {
            //不为0的话就代表此次闹钟服务是重复的，则重新设置一个这样的闹钟
            AlarmManagerUtil.setAlarmTime(context, System.currentTimeMillis()
                    + intervalMillis, intent);
        }
        pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        //获取唤醒锁，点亮屏幕
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WakeAndLock");
        //此处，唤醒屏幕
        screenOn();
        int flag = intent.getIntExtra("soundOrVibrator", 0);
        // 用一个新的activity来弹出一个类似Dialog的东西,拉起锁屏界面
        Intent it = new Intent(context, LockScreenActivity.class);
        it.putExtra("hour", hour);
        it.putExtra("minute", min);
        it.putExtra("flag", flag);
        it.putExtra("yaoname", yaoname);
        // This flag is required when an activity is started from a receiver's context rather than
        // from an activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    private static ScreenOffBroadcast mScreenOffBroadcast;

    public void registerScreenOffBroadcast(Context context) {
        // Created once per process with the first context passed in; later alarms reuse it and
        // call registerBroadcast again.
        if (mScreenOffBroadcast == null) {
            mScreenOffBroadcast = new ScreenOffBroadcast(context);
        }
        mScreenOffBroadcast.registerBroadcast();
    }

    public void screenOn() {
        //屏幕亮起
        wakeLock.acquire(60 * 1000L);
        Log.i("cxq", "screenOn");
    }

    /**
     * Static, so it can be called without a receiver instance; it does nothing if no alarm has
     * registered the listener.
     */
    public static void unRegisterScreenOffBroadcast() {
        if (mScreenOffBroadcast != null) {
            mScreenOffBroadcast.unregisterBroadcast();
        }
    }
}
