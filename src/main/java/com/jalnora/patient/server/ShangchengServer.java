/*
 * Sends two order requests for the current user: a payment pre-generation that returns a parsed
 * WxPayServerValueBen, and an order deletion that returns true. Each method builds a POST with the
 * order id and the user id from Config, adds the token through RequestParamsUtil and passes the
 * request to HttpUtil. The JSON reply's "success" field picks fun.data or fun.error, and any parse
 * or lookup failure becomes the fixed server-error message. Cancel and finish do nothing, so a
 * cancelled request never reaches the callback.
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

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ShangchengServer {
    //订单支付预生成
    public void payOrder(String id, final CallbackFunction.GetObjs<WxPayServerValueBen> fun, Context context ) {
        // The endpoint URL is looked up by key in InterfaceManager, so this key string must be one
        // it knows.
        RequestParams params=new RequestParams(InterfaceManager.getInstance().getURL("payOrder"));
        params.addBodyParameter( "orderId",id);
        // Concatenating with "" turns the id into a String, whatever type getId returns.
        params.addBodyParameter( "userId","" + Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj=new JSONObject(result);
                    String success=jsonObj.getString("success");
                    // getString returns the value as text, so both a JSON true and the string
                    // "true" pass this check.
                    if("true".equals(success)){
                        WxPayServerValueBen sb=new StringToJson<WxPayServerValueBen>().StringToobj(jsonObj.getString("data"),WxPayServerValueBen.class);
                        fun.data(sb,null);
                    }else{
                        // On failure the message is read inside the "data" object, unlike
                        // delOrder, which reads a top-level "msg". If either lookup is missing,
                        // the catch below reports the server-error text instead.
                        String msg=jsonObj.getJSONObject("data").getString("msg");
                        fun.error(msg,null);
                    }
                }catch (Exception e){
                    fun.error("服务器错误",null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", "" + ex);
                // The exception goes only to the log; fun gets a fixed connection-failure text.
                fun.error("在线DOC连接失败",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //删除订单
    public void delOrder(String id, final CallbackFunction.GetObj<Boolean> fun, Context context ) {
        RequestParams params=new RequestParams(InterfaceManager.getInstance().getURL("delOrder"));
        params.addBodyParameter( "orderId",id);
        params.addBodyParameter( "userId","" + Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    String commonStatus = json.getString("success");
                    if ("true".equals(commonStatus)) {
                        fun.data(true);
                    } else {
                        // Reads "msg" at the top level of the reply; a reply without it throws and
                        // falls into the catch.
                        String msg = json.getString("msg");
                        fun.error(msg,null);
                    }
                } catch (Exception e) {
                    fun.error("服务器错误",null);
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("在线DOC连接失败", "" + throwable);
                fun.error("在线DOC连接失败",null);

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
