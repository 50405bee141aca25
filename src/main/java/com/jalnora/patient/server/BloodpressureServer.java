/*
 * Adds, lists and deletes the current user's blood pressure readings, each through a token-signed
 * POST carrying the user id. Add and list replace the local Bloodpressure table with what the
 * server returned, and delete leaves that table untouched. Errors are reported through the
 * callback with fixed messages, except JSON and other parse failures, which pass on their
 * exception message.
 */
package com.jalnora.patient.server;

import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.Bloodpressure;
import com.jalnora.patient.model.BloodpressureCount;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;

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

public class BloodpressureServer {
     public void addBloodpressure(String time,String high,String low,String rate, final CallbackFunction.GetObj<Bloodpressure> fun, final Context context){
   	  RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("addBloodpressure"));
   	  params.addBodyParameter("userId", Config.getThisUser(context).getId());
		  params.addBodyParameter("time", time);
		  params.addBodyParameter("high", high);
		  params.addBodyParameter("low", low);
		  params.addBodyParameter("rate", rate);
		  RequestParamsUtil.setToken(params);
		  HttpUtil.post(params, new Callback.CommonCallback<String>() {
			  @Override
			  public void onSuccess(String result) {
				  Log.i("连接成功jixuetang",result);
				  if(!"".equals(result)) {
					  try {
						  JSONObject commonJsonObject = new JSONObject(result);
						  String commonStatus = commonJsonObject.getString("success");
						  if("true".equals(commonStatus)) {
							     String json=commonJsonObject.getString("data");
							     Bloodpressure br=new StringToJson<Bloodpressure>().StringToobj(json,Bloodpressure.class);
									// The table is emptied before the new reading is stored, so
									// right after an add the cache holds only that one reading;
									// database errors are ignored and the callback still gets the
									// reading.
									try {
                                    DBServer.getDb().delete(Bloodpressure.class);
										DBServer.getDb().replace(br);
									}catch (Exception E){}
							  fun.data(br);
						  }else {
							  // The server's own message is not passed on; every failed status
							  // gives the same text.
							  fun.error("服务器出错了",null);
						  }
					  }catch (JSONException E){
						  fun.error(E.getMessage(),null);
					  }
				  }else {
					  fun.error("数据出错了",null);
				  }
			  }
			  @Override
			  public void onError(Throwable throwable, boolean b) {
				  fun.error("网络访问错误",null);
			  }
			  @Override
			  public void onCancelled(Callback.CancelledException cancelledException) { }
			  @Override
			  public void onFinished() { }
		  });
     }
	public void listBloodpressure(final int page,String dataS, String dataE, final CallbackFunction.Get<BloodpressureCount> fun, final Context context){
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getBloodpressureList"));
		params.addBodyParameter("userId", Config.getThisUser(context).getId());
		params.addBodyParameter("page",""+page);
		params.addBodyParameter("startDate", dataS);
		params.addBodyParameter("endDate", dataE);
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("连接成功jixuetang",result);
				if(!"".equals(result)) {
					try {
						JSONObject commonJsonObject = new JSONObject(result);
						String commonStatus = commonJsonObject.getString("success");
						if("true".equals(commonStatus)) {
							JSONArray jsonArry= commonJsonObject.getJSONArray("data");
							List<BloodpressureCount> br=new ArrayList<BloodpressureCount>();
							// Each element of data is one grouped entry that BloodpressureCount
							// builds from its JSON object; the readings inside it are pulled out
							// below.
							for(int i=0;i<jsonArry.length();i++){
								br.add(new BloodpressureCount(jsonArry.getJSONObject(i)));
							}
								// The table is cleared on every page, not only the first, so after
								// loading page 2 the cache holds page 2's readings alone.
								DBServer.getDb().delete(Bloodpressure.class);
							for (int i = 0; i < br.size(); i++) {
								// A database exception here jumps to the outer catch, so fun.error
								// fires and fun.data is skipped for the whole page.
								DBServer.getDb().replace(br.get(i).getLisBloodpressure(context));
							}
							fun.data(br);
						}else {
							fun.error("服务器出错了",null);
						}
					}catch (Exception E){
						fun.error(E.getMessage(),null);
					}
				}else {
					fun.error("数据出错了",null);
				}
			}
			@Override
			public void onError(Throwable throwable, boolean b) {
				fun.error("网络访问错误",null);
			}
			@Override
			public void onCancelled(Callback.CancelledException cancelledException) { }
			@Override
			public void onFinished() { }
		});
	}

	public void delBloodpressure(String id, final CallbackFunction.GetObj<Boolean> fun, final Context context){
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("delBloodpressure"));
		params.addBodyParameter("userId", Config.getThisUser(context).getId());
		params.addBodyParameter("id",id);
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("连接成功jixuetang",result);
				if(!"".equals(result)) {
					try {
						JSONObject commonJsonObject = new JSONObject(result);
						// The server's success flag is handed on as the result, so a refused
						// delete arrives through data as false, while a missing flag becomes an
						// error.
						fun.data(commonJsonObject.getBoolean("success"));
					}catch (JSONException E){
						fun.error(E.getMessage(),null);
					}
				}else {
					fun.error("数据出错了",null);
				}
			}
			@Override
			public void onError(Throwable throwable, boolean b) {
				fun.error("网络访问错误",null);
			}
			@Override
			public void onCancelled(Callback.CancelledException cancelledException) { }
			@Override
			public void onFinished() { }
		});
	}



}
