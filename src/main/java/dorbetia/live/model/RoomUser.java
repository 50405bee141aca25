/*
 * Holds one room user's id, name and avatar, filled either from a JSON object (missing keys give
 * null) or through setters.
 */
package dorbetia.live.model;

import org.json.JSONObject;

public class RoomUser {
    private String id;
    private String userName;
    private String userHeadPortrait;

    public RoomUser() {
    }

    public RoomUser(JSONObject json) {
        id = json.optString("id", null);
        userName = json.optString("userName", null);
        userHeadPortrait = json.optString("userHeadPortrait", null);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadPortrait() {
        return userHeadPortrait;
    }

    public void setUserHeadPortrait(String userHeadPortrait) {
        this.userHeadPortrait = userHeadPortrait;
    }
}
