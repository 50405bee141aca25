/*
 * Posts a doctor search by keyword and city with the session token, turns the reply's data array
 * into FindDoctor objects and hands them to the caller's callback. The request goes out through
 * HttpUtil.post, and all handling happens later in the xUtils callback. The int page argument is
 * read only there, to decide whether the local FindDoctor table is rebuilt from this reply.
 */
package com.jalnora.patient.server;

import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.FindDoctor;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.DBAccessTime;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class FindByDoctor {
    /**
     * Posts a doctor search filtered by keyword and city. Every page's list reaches fun; only page
     * 0 replaces the local FindDoctor table. A failure reaches fun.error.
     */
    public void getDoctor(int page, String pagesize, String keys, String cityId, final CallbackFunction.Get<FindDoctor> fun, final Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getDoctor"));
        params.addBodyParameter("page", pagesize);//页码
        params.addBodyParameter("keys", keys);//关键字
        params.addBodyParameter("cityId", cityId);//城市ID
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            // Cancellation reports nothing, so fun gets neither data nor error.
            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            // A network failure is logged and reported through fun.error.
            @Override
            public void onError(Throwable arg0, boolean arg1) {

                Log.i("在线DOC连接失败", arg0 + "");
                fun.error("在线DOC连接失败", null);
            }

            @Override
            public void onFinished() {

            }
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);
                JSONObject commonJsonObject;

                try {
                    commonJsonObject = new JSONObject(result);
                    String commonStatus;
                    // getString throws JSONException when the success key is absent; the catch
                    // below then reports fun.error.
                    commonStatus = commonJsonObject.getString("success");
                    // getString coerces a JSON boolean to text, so both true and "true" pass this
                    // check.
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArray = commonJsonObject.getJSONArray("data");
                        // When Util.isNotEmpty rejects the array, fun receives neither data nor
                        // error, unlike a false success flag, which reports fun.error.
                        if (Util.isNotEmpty(jsonArray)) {
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, 0, context);
                            StringToJson<FindDoctor> stringToJson = new StringToJson<FindDoctor>();
                            final List<FindDoctor> list = stringToJson.JsonStringToList(jsonArray, FindDoctor.class, context);
                            if (page==0){
                                try {
                                    // Deleting before replacing leaves only this page's rows in
                                    // the table. Any database exception is swallowed, so the list
                                    // is still delivered below.
                                    DBServer.getDb().delete(FindDoctor.class);
                                    DBServer.getDb().replace(list);
                                } catch (Exception e) {
                                }
                            }
                            fun.data(list);
                        }
                    } else {
                        fun.error("获取医生列表失败", null);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    fun.error("获取医生列表失败", null);
                }
            }
        });
    }
}
