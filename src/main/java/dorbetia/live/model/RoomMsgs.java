/*
 * Holds one chat message of a room, parsed from a JSON object and read-only afterwards. Each field
 * uses a null fallback, so a missing key gives null.
 */
package dorbetia.live.model;

import org.json.JSONObject;

public class RoomMsgs {
    private String id;
    private String userId;
    private String userName;
    private String headPortrait;
    private String content;
    private String type;
    private String pptPage;
    private String createTime;

    public RoomMsgs(JSONObject json) {
        id = json.optString("id", null);
        userId = json.optString("userId", null);
        userName = json.optString("userName", null);
        headPortrait = json.optString("headPortrait", null);
        content = json.optString("content", null);
        type = json.optString("type", null);
        // Kept as text, unlike RoomInfo's int page: a page sent as 3 arrives as "3" and must be
        // parsed before any arithmetic.
        pptPage = json.optString("pptPage", null);
        createTime = json.optString("createTime", null);
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getPptPage() {
        return pptPage;
    }

    public String getCreateTime() {
        return createTime;
    }
}
