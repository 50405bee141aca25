/*
 * Holds one comment under an article: its author, content, counts, attached images and the replies
 * to it. Every field except the reply list is a String, including counts and flags, so readers
 * decide what the values mean. tags and followed have getters only.
 */
package com.jalnora.patient.model;

import java.util.ArrayList;
import java.util.List;

public class CommentData {
    private String id;
    private String user_id;
    private String name;
    private String headPortrait;
    private String content;
    private String createTime;
    /**
     * likeCount and replyCount are counts held as text. A caller that changes one writes it back
     * as a string, for example "3" to "4".
     */
    private String likeCount;
    /**
     * commentlike has both a getter and a setter, so it can be changed in place on an existing
     * comment.
     */
    private String commentlike;
    private String articleid;
    private String tags;
    private String replyCount;
    /**
     * imgs is a single String rather than a list, and its readers decide how several images are
     * packed into it.
     */
    private String imgs;
    private String followed;
    /**
     * A newly built comment starts with an empty list. There is no setter, so replies are added
     * through the list that getListReplyData returns.
     */
    private List<ReplyData> listReplyData = new ArrayList<ReplyData>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getCommentlike() {
        return commentlike;
    }

    public void setCommentlike(String commentlike) {
        this.commentlike = commentlike;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getTags() {
        return tags;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getFollowed() {
        return followed;
    }

    public List<ReplyData> getListReplyData() {
        return listReplyData;
    }
}
