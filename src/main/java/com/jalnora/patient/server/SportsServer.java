/*
 * Wraps three exercise endpoints for the current user: the list of exercise types, the user's
 * exercise records for a page and date range, and adding one record. Each method posts the user id
 * plus its own fields and the token. It then checks in order: an empty body gives a data-error
 * message, a "success" flag other than "true" gives a server-error message, and otherwise the
 * "data" field is parsed into model objects for fun.data. The record list and the added record are
 * also written to the local database through DBServer before the callback.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.Bloodpressure;
import com.jalnora.patient.model.Sports;
import com.jalnora.patient.model.SportsCount;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.solberio.popwindow.Options;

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

public class SportsServer {
    //获取运动类型列表
    public void getSportsTypeList(final CallbackFunction.Get<Options> fun, final Context context) {
        RequestParams params=new RequestParams(InterfaceManager.getInstance().getURL("getSportsTypeList"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                // 网络请求成功，取得数据
                Log.i("连接成功jixuetang", s);
                // An empty body is rejected before parsing; any other text, including malformed
                // JSON, goes on to the try block.
                if(!"".equals(s)){
                    try {
                        JSONObject commonJsonObject=new JSONObject(s);
                        String commonStatus = commonJsonObject.getString("success");
                        if ("true".equals(commonStatus)) {
                            //列表json数据
                            JSONArray jsonArry = commonJsonObject.getJSONArray("data");
                            // StringToJson maps each element of the "data" array onto an Options
                            // object; the list goes straight to the caller and is not cached.
                            fun.data(new StringToJson<Options>().JsonStringToList(jsonArry, Options.class, context));
                        } else {
                            fun.error("服务器出错了",null);
                        }
                    }catch (Exception e){
                        // The caller gets the exception's own message rather than a fixed text, so
                        // the wording depends on what failed.
                        fun.error( e.getMessage(),null);
                    }
                }else{
                    fun.error("数据出错了",null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures get a fixed text; the exception itself is not passed on.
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
    //获取用户所有运动列表
    public void getUserSportsList(int page, String startDate, String endDate, final CallbackFunction.Get<SportsCount> fun, final Context context) {
        RequestParams params=new RequestParams(InterfaceManager.getInstance().getURL("getUserSportsList"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        // The page number is sent as decimal text, for example 2 becomes "2"; the dates are passed
        // on unchanged.
        params.addBodyParameter("page", page+"");
        params.addBodyParameter("startDate", startDate);
        params.addBodyParameter("endDate", endDate);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                // 网络请求成功，取得数据
                Log.i("连接成功jixuetang", s);
                if(!"".equals(s)){
                    try {
                        JSONObject commonJsonObject=new JSONObject(s);
                        String commonStatus = commonJsonObject.getString("success");
                        if ("true".equals(commonStatus)) {
                            //列表json数据
                            JSONArray jsonArry = commonJsonObject.getJSONArray("data");
                            List<SportsCount> br=new ArrayList<SportsCount>();
                            for (int i=0;i<jsonArry.length();i++){
                                // Each array element becomes a SportsCount through its JSONObject
                                // constructor, one entry per element, in reply order.
                                br.add(new SportsCount(jsonArry.getJSONObject(i)));
                            }
                            DBServer.getDb().delete(Bloodpressure.class);
                            // Each entry's getListSports result is stored with replace. These
                            // calls have no inner try, so a database failure skips fun.data and
                            // reaches the catch below as an error.
                            for (int i=0;i<br.size();i++){
                                //根据每天的运动血压集合 录入数据库
                                DBServer.getDb().replace(br.get(i).getListSports(context));
                            }
                            // The caller gets the parsed entries only after every entry has been
                            // written.
                            fun.data(br);
                        } else {
                            fun.error("服务器出错了",null);
                        }
                    }catch (Exception e){
                        fun.error( e.getMessage(),null);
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
    //添加运动
    public void addUserSports(String sportsMinutes, String sports_type_id, String time, final CallbackFunction.GetObj<Sports> fun,Context context) {
        RequestParams params=new RequestParams(InterfaceManager.getInstance().getURL("addUserSports"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("sports_type_id", sports_type_id);
        params.addBodyParameter("sportsMinutes", sportsMinutes);
        params.addBodyParameter("time", time);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                // 网络请求成功，取得数据
                Log.i("连接成功jixuetang", s);
                if(!"".equals(s)){
                    try {
                        JSONObject commonJsonObject=new JSONObject(s);
                        String commonStatus = commonJsonObject.getString("success");
                        if ("true".equals(commonStatus)) {
                            //json数据
                            commonStatus = commonJsonObject.getString("data");
                            // The "data" field is read as text and mapped onto a single Sports
                            // object.
                            Sports br=new StringToJson<Sports>().StringToobj(commonStatus,Sports.class);
                            try{
                                // A failed database write is ignored here, so the new record is
                                // still handed to the caller.
                                DBServer.getDb().replace(br);
                            }catch (Exception d){}
                                fun.data(br);
                        } else {
                            fun.error("服务器出错了",null);
                        }
                    }catch (JSONException e){
                        fun.error(e.getMessage(),null);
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
    //删除运动
    public void delUserSports() {

    }

}
