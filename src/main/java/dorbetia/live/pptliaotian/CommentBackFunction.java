/*
 * Receives taps on a reply row, with the tapped user's name, id and row positions.
 */
package dorbetia.live.pptliaotian;

import android.widget.LinearLayout;

public interface CommentBackFunction {
    void commentsCallback(ReplyData reply, LinearLayout lin_addview, CommentData commentList
            , String name, String user_id, int rePosition, int childPosition);
}
