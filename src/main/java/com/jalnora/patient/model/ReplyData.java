/*
 * Carries one reply: a parentId, the replying user's user_id, name and headPortrait, its content,
 * and the targetUserId and targetUserName it answers. parentId has only a getter and headPortrait
 * only a setter, while every other field has both. A caller can therefore build a reply field by
 * field but cannot set its parent through this class.
 */
package com.jalnora.patient.model;

public class ReplyData {
    private String parentId;
    private String user_id;
    private String name;
    private String headPortrait;
    private String content;
    private String targetUserId;
    private String targetUserName;

    public String getParentId() {
        return parentId;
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

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }
}
