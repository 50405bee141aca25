/*
 * Uploads the current user's step data in one POST and reports the outcome through a boolean
 * callback. The body carries the user id, the step string and a token, and the reply's success and
 * msg fields decide between data and error.
 */
package com.jalnora.patient.server;

import android.content.Context;
import android.util.Log;

import com.jalnora.patient.util.HttpUtil;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AddUserStepsServer {
     public void addUserSteps(String array,final CallbackFunction.GetObj<Boolean> fun, final Context context){
   	  RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("addUserSteps"));
   	  params.addBodyParameter("userId", Config.getThisUser(context).getId());
		  params.addBodyParameter("stepsStr", array);
		  RequestParamsUtil.setToken(params);
		  HttpUtil.post(params, new Callback.CommonCallback<String>() {
			  @Override
			  public void onSuccess(String data) {
				  Log.i("data"+"成功获取",data);
				  try {
					  JSONObject commonJsonObject = new JSONObject(data);
					  String commonStatus = commonJsonObject.getString("success");
					  // The flag is compared as text, so both a JSON true and the string "true"
					  // count as success.
					  if("true".equals(commonStatus)){
						  fun.data(true);
					  }else {
						  fun.error(commonJsonObject.getString("msg"), null);
					  }
				  } catch (JSONException e) {
					  e.printStackTrace();
					  fun.error(e.getMessage(), null);
				  }
			  }
			  @Override
			  public void onError(Throwable throwable, boolean b) {
				  Log.i("data"+"错误获取",""+throwable);
			  }
			  @Override
			  public void onCancelled(Callback.CancelledException e) {}
			  @Override
			  public void onFinished() {}
		  });
      }


}
