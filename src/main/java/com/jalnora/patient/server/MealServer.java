/*
 * Fetches paged lists of MealModel packages from two endpoints and hands them to a
 * CallbackFunction.Get callback. Both methods post a page number and a doctor id with the token,
 * and their response handlers follow one path. Each checks that success is "true", reads the data
 * array, records a successful access under SHOUYETime, converts the array to a list with
 * StringToJson and calls fun.data. Only a network failure reaches fun.error; a false flag, an
 * empty array or malformed JSON ends without any callback.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.MealModel;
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

public class MealServer {

    //获取订阅套餐列表
    public void getPatientDoctorPackageInfoList(String page, String doctorId, final CallbackFunction.Get<MealModel> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getPatientDoctorPackageInfoList"));
        params.addBodyParameter("page", page);
        params.addBodyParameter("doctorId", doctorId);
        params.addBodyParameter("patientId", Config.getThisUser(context).getId());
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
                // size stays 0 and is the value passed to setTimeSuccessful below; nothing in this
                // handler changes it.
                int size = 0;
                //解析数据
                JSONObject commonJsonObject = null;
                try {
                    commonJsonObject = new JSONObject(string);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArray = commonJsonObject.getJSONArray("data");
                        // An empty array skips both the time record and the callback, so a caller
                        // paging forward gets no reply for the last page.
                        if (Util.isNotEmpty(jsonArray)) {
                            // The access time is stored only after the array is known to be
                            // non-empty, and before the list is built.
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, size, context);
                            List<MealModel> list = new StringToJson<MealModel>().JsonStringToList(jsonArray, MealModel.class, context);
                            fun.data(list);
                        } else {
                            //数据为空  已经到底部了
                        }
                    } else {

                    }
                } catch (JSONException e) {
                    // Malformed JSON, a missing success key, or a data field that is not an array
                    // is only printed; fun is not called.
                    e.printStackTrace();
                }
            }
        });
    }

    //获取套餐列表
    public void getOwnDoctorPackageList(String page, String docid, final CallbackFunction.Get<MealModel> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getOwnDoctorPackageList"));
        params.addBodyParameter("page", page);
        params.addBodyParameter("userId", docid);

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
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArray = commonJsonObject.getJSONArray("data");
                        if (Util.isNotEmpty(jsonArray)) {
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, size, context);
                            List<MealModel> list = new StringToJson<MealModel>().JsonStringToList(jsonArray, MealModel.class, context);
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
