/*
 * Tap callback shaped like CommentBackFunction, but it takes LivedaanData replies and
 * LivewentiData comments.
 */
package dorbetia.live.pptliaotian;

import android.widget.LinearLayout;

import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;

public interface CommentBackFunctions {
    void commentsCallbacks(LivedaanData reply, LinearLayout lin_addview, LivewentiData commentList
            , String name, String user_id, int rePosition, int childPosition);
}
