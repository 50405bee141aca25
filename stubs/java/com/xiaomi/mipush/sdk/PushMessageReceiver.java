// Stands in for Xiaomi push's PushMessageReceiver: the receiver an app extends for push callbacks (no push
// service here sends any). A broadcast is handed on as the service would: its action names the callback,
// its extras "content", "topic", "alias", "userAccount" make the message; a command result carries
// "command", "arguments" (a string list) and "resultCode".
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_PASS_THROUGH = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_CLICKED = "com.xiaomi.mipush.MESSAGE_CLICKED";
    public static final String ACTION_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_COMMAND = "com.xiaomi.mipush.COMMAND_RESULT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_COMMAND.equals(intent.getAction())) {
            MiPushCommandMessage command = new MiPushCommandMessage();
            command.setCommand(intent.getStringExtra("command"));
            command.setCommandArguments(intent.getStringArrayListExtra("arguments"));
            command.setResultCode(intent.getLongExtra("resultCode", -1));
            if ("register".equals(command.getCommand())) onReceiveRegisterResult(context, command);
            onCommandResult(context, command);
            return;
        }
        MiPushMessage message = new MiPushMessage();
        message.setContent(intent.getStringExtra("content"));
        message.setTopic(intent.getStringExtra("topic"));
        message.setAlias(intent.getStringExtra("alias"));
        message.setUserAccount(intent.getStringExtra("userAccount"));
        if (ACTION_PASS_THROUGH.equals(intent.getAction())) onReceivePassThroughMessage(context, message);
        else if (ACTION_CLICKED.equals(intent.getAction())) onNotificationMessageClicked(context, message);
        else if (ACTION_ARRIVED.equals(intent.getAction())) onNotificationMessageArrived(context, message);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
