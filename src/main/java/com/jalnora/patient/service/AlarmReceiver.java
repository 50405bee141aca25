/*
 * Each broadcast starts LongRunningService from the receiving context, after filling in a
 * notification builder kept on this receiver.
 */
package com.jalnora.patient.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {
    NotificationCompat.Builder mBuilder;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Created on first receipt only; later broadcasts to the same receiver instance reuse and
        // reconfigure it.
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(context);
        }
        mBuilder.setAutoCancel(true)
                .setContentTitle("测试标题")//设置通知栏标题
                .setContentText("点击跳转") //设置通知栏显示内容
                .setTicker("点我");
        Intent i = new Intent(context, LongRunningService.class);
        context.startService(i);
    }

}
