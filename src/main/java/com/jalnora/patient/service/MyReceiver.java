/*
 * Posts a reminder notification whose tap opens JiYongyaoActivity with an "id" extra.
 */
package com.jalnora.patient.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.yongyao.JiYongyaoActivity;

public class MyReceiver extends BroadcastReceiver {

    private NotificationManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Looked up again on every broadcast; the field only keeps the latest reference.
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 获取传递过来的ID，随后固定为"0"
        String id = intent.getStringExtra("id");
        id="0";
        // 设置广播通知要启动的Activity
        Intent playNow = new Intent(context, JiYongyaoActivity.class);
        playNow.putExtra("id", id);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every reminder reuse one PendingIntent and
        // overwrite its extras. The activity therefore sees the latest id, which here is always
        // "0".
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                playNow, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Posting with notification id 1 means a new reminder replaces one still shown instead of
        // adding a second.
        builder.setContentTitle("控糖卫士用药提醒")
                .setContentText("用药时间到了，请您用药")
                .setSmallIcon(R.mipmap.icon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSubText("");
        //发送通知
        manager.notify(1, builder.build());
    }

}
