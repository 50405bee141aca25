/*
 * Loads the list of jobs from a dictionary endpoint and stores the job the current user picks.
 * getJobList sends a fixed dictionaryId and no user id or token. setPatientJob adds the user id
 * and a token. Both check that "success" equals "true", and otherwise pass the server's "msg" text
 * to fun.error.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.JobModel;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class JobServer {

	public void getJobList(final CallbackFunction.Get<JobModel> fun, final Context context){
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getDictionaryKeysList"));
		params.addBodyParameter("dictionaryId","4028836658a8c05a0158a8c2e5e30001");
		HttpUtil.post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String data) {
				Log.i("在线DOC连接成功", data);
				try {
					JSONObject commonJsonObject = new JSONObject(data);
					String commonStatus = commonJsonObject.getString("success");
					if ("true".equals(commonStatus)) {
						JSONArray jsonArray = commonJsonObject.getJSONArray("data");
						// A successful response with an empty array calls neither fun.data nor
						// fun.error.
						if (Util.isNotEmpty(jsonArray)) {
							StringToJson<JobModel> stj = new StringToJson<>();
							List<JobModel> list = stj.JsonStringToList(jsonArray, JobModel.class, context);
							fun.data(list);
						}
					}else {
						// If "msg" is absent, getString throws JSONException. The catch below then
						// reports that exception's message instead.
						fun.error(commonJsonObject.getString("msg"),"");
					}
				} catch (JSONException e) {
					fun.error(e.getMessage(),"");
				}
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// A network failure is logged and reported through fun.error.
				Log.i("在线DOC连接失败", arg0 + "");
				fun.error("在线DOC连接失败", null);
			}
			@Override
			public void onCancelled(CancelledException arg0) {

			}
			@Override
			public void onFinished() {

			}
		});
	}

	public void setPatientJob(String jobId,final CallbackFunction.GetObj<Boolean> fun, final Context context){
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("setPatientJob"));
		params.addBodyParameter("jobId",jobId);
		// Concatenating with the empty string sends the id as text, whatever type getId returns.
		params.addBodyParameter("id",""+ Config.getThisUser(context).getId());
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String data) {
				try {
					JSONObject commonJsonObject = new JSONObject(data);
					String commonStatus = commonJsonObject.getString("success");
					if ("true".equals(commonStatus)) {
						fun.data(true);
					}
					else {
						// The catch below handles any Exception, so a missing "msg" or any other
						// failure in parsing is reported with the fixed server-error text.
						fun.error(commonJsonObject.getString("msg"),null);
					}
				} catch (Exception e) {
					fun.error("服务器错误",null);
				}
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Log.i("在线DOC连接失败", arg0 + "");
				fun.error("在线DOC连接失败",null);
			}
			@Override
			public void onCancelled(CancelledException arg0) {

			}
			@Override
			public void onFinished() {

			}
		});
	}
}
