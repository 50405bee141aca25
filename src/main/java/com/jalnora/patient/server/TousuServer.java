/*
 * Sends two audit requests about a past consultation: a complaint or rating on a communication,
 * and an audit of a consultation with a status and a time range. Each method posts its fields with
 * the current user's id and the reply's "success" flag decides the outcome. When the flag reads
 * "true" the callback gets fun.data(true); otherwise it gets the reply's top-level "msg". Cancel
 * and finish do nothing, so a cancelled request never reaches the callback.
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

public class TousuServer {
    /**
     * 审核投诉（就是用来评价）
     *
     * @param communicationId 问诊id
     * @param auditContent    评分内容(投诉内容)
     */
    public void auditCommunication(String communicationId, String auditContent, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("auditCommunication"));
        params.addBodyParameter("communicationId", communicationId);
        // The audit type is fixed to "complaints", so callers choose only the id and the content.
        params.addBodyParameter("audit", "complaints");
        params.addBodyParameter("auditContent", auditContent);
        // Concatenating with "" turns the id into a String, whatever type getId returns.
        params.addBodyParameter( "userId","" + Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject commonJsonObject=new JSONObject(s);
                    // getString turns a JSON boolean into text, so both true and "true" in the
                    // reply pass the check.
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        fun.data(true);
                    } else {
                        // A failure reply without "msg" throws and is reported with the fixed
                        // server-error text.
                        String str = commonJsonObject.getString("msg");
                        fun.error(str,null);
                    }
                }catch(Exception d){
                    fun.error("服务器错误",null);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", "" + ex);
                // The exception goes only to the log; fun gets a fixed connection-failure text.
                fun.error("在线DOC连接失败",null);

            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 审核投诉 user为1，  doc 为2,   status为5  则为订单退单申请
     *
     * @param consultationId 通话id
     * @param status         状态(1审核成功、2审核拒绝、3被拉黑审核成功、4被拉黑审核拒绝)
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @param auditContent   审核内容
     */
    public void auditConsultation(String consultationId, String status, String startTime, String endTime, String auditContent, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("auditConsultation"));
        // The id from Config is passed as is, not concatenated into a string as in
        // auditCommunication.
        params.addBodyParameter( "userId", Config.getThisUser(context).getId());
        params.addBodyParameter("consultationId", consultationId);
        // Status and times are sent unchanged; nothing here checks them against the codes listed
        // above.
        params.addBodyParameter("status", status);
        params.addBodyParameter("startTime", startTime);
        params.addBodyParameter("endTime", endTime);
        params.addBodyParameter("auditContent", auditContent);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("data成功获取", s);
                try {
                    JSONObject commonJsonObject=new JSONObject(s);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        fun.data(true);
                    } else {
                        String str = commonJsonObject.getString("msg");
                        fun.error(str,null);
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught; the stack trace is printed and its message,
                    // not a fixed text, goes to the caller.
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            // A network failure is logged and reported to fun as an error.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取", "" + ex);
                fun.error("在线DOC连接失败",null);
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
