/*
 * Read-only video summary of eight strings, including thumbnail, viewCount and commentCount.
 * Unlike VideoInfoModel it has no JSONObject constructor or setter, so nothing in the class
 * assigns its fields.
 */
package com.jalnora.patient.model;

public class VideoModel {
    private String id;
    private String title;
    private String duration;
    private String speaker;
    private String viewCount;
    private String content;
    private String commentCount;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getContent() {
        return content;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
