/*
 * Binds and unbinds a device for the current user on the server. Both methods send the user's id
 * from Config, the device coding and type, and a bindingType fixed to "patient", then attach the
 * token and post. The response's "success" flag picks fun.data(true) or fun.error with the
 * server's msg. Network and parse failures also go to fun.error, and a cancelled request calls
 * nothing.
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

public class DeviceServer {

    //绑定设备
    public void bindDevice(String coding, String deviceType, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Binds the device named by coding and deviceType. Both strings are sent unchecked, so the
        // server decides whether their format is valid.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("bindDevice"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("coding", coding);
        params.addBodyParameter("deviceType", deviceType);
        params.addBodyParameter("bindingType", "patient");
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("data错误获取", throwable + "");
                        fun.error(throwable.getMessage(), null);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.i("data成功获取", data);
                        try {
                            JSONObject jsonMsg = new JSONObject(data);
                            //返回结构
                            String isSuccess = jsonMsg.getString("success");
                            if ("true".equals(isSuccess)) {
                                fun.data(true);
                            } else {
                                // A refusal without a msg field makes getString throw, and the
                                // catch then reports the parser's message instead.
                                fun.error(jsonMsg.getString("msg"), null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fun.error(e.getMessage(), null);
                        }
                    }
                });
    }

    //解绑设备
    public void unbindDevice(String coding, String deviceType, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("unbindDevice"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("coding", coding);
        params.addBodyParameter("deviceType", deviceType);
        // The unbind request carries exactly the same fields as bind, so only the URL key tells
        // the two requests apart.
        params.addBodyParameter("bindingType", "patient");
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("data错误获取", throwable + "");
                        fun.error(throwable.getMessage(), null);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.i("data成功获取", data);
                        try {
                            JSONObject jsonMsg = new JSONObject(data);
                            //返回结构
                            String isSuccess = jsonMsg.getString("success");
                            if ("true".equals(isSuccess)) {
                                fun.data(true);
                            } else {
                                // The server's msg is passed on as given, so any wording shown for
                                // a failed unbind comes from the server.
                                fun.error(jsonMsg.getString("msg"), null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fun.error(e.getMessage(), null);
                        }
                    }
                });
    }
}
