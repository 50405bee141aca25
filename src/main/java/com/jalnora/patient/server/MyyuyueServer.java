/*
 * Fetches the patient's appointment lists and details from the server: phone and video
 * consultation lists, multi-party consultation lists, one consultation's details, and reminder
 * counts. Each method builds a POST request from a URL looked up by name in InterfaceManager and
 * adds the current user's id from Config. Four of the five calls also attach a token through
 * RequestParamsUtil, and each request is handed to HttpUtil. The xUtils callback parses the JSON
 * reply and passes results to the caller's CallbackFunction only when the "success" field reads as
 * the text "true". Results arrive asynchronously, so callers must act inside fun.data or fun.error
 * rather than after the method returns.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.myyuyue.Huizhen;
import com.jalnora.patient.model.myyuyue.HuizhenInfo;
import com.jalnora.patient.model.myyuyue.PhoneZixun;
import com.jalnora.patient.model.yuyuehongdian;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DBAccessTime;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Holds no fields, so each call is independent and any instance can be reused for any request.
 */
public class MyyuyueServer {

    /**
     * Config.getThisUser(context) must return a user, because getId is called on it directly. The
     * page value is sent as given, and expired is always fixed to "all".
     */
    public void getCallConsultList(String page, CallbackFunction.Get<PhoneZixun> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getCallConsultList"));
        params.addBodyParameter("page", page);
        params.addBodyParameter("patientId", Config.getThisUser(context).getId());
        params.addBodyParameter("expired", "all");
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                JSONObject json;
                List<PhoneZixun> com;
                try {
                    json = new JSONObject(data);
                    // getString throws JSONException when "success" is missing or the body is not
                    // JSON. The catch below only prints it, so fun then receives neither data nor
                    // error.
                    String s = json.getString("success");

                    // The constant comes first, so the comparison is null-safe. A JSON boolean
                    // true also matches, because getString converts it to text. On any other
                    // value, fun is not called at all.
                    if ("true".equals(s)) {
                        JSONArray commentary = json.getJSONArray("data");
                        // Only when Util.isNotEmpty accepts the array are the time stamp and the
                        // conversion done. Otherwise this page produces no callback.
                        if (Util.isNotEmpty(commentary)) {
                            int i = 0;
                            // Records a successful access under DBAccessTime.SHOUYETime with index
                            // 0 before the rows are handed on.
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, i, context);
                            // StringToJson maps each element of the data array to a PhoneZixun,
                            // and the context is passed through to it.
                            com = new StringToJson<PhoneZixun>().JsonStringToList(commentary, PhoneZixun.class, context);
                            fun.data(com);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure is logged and reported through fun.error.
                Log.i("在线DOC连接失败", ex + "");
                fun.error("在线DOC连接失败", null);
            }

            // Nothing needs releasing here, because success and failure are already handled in
            // onSuccess and onError.
            @Override
            public void onFinished() {

            }

            // A cancelled request reports nothing to fun.
            @Override
            public void onCancelled(CancelledException cex) {

            }
        });

    }

    /**
     * Follows the same steps as getCallConsultList but against the getVideoConsultList endpoint.
     * Its rows are also mapped to PhoneZixun, so both lists share one model and one callback type.
     */
    public void getVideoConsultList(String page, CallbackFunction.Get<PhoneZixun> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getVideoConsultList"));
        params.addBodyParameter("page", page);
        params.addBodyParameter("patientId", Config.getThisUser(context).getId());
        params.addBodyParameter("expired", "all");
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                JSONObject json;
                List<PhoneZixun> com;
                try {
                    json = new JSONObject(data);
                    String s = json.getString("success");

                    if ("true".equals(s)) {
                        JSONArray commentary = json.getJSONArray("data");
                        // Same empty-array rule as the phone list: with no rows, no time stamp is
                        // written and fun is not called.
                        if (Util.isNotEmpty(commentary)) {
                            int i = 0;
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, i, context);
                            com = new StringToJson<PhoneZixun>().JsonStringToList(commentary, PhoneZixun.class, context);
                            fun.data(com);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ex + "");
                fun.error("在线DOC连接失败", null);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });

    }

    /**
     * Differs from the two consult lists in its parameters. It sends userId with identity fixed to
     * "patient" instead of patientId and expired, and it maps rows to Huizhen.
     */
    public void getConsultationList(String page, CallbackFunction.Get<Huizhen> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getConsultationList"));
        params.addBodyParameter("page", page);
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("identity", "patient");
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                JSONObject json;
                List<Huizhen> com;
                try {
                    json = new JSONObject(data);
                    String s = json.getString("success");

                    if ("true".equals(s)) {
                        JSONArray commentary = json.getJSONArray("data");
                        if (Util.isNotEmpty(commentary)) {
                            int i = 0;
                            // Writes the same SHOUYETime key with index 0 as the phone and video
                            // lists, so any of the three can set it.
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, i, context);
                            com = new StringToJson<Huizhen>().JsonStringToList(commentary, Huizhen.class, context);
                            fun.data(com);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ex + "");
                fun.error("在线DOC连接失败", null);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });

    }

    /**
     * Loads one consultation by idd for the current user. The reply's data field is read as a
     * single object rather than an array and wrapped by the HuizhenInfo constructor.
     */
    public void getConsultationInfo(String idd, CallbackFunction.GetObj<HuizhenInfo> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getConsultationInfo"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("consultationId", idd);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("患者列表连接成功", result);
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    String s = obj.getString("success");
                    // A reply whose success is not "true" produces no callback here.
                    if ("true".equals(s)) {
                        JSONObject json;
                        json = obj.getJSONObject("data");
                        fun.data(new HuizhenInfo(json));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("患者列表连接失败", ex + "");

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });

    }

    /**
     * Asks for the reminder counts of the current user, sent as userid with type fixed to
     * "patient".
     */
    public void appointmentReminders( CallbackFunction.GetObj<yuyuehongdian> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("appointmentReminders"));
        params.addBodyParameter("userid",  Config.getThisUser(context).getId());
        params.addBodyParameter("type","patient");
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("患者列表连接成功", result);
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    String s = obj.getString("success");
                    if ("true".equals(s)) {
                        JSONObject json;
                        json = obj.getJSONObject("data");
                        // Each count is copied as text into a new yuyuehongdian. If any of the
                        // five keys is missing, getString throws, the catch swallows it, and fun
                        // is not called.
                        yuyuehongdian o = new yuyuehongdian();
                        o.setCount(json.getString("count"));
                        o.setObjCallCount(json.getString("objCallCount"));
                        o.setObjVideoCount(json.getString("objVideoCount"));
                        o.setObjConsulCount(json.getString("objConsulCount"));
                        o.setTransferCount(json.getString("transferCount"));
                        fun.data(o);
                    } else {
                        // Unlike the list calls, a reply whose success is not "true" passes the
                        // server's msg text to fun.error. A missing msg key ends in the catch
                        // instead.
                        fun.error(obj.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("患者列表连接失败", ex + "");

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });

    }

}
