package com.jalnora.patient.util.rongyun.custommessage;

import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

/**
 * The app's own chat messages that carry a text: on the wire the JSON {"content","extra"}; bytes
 * that are not JSON are taken as the content itself.
 */
public abstract class TextContentMessage extends MessageContent {

    private String content;
    private String extra;

    protected TextContentMessage(byte[] data) {
        String text = new String(data);
        try {
            JSONObject json = new JSONObject(text);
            content = json.optString("content");
            extra = json.optString("extra");
        } catch (Exception e) {
            content = text;
        }
    }

    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).put("extra", extra).toString().getBytes("UTF-8");
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
