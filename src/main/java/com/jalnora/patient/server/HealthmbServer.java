/*
 * Sends the signed-in user's goals (step count, before-meal, after-meal and HbA1c targets) to the
 * updateGoal endpoint and reports the outcome through a boolean callback. The user id comes from
 * Config for the given Context, and RequestParamsUtil adds the token. The JSON reply's success
 * field chooses between fun.data(true) and fun.error with the server's msg text.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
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

public class HealthmbServer {
    /*更新目标*/
    public void updateGoal(String stepNumber,String goalBeforemeal,String goalAftermeal,String goalHba1c, final CallbackFunction.GetObj<Boolean> fun, Context context){
        RequestParams params =new RequestParams(InterfaceManager.getInstance().getURL("updateGoal"));

        params.addBodyParameter("userId",Config.getThisUser(context).getId());
        params.addBodyParameter("stepNumber",stepNumber);
        params.addBodyParameter("goalBeforemeal",goalBeforemeal);
        params.addBodyParameter("goalAftermeal",goalAftermeal);
        params.addBodyParameter("goalHba1c",goalHba1c);

        // The token is added last, once every body field is in place.
        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取",data);
                JSONObject commonJsonObject=null;
                try {
                    commonJsonObject=new JSONObject(data);
                    String commonStatus=commonJsonObject.getString("success");

                    // With the literal first, the comparison cannot throw. Android's getString
                    // renders a JSON boolean true as "true", so both the boolean and the string
                    // form pass.
                    if ("true".equals(commonStatus)){
                        fun.data(true);
                    }else{
                        // The server's own msg is passed on. If that key is absent, getString
                        // throws and the catch below reports instead.
                        fun.error(commonJsonObject.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing success key lands here, so the caller still
                    // receives an error callback.
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取",""+ex);
                // Network and HTTP failures pass on the exception's message, which can be null.
                fun.error(ex.getMessage(),null);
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
