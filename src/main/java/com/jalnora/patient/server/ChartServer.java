/*
 * Fetches four lists of chart records, BGModel, BPModel, DietIntake and SportsModel, for the user
 * returned by Config.getThisUser over a start and end date. Each method builds a POST whose URL is
 * looked up in InterfaceManager by key, fills the body, posts it through HttpUtil and answers
 * asynchronously through the CallbackFunction.Get it was given. All four read the reply the same
 * way: a JSON object whose success field must read true and whose data array StringToJson turns
 * into model objects. The class holds no fields, so the methods are independent and can be called
 * in any order.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.chart.BGModel;
import com.jalnora.patient.model.chart.BPModel;
import com.jalnora.patient.model.chart.DietIntake;
import com.jalnora.patient.model.chart.SportsModel;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ChartServer {

    /**
     * 获取血糖数据
     */
    public void getBGModel(String startDate, String endDate, final CallbackFunction.Get<BGModel> fun, final Context context) {
        // The URL key getBGList and the model class are the only real differences from the three
        // methods below, apart from the page field.
        RequestParams rp = new RequestParams(InterfaceManager.getInstance().getURL("getBGList"));
        rp.addBodyParameter("userId", Config.getThisUser(context).getId());
        rp.addBodyParameter("startDate", startDate);
        rp.addBodyParameter("endDate", endDate);
        // Only this request sends a page field, fixed at 1, so just the first page is asked for;
        // the other three send only the user id and the two dates.
        rp.addBodyParameter("page", "1");
        // RequestParamsUtil.setToken is applied once every body field has been added and before
        // the post is made.
        RequestParamsUtil.setToken(rp);
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("连接成功jixuetang", result);
                // An empty body goes straight to the data-error callback without parsing; any
                // other non-JSON text ends in the same message through the JSONException catch
                // below.
                if (!"".equals(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Android's getString also accepts a JSON boolean and returns its text, so
                        // both {"success":true} and {"success":"true"} pass the check; a missing
                        // success key throws and lands in the catch.
                        String success = json.getString("success");
                        if ("true".equals(success)) {
                            // data must be a JSON array; if it is absent or of another type,
                            // getJSONArray throws and the caller gets the data-error message
                            // instead of a list. The array, the model class and the context are
                            // handed to StringToJson for conversion.
                            List<BGModel> list = new StringToJson<BGModel>().JsonStringToList(json.getJSONArray("data"),BGModel.class, context);
                            fun.data(list);
                        } else {
                            // A false or unexpected flag, for example {"success":"false"}, gets
                            // the same data-error text as a parse failure, so the caller cannot
                            // tell the two apart.
                            fun.error("数据出错了", null);
                        }
                    } catch (JSONException e) {
                        fun.error("数据出错了", null);
                    }
                } else {
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport failure maps to one fixed network message; neither the throwable
                // nor the isOnCallback flag is passed on to fun.
                fun.error("网络访问错误", null);
            }

            // Nothing is reported to fun from the cancel or finish hooks, so these add no callback
            // beyond the ones in onSuccess and onError.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getBPModel(String startDate, String endDate, final CallbackFunction.Get<BPModel> fun, final Context context) {
        // Same request and reply handling as getBGModel, using the key getBPList and BPModel, with
        // no page field in the body.
        RequestParams rp = new RequestParams(InterfaceManager.getInstance().getURL("getBPList"));
        rp.addBodyParameter("userId", Config.getThisUser(context).getId());
        rp.addBodyParameter("startDate", startDate);
        rp.addBodyParameter("endDate", endDate);
        RequestParamsUtil.setToken(rp);
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("连接成功jixuetang", result);
                if (!"".equals(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String success = json.getString("success");
                        if ("true".equals(success)) {
                            List<BPModel> list = new StringToJson<BPModel>().JsonStringToList(json.getJSONArray("data"),BPModel.class, context);
                            fun.data(list);
                        } else {
                            fun.error("数据出错了", null);
                        }
                    } catch (JSONException e) {
                        fun.error("数据出错了", null);
                    }
                } else {
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getDietIntake(String startDate, String endDate, final CallbackFunction.Get<DietIntake> fun, final Context context) {
        // Same flow as the other chart requests, using the key getDietIntakeList and parsing into
        // DietIntake objects.
        RequestParams rp = new RequestParams(InterfaceManager.getInstance().getURL("getDietIntakeList"));
        rp.addBodyParameter("userId", Config.getThisUser(context).getId());
        rp.addBodyParameter("startDate", startDate);
        rp.addBodyParameter("endDate", endDate);
        RequestParamsUtil.setToken(rp);
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("连接成功jixuetang", result);
                if (!"".equals(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String success = json.getString("success");
                        if ("true".equals(success)) {
                            List<DietIntake> list = new StringToJson<DietIntake>().JsonStringToList(json.getJSONArray("data"),DietIntake.class, context);
                            fun.data(list);
                        } else {
                            fun.error("数据出错了", null);
                        }
                    } catch (JSONException e) {
                        fun.error("数据出错了", null);
                    }
                } else {
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getSportsModel(String startDate, String endDate, final CallbackFunction.Get<SportsModel> fun, final Context context) {
        // Same flow again, using the key getSportsList and parsing into SportsModel objects.
        RequestParams rp = new RequestParams(InterfaceManager.getInstance().getURL("getSportsList"));
        rp.addBodyParameter("userId", Config.getThisUser(context).getId());
        rp.addBodyParameter("startDate", startDate);
        rp.addBodyParameter("endDate", endDate);
        RequestParamsUtil.setToken(rp);
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("连接成功jixuetang", result);
                if (!"".equals(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String success = json.getString("success");
                        if ("true".equals(success)) {
                            List<SportsModel> list = new StringToJson<SportsModel>().JsonStringToList(json.getJSONArray("data"),SportsModel.class, context);
                            fun.data(list);
                        } else {
                            fun.error("数据出错了", null);
                        }
                    } catch (JSONException e) {
                        fun.error("数据出错了", null);
                    }
                } else {
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络访问错误", null);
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
