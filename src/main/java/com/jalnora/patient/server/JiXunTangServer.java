/*
 * Sends blood glucose readings and range queries to server endpoints looked up by key in
 * InterfaceManager, and reports each result through a CallbackFunction callback. Every request
 * carries the current user's id and a token from RequestParamsUtil. Every response is read the
 * same way: the body is parsed as JSON, and "data" is read only when the "success" field equals
 * the string "true"; any other value, or a parse failure, goes to fun.error. addDate and
 * gettimeduanxuetang also cache what they parse in DBServer. The SHOUYETime stamp in DBAccessTime
 * is set by getRistTypeCount and getAllBloodGlucoseByDay, and marked successful by
 * gettimeduanxuetang. onCancelled and onFinished are empty, so a cancelled request calls neither
 * fun.data nor fun.error.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.XuetangJiluData;
import com.jalnora.patient.model.XuetangNum;
import com.jalnora.patient.model.xuetang.XtDay;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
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

public class JiXunTangServer {
	/**
	 * Posts one reading. foodstatus is sent as its decimal string and content is always empty.
	 * getString on "data" returns the record's JSON text, which StringToJson then maps to a
	 * XuetangJiluData.
	 */
	public void addDate(int foodstatus,String value,String times,final CallbackFunction.GetObj fun, final Context context) {
		final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("JIXUETANG"));
		params.addBodyParameter("id", Config.getThisUser(context).getId());
		params.addBodyParameter("time", times);
		params.addBodyParameter("value", value);
		params.addBodyParameter("content", "");
		params.addBodyParameter("foodstatus", foodstatus+"");
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String data) {
				Log.i("连接成功jixuetang", data);
				// An empty body is reported as a data error without being parsed.
				if (!"".equals(data)) {
					try {
						JSONObject commonJsonObject = new JSONObject(data);
						String commonStatus = commonJsonObject.getString("success");
						if ("true".equals(commonStatus)) {
							String obj=commonJsonObject.getString("data");
							StringToJson<XuetangJiluData> stj=new StringToJson<>();
							XuetangJiluData xt=stj.StringToobj(obj, XuetangJiluData.class);
							try{
								// Any exception from the local write is dropped, so the parsed
								// record still reaches fun.data.
								DBServer.getDb().replace(xt);
							}
							catch (Exception e){}
							fun.data(xt);
						} else {
							fun.error("服务器出错了", null);
						}
					} catch (JSONException e) {
						fun.error("数据出错了", null);
					}
				} else {
					fun.error("数据出错了", null);
				}
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				fun.error("网络访问错误", null);

			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}

		});
	}

	/**
	 *  获取某段时间血糖记录
	 * @param page 分页下标
	 * @param fun 回调
	 * @param context 环境参数
	 */
	public void gettimeduanxuetang(int page,String startDate,String endDate, final CallbackFunction.Get<XuetangJiluData> fun, final Context context){
		// page is sent as its decimal string. startDate and endDate are forwarded exactly as
		// given.
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("YIDUANTIMEJILU"));
		params.addBodyParameter("id", Config.getThisUser(context).getId());
		params.addBodyParameter("page", page+"");
		params.addBodyParameter("startDate",startDate);
		params.addBodyParameter("endDate",endDate);
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String data) {

				Log.i("连接成功jixuetang", data);
				if (!"".equals(data)) {
					try {
						JSONObject commonJsonObject = new JSONObject(data);
						String commonStatus = commonJsonObject.getString("success");
						if ("true".equals(commonStatus)) {
							JSONArray jsonArray = commonJsonObject.getJSONArray("data");
							// Only a non-empty page stamps the home time, caches and calls back.
							// A false success or bad JSON calls fun.error instead.
							if (Util.isNotEmpty(jsonArray)) {
								// Uses the same SHOUYETime key that the two home-page queries
								// below set before they post.
								DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime,0,context);
								StringToJson<XuetangJiluData> stj = new StringToJson<>();
								List<XuetangJiluData> list = stj.JsonStringToList(jsonArray, XuetangJiluData.class, context);
								try{
									// The whole page is written in one replace call. A failure is
									// dropped, and the list is still passed on.
									DBServer.getDb().replace(list);
								}
								catch (Exception e){}
								fun.data(list);
							}
						} else {
							fun.error("服务器出错了", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						fun.error("数据出错了", null);
					}
				} else {
					fun.error("数据出错了", null);
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// Errors are logged here and reported to the callback.
				Log.i("jixuetang连接失败", arg0 + "");
				fun.error("网络访问错误", null);
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 获取首页餐前差,餐后差,空腹差,
	 */
	public void getRistTypeCount(String startDate,String endDate,final CallbackFunction.GetObj<XuetangNum> fun, final Context context){
		// The stamp is written before the post, so it is recorded whether or not the request later
		// succeeds.
		DBAccessTime.setTime(DBAccessTime.SHOUYETime,context);
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getRistTypeCount"));
		params.addBodyParameter("id", Config.getThisUser(context).getId());
		params.addBodyParameter("startDate",startDate);
		params.addBodyParameter("endDate",endDate);
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String data) {

				Log.i("data",data);
				new HashMap<>();
				try {
					// This method has no empty-body check. An empty string makes the JSONObject
					// constructor throw JSONException, which is reported as a data error.
					JSONObject json=new JSONObject(data);
					String commonStatus = json.getString("success");
					// Only a true success reaches fun.data. A false success or an unparsable body
					// reaches fun.error.
					if ("true".equals(commonStatus)){
						JSONObject jsobObj=json.getJSONObject("data");
						// getJSONObject throws JSONException when "data" is missing or is not an
						// object, so that case also ends in the data-error branch.
						XuetangNum xt=new XuetangNum(jsobObj);
					  	fun.data(xt);
					} else {
						fun.error("服务器出错了", null);
					}
				} catch (JSONException e) {
					fun.error("数据出错了", null);
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				fun.error("网络错误，请检查网络",null);

			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 获取首页时间段统计
	 */
	public void getAllBloodGlucoseByDay(int page, String startDate, String endDate, final CallbackFunction.Get<XtDay> fun, final Context context){
		// As in getRistTypeCount, the stamp is set before the request is sent.
		DBAccessTime.setTime(DBAccessTime.SHOUYETime,context);
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getAllBloodGlucoseByDay"));
		params.addBodyParameter("id", Config.getThisUser(context).getId());
		params.addBodyParameter("page",page+"");
		params.addBodyParameter("startDate",startDate);
		params.addBodyParameter("endDate",endDate);
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String data) {

				Log.i("data",data);
				new HashMap<>();
				try {
					JSONObject json=new JSONObject(data);
					String commonStatus = json.getString("success");
					if ("true".equals(commonStatus)){
						// Unlike gettimeduanxuetang, an empty array still reaches fun.data, as an
						// empty list. Elements are wrapped in XtDay in array order.
						JSONArray jsobObj=json.getJSONArray("data");
						List<XtDay> listpac=new ArrayList<>();
						for(int i=0;i<jsobObj.length();i++){
							XtDay ordersModel=new XtDay((JSONObject) jsobObj.get(i));
							listpac.add(ordersModel);
						}
						fun.data(listpac);
					} else {
						fun.error("服务器出错了", null);
					}
				} catch (JSONException e) {
					fun.error("数据出错了", null);
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				fun.error("网络错误，请检查网络",null);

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
