/*
 * Sends three token-bearing POST requests for the current user's mall data: the index page, the
 * cart count, and adding goods to the cart. Each method builds RequestParams from an endpoint name
 * looked up in InterfaceManager, adds the user id from Config, attaches the token and hands the
 * request to HttpUtil. Results arrive later through the supplied callback, not as return values.
 * All three response handlers parse the body, require a success flag of "true", then pass the data
 * field on or report a fixed error message.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.mall.IndexMall;
import com.jalnora.patient.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DBAccessTime;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Has no fields, so calls on one instance share no state between requests.
 */
public class MallServer {

    public void getIndexInfo(final CallbackFunction.GetObj<IndexMall> fun, Context context) {
        // Records an access time under SHOUYETime before the request is sent, so it is written
        // even when the request later fails.
        DBAccessTime.setTime(DBAccessTime.SHOUYETime, context);
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getIndexInfo"));
        // Config.getThisUser(context) must not return null here, since getId is called on it
        // directly before any network work.
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        // Adds the token to params; it has to run before HttpUtil.post sends them.
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data", data);
                Map listmap = new HashMap<String, String>();
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                    // getString converts a boolean true to "true", so a boolean or a string flag
                    // both pass. A missing key throws and reaches fun.error.
                    String commonStatus = json.getString("success");
                    // A success flag of "false", "1" or any other text falls through to the empty
                    // else, so the caller gets neither data nor error.
                    if ("true".equals(commonStatus)) {
                        // Throws if data is missing or is not an object. The exception is caught
                        // below and reported through fun.error.
                        JSONObject jsobObj = json.getJSONObject("data");
                        // For example, {"success":true,"data":{...}} hands fun.data a new
                        // IndexMall built from the inner object.
                        fun.data(new IndexMall(jsobObj));

                    } else {

                    }
                } catch (JSONException e) {
                    fun.error("网络错误，请检查网络", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failures call fun.error here and parse failures do so in onSuccess; a
                // non-"true" status stays silent.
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

    /**
     * Follows the same request flow as getIndexInfo but does not touch DBAccessTime.
     */
    public void mallCartCount(final CallbackFunction.GetObj<Integer> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("mallCartCount"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data", data);
                Map listmap = new HashMap<String, String>();
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                    String commonStatus = json.getString("success");
                    if ("true".equals(commonStatus)) {

                        // Android's getInt also accepts a numeric string such as "3". Anything
                        // else throws, and fun.error is called.
                        int jsobObj = json.getInt("data");
                        fun.data(jsobObj);

                    } else {

                    }
                } catch (JSONException e) {
                    fun.error("网络错误，请检查网络", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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

    /**
     * goodsID and number are sent as the caller gives them, as strings; no range or format check
     * is made here.
     */
    public void addMallCart(String goodsID, String number, final CallbackFunction.GetObj<Integer> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("addMallCart"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("goodsID", goodsID);
        params.addBodyParameter("number", number);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data", data);
                Map listmap = new HashMap<String, String>();
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                    String commonStatus = json.getString("success");
                    if ("true".equals(commonStatus)) {

                        // The integer in data is passed on unchanged: with
                        // {"success":true,"data":2}, fun.data receives 2. A data field that is not
                        // numeric throws and is reported through fun.error.
                        int jsobObj = json.getInt("data");
                        fun.data(jsobObj);

                    } else {

                    }
                } catch (JSONException e) {
                    fun.error("网络错误，请检查网络", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
