/*
 * Push receiver that only logs arriving notifications, and when one is tapped, records the tap by
 * its push id and opens the message list screen.
 */
package com.jalnora.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jalnora.patient.activity.askdoctor.docmessage.GoRongYunMessageList;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class DemoNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        Log.e("消息监听", "puspuspuspuspuspus ");
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        // The event is recorded only when the message carries a non-empty push id.
        if (!TextUtils.isEmpty(pushNotificationMessage.getPushId())) {
            RongPushClient.recordNotificationEvent(pushNotificationMessage.getPushId());
        }
        Intent intent = new Intent(context, GoRongYunMessageList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("json", "");
        bundle.putInt("requestCode", 1000);
        intent.putExtras(bundle);
        context.startActivity(intent);
        return true;
    }
}
