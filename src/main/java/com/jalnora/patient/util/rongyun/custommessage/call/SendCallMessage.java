/*
 * Sends a chat text message from the app into the private conversation with a given target and
 * does nothing with the result. The message is built first and then handed to the IM kit's
 * sendMessage with an empty set of callbacks. No state is kept between calls.
 */
package com.jalnora.patient.util.rongyun.custommessage.call;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Tells the doctor, in their private chat, how a phone consultation ended.
 */
public class SendCallMessage {

    /**
     * The caller builds the TextMessage. Its content is used both as the message body and as the
     * push text, so an empty content gives an empty push text as well.
     */
    public static void sed(String targetId, TextMessage text) {
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, text);
        // The second argument is the push text shown outside the app. The null third argument
        // sends no extra push data.
        RongIM.getInstance().sendMessage(message, text.getContent(), null, new IRongCallback.ISendMessageCallback() {
            // All three callbacks are empty, so the caller learns nothing about whether the send
            // succeeded or failed.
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
