/*
 * Fetches one page of MyFollow entries for the current user and passes them to a
 * CallbackFunction.Get callback. It posts the page, the user id from Config and the token. On a
 * success flag of "true" with a non-empty data array, it records an access under SHOUYETime and
 * converts the array with StringToJson. Network failures call fun.error; a false flag, an empty
 * array, a JSON error or a cancellation ends without any callback.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.MyFollow;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DBAccessTime;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class MyFollowServer {

    public void getFollowingList(String page,final CallbackFunction.Get<MyFollow> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getFollowingList"));
        params.addBodyParameter("page", page);
        // getId is called on Config.getThisUser directly, so a current user must be set before
        // this call.
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("在线DOC连接失败", throwable + "");
                fun.error("在线DOC连接失败", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String string) {
                Log.i("在线DOC连接成功", string);
                // size is always 0 when passed to setTimeSuccessful.
                int size = 0;
                //解析数据
                JSONObject commonJsonObject = null;
                try {
                    commonJsonObject = new JSONObject(string);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArray = commonJsonObject.getJSONArray("data");
                        // An empty page, such as {"success":true,"data":[]}, returns here with no
                        // callback.
                        if (Util.isNotEmpty(jsonArray)) {
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, size, context);
                            List<MyFollow> list = new StringToJson<MyFollow>().JsonStringToList(jsonArray, MyFollow.class, context);
                            fun.data(list);
                        } else {
                            //数据为空  已经到底部了
                        }
                    } else {

                    }
                } catch (JSONException e) {
                    // Printed only; fun receives no error for responses that cannot be parsed.
                    e.printStackTrace();
                }
            }
        });
    }
}
