/*
 * Holds the current user's standing in a room: role, meeting token, and microphone, camera and
 * banned states. After parsing, only banned can change, through setBanned.
 */
package dorbetia.live.model;

import org.json.JSONObject;

public class RoomUserInfo {
    private String id;
    private String role;
    private String roomMeetingToken;
    private String microphone;
    private String camera;
    private String banned;

    public RoomUserInfo(JSONObject json) {
        id = json.optString("id", null);
        role = json.optString("role", null);
        roomMeetingToken = json.optString("roomMeetingToken", null);
        // These states are kept as the text the server sent: a boolean true becomes "true" and a
        // number 1 becomes "1". Comparisons must use the server's form.
        microphone = json.optString("microphone", null);
        camera = json.optString("camera", null);
        banned = json.optString("banned", null);
    }

    public String getId() {
        return id;
    }

    public String getRole() {
        return role;
    }

    public String getRoomMeetingToken() {
        return roomMeetingToken;
    }

    public String getMicrophone() {
        return microphone;
    }

    public String getCamera() {
        return camera;
    }

    public String getBanned() {
        return banned;
    }

    public void setBanned(String banned) {
        this.banned = banned;
    }
}
