/*
 * Receives taps on a rendered reply: the reply, its container, parent comment, chosen name and id,
 * and positions.
 */
package com.jalnora.patient.util;

import android.widget.LinearLayout;

import com.jalnora.patient.model.CommentData;
import com.jalnora.patient.model.ReplyData;

//评论点击回调
public interface CommentBackFunction {
    void commentsCallback(ReplyData rs, LinearLayout lin_addview,CommentData cd,String name,String id, int rePosition, int position);
}
