package com.pelroto.lib.alarmmanager.clock.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * While a reminder is showing, the screen may not go dark: turning it off lights it again for a
 * while, so the reminder over the lock screen stays in sight until it is swiped away.
 */
public class ScreenOffBroadcast extends BroadcastReceiver {

    private final Context context;
    private boolean registered;

    public ScreenOffBroadcast(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerBroadcast() {
        if (!registered) context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registered = true;
    }

    public void unregisterBroadcast() {
        if (registered) context.unregisterReceiver(this);
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ReminderScreen")
                .acquire(60 * 1000L);
    }
}
