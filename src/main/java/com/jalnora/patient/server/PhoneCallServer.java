/*
 * Supports the patient side of a phone consultation: finding the latest call consultation with a
 * given doctor, and sending a call request. Both methods post with the current user's id and a
 * token and report through the caller's CallbackFunction. Empty replies and JSON parse failures
 * give one data-error message, and network failures give another. Nothing here enforces an order
 * between the two calls.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.util.HttpUtil;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PhoneCallServer {

    /**
     * docid is sent as doctorId, with the current user as patientId. On success, only the text of
     * the data object's id field is passed to fun.data.
     */
    public void getLatestCallConsult(String docid, CallbackFunction.GetObj<String>fun, Context context){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getLatestCallConsult"));
        params.addBodyParameter("patientId", Config.getThisUser(context).getId());
        params.addBodyParameter("doctorId", docid);
        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang", data);
                if ("".equals(data)) {
                    fun.error("数据出错了", null);
                } else {
                    JSONObject json;
                    String s = null;
                    try {
                        json = new JSONObject(data);
                        s = json.getString("success");
                        if ("true".equals(s)) {
                            // If data is not an object or lacks id, the JSONException is reported
                            // as a data error rather than a wait message.
                            json=json.getJSONObject("data");
                            fun.data(json.getString("id"));
                        } else {
                            // A success flag other than "true" is reported with a
                            // wait-for-the-doctor message instead of a generic server error.
                            fun.error("请等待医生呼叫您", null);
                        }


                    } catch (JSONException e) {
                        fun.error("数据出错了", null);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络访问错误", null);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });

    }
    /**
     * Sends serverid as callId, with the current user as promoterId.
     */
    public void phoneCall(String serverid, CallbackFunction.GetObj<Boolean>fun, Context context){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("phoneCall"));
        params.addBodyParameter("callId",serverid);
        params.addBodyParameter("promoterId", Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang", data);
                // An empty body and a parse failure both give the same data error, while a network
                // failure gives its own message.
                if ("".equals(data)) {
                    fun.error("数据出错了", null);
                } else {
                    JSONObject json;
                    String s = null;
                    try {
                        json = new JSONObject(data);
                        s = json.getString("success");
                        if ("true".equals(s)) {
                            fun.data(false);
                        } else {
                            fun.data(false);
                        }


                    } catch (JSONException e) {
                        fun.error("数据出错了", null);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络访问错误", null);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });

    }

}
