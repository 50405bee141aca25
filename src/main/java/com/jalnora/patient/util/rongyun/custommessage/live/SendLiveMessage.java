/*
 * Sends live-session question and answer objects into a chat room through RongIM. Each method
 * wraps the given data in a CHATROOM Message for the target ID and sends it with fixed push
 * content and push data. Only the question sender logs the send stages; the answer sender's
 * callbacks are empty.
 */
package com.jalnora.patient.util.rongyun.custommessage.live;

import android.util.Log;

import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class SendLiveMessage {
    public void sedLivewentiData(LivewentiData data, String targetId){
        // The data object itself is the message content, addressed to the chat room with this
        // target ID.
        Message myMessage = Message.obtain(targetId,Conversation.ConversationType.CHATROOM, data);
        // The two strings are the push content and push data that RongIM attaches for
        // notifications.
        RongIM.getInstance().sendMessage(myMessage, "聊天室是有新消息", "聊天室", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

                // onAttached runs once the message is stored locally, before the send result is
                // known.
                Log.i("rance", "onAttached: 存");
            }

            @Override
            public void onSuccess(Message message) {
                Log.i("rance", "onAttached: 成功");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.i("rance", "onAttached: 失败");
            }
        });
    }

    /**
     * Same flow as sedLivewentiData for answer data, but no callback does anything, so the caller
     * learns nothing of the outcome.
     */
    public void sedLivedaanData(LivedaanData data, String targetId){
        Message myMessage = Message.obtain(targetId,Conversation.ConversationType.CHATROOM, data);
        RongIM.getInstance().sendMessage(myMessage, "聊天室是有新消息", "聊天室", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
