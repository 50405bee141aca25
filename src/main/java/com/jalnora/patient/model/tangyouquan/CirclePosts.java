/*
 * One post in a circle listing, produced by Gson through StringToJson.JsonStringToList in
 * CircleMessModel.getCirclePosts. Gson maps by field name, so each field, including forum_id, must
 * match its JSON key exactly.
 */
package com.jalnora.patient.model.tangyouquan;

import java.util.List;

public class CirclePosts {
    private String id;
    private String forum_id;
    private String title;
    private String content;
    private String name;
    private String headPortrait;
    private String createTime;
    /**
     * replyCount is a string and the only field with a setter, so the shown count can change after
     * mapping.
     */
    private String replyCount;
    private String sticky;
    private String featured;
    private String recommended;
    /**
     * Null when the JSON has no listImgThumbnail key, because nothing initialises it here, so
     * check it before iterating.
     */
    private List<String> listImgThumbnail;

    public String getId() {
        return id;
    }

    public String getForum_id() {
        return forum_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getSticky() {
        return sticky;
    }

    public String getFeatured() {
        return featured;
    }

    public String getRecommended() {
        return recommended;
    }

    public List<String> getListImgThumbnail() {
        return listImgThumbnail;
    }
}
