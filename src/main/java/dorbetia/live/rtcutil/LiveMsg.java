package dorbetia.live.rtcutil;

import com.google.gson.annotations.SerializedName;

import io.rong.imlib.model.MessageContent;

/**
 * A chat line of a live room or conference, as the server stores it and as it goes to the room:
 * type is "text", "audio", "graph", "signIn" or "signOut" (the server's history uses "1" audio,
 * "2" picture, "5" sign-in, "6" sign-out); content is the text or the server path of the clip or
 * picture; pptPage the slide shown when it was sent.
 */
public class LiveMsg extends MessageContent {
    private String id;
    private String userId;
    private String userName;
    private String headPortrait;
    private String content;
    private String type;
    @SerializedName(value = "createtime", alternate = {"createTime"})
    private String createtime;
    private String pptPage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPptPage() {
        return pptPage;
    }

    public void setPptPage(String pptPage) {
        this.pptPage = pptPage;
    }
}
