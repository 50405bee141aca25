/*
 * Runs the payment calls: starting a WeChat top-up and asking whether a payment has completed.
 * Both methods post to a URL supplied by the caller rather than one looked up by name, attach a
 * token, and report through the caller's CallbackFunction. An empty body, a success flag other
 * than "true", a JSON parse failure and a network failure each lead to fun.error with a fixed
 * message.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.pay.WxPayServerValueBen;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PayServer {

    /**
     * Codes for the kinds of payment plus one for a payment error. Neither method in this class
     * reads them.
     */
    public static int PAY_CODING_picword=10010;//图文
    public static int PAY_CODING_call=10011;//电话
    public static int PAY_CODING_video=10012;//视频
    public static int PAY_CODING_list=10013;//名录
    public static int PAY_CODING_err=100110;//缴费错误



    /**
     * cost is sent unchanged as the amount text, together with the current user's id.
     */
    public void topUpWeiXin(String cost, CallbackFunction.GetObj<WxPayServerValueBen> fun, String url,Context context) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userid", Config.getThisUser(context).getId());
        params.addBodyParameter("amount", cost);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang", data);
                // An empty body is caught before parsing and gets the same message as a parse
                // failure in the catch below.
                if ("".equals(data)) {
                    fun.error("数据出错了", null);
                } else {
                    JSONObject json;
                    String s = null;
                    try {
                        json = new JSONObject(data);
                        s = json.getString("success");
                        if ("true".equals(s)) {
                            // getString turns the data value into text, and StringToobj then
                            // parses that text into a WxPayServerValueBen for the caller.
                            s = json.getString("data");
                            WxPayServerValueBen xt = new StringToJson<WxPayServerValueBen>().StringToobj(s, WxPayServerValueBen.class);
                            fun.data(xt);
                        } else {
                            fun.error("服务器出错了", null);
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
     * Only a token is added, so anything the server needs to identify the payment must already be
     * part of url.
     */
    public void payquery(String url, CallbackFunction.GetObj<Boolean> fun) {
        RequestParams params = new RequestParams(url);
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
                            s = json.getString("data");
                            // s cannot be null here, because getString throws rather than
                            // returning null. Only the exact text "true" gives fun.data(true), and
                            // any other data value gives false.
                            if (s.equals("true")) {
                                fun.data(true);
                            } else {
                                fun.data(false);
                            }
                        } else {
                            fun.error("服务器出错了", null);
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
