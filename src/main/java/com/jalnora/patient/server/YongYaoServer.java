/*
 * Sends each medication request as an HTTP POST with a token, using xUtils RequestParams, and
 * replies through a callback. In each response handler, the JSON field "success" is compared with
 * the text "true". A match calls the callback's data method, any other value forwards the server's
 * "msg" to error, and a parsing exception gives the fixed text "服务器错误". Some calls also change the
 * local database: del removes rows, drugTimeList replaces rows and reschedules alarms, and
 * setDrugReminder updates one row. The only state shared between calls is the reminder field,
 * which setDrugReminder writes.
 */
package com.jalnora.patient.server;

import android.content.Context;
import android.util.Log;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.dao.YongYaoDao;
import com.jalnora.patient.model.DrugClassification;
import com.jalnora.patient.model.DrugHistory;
import com.jalnora.patient.model.DrugInfo;
import com.jalnora.patient.model.DrugTime;
import com.jalnora.patient.model.DrugTimes;
import com.jalnora.patient.model.DrugUser;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.medication.DataSorting;
import com.pelroto.lib.alarmmanager.clock.AlarmManagerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class YongYaoServer {
	/**
	 * Holds the last value setDrugReminder chose, either "yes" or "no", and keeps it across calls
	 * on the same instance.
	 */
	private String reminder="no";
	/**
	 * 查看历史确认记录
	 */
	public void lishiList(int pages,String startdate,String enddate,final CallbackFunction.Get<DrugHistory> fun,Context context){
		// Sends the page number, the current user's id and the date range as text. The date
		// strings are forwarded without checking.
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("GETDRUGCONFIRMList"));
		params.addBodyParameter("page", pages+"");
		params.addBodyParameter("userId", Config.getThisUser(context).getId()+"");
		params.addBodyParameter("startDate", startdate);
		params.addBodyParameter("endDate", enddate);
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject commonJsonObject = new JSONObject(result);
					String commonStatus = commonJsonObject.getString("success");
					if ("true".equals(commonStatus)) {
						List<DrugHistory>listDrugHistory=new ArrayList<DrugHistory>();
						JSONArray jsonArray=commonJsonObject.getJSONArray("data");
						JSONObject dataJSONObject;
						// Each element of "data" becomes one DrugHistory, in server order. An
						// empty array still calls data, with an empty list.
						for (int i = 0; i < jsonArray.length(); i++) {
							dataJSONObject = jsonArray.getJSONObject(i);
							
							DrugHistory drugHistory=new DrugHistory(dataJSONObject);
							listDrugHistory.add(drugHistory);
						}
						fun.data(listDrugHistory);
					}else{
						fun.error(commonJsonObject.getString("msg"),null);
						}
					} catch (Exception e) {
					// Any exception lands here, such as a reply without "success" or "data" or a
					// DrugHistory that cannot be built, so the caller gets only the fixed message.
					fun.error("服务器错误",null);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				// A network failure is logged and reported with a fixed message. onCancelled does
				// nothing, so a cancelled request never calls the callback.
				Log.i("在线DOC连接失败", e + "");
				fun.error("在线DOC连接失败",null);
			}

			@Override
			public void onFinished() {

			}
		});
	}
	/**
	 * 删除用药
	 */
	public void del(final String id,final CallbackFunction.GetObj<Boolean> fun,Context context){
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("delUserDrugTime"));
		params.addBodyParameter("id", id);
		// The page is always sent as "1" for a delete.
		params.addBodyParameter("page", "1");
		params.addBodyParameter("userId", Config.getThisUser(context).getId()+"");
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject commonJsonObject = new JSONObject(result);
					String commonStatus = commonJsonObject.getString("success");
					if ("true".equals(commonStatus)) {
						try {
							// Local rows are removed only after the server reports success: first
							// the DrugUser rows that point to this id through drugTimeId, then the
							// DrugTime row itself.
							DBServer.getDb().delete(DrugUser.class, WhereBuilder.b("drugTimeId", "=",id));
							DBServer.getDb().delete(DrugTime.class, WhereBuilder.b("id", "=",id));
							
						} catch (Exception e2) {
							
						}
						// Local delete failures are swallowed above, so the caller is told true
						// even when the local rows may remain.
						fun.data(true);
					}else{
						fun.error(commonJsonObject.getString("msg"),null);
						}
					} catch (Exception e) {
					fun.error("服务器错误",null);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				Log.i("在线DOC连接失败", e + "");
				fun.error("在线DOC连接失败",null);
			}

			@Override
			public void onFinished() {
			
			}
		});
	}
	/**
	 * 用药确认
	 */
	public void drugConfirm(final String id,final CallbackFunction.GetObj<Boolean> fun,Context context){
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("drugConfirm"));
		// The confirmed entry is sent as drugTime_id, together with the current user's id. Nothing
		// local changes on success.
		params.addBodyParameter("drugTime_id", id);
		params.addBodyParameter("userId", Config.getThisUser(context).getId()+"");
        RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject commonJsonObject = new JSONObject(result);
					String commonStatus = commonJsonObject.getString("success");
	
					if ("true".equals(commonStatus)) {
						fun.data(true);
					} else{
						fun.error(commonJsonObject.getString("msg"),null);
					}
				} catch (Exception e) {
					fun.error("服务器错误",null);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				Log.i("在线DOC连接失败", e + "");
				fun.error("在线DOC连接失败",null);
			}

			@Override
			public void onFinished() {
				
			}
		});
	}
	/**
	 * 获取用户用药列表
	 */
	public void drugTimeList(final int page, final CallbackFunction.Get<DrugTime> fun, final Context context) {
		RequestParams params = new RequestParams(
				InterfaceManager.getInstance().getURL("USERDRUGTIMELIST"));
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("userId", Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject commonJsonObject = new JSONObject(result);
					String commonStatus = commonJsonObject.getString("success");
				

					List<DrugUser> list =new ArrayList<>();
					
					if ("true".equals(commonStatus)) {
						JSONObject dataJSONObject;
						JSONArray dataObj = commonJsonObject.getJSONArray("data");
						// The first pass stores every nested "drugList" entry as a DrugUser.
						// drugTime_id and drug_id are set from the JSON by hand after the generic
						// conversion. A DbException from replace is not caught locally, so it ends
						// the whole handler in the error path.
						for(int i=0;i<dataObj.length();i++){
							JSONArray jsonArray=dataObj.getJSONObject(i).getJSONArray("drugList");
							for(int j=0;j<jsonArray.length();j++){
								
								JSONObject jsonObject=jsonArray.getJSONObject(j);
								DrugUser drugUser=new StringToJson<DrugUser>().StringToobj(jsonObject.toString(), DrugUser.class);
								drugUser.setDrugTime_id(jsonObject.getString("drugTime_id"));
								drugUser.setDrug_id(jsonObject.getString("drug_id"));
								list.add(drugUser);
								DBServer.getDb().replace(drugUser);
							}
						}
						
						List<DrugTime>listDrugTime=new ArrayList<DrugTime>();
						for(int i=0;i<dataObj.length();i++){
							dataJSONObject=dataObj.getJSONObject(i);
							
							// The second pass builds one DrugTime per element of "data", keeping
							// server order. This list is what the caller finally receives.
							DrugTime drugTime=new DrugTime(dataJSONObject,context);
							
							listDrugTime.add(drugTime);
						}
						// Copies six fields of each DrugTime into a DrugTimes row. The drug list
						// string goes into yaoname.
						List<DrugTimes> drugTimes = new ArrayList<>();
						for (int i = 0; i < listDrugTime.size(); i++) {
							DrugTimes drugTimes1 = new DrugTimes();
							drugTimes1.setId(listDrugTime.get(i).getId());
							drugTimes1.setDrugCycle(listDrugTime.get(i).getDrugCycle());
							drugTimes1.setDrugTime(listDrugTime.get(i).getDrugTime());
							drugTimes1.setNote(listDrugTime.get(i).getNote());
							drugTimes1.setUserId(listDrugTime.get(i).getUserId());
							drugTimes1.setYaoname(listDrugTime.get(i).getDrugList());
							drugTimes.add(drugTimes1);
						}
						try {
							// A failure to store these rows is only printed, and alarm setup and
							// the callback still run.
							DBServer.getDb().replace(drugTimes);
						}catch (DbException e){
							e.printStackTrace();
						}
						// Alarms are rebuilt only when the user's setting for medication reminders
						// is on. The list is returned either way.
						if (Config.getThisUserSetUpThe(context).isTheyongyaotixing()) {
							// 每个不同的用药时间设置一个闹钟
							Set set = new HashSet();
							List l1 = new ArrayList();
							for (int i = 0; i < listDrugTime.size(); i++) {
								l1.add(listDrugTime.get(i).getDrugTime());
								set.addAll(l1);

							}
							// HashSet order is unspecified, so the same time may get a different
							// alarm id from one run to the next. Cancelling each id before reuse
							// keeps one alarm per id.
							Iterator it = set.iterator();
							int cuout = 0;
							while (it.hasNext()) {
								AlarmManagerUtil.cancelAlarm(MyApplication.getContextObject(),
										"com.pelroto.alarm.clock", cuout);

								String s = it.next().toString();

								// Expects times in "HH:mm" form. For example, "08:30" gives hour
								// "08" and minute "30", and parseInt later turns these into 8 and
								// 30. A shorter string throws, and the outer catch reports the
								// generic error.
								String hour = s.substring(0, 2);
								String min = s.substring(3, 5);
								int count = 0;
								String yaoname = "";
								// Gathers every entry scheduled at this exact time into one alarm
								// text, so two plans at the same time share one alarm.
								for (int i = 0; i < listDrugTime.size(); i++) {
									if (listDrugTime.get(i).getDrugTime().equals(hour + ":" + min)) {
										count++;
										String yaostr = listDrugTime.get(i).getDrugList();
										try {
											JSONArray jsonArray = new JSONArray(yaostr);
											for (int j = 0; j < jsonArray.length(); j++) {
												JSONObject jsonObject = (JSONObject) jsonArray.get(j);
												// From the second matching entry on, every drug is
												// prefixed with ";". In the first entry, only drugs
												// after the first get the prefix. For example, A and
												// B at 08:30 plus C at 08:30 gives "A    dose/unit;B
												// dose/unit;C    dose/unit".
												if (count > 1) {

													yaoname += ";"+jsonObject.getString("drugname") + "    " + jsonObject.getString("dosage") + "/" + jsonObject.getString("unit");
												} else {
													if (j > 0) {
														yaoname +=";"+jsonObject.getString("drugname") + "    " + jsonObject.getString("dosage") + "/" + jsonObject.getString("unit");
													} else {
														yaoname = jsonObject.getString("drugname") + "    " + jsonObject.getString("dosage") + "/" + jsonObject.getString("unit");
													}
												}
											}
										} catch (JSONException e) {
											// A drug list that cannot be parsed only loses its
											// names. The alarm for that time is still set.
											e.printStackTrace();
										}
									}
								}
								// Sets the alarm with id cuout at the parsed hour and minute,
								// passing the hour and minute text and the collected drug names.
								AlarmManagerUtil.setAlarm(MyApplication.getContextObject(),
										0, Integer.parseInt(hour), Integer.parseInt(min),
										cuout, 0,hour,min,yaoname);
								// Ids run from 0 to n-1 for n distinct times.
								cuout++;
							}
							// Stored times are never removed, so their count bounds the ids of the
							// alarms set before, here or by the home screen at start.
							for (int k = cuout, n = YongYaoDao.getdb(context).size(); k < n; k++) {
								AlarmManagerUtil.cancelAlarm(MyApplication.getContextObject(),
										"com.pelroto.alarm.clock", k);
							}

						}
						// Returns every DrugTime, whether or not reminders were set.
						fun.data(listDrugTime);
					} else {
						fun.error(commonJsonObject.getString("msg"),null);
					}

				} catch (Exception e) {
					fun.error("服务器错误",null);
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				Log.i("在线DOC连接失败", e + "");
				fun.error("在线DOC连接失败",null);
			}

			@Override
			public void onFinished() {
				
			}
		});
	}
	/**添加用药
	 */
	public void add(String DrugConfirm,String drugTime,String drugCycle,String startDate,
			final List<DrugInfo> list,String note,final CallbackFunction.GetObj fun,final Context context){
		// DataSorting turns the cycle and the chosen drugs into the text that the request expects.
		// Drug ids and dosages come from the same list, so they line up.
		String drugCycleH=DataSorting.getdrugCycle(drugCycle);
		String drugIds=DataSorting.getDrugID(list);
		String dosages=DataSorting.getDrugSosage(list);
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("SETDRUGTIME"));
		params.addBodyParameter("drugTime", drugTime);
		params.addBodyParameter("userId", Config.getThisUser(context).getId());
		params.addBodyParameter("drugCycle", drugCycleH+"");
		params.addBodyParameter("drugIds", drugIds+"");
		params.addBodyParameter("dosages", dosages+"");
		params.addBodyParameter("DrugConfirm", DrugConfirm);
		params.addBodyParameter("startDate", startDate+"");
		params.addBodyParameter("note", note+"");
        RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject commonJsonObject = new JSONObject(result);
					String commonStatus = commonJsonObject.getString("success");
					if ("true".equals(commonStatus)) {
						JSONObject dataObj = commonJsonObject.getJSONObject("data");
						
						// On success, the returned "data" object and the same drug list go to
						// YongYaoDao.addYongYao, and the caller receives whatever it returns.
						fun.data(YongYaoDao.addYongYao(dataObj,list,context));
					} else{
						fun.error(commonJsonObject.getString("msg"),null);
					}
				}catch (Exception e) {
					fun.error("服务器错误",null);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				Log.i("在线DOC连接失败", e + "");
				fun.error("在线DOC连接失败",null);
			}


			@Override
			public void onFinished() {

			}
		});
	}
	/**
	 * 添加额外的用药确认
	 */
	public void addAdditionalConfirm(List<DrugInfo> list,String confirmDate,String note,
									 final CallbackFunction.GetObj<Boolean> fun,Context context){
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("addAdditionalConfirm"));
		// Uses the plural DataSorting helpers, unlike add, and sends their results under the
		// singular names "drugId" and "dosage".
		String drugIds=DataSorting.getDrugIDs(list);
		String dosages=DataSorting.getDrugSosages(list);
		params.addBodyParameter("drugId", drugIds);
		params.addBodyParameter("userId", Config.getThisUser(context).getId()+"");
        RequestParamsUtil.setToken(params);
		params.addBodyParameter("confirmDate", confirmDate);
		params.addBodyParameter("dosage", dosages);
		params.addBodyParameter("note", note);

		HttpUtil.post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject commonJsonObject = new JSONObject(result);
					String commonStatus = commonJsonObject.getString("success");
					if ("true".equals(commonStatus)) {
						fun.data(true);
					}else{
						fun.error(commonJsonObject.getString("msg"),null);
					}
				} catch (Exception e) {
					fun.error("服务器错误",null);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				Log.i("在线DOC连接失败", e + "");
				fun.error("在线DOC连接失败",null);
			}


			@Override
			public void onFinished() {

			}
		});
	}
	/**
	 * 获取药品分类和热门用药
	 */
	public void getDrugList(String categoryId,final int thisPage,final CallbackFunction.Gets<DrugClassification> fun,
			final Context context){
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("DRUGLIST"));
		params.addBodyParameter("categoryId", categoryId);
		// The page argument is sent as "hierarchy", and its value picks the reply shape below.
		params.addBodyParameter("hierarchy", thisPage+"");
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject commonJsonObject = new JSONObject(result);
					String commonStatus = commonJsonObject.getString("success");
					if (!"true".equals(commonStatus)) {
						fun.error(commonJsonObject.getString("msg"),null);
					} else {
						// Level 1 returns categories plus the raw "hotList" array. Level 2 returns
						// only categories, with null second. Any other level returns the "data"
						// array as DrugInfo in the second slot, with null first.
						if(thisPage==1){
							JSONObject dataObj = commonJsonObject.getJSONObject("data");
							JSONArray categoryList=dataObj.getJSONArray("categoryList");
							List<DrugClassification> listDrugClassification=
									new StringToJson<DrugClassification>().JsonStringToList(
											categoryList, DrugClassification.class, context);
							JSONArray hotList=dataObj.getJSONArray("hotList");
							fun.data(listDrugClassification, hotList);
						}else if(thisPage==2){
							JSONArray categoryList=commonJsonObject.getJSONObject("data").getJSONArray("categoryList");
							List<DrugClassification> listDrugClassification=
									new StringToJson<DrugClassification>().JsonStringToList(
											categoryList, DrugClassification.class, context);
							fun.data(listDrugClassification,null);
						}else{
							List<DrugInfo> listDrugClassification=
									new StringToJson<DrugInfo>().JsonStringToList(
											commonJsonObject.getJSONArray("data"), DrugInfo.class, context);
							fun.data(null,listDrugClassification);
						} 
						
					} 
				} catch (Exception e) {
					fun.error("服务器错误",null);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				Log.i("在线DOC连接失败", e + "");
				fun.error("在线DOC连接失败",null);
			}

			@Override
			public void onFinished() {
				
			}
		});
	}
	/**
	 * 设置用药提醒
	 */
	public void setDrugReminder(String id,Boolean confirm,final CallbackFunction.GetObj<Boolean> fun){
		// One instance serves every row's switch, so each call sets the state it sends.
		if(confirm){
			// confirm is unboxed here, so a null argument throws before any request is made.
			reminder="yes";
		}else{
			reminder="no";
		}
		RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("setDrugReminder"));
		params.addBodyParameter("id", id);
		// Captures the value for this request, so a later call that changes the field cannot alter
		// what this response stores locally.
		final String sentReminder = reminder;
		params.addBodyParameter("reminder", sentReminder);
		RequestParamsUtil.setToken(params);
		HttpUtil.post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject commonJsonObject = new JSONObject(result);
					String commonStatus = commonJsonObject.getString("success");
	
					if ("true".equals(commonStatus)) {
						// The caller is told true before the local row is updated.
						fun.data(true);
						DrugTime drugTime=
								DBServer.getDb().selector(DrugTime.class)
							    .where("id","=",id).findFirst();
						// The local flag is stored the other way round from the request: "yes"
						// saves "0" and "no" saves "1".
						if(sentReminder.equals("yes")){
						drugTime.setReminder("0");
						}else{
							drugTime.setReminder("1");
						}
						DBServer.getDb().update(drugTime);
					} else{
						fun.error(commonJsonObject.getString("msg"),null);
					}
				} catch (Exception e) {
					// Unlike the other handlers, this one reports the exception's own message,
					// which also covers failures in the local lookup or update.
					fun.error(e.getMessage(),null);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				Log.i("在线DOC连接失败", e + "");
				fun.error("在线DOC连接失败",null);
			}

			@Override
			public void onFinished() {

			}
		});
	}
}
