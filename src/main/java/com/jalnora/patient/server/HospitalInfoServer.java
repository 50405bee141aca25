/*
 * Fetches the detail record for one department or one hospital and hands it back as a model
 * object. Both methods share one pattern. They build a POST to the named endpoint with the id
 * being looked up plus the current user's id under the key "Id", attach the token, and parse the
 * JSON reply. When success is "true", the object under data becomes a DepartmentInfoModel or a
 * HospitalInfoModel. Every other outcome, including malformed JSON and network failure, reaches
 * fun.error with the same fixed message, so callers cannot tell the causes apart from the text.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.DepartmentInfoModel;
import com.jalnora.patient.model.HospitalInfoModel;
import com.jalnora.patient.util.HttpUtil;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class HospitalInfoServer {
    /**
     * 获得科室详情
     * @param start
     * @param departmentId
     * @param fun
     */
    public void getDepartmentInfo( int start, final String departmentId, final CallbackFunction.GetObj<DepartmentInfoModel> fun, final Context context){
        RequestParams params=new RequestParams(InterfaceManager.getInstance().getURL("getDepartmentInfo"));

        // departmentId selects the record. The start argument is not sent.
        params.addBodyParameter("departmentId",departmentId);
        // The user id is sent under the key Id, not userId.
        params.addBodyParameter("Id", Config.getThisUser(context).getId());

        // Adds the token after the body fields, just before posting.
        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功",data);
                JSONObject jsonObj=null;
                try {
                    jsonObj=new JSONObject(data);
                    String success=jsonObj.getString("success");
                    // The data value is parsed before success is checked. A reply whose data is
                    // not a JSON object therefore goes to the catch branch, even when success is
                    // "true".
                    JSONObject jsonObj1= new JSONObject(jsonObj.getString("data"));
                    if ("true".equals(success)){
                            // The model is built only after the success check passes, and it is
                            // built from the inner data object, not from the whole reply.
                            DepartmentInfoModel departmentInfoModel=new DepartmentInfoModel(jsonObj1);
                            fun.data(departmentInfoModel);
                    }else{
                        fun.error("服务器错误",null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parsing failures get the same fixed message as a server-side refusal.
                    fun.error("服务器错误",null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败",""+ex);
                // The Throwable is only logged; the caller sees just the fixed message.
                fun.error("服务器错误",null);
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
     * 获得医院详情
     * @param start
     * @param hospitalId
     * @param fun
     */
    public void getHospitalInfo( int start, final String hospitalId, final CallbackFunction.GetObj<HospitalInfoModel> fun, final Context context){
        // Same flow as getDepartmentInfo, with hospitalId as the key and the getHospitalInfo
        // endpoint.
        RequestParams params=new RequestParams(InterfaceManager.getInstance().getURL("getHospitalInfo"));

        params.addBodyParameter("hospitalId",hospitalId);
        params.addBodyParameter("Id", Config.getThisUser(context).getId());

        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功",data);
                JSONObject jsonObj=null;
                try {
                    jsonObj=new JSONObject(data);
                    String success=jsonObj.getString("success");
                    // As above, data must hold a JSON object whatever success says, or the catch
                    // branch answers instead.
                    JSONObject jsonObj1= new JSONObject(jsonObj.getString("data"));
                    if ("true".equals(success)){
                        // HospitalInfoModel reads its fields from the inner data object.
                        HospitalInfoModel hospitalInfoModel=new HospitalInfoModel(jsonObj1);
                        fun.data(hospitalInfoModel);
                    }else{
                        fun.error("服务器错误",null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error("服务器错误",null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败",""+ex);
                // Network errors collapse into the same fixed message as every other failure.
                fun.error("服务器错误",null);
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
