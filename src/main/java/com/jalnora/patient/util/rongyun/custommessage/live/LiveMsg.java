package com.jalnora.patient.util.rongyun.custommessage.live;

import com.google.gson.annotations.SerializedName;

import io.rong.imlib.model.MessageContent;

/**
 * A chat line of a live room, as the server stores it and as it goes to the room: type is
 * "text", "audio" or "graph" (the server's history also uses "1" for audio and "2" for pictures);
 * content is the text or the server path of the clip or picture.
 */
public class LiveMsg extends MessageContent {
    private String userId;
    private String userName;
    private String headPortrait;
    private String content;
    private String type;
    @SerializedName(value = "createtime", alternate = {"createTime"})
    private String createtime;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getCreatetime() {
        return createtime;
    }
}
