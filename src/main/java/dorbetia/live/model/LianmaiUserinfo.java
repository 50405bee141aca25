/*
 * Holds one user's name, avatar, roles and camera and microphone flags, filled either through the
 * no-argument constructor and setUserName or from a JSON object. Only the name has a setter; every
 * other field is set only by the JSON constructor.
 */
package dorbetia.live.model;

import org.json.JSONObject;

public class LianmaiUserinfo {
    private String userName;
    private String userHeadPortrait;
    private String role;
    private String pushRole;
    private boolean camera;
    private boolean microphone;

    public LianmaiUserinfo() {
    }

    public LianmaiUserinfo(JSONObject json) {
        // A null fallback leaves a missing key null rather than empty; missing camera or
        // microphone keys read as false.
        userName = json.optString("userName", null);
        userHeadPortrait = json.optString("userHeadPortrait", null);
        role = json.optString("role", null);
        pushRole = json.optString("pushRole", null);
        camera = json.optBoolean("camera");
        microphone = json.optBoolean("microphone");
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadPortrait() {
        return userHeadPortrait;
    }

    public String getPushRole() {
        return pushRole;
    }

    public boolean isCamera() {
        return camera;
    }

    public boolean isMicrophone() {
        return microphone;
    }
}
