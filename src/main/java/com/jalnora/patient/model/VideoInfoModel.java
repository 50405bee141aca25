/*
 * Builds one video record from a JSONObject by copying nine keys into string fields that have only
 * getters. Numeric-looking values such as commentCount, viewCount and duration are kept as text,
 * so callers must parse them themselves.
 */
package com.jalnora.patient.model;

import org.json.JSONObject;

public class VideoInfoModel {
    private String id;
    private String title;
    private String videoUrl;
    private String commentCount;
    private String viewCount;
    private String content;
    private String source;
    private String duration;
    private String speaker;

    /**
     * Each key is read with a null fallback, so a missing key leaves its field null. A present
     * number, for example a viewCount of 12, becomes the string "12".
     */
    public VideoInfoModel(JSONObject json) {
        id = json.optString("id", null);
        title = json.optString("title", null);
        videoUrl = json.optString("videoUrl", null);
        commentCount = json.optString("commentCount", null);
        viewCount = json.optString("viewCount", null);
        content = json.optString("content", null);
        source = json.optString("source", null);
        duration = json.optString("duration", null);
        speaker = json.optString("speaker", null);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public String getDuration() {
        return duration;
    }

    public String getSpeaker() {
        return speaker;
    }
}
