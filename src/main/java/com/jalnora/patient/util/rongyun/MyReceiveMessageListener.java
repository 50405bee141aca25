/*
 * Receives each incoming RongIM message and rebroadcasts it within the app as JSON. An on-site
 * notice is first handed to OnSiteNoticeUtil, and only its content is serialized; any other
 * message is serialized whole.
 */
package com.jalnora.patient.util.rongyun;

import android.content.Intent;
import android.util.Log;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.util.OnSiteNoticeUtil;
import com.jalnora.patient.util.StringToJson;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import dorbetia.live.model.OnSiteNotice;

/**
 * 消息通知监听
 */
public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message message, int i) {
        message.getObjectName();
        MessageContent messageContent = message.getContent();
        String json;
        Intent intent = new Intent("com.jalnora.patient");
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(MyApplication.getContextObject().getPackageName());
        if (messageContent instanceof OnSiteNotice) {
            OnSiteNotice ct = (OnSiteNotice) messageContent;
            OnSiteNoticeUtil.up(ct, MyApplication.getContextObject());
            StringToJson<OnSiteNotice> stringToJson = new StringToJson<>();
            json = stringToJson.objToString(ct);
            // The class extra tells receivers which type the json extra holds: OnSiteNotice here,
            // messageContent for a whole Message.
            intent.putExtra("class", "OnSiteNotice");
        } else {
            StringToJson<Message> stringToJson = new StringToJson<>();
            json = stringToJson.objToString(message);
            intent.putExtra("class", "messageContent");
        }
        intent.putExtra("json", json);
        MyApplication.getContextObject().sendBroadcast(intent);
        Log.e("消息监听", "看到了看到了 ");
        // Returns false after broadcasting, whatever the message type.
        return false;
    }


}
