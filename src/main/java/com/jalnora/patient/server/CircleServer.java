/*
 * Loads the circle home data for the user from Config.getThisUser and returns it as one
 * CircleShouye object through a GetObj callback. DBAccessTime.setTime is called with the
 * SHOUYETime key first; then the body is posted through HttpUtil, and the JSON reply becomes
 * either the object or an error message.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.tangyouquan.CircleShouye;
import com.jalnora.patient.util.HttpUtil;

import java.util.HashMap;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DBAccessTime;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CircleServer {

    /**
     * 获取糖友圈首页数据
     */
    public void getForumIndexInfo(final CallbackFunction.GetObj<CircleShouye> fun, final Context context) {
        // This runs before the request is built and sent, so it happens whether or not the request
        // later succeeds.
        DBAccessTime.setTime(DBAccessTime.SHOUYETime,context);
        RequestParams rp = new RequestParams(InterfaceManager.getInstance().getURL("getForumIndexInfo"));
        rp.addBodyParameter("userId", Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(rp);
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("data",result);
                new HashMap<>();
                try {
                    JSONObject json = new JSONObject(result);
                    String success = json.getString("success");
                    // Only a true success flag reaches fun.data. A false flag or a JSONException
                    // reaches fun.error.
                    if ("true".equals(success)) {
                        // data must be a JSON object; a missing or non-object value throws and
                        // gives the parse-error message below.
                        JSONObject jsobObj = json.getJSONObject("data");
                        CircleShouye circleShouye=new CircleShouye(jsobObj);
                        fun.data(circleShouye);
                    } else {
                        fun.error("获取数据失败", null);
                    }
                } catch (JSONException e1) {
                    // Parse failures get their own message here, separate from the false-flag one
                    // above and the network one below.
                    fun.error("数据解析错误", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport failures reach fun.error here.
                fun.error("网络错误，请检查网络", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
