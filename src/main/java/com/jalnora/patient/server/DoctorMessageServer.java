/*
 * Wraps the patient app's consultation endpoints as asynchronous POST requests. Each public method
 * looks up an endpoint URL by key from InterfaceManager, adds the current user's id from Config
 * plus its own body fields, calls RequestParamsUtil.setToken, and hands the request to
 * HttpUtil.post. Results reach the caller only through its CallbackFunction object: an anonymous
 * CommonCallback parses the response text with org.json and maps "success" to fun.data or
 * fun.error, and network failures become fun.error with a fixed message. The class holds no
 * fields, so calls are independent and each one returns before its response arrives.
 */
package com.jalnora.patient.server;

import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.CommunicationMsg;
import com.jalnora.patient.model.docmessage.CallConsult;
import com.jalnora.patient.model.docmessage.CommunicationCount;
import com.jalnora.patient.model.docmessage.MainCommunication;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.pay.WxPayServerValueBen;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DoctorInfo;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class DoctorMessageServer {
    /**
     * Starts a paid text consultation with a doctor, sending the patient as initiator and the
     * doctor as participant, with the first message in msgContent. On success fun.data receives
     * the parsed wxPay bean and data.id; when success is false, data.msg goes to fun.error.
     */
    public void sendMain(String doctorID, String messageText, Boolean kongtangPay, String paymentSource, final CallbackFunction.GetObjs<WxPayServerValueBen> fun, Context context){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("startupCommunication"));
        params.addBodyParameter("participant_userId",doctorID);
        params.addBodyParameter("initiator_userId",Config.getThisUser(context).getId());
        params.addBodyParameter("participantIdentity","doctor");
        params.addBodyParameter("initiatorIdentity","patient");
        params.addBodyParameter("msgType","text");
        params.addBodyParameter("msgContent",messageText);
        params.addBodyParameter("paymentSource", paymentSource);
        // String concatenation turns the Boolean into text, so true becomes "true"; a null Boolean
        // becomes "null" instead of throwing.
        params.addBodyParameter("kongtangPay", ""+kongtangPay);

        // setToken runs only after every body parameter has been added, just before the post, and
        // every method here follows the same order.
        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The full response body is logged before parsing, under the same tag in every
                // method.
                Log.i("在线DOC连接成功", result);

                try {

                    JSONObject jSONObject = new JSONObject(result);
                    // Android's getString coerces non-string values, so a JSON boolean true and
                    // the string "true" both pass the check below; a missing "success" throws and
                    // ends in fun.error with the exception message.
                    String success = jSONObject.getString("success");
                    if("true".equals(success)){
                            JSONObject jSONObject1 = jSONObject.getJSONObject("data");
                            // wxPay is read as text and converted by StringToJson into the payment
                            // bean; a missing data or wxPay key throws JSONException.
                            WxPayServerValueBen wxPayServerValueBen = new StringToJson<WxPayServerValueBen>().StringToobj( jSONObject1.getString("wxPay"), WxPayServerValueBen.class);
                            // Concatenating with "" turns any id value into text, so a numeric id
                            // of 42 reaches the caller as "42".
                            fun.data(wxPayServerValueBen, jSONObject1.get("id")+"");
                    } else {
                        // In this method the failure text is read from data.msg, not from a
                        // top-level msg; if data or msg is absent, the catch below reports
                        // instead.
                        String msg = jSONObject.getJSONObject("data").getString("msg");
                        fun.error(msg,null);
                    }
                } catch (JSONException e) {
                    // Parse failures, including missing keys on the success path, are routed to
                    // fun.error, so a malformed response still reaches the caller.
                    fun.error(e.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Network and server failures reported by xUtils arrive here; the caller gets a
                // fixed message and null, and the exception itself is only logged.
                fun.error("网络错误",null);
                Log.i("在线DOC连接失败", ex+"");

            }

            // Cancellation and completion are left empty, so a cancelled request calls neither
            // fun.data nor fun.error.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });



    }


    /**
     * Books a consultation appointment for a given duration and time; immediatelyCall and
     * kongtangPay are sent as "true" or "false" text. Success yields the wxPay bean and data.id as
     * in sendMain.
     */
    public void makingAnAppointment(String doctor_id, String appointmentDuration, String appointmentTime, String paymentSource,boolean kongtangPay, boolean immediatelyCall, final CallbackFunction.GetObjs<WxPayServerValueBen> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("makingAnAppointment"));


        params.addBodyParameter("doctor_id", doctor_id);
        params.addBodyParameter("userId",Config.getThisUser(context).getId());
        params.addBodyParameter("appointmentDuration",appointmentDuration);
        params.addBodyParameter("appointmentTime",appointmentTime);
        params.addBodyParameter("paymentSource", paymentSource);
        params.addBodyParameter("kongtangPay", ""+kongtangPay);
        params.addBodyParameter("immediatelyCall", ""+immediatelyCall);

        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);

                try {

                    JSONObject jSONObject = new JSONObject(result);
                    String success = jSONObject.getString("success");
                    if("true".equals(success)){
                        JSONObject jSONObject1 = jSONObject.getJSONObject("data");
                        WxPayServerValueBen wxPayServerValueBen = new StringToJson<WxPayServerValueBen>().StringToobj( jSONObject1.getString("wxPay"), WxPayServerValueBen.class);
                        // getString on id coerces a numeric id to text, so the caller receives the
                        // id in the same form as from sendMain.
                        fun.data(wxPayServerValueBen, jSONObject1.getString("id"));
                        return;

                    } else {
                        // Here the failure text comes from the top-level msg, unlike sendMain,
                        // which reads data.msg; a response without msg ends in fun.error with the
                        // JSON exception message.
                        String msg = jSONObject.getString("msg");
                        fun.error(msg,null);
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络错误",null);
                Log.i("在线DOC连接失败", ex+"");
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
     * Loads one doctor's profile for the current user. The whole data value is taken as text and
     * mapped into DoctorInfo by StringToJson.
     */
    public void getDoctorInfo(String doctorId, final CallbackFunction.GetObj<DoctorInfo> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getDoctorInfo"));


        params.addBodyParameter("doctorId",doctorId);
        params.addBodyParameter("userId",Config.getThisUser(context).getId());


        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);

                try {

                    JSONObject jSONObject = new JSONObject(result);
                    String success = jSONObject.getString("success");
                    if("true".equals(success)){
                        // getString on an object value returns its JSON text, which StringToJson
                        // then parses again into DoctorInfo.
                        DoctorInfo doctorInfo = new StringToJson<DoctorInfo>().StringToobj( jSONObject.getString("data"), DoctorInfo.class);
                        fun.data(doctorInfo);
                    } else {
                        String msg = jSONObject.getJSONObject("data").getString("msg");
                        fun.error(msg,null);
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络错误",null);
                Log.i("在线DOC连接失败", ex+"");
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
     * Fetches messages under one communication. page is fixed at "1", so this method can request
     * only the first page.
     */
    public void getCommunication(String commBenId, final CallbackFunction.GetObj<CommunicationMsg> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getCommunication"));

        params.addBodyParameter("parent_id",commBenId);
        params.addBodyParameter("page","1");
        params.addBodyParameter("userId",Config.getThisUser(context).getId());

        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);

                try {

                    JSONObject jSONObject = new JSONObject(result);
                    // A success of false is reported through fun.error with data.msg. When the
                    // object counts as empty, neither data nor error is called.
                    if(!jSONObject.optBoolean("success", true)){
                        fun.error(jSONObject.getJSONObject("data").getString("msg"),null);
                        return;
                    }
                    if(Util.isNotEmpty(jSONObject)){
                        // CommunicationMsg is built straight from the data object and the context,
                        // so a missing data key throws and is reported by the catch below.
                        fun.data( new CommunicationMsg(jSONObject.getJSONObject("data"),context));
                        return;
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                fun.error("网络错误",null);
                Log.i("在线DOC连接失败", ex+"");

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
     * Fetches a single communication record by id for the current patient and passes the raw data
     * object to the caller without mapping it to a model.
     */
    public void getSpecificCommunication(String commBenId, final CallbackFunction.GetObj<JSONObject> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getSpecificCommunication"));

        params.addBodyParameter("id",commBenId);
        params.addBodyParameter("patientId",Config.getThisUser(context).getId());

        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);

                try {

                    JSONObject jSONObject = new JSONObject(result);
                    // The checks mirror getCommunication: an absent success flag counts as true,
                    // and only an explicit false is reported with data.msg.
                    if(!jSONObject.optBoolean("success", true)){
                        fun.error(jSONObject.getJSONObject("data").getString("msg"),null);
                        return;
                    }
                    if(Util.isNotEmpty(jSONObject)){
                        fun.data( jSONObject.getJSONObject("data"));
                        return;
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                fun.error("网络错误",null);
                Log.i("在线DOC连接失败", ex+"");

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
     * Asks for the latest main communication between the current patient and a doctor; the URL
     * comes from the getLatestMainCommunication key, not from a key named after this method.
     */
    public void getUnfinishedCommunication(String doctorId, final CallbackFunction.GetObjs<Boolean> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getLatestMainCommunication"));

        params.addBodyParameter("doctorId",doctorId);
        params.addBodyParameter("patientId",Config.getThisUser(context).getId());

        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);

                try {

                    JSONObject jSONObject = new JSONObject(result);
                    // getBoolean throws when success is missing or can't be read as a boolean,
                    // which sends the caller to fun.error.
                    boolean success = jSONObject.getBoolean("success");
                    if(success){
                        // Both outcomes go through fun.data with the flag first: true is paired
                        // with the data object, false with the top-level msg string, so callers
                        // must check the Boolean instead of waiting for fun.error on a refusal.
                        fun.data(success, jSONObject.getJSONObject("data"));
                        return;
                    }
                    String msg = jSONObject.getString("msg");
                    fun.data(success, msg);
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                fun.error("网络错误",null);
                Log.i("在线DOC连接失败", ex+"");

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
     * Fetches one page of communication counts for the current user; the int page is sent as
     * decimal text, so 3 becomes "3".
     */
    public void getPatientCommunicationCount(int page,final CallbackFunction.Get<CommunicationCount> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getPatientCommunicationCount"));


        params.addBodyParameter("userId",Config.getThisUser(context).getId());
        params.addBodyParameter("page",page+"");

        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);

                try {

                    JSONObject jSONObject = new JSONObject(result);
                    String success = jSONObject.getString("success");
                    if("true".equals(success)){
                        // The data array is passed to StringToJson with the target class and
                        // context, and the resulting list goes to fun.data; a data value that
                        // isn't an array throws into the catch.
                        List<CommunicationCount> list =  new StringToJson<CommunicationCount>().JsonStringToList(jSONObject.getJSONArray("data"), CommunicationCount.class,context);
                        fun.data(list);
                    } else {
                        String msg = jSONObject.getJSONObject("data").getString("msg");
                        fun.error(msg,null);
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                fun.error("网络错误",null);
                Log.i("在线DOC连接失败", ex+"");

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
     * Lists main communications between the current patient and one doctor, one page at a time,
     * with identity fixed to "patient".
     */
    public void getMainCommunicationList(int page, String docId,final CallbackFunction.GetObj<MainCommunication> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getMainCommunicationList"));


        params.addBodyParameter("patientId",Config.getThisUser(context).getId());
        params.addBodyParameter("doctorId",docId);
        params.addBodyParameter("identity","patient");
        params.addBodyParameter("page",page+"");

        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);

                try {

                    JSONObject jSONObject = new JSONObject(result);
                    String success = jSONObject.getString("success");
                    if("true".equals(success)){
                        JSONObject ob = jSONObject.getJSONObject("data");
                        // An empty data object means this page has nothing, and the caller gets
                        // null instead of a MainCommunication. Otherwise communicationList is read
                        // as text and parsed by MainCommunication, and a missing communicationList
                        // throws into the catch.
                        if(ob.length() != 0){
                            fun.data(new MainCommunication(ob.getString("communicationList")));
                        } else {
                            fun.data(null);
                        }
                    } else {
                        String msg = jSONObject.getJSONObject("data").getString("msg");
                        fun.error(msg,null);
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                fun.error("网络错误",null);
                Log.i("在线DOC连接失败", ex+"");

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
     * Lists call consultations. The caller chooses the endpoint through name, which is looked up
     * as an InterfaceManager key, so one method serves several lists that share the same response
     * shape.
     */
    public void getCallConsultList(int page, String docId,String type,final CallbackFunction.Get<CallConsult> fun, String name, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL(name));


        params.addBodyParameter("patientId",Config.getThisUser(context).getId());
        params.addBodyParameter("doctorId",docId);
        // The expired field carries the literal "expired" on every request this method makes.
        params.addBodyParameter("expired","expired");
        params.addBodyParameter("page",page+"");

        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);

                try {

                    JSONObject jSONObject = new JSONObject(result);
                    String success = jSONObject.getString("success");
                    if("true".equals(success)){
                        JSONArray ob = jSONObject.getJSONArray("data");
                        // An empty data array yields fun.data(null) rather than an empty list, so
                        // callers must handle null.
                        if(ob.length() != 0){
                            fun.data(new StringToJson<CallConsult>().JsonStringToList(ob, CallConsult.class, context));
                        } else {
                            fun.data(null);
                        }

                    } else {
                        String msg = jSONObject.getJSONObject("data").getString("msg");
                        fun.error(msg,null);
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                fun.error("网络错误",null);
                Log.i("在线DOC连接失败", ex+"");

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
     * Books a video appointment. Payment is sent as kongtangPay, immediatelyConsult is fixed at
     * "false" and msgType at "text". Success and failure are handled as in makingAnAppointment,
     * with the failure text taken from the top-level msg.
     */
    public void makingAnAppointmentVido(String doctor_id, String appointmentTime, String paymentSource, boolean Payment, final CallbackFunction.GetObjs<WxPayServerValueBen> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("makingAnAppointmentVido"));


        params.addBodyParameter("doctor_id",doctor_id);
        params.addBodyParameter("userId",Config.getThisUser(context).getId());
        params.addBodyParameter("appointmentTime",appointmentTime);
        params.addBodyParameter("msgType","text");
        params.addBodyParameter("paymentSource", paymentSource);
        params.addBodyParameter("kongtangPay",Payment+"");
        params.addBodyParameter("immediatelyConsult","false");


        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);


                try {

                    JSONObject jSONObject = new JSONObject(result);
                    String success = jSONObject.getString("success");
                    if("true".equals(success)){
                        JSONObject jSONObject1 = jSONObject.getJSONObject("data");
                        WxPayServerValueBen wxPayServerValueBen = new StringToJson<WxPayServerValueBen>().StringToobj( jSONObject1.getString("wxPay"), WxPayServerValueBen.class);
                        fun.data(wxPayServerValueBen, jSONObject1.getString("id"));
                        return;
                    } else {
                        String msg = jSONObject.getString("msg");
                        fun.error(msg,null);
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络错误",null);
                Log.i("在线DOC连接失败", ex+"");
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
     * Buys a doctor package for the current user, sending Payment as the kongtangPay field. On
     * success the caller gets the wxPay bean and data.id; a failure message comes from data.msg.
     */
    public void purchaseDoctorPackage(String packageId,String paymentSource, boolean Payment, final CallbackFunction.GetObjs<WxPayServerValueBen> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("purchaseDoctorPackage"));


        params.addBodyParameter("userId",Config.getThisUser(context).getId());
        params.addBodyParameter("doctorPackageId",packageId);
        params.addBodyParameter("paymentSource",paymentSource);
        params.addBodyParameter("kongtangPay",Payment+"");


        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);


                try {

                    JSONObject jSONObject = new JSONObject(result);
                    String success = jSONObject.getString("success");
                    if("true".equals(success)){
                        JSONObject jSONObject1 = jSONObject.getJSONObject("data");
                        WxPayServerValueBen wxPayServerValueBen = new StringToJson<WxPayServerValueBen>().StringToobj( jSONObject1.getString("wxPay"), WxPayServerValueBen.class);
                        fun.data(wxPayServerValueBen, jSONObject1.getString("id"));
                        return;
                    } else {
                        String msg = jSONObject.getJSONObject("data").getString("msg");
                        fun.error(msg,null);
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络错误",null);
                Log.i("在线DOC连接失败", ex+"");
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
     * Closes a communication with tags, a score and review text; the identity argument is what
     * goes into the score field. The caller receives true on success and data.msg on failure.
     */
    public void closeCommunication(String mainId, String tag,String identity, String text, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("closeCommunication"));


        params.addBodyParameter("parentId",mainId);
        params.addBodyParameter("userId",Config.getThisUser(context).getId());
        params.addBodyParameter("tags",tag);
        // Prefixing "" sends a null identity as the text "null" instead of throwing.
        params.addBodyParameter("score", "" + identity);
        params.addBodyParameter("content",text);


        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);


                try {

                    JSONObject jSONObject = new JSONObject(result);
                    String success = jSONObject.getString("success");
                    if("true".equals(success)){
                        // No response data is passed on; success is reported only as the constant
                        // true.
                        fun.data(true);
                        return;
                    } else {
                        String msg = jSONObject.getJSONObject("data").getString("msg");
                        fun.error(msg,null);
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络错误",null);
                Log.i("在线DOC连接失败", ex+"");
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
