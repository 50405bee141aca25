/*
 * Requests the current user's impression list and delivers it as a List of ImpressionModel. The
 * POST body holds the user id from Config and the token. On a reply whose success is "true", each
 * element of the data array becomes one model, kept in array order. An empty array yields an empty
 * list rather than an error. Failures and other replies are only logged, so fun gets no call in
 * those cases.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.ImpressionModel;
import com.jalnora.patient.util.HttpUtil;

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

public class ImpressionServer {


    /*印象列表*/
    public void getImpressionList(final CallbackFunction.Get<ImpressionModel> fun, Context context){
        RequestParams params =new RequestParams(InterfaceManager.getInstance().getURL("getImpressionList"));
        params.addBodyParameter("userId",Config.getThisUser(context).getId());

        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功",data);
                JSONObject commonJsonObject=null;
                try {
                    commonJsonObject=new JSONObject(data);
                    String commonStatus=commonJsonObject.getString("success");

                    if ("true".equals(commonStatus)){
                            // data must be a JSON array here; any other type throws JSONException.
                            JSONArray jsonArrayhc = commonJsonObject.getJSONArray("data");

                            List<ImpressionModel> listpac=new ArrayList<>();

                            // The cast below needs every array element to be a JSON object.
                            for (int i1=0;i1<jsonArrayhc.length();i1++){
                                ImpressionModel ordersModel=new ImpressionModel((JSONObject)jsonArrayhc.get(i1));
                                listpac.add(ordersModel);
                            }
                            // The whole list is delivered once, after the loop, not item by item.
                            fun.data(listpac);
                    }
                } catch (JSONException e) {
                    // JSON errors stop processing before fun.data, so the caller receives nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败",""+ex);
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
