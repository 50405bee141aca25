/*
 * Submits a withdrawal request for the current user and fetches a page of past withdrawals. Both
 * methods post their fields with the user id and the token, then read the "success" flag of the
 * JSON reply. The submit method answers true or the server's "msg"; the list method maps the
 * "data" array onto TixianListModel objects. The list method also marks DBAccessTime.SHOUYETime as
 * successful before handing the list over.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.TixianListModel;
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

public class TixianServer {
    /**
     * All values, including the amount, are sent as the caller's strings; nothing here checks or
     * converts them.
     */
    public void applyForWithdraw(String name, String phone, String bankName,String cardId, String withdrawAmount, final CallbackFunction.GetObj<Boolean> fun, Context context){
        RequestParams params=new RequestParams(InterfaceManager.getInstance().getURL("applyForWithdraw"));
        params.addBodyParameter( "name",name);
        params.addBodyParameter( "phone",phone);
        params.addBodyParameter( "bankName",bankName);
        params.addBodyParameter( "cardId",cardId);
        params.addBodyParameter( "withdrawAmount",withdrawAmount);
        params.addBodyParameter( "userId","" + Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject commonJsonObject=new JSONObject(s);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        fun.data(true);
                    } else {
                        // A failure reply without a top-level "msg" throws and is reported with
                        // the fixed server-error text.
                        String str = commonJsonObject.getString("msg");
                        fun.error(str,null);
                    }
                }catch(Exception d){
                    fun.error("服务器错误",null);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", "" + ex);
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
    //获取提现列表
    public void getWithdrawList(String page, final CallbackFunction.Get<TixianListModel> fun, Context context) {
        RequestParams params=new RequestParams(InterfaceManager.getInstance().getURL("getWithdrawList"));
        // The page number arrives as text and is sent unchanged.
        params.addBodyParameter( "page",page);
        params.addBodyParameter( "userId", Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("在线DOC连接成功", s);
                // Stays 0, so setTimeSuccessful receives 0 as its size.
                int totalSize = 0;
                try {
                    JSONObject json = new JSONObject(s);
                    String commonStatus = json.getString("success");
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        // fun.data is called for a successful reply with an array, empty or not. A
                        // false flag, a parse error or a network failure goes to fun.error.
                        if (Util.isNotEmpty(jsonArray)) {
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize, context);
                            // Each array element becomes one TixianListModel, in reply order.
                            List<TixianListModel> list = new StringToJson<TixianListModel>().JsonStringToList(jsonArray, TixianListModel.class, context);
                            fun.data(list);
                        }
                    } else {
                        // optString falls back to the server-error text when "msg" is absent, so a
                        // failure reply without a message cannot throw here.
                        fun.error(json.optString("msg", "服务器错误"), null);
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught; the stack trace is printed and the caller gets
                    // a fixed text.
                    e.printStackTrace();
                    fun.error("服务器错误", null);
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
}
