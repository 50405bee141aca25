/*
 * Fetches one forum message by id while a progress dialog is shown, then opens CircleManActivity
 * with the returned model passed as a string.
 */
package com.jalnora.patient.util.circlemessage;

import android.content.Context;

import com.jalnora.patient.activity.circlefriends.CircleManActivity;
import com.jalnora.patient.model.tangyouquan.CircleMessModel;
import com.jalnora.patient.server.CircleGroupServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import dorbetia.live.rtcutil.CallbackFunction;

public class CircleMessageUtil {
    /**
     * Held as a field so the asynchronous callbacks can still reach the dialog after goCircleinfo
     * has returned.
     */
    private CustomProgressDialog dialog;
    public void goCircleinfo(final Context context, final String messageid) {
        dialog = new CustomProgressDialog(
                context,
                "加载中...");
        dialog.show();
        CircleGroupServer server =new CircleGroupServer();
        // The result arrives through this callback, and both branches dismiss the dialog so it
        // never stays on screen.
        server.getForumInfo(messageid, new CallbackFunction.GetObj<CircleMessModel>() {
                    @Override
                    public void data(CircleMessModel data) {
                        dialog.dismiss();
                        String param = new StringToJson<CircleMessModel>().objToString(data);
                        Util.toActivity(context, CircleManActivity.class, param, 100, false);
                    }

                    @Override
                    public void error(String msg, Object errorData) {
                        // On error only the dialog closes: no activity is opened and the message
                        // is not shown.
                        dialog.dismiss();
                    }
                }, context);
    }

}
