/*
 * Fetches one page of filter results for the current user with a token-tagged POST and hands them
 * to fun.data as a FilterResultData list. Only a "true" success with a non-empty data array
 * reaches the caller. A false success, an empty array, a parse error or a network failure is only
 * logged or dropped, and fun.error is never called.
 */
package com.jalnora.patient.server;

import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.FilterResultData;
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

public class FilterResultListServer {
    public void getFilterResultList(String page, final CallbackFunction.Get<FilterResultData> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getFilterResultList"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        // page is passed through as the caller's string, with no conversion.
        params.addBodyParameter("page", page);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    String success = jSONObject.getString("success");
                    if("true".equals(success)){
                        JSONArray jSONArray = jSONObject.getJSONArray("data");
                        if(Util.isNotEmpty(jSONArray)){

                            // The SHOUYETime entry is set with 0 only when the array holds
                            // results, and this happens before the list is mapped and delivered.
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, 0, context);

                            List<FilterResultData> list = new StringToJson<FilterResultData>().JsonStringToList(jSONArray, FilterResultData.class,context);
                            fun.data(list);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is printed to the log and the caller is not notified.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ex+"");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
