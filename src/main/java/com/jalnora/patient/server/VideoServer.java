/*
 * Fetches video data from the server: a paged list filtered by category, and the details of one
 * video. Each method builds a POST with its body fields, adds the token through RequestParamsUtil,
 * sends it with HttpUtil.post and answers through the caller's callback, with data on success and
 * error with a message otherwise. A reply is accepted only when its top-level "success" field
 * reads "true". Both methods also touch DBAccessTime under the SHOUYETime key: getVideoInfo stamps
 * it before sending, and getVideoList after a non-empty list arrives.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.VideoInfolist;
import com.jalnora.patient.model.VideoModel;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.util.HashMap;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.DBAccessTime;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 视频服务
 */

public class VideoServer {

    /**
     * 按页和分类查视频列表
     */
    public void getVideoList(String page, String categoryId, final CallbackFunction.Get<VideoModel> fun, final Context context) {
        // page and categoryId go into the body exactly as given; neither string is checked here.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getVideoList"));
        params.addBodyParameter("page", page);
        params.addBodyParameter("categoryId", categoryId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // A network failure is logged and reported through fun.error.
                Log.i("在线DOC连接失败", arg0 + "");
                fun.error("在线DOC连接失败", null);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String arg0) {
                Log.i("在线DOC连接成功", arg0);
                int totalSize = 0;
                try {
                    JSONObject commonJsonObject = new JSONObject(arg0);
                    String commonStatus = commonJsonObject.getString("success");
                    // Any value other than "true", such as "false", takes the error path, while a
                    // missing "success" key makes getString throw and lands in the catch.
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArray = commonJsonObject.getJSONArray("data");
                        // An empty data array calls neither fun.data nor fun.error, so the caller
                        // gets no answer for a page with no videos.
                        if (Util.isNotEmpty(jsonArray)) {
                            // totalSize is still 0 here, because nothing changes it after its
                            // declaration, so 0 is the value passed.
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize, context);
                            StringToJson<VideoModel> stringToJson = new StringToJson<>();
                            List<VideoModel> list = stringToJson.JsonStringToList(jsonArray, VideoModel.class, context);
                            fun.data(list);
                        }
                    } else {
                        fun.error("获取视频列表失败", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error("获取视频列表失败", null);
                }
            }
        });
    }


    /**
     * 获取视频信息
     */
    public void getVideoInfo(String videoId, final CallbackFunction.GetObj<VideoInfolist> fun, Context context) {
        // The time is recorded before the request goes out, whatever the request's result turns
        // out to be.
        DBAccessTime.setTime(DBAccessTime.SHOUYETime, context);
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getVideoInfo"));
        params.addBodyParameter("videoId", videoId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Unlike getVideoList, this path does not log the failure; only the message
                // reaches the caller.
                fun.error("网络错误，请检查网络", null);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String arg0) {
                Log.i("data", arg0);

                HashMap<String, Object> map = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(arg0);
                    String commonStatus = json.getString("success");
                    if ("true".equals(commonStatus)) {
                        // data must be a JSON object; if it is missing or of another type,
                        // getJSONObject throws and the caller gets the failure message.
                        JSONObject jsobObj = json.getJSONObject("data");

                        fun.data(new VideoInfolist(jsobObj));

                    } else {
                        fun.error("获取视频信息失败", null);
                    }
                } catch (JSONException e) {
                    fun.error("获取视频信息失败", null);
                }
            }
        });
    }
}
