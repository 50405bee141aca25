package com.jalnora.patient.util.rongyun.custommessage.huizhenvideo;

import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

/**
 * A doctor's invitation into a video consultation room: who invites, and the room to join. On
 * the wire it is the JSON {"originatorName","roomID"}.
 */
public class MeetingNotice extends MessageContent {

    private String originatorName;
    private String roomID;

    public MeetingNotice(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            originatorName = json.optString("originatorName");
            roomID = json.optString("roomID");
        } catch (Exception e) {
        }
    }

    public byte[] encode() {
        try {
            return new JSONObject().put("originatorName", originatorName).put("roomID", roomID).toString().getBytes("UTF-8");
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public String getOriginatorName() {
        return originatorName;
    }

    public String getRoomID() {
        return roomID;
    }
}
