/*
 * Fetches paged MydoctorModel lists for the current user from two endpoints, getRelativeDoctorList
 * and getPackageDoctorList, which differ only in the endpoint name. Each posts the user id from
 * Config, the page and the token. Its response handler checks for a success flag of "true", reads
 * the data array, records a successful access under SHOUYETime and converts the array with
 * StringToJson before calling fun.data. A network error goes to fun.error with a fixed message; a
 * false flag, an empty array, a JSON error or a cancellation produces no callback.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.MydoctorModel;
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

public class MyDoctorServer {

    /**
     * page is sent exactly as the caller formats it; no parsing or range check happens here.
     */
    public void getRelativeDoctorList(String page,final CallbackFunction.Get<MydoctorModel> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getRelativeDoctorList"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("page", page);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure is logged and reported through fun.error.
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
                // size is never changed, so setTimeSuccessful always receives 0.
                int size = 0;
                //解析数据
                JSONObject commonJsonObject = null;
                try {
                    commonJsonObject = new JSONObject(string);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArray = commonJsonObject.getJSONArray("data");
                        // With {"success":true,"data":[]} this test fails and the handler returns
                        // without calling fun.
                        if (Util.isNotEmpty(jsonArray)) {
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, size, context);
                            // StringToJson maps each array element to a MydoctorModel, with
                            // context handed to it as well.
                            List<MydoctorModel> list = new StringToJson<MydoctorModel>().JsonStringToList(jsonArray, MydoctorModel.class, context);
                            fun.data(list);
                        } else {
                            //数据为空  已经到底部了
                        }
                    } else {

                    }
                } catch (JSONException e) {
                    // JSON errors are printed and not reported, unlike network errors in onError.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as getRelativeDoctorList, posting to the getPackageDoctorList endpoint instead.
     */
    public void getPackageDoctorList(String page, final CallbackFunction.Get<MydoctorModel> fun,  Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getPackageDoctorList"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("page", page);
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
                int size = 0;
                //解析数据
                JSONObject commonJsonObject = null;
                try {
                    commonJsonObject = new JSONObject(string);
                    String commonStatus = commonJsonObject.getString("success");
                    // A value such as "false" or "1" fails this test, and the empty else runs.
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArray = commonJsonObject.getJSONArray("data");
                        if (Util.isNotEmpty(jsonArray)) {
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, size, context);
                            List<MydoctorModel> list = new StringToJson<MydoctorModel>().JsonStringToList(jsonArray, MydoctorModel.class, context);
                            fun.data(list);
                        } else {
                            //数据为空  已经到底部了
                        }
                    } else {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
