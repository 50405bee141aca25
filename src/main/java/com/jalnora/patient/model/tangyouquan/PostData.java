/*
 * A single post, built either empty or from a JSON object. The JSON constructor copies each field
 * as a string, leaving missing keys null, and fills the thumbnail list from the listImgThumbnail
 * array. Only followed can change after construction.
 */
package com.jalnora.patient.model.tangyouquan;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class PostData {
    private String id;
    private String user_id;
    private String name;
    private String headPortrait;
    private String title;
    private String content;
    private String imgs;
    private String createTime;
    private String replyCount;
    private String followed;
    /**
     * Initialised here so that under both constructors the list is empty, not null, when there is
     * no thumbnail array.
     */
    private List<String> listImgThumbnail = new ArrayList<String>();

    public PostData() {
    }

    public PostData(JSONObject json) {
        id = json.optString("id", null);
        user_id = json.optString("user_id", null);
        name = json.optString("name", null);
        headPortrait = json.optString("headPortrait", null);
        title = json.optString("title", null);
        content = json.optString("content", null);
        imgs = json.optString("imgs", null);
        createTime = json.optString("createTime", null);
        replyCount = json.optString("replyCount", null);
        followed = json.optString("followed", null);
        // optJSONArray returns null when the key is missing or is not an array; the loop condition
        // checks for that, so such posts end with no thumbnails.
        JSONArray thumbnails = json.optJSONArray("listImgThumbnail");
        for (int i = 0; thumbnails != null && i < thumbnails.length(); i++) {
            // Each element is stored as its string form, so a number 5 becomes "5".
            listImgThumbnail.add(thumbnails.optString(i));
        }
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgs() {
        return imgs;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public List<String> getListImgThumbnail() {
        return listImgThumbnail;
    }
}
