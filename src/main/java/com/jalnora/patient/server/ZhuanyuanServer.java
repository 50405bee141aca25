/*
 * Wraps three transfer endpoints: a paged list, one record's detail, and an accept or reject
 * decision. Each one sends the current user's id and answers on the caller's CallbackFunction.
 * Every method follows the same path. It builds RequestParams from the URL that InterfaceManager
 * maps to the method's key, adds form fields and posts through HttpUtil. It then parses the body
 * as JSON and branches on its "success" field. Parse failures and non-success replies both end in
 * fun.error, carrying the exception message or the server's "msg".
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.ZhuanyuanInfo.ZhuanyuanInfo;
import com.jalnora.patient.model.myyuyue.Zhuanyuan;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DBAccessTime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Sends the transfer (转院) requests as form POSTs. Results arrive through fun.data when the server
 * answers with success "true"; failures are reported through fun.error.
 */
public class ZhuanyuanServer {

    /**
     * Requests one page of transfers for the current user; page is posted unchanged as a string
     * form field.
     */
    public void getTransferList(String  page, final CallbackFunction.Get<Zhuanyuan> fun, final Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getTransferList"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        // identity is always sent as "patient" for this list.
        params.addBodyParameter("identity", "patient");
        params.addBodyParameter("page", page);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功",data);

                try {
                    JSONObject commonJsonObject = new JSONObject(data);

                    // Missing "success" throws and is caught below, which reports it. Android's
                    // org.json coerces a boolean true to "true", so either a JSON boolean or a
                    // string passes the check.
                    String commonStatus = commonJsonObject.getString("success");
                    // Never changes from 0, so setTimeSuccessful below always receives 0 from this
                    // call.
                    int totalSize = 0;

                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArray = commonJsonObject.getJSONArray("data");
                        // fun.data is called only for an array that Util.isNotEmpty accepts. For
                        // any other array, neither fun.data nor fun.error is called.
                        if (Util.isNotEmpty(jsonArray)) {
                            // The SHOUYETime stamp is written before the array is converted and
                            // delivered.
                            DBAccessTime.setTimeSuccessful(
                                    DBAccessTime.SHOUYETime, totalSize, context);
                            List<Zhuanyuan> list = new StringToJson<Zhuanyuan>()
                                    .JsonStringToList(jsonArray, Zhuanyuan.class, context);

                                fun.data(list);
                            }

                    } else {
                        // getString throws when "msg" is missing. The catch below then reports the
                        // parse message instead of a server message; the same holds in info and
                        // audit.
                        fun.error(commonJsonObject.getString("msg"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(), null);
                }

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // A network failure is logged and reported through fun.error.
                Log.i("在线DOC连接失败",""+arg0);
                fun.error("在线DOC连接失败", null);
            }

            // Empty, so a cancelled request reaches neither fun.data nor fun.error; the same holds
            // for the other two methods.
            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
//查询转院的详情
public void info( String orderId , String  transferId, final CallbackFunction.GetObj<ZhuanyuanInfo> fun
        ,final Context context) {
    // A missing or non-object "data" throws JSONException, which is reported through fun.error.
    RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("info"));
    params.addBodyParameter("userId", Config.getThisUser(context).getId());
    params.addBodyParameter("orderId", orderId);
    params.addBodyParameter("transferId", transferId);
    HttpUtil.post(params, new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String data) {

            Log.i("患者列表连接成功",data);
            try {
                JSONObject commonJsonObject = new JSONObject(data);
                JSONObject jsobObj;
                String commonStatus = commonJsonObject.getString("success");
                if ("true".equals(commonStatus)) {
                    jsobObj = commonJsonObject.getJSONObject("data");
                    // The "data" object is handed as is to the ZhuanyuanInfo constructor.
                    fun.data(new ZhuanyuanInfo(jsobObj));

                } else {
                    fun.error(commonJsonObject.getString("msg"), null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fun.error(e.getMessage(), null);
            }
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            Log.i("患者列表连接失败", "" + arg0);
            // The Throwable is only logged; the caller gets a fixed text and a null object, with
            // no cause attached.
            fun.error("患者列表连接失败", null);

        }

        @Override
        public void onCancelled(CancelledException arg0) {

        }

        @Override
        public void onFinished() {

        }
    });
}

    //转院接收拒绝
    public void audit( String transferId , String  audit ,String  auditContent  ,final CallbackFunction.GetObj<Boolean> fun
            ,final Context context) {
        // This one reports failure through fun.error: the server's msg, the parse message, or
        // the network error.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("audit"));
        // audit and auditContent are posted exactly as given, with no checks on their values here.
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("transferId", transferId);
        params.addBodyParameter("audit", audit);
        params.addBodyParameter("auditContent", auditContent);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {

                Log.i("data成功获取",data);
                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {


                        // Success carries no payload, so fun.data only ever receives true; a
                        // refusal arrives through fun.error.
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
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("data错误获取",""+arg0);
                fun.error("data错误获取", null);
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
