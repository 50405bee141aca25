/*
 * Loads one post by id while a loading dialog is shown, turns it into a JSON string, and hands
 * that string to Util.toActivity to open the posting screen.
 */
package com.jalnora.patient.util.postinfo;

import android.content.Context;

import com.jalnora.patient.activity.circlefriends.PostingMessageActivity;
import com.jalnora.patient.model.tangyouquan.PostInfo;
import com.jalnora.patient.server.PostServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import dorbetia.live.rtcutil.CallbackFunction;

public class PostInfoUtil {
    /**
     * Reassigned on every goPostInfo call; the callbacks dismiss whichever dialog the field holds
     * when they run.
     */
    private CustomProgressDialog dialog;

    public void goPostInfo(final Context context, String id) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        PostServer postServer = new PostServer();
        postServer.getPostInfo(id, new CallbackFunction.GetObj<PostInfo>() {
            @Override
            public void data(PostInfo postInfo) {
                StringToJson<PostInfo> stringToJson = new StringToJson<>();
                String s = stringToJson.objToString(postInfo);
                Util.toActivity(context, PostingMessageActivity.class, s, 100, false);
                // Here the dialog closes after the screen launch is requested; on error it only
                // closes and nothing opens.
                dialog.dismiss();

            }

            @Override
            public void error(String s, Object o) {
                dialog.dismiss();
            }
        }, context);
    }
}
