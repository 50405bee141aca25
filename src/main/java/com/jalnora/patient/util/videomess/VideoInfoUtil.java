/*
 * Loads video details by id through VideoServer behind a loading dialog, then opens VideoActivity
 * with the result as a JSON string. On failure it closes the dialog and shows the server's message
 * in a short toast.
 */
package com.jalnora.patient.util.videomess;

import android.content.Context;
import android.widget.Toast;

import com.jalnora.patient.activity.video.VideoActivity;
import com.jalnora.patient.model.VideoInfolist;
import com.jalnora.patient.server.VideoServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import dorbetia.live.rtcutil.CallbackFunction;

public class VideoInfoUtil {
    private CustomProgressDialog dialog;

    //启动视频页
    public void goVideoInfo(final Context context, String id) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        new VideoServer().getVideoInfo(id, new CallbackFunction.GetObj<VideoInfolist>() {
            // The activity is started with the context captured from the call, before the dialog
            // is dismissed.
            @Override
            public void data(VideoInfolist data) {
                String content = new StringToJson<VideoInfolist>().objToString(data);
                Util.toActivity(context, VideoActivity.class, content, 100, false);
                dialog.dismiss();
            }

            @Override
            public void error(String msg, Object obj) {
                dialog.dismiss();
                // msg comes straight from the server callback and is displayed as is.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, context);
    }
}
