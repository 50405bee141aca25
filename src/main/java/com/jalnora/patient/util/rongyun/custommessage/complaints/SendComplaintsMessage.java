/*
 * Wraps a complaint string as a ComplaintsMessage and sends it into a private conversation, with a
 * fixed push text. Each call builds a new message. Nothing is kept between calls, and the send
 * outcome is not observed.
 */
package com.jalnora.patient.util.rongyun.custommessage.complaints;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Sends a complaint into a private consultation chat.
 */
public class SendComplaintsMessage {

    public void sedcontent(String targetId, String text) {
        // The string goes through ComplaintsMessage's byte constructor. Plain text becomes the
        // content unchanged. Text that happens to parse as a JSON object is read as its "content"
        // and "extra" fields instead.
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, new ComplaintsMessage(text.getBytes()));
        // The push text is a fixed string and never the complaint itself. The callbacks below
        // ignore every outcome.
        RongIM.getInstance().sendMessage(message, "患者申诉", null, new IRongCallback.ISendMessageCallback() {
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
