/*
 * Sends a meeting-start notice to one user in a private conversation. The meeting ID is written
 * into a JSON body, which is passed as bytes to MeetingMessage. The message is then sent through
 * RongIM with a push text built from the current user's name, and the send callbacks do nothing.
 */
package com.jalnora.patient.util.rongyun.custommessage.meeting;

import com.jalnora.patient.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import dorbetia.live.rtcutil.Config;

public class SendMeetingMessage {

    public void sed(String targetId, String meetingID){
        // Example: meetingID "42" gives {"content":"发起会议","extra":"42"}, built by plain string
        // concatenation.
        MeetingMessage myTextMessage = new MeetingMessage(("{\"content\":\"发起会议\",\"extra\":\""+meetingID+"\"}").getBytes());
        Message myMessage = Message.obtain(targetId,Conversation.ConversationType.PRIVATE, myTextMessage);
        // The push text is the name from Config.getThisUser followed by "医生请求打分".
        RongIM.getInstance().sendMessage(myMessage,Config.getThisUser(MyApplication.getContextObject()).getName()+"医生请求打分", "控糖卫士", new IRongCallback.ISendMessageCallback() {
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
