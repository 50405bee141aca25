/*
 * Registers itself for the system's close-dialogs broadcast and calls the listener only when the
 * broadcast's reason extra is "homekey". registerBroadcast and unregisterBroadcast must be paired
 * on the given context, since unregistering a receiver that is not registered throws.
 */
package com.pelroto.lib.alarmmanager.clock.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the user presses the home key (the system closes its dialogs with the
 * reason "homekey").
 */
public class HomeKeyBroadcast extends BroadcastReceiver {

    public interface OnHomeKeyListener {
        void onHomeKey();
    }

    private final Context context;
    private final OnHomeKeyListener listener;

    public HomeKeyBroadcast(Context context, OnHomeKeyListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void registerBroadcast() {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void unregisterBroadcast() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the literal side means a broadcast without a reason extra is ignored.
        if ("homekey".equals(intent.getStringExtra("reason"))) listener.onHomeKey();
    }
}
