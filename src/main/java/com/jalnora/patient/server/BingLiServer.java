/*
 * Adds medical records with attached photos and pages through records of one type, with each call
 * keeping the local database in step. Both methods post token-signed requests for the current user
 * and turn the reply into BingLi objects. An empty body, a success flag other than "true", a parse
 * or database exception and a network failure each end in fun.error; only a full success calls
 * fun.data.
 */
package com.jalnora.patient.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.jalnora.patient.model.BingLi;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;

import java.io.ByteArrayOutputStream;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class BingLiServer {

	public void add(String type,String note,String time,List<Bitmap> bmp, final CallbackFunction.GetObj<BingLi> fun, final Context context){
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("ADDRECORD"));
		params.addBodyParameter("userId", Config.getThisUser(context).getId());
		params.addBodyParameter("type", type);
		params.addBodyParameter("time",time);
		params.addBodyParameter("note", note);
		RequestParamsUtil.setToken(params);
		// Needed so the byte-array image parts below are sent as file uploads rather than plain
		// form fields.
		params.setMultipart(true);//非常重要
		for(int i = 0 ;i<bmp.size();i++){
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Each bitmap is encoded as JPEG at quality 100 and added under the same field name
			// "file", named fileImg0.jpg, fileImg1.jpg and so on by index; an empty list sends the
			// record with no images.
			bmp.get(i).compress(Bitmap.CompressFormat.JPEG, 100, bos);
			byte[] data = bos.toByteArray();
			params.addBodyParameter("file", data,"image/jpeg","fileImg" + i + ".jpg");
		}

		HttpUtil.post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("连接成功添加",result);
				if(!"".equals(result)) {
					try {
						JSONObject commonJsonObject = new JSONObject(result);
						String commonStatus = commonJsonObject.getString("success");
						if("true".equals(commonStatus)) {
							String json=commonJsonObject.getString("data");
							BingLi br=new StringToJson<BingLi>().StringToobj(json,BingLi.class);
							// The record returned by the server, not the one built from the
							// arguments, is what gets cached and handed back.
							DBServer.getDb().replace(br);
							fun.data(br);
						}else {
                             fun.error(commonJsonObject.getString("msg"),null);
						}
					}catch (Exception E){
                        fun.error(E.getMessage(),null);
					}
				}else {
					fun.error("提交错误",null);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				fun.error("发送失败",null);
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}


			@Override
			public void onFinished() {
			}
		});
	}
	/**
	 * page is 1-based here: page 1 is the one that resets the cache.
	 */
	public void bingListServer(final int page, String date1, String date2, final String type, final CallbackFunction.Get<BingLi> fun, final Context context){
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("GETSpecificTypeRecordList"));
		params.addBodyParameter("userId", Config.getThisUser(context).getId());
		params.addBodyParameter("type", type);
		params.addBodyParameter("page",""+page);
		params.addBodyParameter("startDate", date1);
		params.addBodyParameter("endDate",date2);
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("连接成功添加",result);
				if(!"".equals(result)) {
					try {
						JSONObject commonJsonObject = new JSONObject(result);
						String commonStatus = commonJsonObject.getString("success");
						if("true".equals(commonStatus)) {
							JSONArray json =commonJsonObject.getJSONArray("data");
							List<BingLi> br=new StringToJson<BingLi>().JsonStringToList(json,BingLi.class,context);

							// The delete clears every cached BingLi row, whatever its type, so
							// after loading page 1 of one type the cache holds only that page.
							if(page==1){
								DBServer.getDb().delete(BingLi.class);
								DBServer.getDb().replace(br);}
							fun.data(br);
						}else {
							fun.error(commonJsonObject.getString("msg"),null);
						}
					}catch (Exception E){
						fun.error(E.getMessage(),null);
					}
				}else {
					fun.error("提交错误",null);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				fun.error("发送失败",null);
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
