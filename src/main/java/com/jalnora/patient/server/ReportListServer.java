/*
 * Fetches one page of reports for a patient and doctor pair and delivers them as a list of
 * ReportModel. The request carries page, patientId and doctorId plus a token from
 * RequestParamsUtil.setToken. The JSON array under data is mapped with StringToJson after a
 * DBAccessTime entry is recorded.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.ReportModel;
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

public class ReportListServer {


    /**
     * No current-user id is sent; the patient and doctor come entirely from the caller's
     * arguments. page is passed as text unchanged.
     */
    public void getReportList(String page, String patientId, String doctorId, final CallbackFunction.Get<ReportModel> fun, final Context context) {
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("getReportList"));
        requestParams.addBodyParameter("page", page);
        requestParams.addBodyParameter("patientId", patientId);
        requestParams.addBodyParameter("doctorId", doctorId);
        RequestParamsUtil.setToken(requestParams);
        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        JSONArray myArray = jsonObject.getJSONArray("data");
                        // Only a non-empty data array is mapped and delivered. It uses SHOUYETime
                        // with the value 0, matching the comment-paging calls in PostServer.
                        if (Util.isNotEmpty(myArray)) {
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, 0, context);
                            List<ReportModel> reportModelList = new StringToJson<ReportModel>().JsonStringToList(myArray, ReportModel.class, context);
                            fun.data(reportModelList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Transport failures reach the caller as a fixed message; the exception itself is only
            // logged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ex + "");
                fun.error("在线DOC连接失败", null);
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
