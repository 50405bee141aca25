/*
 * Fetches lists for the consultation screens: online doctors filtered by service type and sorting
 * fields, and popular departments. Each method posts a token-signed request; on a reply whose
 * success is "true" with a non-empty data array, it records an access time, maps the array to
 * model objects and passes the list to the callback. Any other reply, a JSON error or a network
 * failure only logs, and the callback is never called. The department list is also cached in the
 * local database, but only for the first load.
 */
package com.jalnora.patient.server;

import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.HotDepartmentModel;
import com.jalnora.patient.model.OnlineDoctor;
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

public class AskdocServer {
	/**
	 * Shared by both request callbacks and overwritten by whichever response is handled last, so
	 * it should not be read outside a callback.
	 */
	private String commonStatus = ""; //返回状态
	
	private JSONObject commonJsonObject;
	
/**
 * The start argument is not sent; limit goes out as the page parameter.
 */
public void getonlinedoc(final int start,String limit, String id, String picWord, String callConsult, String videoConsult, String consultation, String hospitalTransfer, String score, String price, String consultedCount, String field, String title, String keys, final CallbackFunction.Get<OnlineDoctor> fun, final Context context){
	
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("ZAIXIANDOC"));//在线电话医生
		params.addBodyParameter("page",limit);
		params.addBodyParameter("id",id);
	    // Only online doctors are requested; this flag is fixed and not taken from the caller.
	    params.addBodyParameter("isOnline", "true");
	    params.addBodyParameter("picword", picWord);//图文咨询
	    params.addBodyParameter("callConsult", callConsult);//电话咨询
	    params.addBodyParameter("videoConsult", videoConsult);//视频咨询
	    params.addBodyParameter("consultation", consultation);//会诊
	    params.addBodyParameter("hospitalTransfer", hospitalTransfer);//转诊
	    params.addBodyParameter("score", score);//评分
	    params.addBodyParameter("price", price);
		params.addBodyParameter("consultedCount", consultedCount);//被咨询量
		params.addBodyParameter("field", field);//擅长领域
		params.addBodyParameter("title", title);
		params.addBodyParameter("keys", keys);
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("online",result);
				try {
					commonJsonObject = new JSONObject(result);
					commonStatus = commonJsonObject.getString("success");
					// When success is not "true" or data is empty, the method returns quietly and
					// fun is not called, so the caller's list stays as it was.
					if("true".equals(commonStatus)){
						JSONArray json =	commonJsonObject.getJSONArray("data");
						int size = 0;
						if(Util.isNotEmpty(json)){//判断数据是否为空
							// size is still 0 at this point, so the stored access time always
							// carries a count of 0.
							DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, size,context);//存储时间
							List<OnlineDoctor> list= new StringToJson<OnlineDoctor>().JsonStringToList(json,OnlineDoctor.class,context);
							fun.data(list);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("在线DOC连接失败",""+ex);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/*
		热门科室列表接口
	 */
public void getHotDepartmentList(final int start, String limit, final CallbackFunction.Get<HotDepartmentModel> fun, final Context context){
	RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getHotDepartmentList"));
	params.addBodyParameter("page",limit);
	RequestParamsUtil.setToken(params);
	HttpUtil.post(params, new org.xutils.common.Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			Log.i("在线DOC连接成功",result);
			try {
				commonJsonObject = new JSONObject(result);
				commonStatus = commonJsonObject.getString("success");
				if("true".equals(commonStatus)){
					JSONArray json =	commonJsonObject.getJSONArray("data");
					int size = 0;
					if(Util.isNotEmpty(json)){//判断数据是否为空
						DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, size,context);//存储时间
						List<HotDepartmentModel> list= new StringToJson<HotDepartmentModel>().JsonStringToList(json,HotDepartmentModel.class,context);
                        // Only the first load (start == 0) refreshes the cache and delivers the
                        // list; for any other start the parsed list is dropped.
                        if (start==0){
							try {
								// Clearing the table before replacing leaves only this latest list
								// in the cache; database errors are swallowed so the callback
								// still runs.
								DBServer.getDb().delete(HotDepartmentModel.class);
								DBServer.getDb().replace(list);
							}catch (Exception e){}
							fun.data(list);
						}
					}

                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Log.i("在线DOC连接失败",""+ex);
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
