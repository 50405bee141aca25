/*
 * Fetches one page of patient articles. Only for the first page does it replace the locally cached
 * article table and hand the list to the callback. fun.error is reached only on a network failure.
 * A false success, an empty array or unparsable JSON ends without any callback.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.MoreArticle;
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

public class JiXunWzServer {
	// 获取患者文章列表，仅在 start 为 0 时缓存并回调
	public void getmorearticle(int start, String page, final CallbackFunction.Get<MoreArticle> fun, final Context context){
		// Only page is sent to the server; start is used locally. For example, start 5 still
		// parses the list and stamps SHOUYETime, but it caches nothing and calls nothing back.
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("MOREARTICLE"));
		params.addBodyParameter("page", page);
		params.addBodyParameter("type","patientArticle");
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String data) {
				Log.i("在线DOC连接成功", data);
				try {
					JSONObject commonJsonObject = new JSONObject(data);
					String commonStatus = commonJsonObject.getString("success");
					if ("true".equals(commonStatus)) {
						JSONArray jsonArray = commonJsonObject.getJSONArray("data");
						if (Util.isNotEmpty(jsonArray)) {
							DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime,0,context);
							StringToJson<MoreArticle> stj = new StringToJson<>();
							List<MoreArticle> list = stj.JsonStringToList(jsonArray, MoreArticle.class, context);
							if(start==0){
								try{
									// All cached MoreArticle rows are cleared first, so the table
									// holds only the latest first page. Delete and replace share
									// one try, so if delete throws, replace is skipped and
									// fun.data still runs.
									DBServer.getDb().delete(MoreArticle.class);
									DBServer.getDb().replace(list);
								}
								catch (Exception e){}
								fun.data(list);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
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


}
