/*
 * Reads and writes body measurements for the current user: height/weight records and waist/hip
 * records. A local copy is kept through DBServer. The two list methods fetch one page of records
 * between a start date and an end date. For page 1 only, they write the result to the local
 * database before handing the list to the callback; the waist/hip list empties its table first.
 * The two add methods post a new measurement, turn the returned data into one model, store it
 * locally with replace, and return it. Each failure ends in fun.error with a fixed message, and
 * database errors are swallowed so the callback still runs.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.PhysiqueHeightWeight;
import com.jalnora.patient.model.PhysiqueWaistHip;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class JiTIZhiServer {
    /*身高体重数据*/
    public void getHeightWeightList(final int page, final String startdate, final String enddate, final CallbackFunction.Get<PhysiqueHeightWeight> fun, final Context context){
        // Every request carries the user id from Config, the page number and the date range.
        RequestParams params=new RequestParams(InterfaceManager.getInstance().getURL("getHeightWeightList"));

        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        // page is sent as text; page 3, for example, becomes "3".
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("startDate",startdate);
        params.addBodyParameter("endDate",enddate);

        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang",data);
                JSONObject commonJsonObject=null;
                // An empty body is reported as a data error before any JSON parsing is tried.
                if (!"".equals(data)){
                    try {
                        commonJsonObject=new JSONObject(data);
                        String commonStatus=commonJsonObject.getString("success");
                        if ("true".equals(commonStatus)){
                            JSONArray commonArray=commonJsonObject.getJSONArray("data");
                            // StringToJson turns the data array into typed records; the Context is
                            // passed along to it.
                            List<PhysiqueHeightWeight> list=new StringToJson<PhysiqueHeightWeight>().JsonStringToList(commonArray,PhysiqueHeightWeight.class,context);
                            // Only page 1 writes to the cache. Unlike getWaistHipList, the table
                            // is not cleared first, so rows already stored stay alongside the new
                            // page.
                            if(page==1){
                                try {
                                    // Any database exception is dropped, so the fetched list still
                                    // reaches the caller.
                                    DBServer.getDb().replace(list);
                                } catch (Exception e) {
                                }
                            }
                            fun.data(list);
                        }else{
                            // A reply whose success is anything other than "true" gets the
                            // server-error message.
                            fun.error("服务器出错了",null);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, or a missing success or data key, gives the same message
                        // as an empty body.
                        fun.error("数据出错了",null);
                    }
                }else{
                    fun.error("数据出错了",null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures get their own message, and the Throwable is not passed on.
                fun.error("网络访问错误",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /*服务器添加腰围和臀围*/
    public void addaddWaistHip(String waist, String hip, final CallbackFunction.GetObj<PhysiqueWaistHip> fun, final Context context){
        // The caller's waist and hip strings are sent as given, with no checks here.
        RequestParams params =new RequestParams(InterfaceManager.getInstance().getURL("addWaistHip"));

        params.addBodyParameter("userId",Config.getThisUser(context).getId());
        params.addBodyParameter("waist",waist);
        params.addBodyParameter("hip",hip);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang",data);
                JSONObject commonJsonObject=null;
                if (!"".equals(data)){
                    try {
                        commonJsonObject=new JSONObject(data);
                        String commonStatus=commonJsonObject.getString("success");
                        if ("true".equals(commonStatus)){
                            // commonStatus is reused to hold the data value as text, and
                            // StringToobj then parses that text into one record.
                            commonStatus=commonJsonObject.getString("data");
                            PhysiqueWaistHip xt=null;
                            xt=new StringToJson<PhysiqueWaistHip>().StringToobj(commonStatus,PhysiqueWaistHip.class);
                            try {
                                // Stores the returned record in the local table. A failure here is
                                // ignored, and the record is still returned.
                                DBServer.getDb().replace(xt);
                            } catch (Exception e) {
                            }
                            // The caller receives the server's copy of the record, not the values
                            // it sent.
                            fun.data(xt);
                        }else{
                            fun.error("服务器出错了",null);
                        }
                    } catch (JSONException e) {
                        fun.error("数据出错了",null);
                    }
                }else{
                    fun.error("数据出错了",null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络访问错误",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*腰围和臀围*/
    public void getWaistHipList(final int page, final String startdate, final String enddate, final CallbackFunction.Get<PhysiqueWaistHip> fun, final Context context){
        // Same request shape as getHeightWeightList, sent to the getWaistHipList endpoint.
        RequestParams params=new RequestParams(InterfaceManager.getInstance().getURL("getWaistHipList"));

        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("page",page+"");

        params.addBodyParameter("startDate",startdate);
        params.addBodyParameter("endDate",enddate);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang",data);
                JSONObject commonJsonObject=null;
                if (!"".equals(data)){
                    try {
                        commonJsonObject=new JSONObject(data);
                        String commonStatus=commonJsonObject.getString("success");
                        if ("true".equals(commonStatus)){
                            if ("true".equals(commonStatus)){
                                JSONArray commonArray=commonJsonObject.getJSONArray("data");
                                List<PhysiqueWaistHip> list=new StringToJson<PhysiqueWaistHip>().JsonStringToList(commonArray,PhysiqueWaistHip.class,context);
                                // On page 1, every cached PhysiqueWaistHip row is removed before
                                // writing, so the table ends up holding only this page. For
                                // example, 20 stored rows and a 10-row first page leave 10 rows.
                                if(page==1){
                                    try {
                                        // The delete has to run before replace, or the fresh rows
                                        // would be wiped as well.
                                        DBServer.getDb().delete(PhysiqueWaistHip.class);
                                        DBServer.getDb().replace(list);
                                    } catch (Exception e) {
                                    }
                                }
                                // The list is delivered whatever happened to the cache write.
                                fun.data(list);
                            }else{
                                fun.error("服务器出错了",null);
                            }
                        }else{
                            fun.error("服务器出错了",null);
                        }
                    } catch (JSONException e) {
                        fun.error("数据出错了",null);
                    }
                }else{
                    fun.error("数据出错了",null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport error maps to the network message.
                fun.error("网络访问错误",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /*服务器添加体重和身高*/
    public void addHeightWeight(String height, String weight, final CallbackFunction.GetObj<PhysiqueHeightWeight> fun, final Context context){
        // Posts height and weight exactly as the caller passed them, alongside the user id and the
        // token.
        RequestParams params =new RequestParams(InterfaceManager.getInstance().getURL("addHeightWeight"));

        params.addBodyParameter("userId",Config.getThisUser(context).getId());
        params.addBodyParameter("height",height);
        params.addBodyParameter("weight",weight);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang",data);
                JSONObject commonJsonObject=null;
                if (!"".equals(data)){
                    try {
                        commonJsonObject=new JSONObject(data);
                        String commonStatus=commonJsonObject.getString("success");
                        if ("true".equals(commonStatus)){
                            // The data value is read as text and parsed into a single
                            // PhysiqueHeightWeight.
                            commonStatus=commonJsonObject.getString("data");
                            PhysiqueHeightWeight xt=null;
                            xt=new StringToJson<PhysiqueHeightWeight>().StringToobj(commonStatus,PhysiqueHeightWeight.class);
                            try {
                                // The new record goes into the local table too; errors are
                                // ignored.
                                DBServer.getDb().replace(xt);
                            } catch (Exception e) {
                            }
                            // The server's record reaches the caller even if the local save
                            // failed.
                            fun.data(xt);
                        }else{
                            fun.error("服务器出错了",null);
                        }
                    } catch (JSONException e) {
                        // JSON problems, including a missing data key, are reported as data
                        // errors.
                        fun.error("数据出错了",null);
                    }
                }else{
                    fun.error("数据出错了",null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络访问错误",null);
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
