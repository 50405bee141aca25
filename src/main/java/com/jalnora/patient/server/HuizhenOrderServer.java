/*
 * Loads everyone taking part in one consultation, looked up by consultation id, and returns them
 * as a single HuizhenAllpeople built from the reply's data object. Unlike the neighbouring
 * services, it sends no user id and takes no Context; only the consultation id and the token go in
 * the body. The callback receives a value only when success is "true". Other replies, JSON errors
 * and network failures are logged, and fun is not called.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.util.Log;

import com.jalnora.patient.model.huizhen.HuizhenAllpeople;
import com.jalnora.patient.util.HttpUtil;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class HuizhenOrderServer {


    /**
     * 会诊订单所有人员
     * @param consultationId
     * @param fun
     */
    public void getConsultationUsersInfo(String consultationId, final CallbackFunction.GetObj<HuizhenAllpeople> fun){
        RequestParams params =new RequestParams(InterfaceManager.getInstance().getURL("getConsultationUsersInfo"));

        params.addBodyParameter("consultationId",consultationId);
        // The token is attached after consultationId, before the post.
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {

                Log.i("患者列表连接成功",data);
                JSONObject commonJsonObject=null;
                try {
                    commonJsonObject=new JSONObject(data);
                    String commonStatus=commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)){
                        // getJSONObject needs data to already be a JSON object; any other value
                        // raises JSONException, which is caught below.
                        JSONObject jsobObj=commonJsonObject.getJSONObject("data");
                        HuizhenAllpeople jsonArrayhc=new HuizhenAllpeople(jsobObj);
                        // This is the only place fun is called in this class.
                        fun.data(jsonArrayhc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("患者列表连接失败",""+ex);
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
