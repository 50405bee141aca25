/*
 * Fetches a user's profile by id through CircleGroupServer while a loading dialog is shown. It
 * then opens CirclePersonMessActivity with the profile serialized to a JSON string. The dialog is
 * kept in a field so the asynchronous callbacks can dismiss it.
 */
package com.jalnora.patient.util.userinfo;

import android.content.Context;

import com.jalnora.patient.activity.circlefriends.CirclePersonMessActivity;
import com.jalnora.patient.model.tangyouquan.UserInfo;
import com.jalnora.patient.server.CircleGroupServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import dorbetia.live.rtcutil.CallbackFunction;

/**
 * 获取用户信息
 */
public class UserInfoUtil {
    private CustomProgressDialog dialog;

    //启动用户资料界面
    public void goUserinfo(final Context context, String id) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        new CircleGroupServer().getUserInfo(id, new CallbackFunction.GetObj<UserInfo>() {
            // The UserInfo is turned into a string so it can be passed to the next screen, and the
            // dialog closes only after the activity is started.
            @Override
            public void data(UserInfo data) {
                String content = new StringToJson<UserInfo>().objToString(data);
                Util.toActivity(context, CirclePersonMessActivity.class, content, 100, false);
                dialog.dismiss();
            }

            // On failure only the dialog is closed; nothing is opened and no message is shown.
            @Override
            public void error(String msg, Object obj) {
                dialog.dismiss();
            }
        });
    }
}
