/*
 * Counterpart of CommentBackFunction for LivedaanData rows under LivewentiData, with the same
 * name, id and position arguments.
 */
package com.jalnora.patient.util;

import android.widget.LinearLayout;

import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;

//直播问答点击回调
public interface CommentBackFunctions {
    void commentsCallbacks(LivedaanData rs, LinearLayout lin_addview,LivewentiData cd,String name,String id, int rePosition, int position);
}
