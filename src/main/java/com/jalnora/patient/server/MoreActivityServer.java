/*
 * Fetches one page of ActivityMoreListModel entries filtered by keywords, hospital and department,
 * and passes the list to a CallbackFunction.Get callback. The request carries no user id, only the
 * filters, the page and the token. On success with a non-empty data array, it records an access
 * under SHOUYETime and converts the array with StringToJson. A false flag, an empty array or a
 * JSON error produces no callback, while a network failure calls fun.error.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.ActivityMoreListModel;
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

public class MoreActivityServer {

    //获取更多活动列表
    public void getActivityList(String page, String keywords, String hospitalId, String departmentId, final CallbackFunction.Get<ActivityMoreListModel> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getActivityList"));
        params.addBodyParameter("page", page);
        params.addBodyParameter("keywords", keywords);
        params.addBodyParameter("hospitalId", hospitalId);
        params.addBodyParameter("departmentId", departmentId);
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
                // size is fixed at 0 and is what setTimeSuccessful receives.
                int size = 0;
                //解析数据
                JSONObject commonJsonObject = null;
                try {
                    commonJsonObject = new JSONObject(string);
                    String commonStatus = commonJsonObject.getString("success");
                    // Only the exact text "true" passes. For example, "false" leads to the empty
                    // else and no callback.
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArray = commonJsonObject.getJSONArray("data");
                        if (Util.isNotEmpty(jsonArray)) {
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, size, context);
                            List<ActivityMoreListModel> list = new StringToJson<>().JsonStringToList(jsonArray, ActivityMoreListModel.class, context);
                            fun.data(list);
                        } else {
                            //数据为空  已经到底部了
                        }
                    } else {

                    }
                } catch (JSONException e) {
                    // A parse error is printed only, so the caller waits with neither data nor
                    // error.
                    e.printStackTrace();
                }
            }
        });
    }
}
