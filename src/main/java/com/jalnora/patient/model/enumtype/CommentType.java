/*
 * Enum of two comment kinds, each carrying a fixed display label that getInfo returns.
 */
package com.jalnora.patient.model.enumtype;

public enum CommentType {
    article("文章评论"),
    video("视频评论");

    private final String info;

    CommentType (String info) {
        this.info = info;
    }

    public String getInfo () {
        return info;
    }
}
