/*
 * Wraps the diet endpoints of the server. Each public method builds a form POST from a URL looked
 * up by name in InterfaceManager, adds a token, sends it through HttpUtil and answers through the
 * caller's CallbackFunction. A reply counts as success only when its "success" field reads "true";
 * otherwise the caller gets fun.error with a message and null. The component list and the first
 * page of combos are also written to the local database through DBServer before the caller sees
 * them. The class keeps no state, so its methods can be called in any order on any instance.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.jalnora.patient.model.DietCombo;
import com.jalnora.patient.model.DietComboRecommended;
import com.jalnora.patient.model.DietComponent;
import com.jalnora.patient.model.DiteCount;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.diet.DateSorting;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Has no fields, so one shared instance and many short-lived ones behave the same; every result
 * arrives later through the callback, never as a return value.
 */
public class DietServer {
    /**
     * Always asks for page 1 only. On success the parsed list is stored with DBServer's replace
     * and only then passed to fun.data, so if the database write throws, the caller gets fun.error
     * instead of the data.
     */
    public void getComponentList(final CallbackFunction.Get<DietComponent> fun, Context context){
        // The anonymous callback reads the context after this method returns, and older Java lets
        // anonymous classes capture only final locals, hence the copy.
        final Context context1 = context;
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getComponentList"));
        params.addBodyParameter("userId", Config.getThisUser(context1).getId());
        params.addBodyParameter("page", "1");
        // The token is added after the body fields; like them it goes on the same params object
        // that is posted below.
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang",data);
                // An empty body is reported as a data error without any attempt to parse it.
                if(!"".equals(data)){
                    try {
                        JSONObject commonJsonObject = new JSONObject(data); // 将string转换为JSONObject
                        // With the JSON library Android ships, getString turns a boolean into
                        // text, so both "success": true and "success": "true" pass the check
                        // below. A missing key throws JSONException, which the catch reports with
                        // its message.
                        String commonStatus = commonJsonObject.getString("success"); // 执行状态
                        if("true".equals(commonStatus)){
                            JSONArray jsonArry=commonJsonObject.getJSONArray("data");
                            List<DietComponent> list=new StringToJson<DietComponent>().JsonStringToList(jsonArry, DietComponent.class, context1);
                            // Stored before the callback runs; the caller receives the same list
                            // object that was written.
                            DBServer.getDb().replace(list);
                            fun.data(list);
                        }else{
                            fun.error("服务器出错了",null);
                        }
                    } catch (Exception e) {
                        fun.error(e.getMessage(),null);
                    }
                }else{
                    fun.error("数据出错了",null);
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure maps to one fixed message, and ex is dropped, so the cause
                // is not passed on. A cancelled request calls neither fun.data nor fun.error.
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

    /**
     * mealType is forwarded as given, and page becomes text by concatenation, so 3 is sent as "3".
     */
    public void getComboList(final int page, final String mealType, final CallbackFunction.Get<DietCombo> fun, Context context){
        final Context context1 = context;
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getComboList"));
        params.addBodyParameter("userId", Config.getThisUser(context1).getId());
        params.addBodyParameter("page", page+"");
        params.addBodyParameter("mealType", mealType);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang",data);
                if(!"".equals(data)){
                    try {
                        JSONObject commonJsonObject = new JSONObject(data); // 将string转换为JSONObject
                        String commonStatus = commonJsonObject.getString("success"); // 执行状态
                        if("true".equals(commonStatus)){
                            JSONArray jsonArry=commonJsonObject.getJSONArray("data");
                            List<DietCombo> list=new StringToJson<DietCombo>().JsonStringToList(jsonArry, DietCombo.class, context1);
                            // 第一页时用新数据替换本地缓存
                            if(page==1){
                                // Only a first-page load clears the stored combos and writes the
                                // new ones; later pages reach the caller but are never cached. If
                                // page 2 returns ten combos, the table still holds just page 1.
                                DBServer.getDb().delete(DietCombo.class);
                                DBServer.getDb().replace(list);
                            }
                            fun.data(list);
                        }else{
                            fun.error("服务器出错了",null);
                        }
                    } catch (Exception e) {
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

    /**
     * Sends one multipart request holding the meal's components, time, note and photos.
     * DateSorting flattens the component list into two text fields, one for ids and one for
     * weights. The reply is a list of DiteCount built from the "data" array.
     */
    public void addUserDiet(List<Bitmap> bmp, List<DietComponent> listDietComponent, String mealtime, String note, final CallbackFunction.Get<DiteCount> fun, Context context){
        final Context context1 = context;

        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("addUserDiet"));
        params.addBodyParameter("component_id", DateSorting.getComponent_id(listDietComponent));
        params.addBodyParameter("component_weight", DateSorting.getComponent_weight(listDietComponent));
        params.addBodyParameter("mealtime", mealtime);
        params.addBodyParameter("userId", Config.getThisUser(context1).getId());
        params.addBodyParameter("note", note);
        RequestParamsUtil.setToken(params);
        // Multipart mode is needed so the byte arrays added below go as file parts and not as
        // plain form values.
        params.setMultipart(true);

        // bmp must not be null. An empty list sends the form with no file parts at all.
        for (int i = 0; i < bmp.size(); i++) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 keeps every photo at full JPEG quality, and each encoded image is held
            // in memory until the request is built. With three bitmaps the request carries three
            // parts, all named "file", with the names fileImg0.jpg, fileImg1.jpg and fileImg2.jpg.
            bmp.get(i).compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] data = bos.toByteArray();
            params.addBodyParameter("file", data, "image/jpeg", "fileImg"+i+".jpg");
        }

        HttpUtil.post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang",data);
                if(!"".equals(data)){
                    try {
                        JSONObject commonJsonObject = new JSONObject(data); // 将string转换为JSONObject
                        String commonStatus = commonJsonObject.getString("success"); // 执行状态
                        if("true".equals(commonStatus)){
                            JSONArray jsonArry=commonJsonObject.getJSONArray("data");
                            // Each element goes through DiteCount's JSON constructor and not
                            // through StringToJson, and nothing is cached here.
                            List<DiteCount> list=new ArrayList<DiteCount>();
                            for (int i = 0; i < jsonArry.length(); i++) {
                                // A non-object element makes getJSONObject throw; the catch then
                                // reports an error, and the items parsed so far are discarded.
                                DiteCount diteCount = new DiteCount(jsonArry.getJSONObject(i));
                                list.add(diteCount);
                            }
                            fun.data(list);
                        }else{
                            fun.error("服务器出错了",null);
                        }
                    } catch (Exception e) {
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

    /**
     * Takes no context and sends no userId, only the record id and the token.
     */
    public void delUserDiet(String userDietId, final CallbackFunction.GetObj<Boolean> fun){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("delUserDiet"));
        params.addBodyParameter("userDietId", userDietId);
        RequestParamsUtil.setToken(params);

        HttpUtil.post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang",data);
                if(!"".equals(data)){
                    try {
                        JSONObject commonJsonObject = new JSONObject(data); // 将string转换为JSONObject
                        String commonStatus = commonJsonObject.getString("success"); // 执行状态
                        if("true".equals(commonStatus)){
                            // The callback only ever gets true. Every failure goes through
                            // fun.error, never through fun.data(false).
                            fun.data(true);
                        }else{
                            fun.error("服务器出错了",null);
                        }
                    } catch (Exception e) {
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

    /**
     * Parsed the same way as the combo list, but these results are never written to the database.
     */
    public void getRecommendedComboList(final int page, final CallbackFunction.Get<DietComboRecommended> fun, Context context){
        final Context context1 = context;
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getRecommendedComboList"));
        params.addBodyParameter("userId", Config.getThisUser(context1).getId());
        params.addBodyParameter("page", page+"");
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang",data);
                if(!"".equals(data)){
                    try {
                        JSONObject commonJsonObject = new JSONObject(data); // 将string转换为JSONObject
                        String commonStatus = commonJsonObject.getString("success"); // 执行状态
                        if("true".equals(commonStatus)){
                            JSONArray jsonArry=commonJsonObject.getJSONArray("data");
                            // StringToJson gets the context as well, so this call may use it while
                            // it maps each element.
                            List<DietComboRecommended> list=new StringToJson<DietComboRecommended>().JsonStringToList(jsonArry, DietComboRecommended.class, context1);
                            fun.data(list);
                        }else{
                            fun.error("服务器出错了",null);
                        }
                    } catch (Exception e) {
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

    /**
     * startDate and endDate are sent as the given strings, with no format check; the server alone
     * decides what range they mean.
     */
    public void getUserDietList(final int page, final String startDate, final String endDate, final CallbackFunction.Get<DiteCount> fun, Context context){
        final Context context1 = context;
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getUserDietList"));
        // The user id is read from Config when the request is built, not when the reply arrives.
        params.addBodyParameter("userId", Config.getThisUser(context1).getId());
        params.addBodyParameter("page", page+"");
        params.addBodyParameter("startDate", startDate);
        params.addBodyParameter("endDate", endDate);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang",data);
                if(!"".equals(data)){
                    try {
                        JSONObject commonJsonObject = new JSONObject(data); // 将string转换为JSONObject
                        String commonStatus = commonJsonObject.getString("success"); // 执行状态
                        if("true".equals(commonStatus)){
                            JSONArray jsonArry=commonJsonObject.getJSONArray("data");
                            List<DiteCount> list=new ArrayList<DiteCount>();
                            for (int i = 0; i < jsonArry.length(); i++) {
                                DiteCount diteCount = new DiteCount(jsonArry.getJSONObject(i));
                                list.add(diteCount);
                            }

                            if(page==1){
                            }
                            // Reverses only this page as the server ordered it: a reply of [a, b,
                            // c] reaches the caller as [c, b, a]. Pages are reversed one at a
                            // time, so joining pages 1 and 2 in request order does not give one
                            // fully reversed sequence.
                            Collections.reverse(list); //反转list
                            fun.data(list);
                        }else{
                            fun.error("服务器出错了",null);
                        }
                    } catch (Exception e) {
                        fun.error(e.getMessage(),null);
                    }
                }else{
                    fun.error("数据出错了",null);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The same fixed network message as the other methods; a caller can't tell the
                // failed request apart from one for another page or date range.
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
