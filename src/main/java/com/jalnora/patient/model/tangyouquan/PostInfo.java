/*
 * Bundles a post, its comments and a user id; userId can be set but has no getter, so it is
 * reachable only through reflection.
 */
package com.jalnora.patient.model.tangyouquan;

import com.jalnora.patient.model.CommentData;
import java.util.List;

public class PostInfo {
    private String userId;
    private PostData postInfo;
    /**
     * Stays null until setCommentDatas is called.
     */
    private List<CommentData> commentDatas;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PostData getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostData postInfo) {
        this.postInfo = postInfo;
    }

    public List<CommentData> getCommentDatas() {
        return commentDatas;
    }

    public void setCommentDatas(List<CommentData> commentDatas) {
        this.commentDatas = commentDatas;
    }
}
