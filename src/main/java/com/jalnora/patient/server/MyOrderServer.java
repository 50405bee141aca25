/*
 * Wraps three order endpoints for the current user: listing orders by page, marking an order as
 * delivered, and a setInitiated request that also sends a fixed orderRefund value. Each method
 * posts the user id from Config, its arguments and the token through HttpUtil, and reports back
 * through the given callback. The list handler builds OrdersModel objects itself rather than going
 * through StringToJson, and does not touch DBAccessTime. The two status handlers call fun for
 * every response they parse, including a false flag and a JSON error.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.myorder.OrdersModel;
import com.jalnora.patient.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class MyOrderServer {

    public void getUserOrderList(String page, final CallbackFunction.Get<OrdersModel> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getUserOrderList"));
        params.addBodyParameter("page", page);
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
                //解析数据
                JSONObject commonJsonObject = null;
                try {
                    commonJsonObject = new JSONObject(string);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        // Unlike the other list requests, an empty array is not skipped:
                        // {"success":true,"data":[]} still calls fun.data with an empty list.
                        JSONArray jsonArrayhc = commonJsonObject.getJSONArray("data");
                        List<OrdersModel> listpac = new ArrayList<OrdersModel>();
                        for (int k = 0; k < jsonArrayhc.length(); k++) {
                            // Each element must be a JSON object for this cast; the catch below
                            // covers only JSONException.
                            OrdersModel ordersModel = new OrdersModel((JSONObject) jsonArrayhc.get(k));
                            listpac.add(ordersModel);
                        }
                        fun.data(listpac);
                    } else {

                    }
                } catch (JSONException e) {
                    // A false flag or a JSON error leaves the caller without any callback.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports success as fun.data(true); there is no payload beyond the flag.
     */
    public void setStatusDelivered(String orderId,final CallbackFunction.GetObj<Boolean> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("setStatusDelivered"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("orderId", orderId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure is logged and reported through fun.error.
                Log.i("data错误获取", throwable + "");
                // getMessage can be null for a throwable without a message, so fun.error may
                // receive null text.
                fun.error(throwable.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String string) {
                Log.i("data成功获取", string);
                //解析数据
                JSONObject commonJsonObject = null;
                try {
                    commonJsonObject = new JSONObject(string);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        fun.data(true);
                    } else {
                        // The server's msg text becomes the error. If msg is absent, getString
                        // throws first and the catch reports the exception message instead, so
                        // fun.error still runs just once.
                        fun.error(commonJsonObject.getString("msg"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Runs after the stack trace is printed, and covers a body that is not JSON as
                    // well as a missing success key.
                    fun.error(e.getMessage(), null);
                }
            }
        });
    }

    /**
     * Hands fun an OrdersModel built from the response's data object.
     */
    public void setInitiated(String orderId,final CallbackFunction.GetObj<OrdersModel> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("setInitiated"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("orderId", orderId);
        // orderRefund is always sent as the fixed value noneed; callers cannot change it through
        // this method.
        params.addBodyParameter("orderRefund", "noneed");
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("data错误获取", throwable + "");
                fun.error(throwable.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String string) {
                Log.i("data成功获取", string);
                //解析数据
                JSONObject commonJsonObject = null;
                try {
                    commonJsonObject = new JSONObject(string);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        // A data field that is missing or is not an object throws here and is
                        // reported through the catch as fun.error.
                        JSONObject jsonObject = commonJsonObject.getJSONObject("data");
                        OrdersModel ordersModel = new OrdersModel(jsonObject);
                        fun.data(ordersModel);
                    } else {
                        fun.error(commonJsonObject.getString("msg"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(), null);
                }
            }
        });
    }
}
