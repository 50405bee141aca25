/*
 * Builds a CommentsMessage carrying a review, sends it to a private RongIM conversation and
 * reports the send result through a CallbackFunction.GetObj.
 */
package com.jalnora.patient.util.rongyun.custommessage.comments;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import dorbetia.live.rtcutil.CallbackFunction;

import org.json.JSONObject;

public class SendCommentsMessage {
    public void sed(String id, String content, String label, String score, final CallbackFunction.GetObj<Boolean> fun) {
        // The payload has a content field and an extra field. extra is a label and score JSON
        // object nested as a string, which CommentsMessageItemProvider parses back to show the
        // label and score.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("label", label);
            jsonObject1.put("score", score);
            jsonObject.put("content", content);
            jsonObject.put("extra", jsonObject1.toString());
        } catch (Exception e) {

        }

        // The message is built from jsonObject even if a put above threw, in which case some
        // fields are missing.
        CommentsMessage myTextMessage = new CommentsMessage(jsonObject.toString().getBytes());
        Message myMessage = Message.obtain(id,
                Conversation.ConversationType.PRIVATE, myTextMessage);
        // The two strings go to the SDK as the push content and push data for the recipient.
        RongIM.getInstance().sendMessage(myMessage, "有患者为您进行了结贴评论", "患者结贴评论", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // fun reports success through data and a send error through error.
                fun.data(true);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                fun.error("发送失败", errorCode);
            }
        });
    }
}
