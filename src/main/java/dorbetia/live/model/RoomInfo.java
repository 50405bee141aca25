/*
 * Holds one live room as the server sends it: titles and texts, speaker, start and end times,
 * stream addresses in several formats, the slide deck with its current page, and a file id. The
 * JSON constructor fills every field. The empty constructor and the few setters let code build or
 * patch a room by hand. Fields without a setter change only when a new RoomInfo is parsed.
 */
package dorbetia.live.model;

import org.json.JSONObject;

public class RoomInfo {
    private String id;
    private String roomName;
    private String roomNameFormated;
    private String iAbstract;
    private String introduction;
    private String speakerIntroduction;
    private String img;
    private String type;
    private String startTime;
    private String endTime;
    private String speaker_id;
    private String speakerName;
    /**
     * Defaults to 0 both for a missing key and for an empty room, so the two cannot be told apart.
     */
    private int participantCount;
    private String multiplayer;
    private String streamAddress;
    private String videoUrl;
    private String rtmp;
    private String m3u8;
    private String flv;
    private String ppt;
    private int currentPPTPage;
    private String category_id;
    private String fileId;

    /**
     * Leaves every string null and both counts at 0.
     */
    public RoomInfo() {
    }

    /**
     * With a null fallback, a missing key gives null, so callers must null-check each string. A
     * number is turned into its text: an id sent as 12 becomes "12".
     */
    public RoomInfo(JSONObject json) {
        id = json.optString("id", null);
        roomName = json.optString("roomName", null);
        roomNameFormated = json.optString("roomNameFormated", null);
        iAbstract = json.optString("iAbstract", null);
        introduction = json.optString("introduction", null);
        speakerIntroduction = json.optString("speakerIntroduction", null);
        img = json.optString("img", null);
        type = json.optString("type", null);
        startTime = json.optString("startTime", null);
        endTime = json.optString("endTime", null);
        speaker_id = json.optString("speaker_id", null);
        speakerName = json.optString("speakerName", null);
        // optInt gives 0 when the key is missing or its value cannot be read as a number. A string
        // such as "15" is coerced to 15.
        participantCount = json.optInt("participantCount");
        multiplayer = json.optString("multiplayer", null);
        streamAddress = json.optString("streamAddress", null);
        videoUrl = json.optString("videoUrl", null);
        rtmp = json.optString("rtmp", null);
        m3u8 = json.optString("m3u8", null);
        flv = json.optString("flv", null);
        ppt = json.optString("ppt", null);
        // Same rule as participantCount: 0 stands for both page 0 and no page sent.
        currentPPTPage = json.optInt("currentPPTPage");
        category_id = json.optString("category_id", null);
        fileId = json.optString("fileId", null);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomNameFormated() {
        return roomNameFormated;
    }

    public String getiAbstract() {
        return iAbstract;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSpeakerIntroduction() {
        return speakerIntroduction;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSpeaker_id() {
        return speaker_id;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public String getMultiplayer() {
        return multiplayer;
    }

    public String getStreamAddress() {
        return streamAddress;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getRtmp() {
        return rtmp;
    }

    public String getM3u8() {
        return m3u8;
    }

    public String getFlv() {
        return flv;
    }

    public String getPpt() {
        return ppt;
    }

    public int getCurrentPPTPage() {
        return currentPPTPage;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getFileId() {
        return fileId;
    }
}
