/*
 * Signs and sends form posts through xUtils. certification adds a minute-resolution access time, a
 * device identifier with a fixed suffix, JSON and XHR headers, and a sign parameter built from the
 * request's query-string parameters. post runs certification and then hands the request to
 * x.http(). getSign sorts the parameters with Util.mapSort, flattens them into text, appends a
 * fixed suffix and takes MD5 twice. getToken sends its own unsigned request carrying only an
 * access time, and on success stores the parsed DataPushAPP in the static thisDataPushAPP before
 * passing it to the callback.
 */
package com.jalnora.patient.util;

import org.xutils.common.Callback.CancelledException;
import android.util.Log;

import com.jalnora.patient.model.DataPushAPP;
import com.jalnora.patient.server.InterfaceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {

    /**
     * Last token payload parsed by getToken, shared statically; it stays null until a call
     * succeeds with success "true".
     */
    public static DataPushAPP thisDataPushAPP;


    public static void post(RequestParams params, Callback.CommonCallback<String> fun){
        // Must come before sending, because certification writes the access time, device id,
        // headers and sign into params.
        certification(params);
        x.http().post(params,  fun);

    }

    /** The live module's form of post; the context is not needed. */
    public static void post(RequestParams params, android.content.Context context, Callback.CommonCallback<String> fun){
        post(params, fun);
    }

    public static void certification(RequestParams params){
        params.addBodyParameter("accessTime", getThisAccessTime()+"");
        String deviceId = null;
        try {
            deviceId = Util.getTelephonyManager().getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("deviceId",deviceId+"PatientAndroid");
        params.addHeader("Content-Type", "application/json");
        params.addHeader("x-requested-with", "XMLHttpRequest");
        // The sign is computed only from the entries returned by getQueryStringParams.
        List<KeyValue> lists=params.getQueryStringParams();
        Map<String, Object> map = new HashMap();
        for (int i = 0; i <lists.size() ; i++) {
            KeyValue keyValue= lists.get(i);
            String key=keyValue.key;
            // Appending "" turns a null value into the text "null", so such a key is still signed.
            String value=keyValue.value+"";
            // values containing Chinese characters are left out of the signature
            if (Util.isContainChinese(value)){

            }else {
                map.put(key,value);
            }
        }

        params.addBodyParameter("sign",getSign(map));
    }


    public static long getThisAccessTime(){
        // Whole minutes since the epoch; for example, 1,700,000,000,000 ms / 1000 / 60 gives
        // 28,333,333.
        return System.currentTimeMillis()/1000/60;
    }

    public static String getSign(Map<String, Object> map){
        String date="";
        String sign="";
        List<Map<String, Object>> listmap= Util.mapSort(map,"ASC");
        // Strips brackets, braces and spaces from the sorted list's text form, so the entries
        // remain joined by commas.
        date=listmap.toString().replace("[","").replace("]","").replace("{","").replace("}","").replace(" ","");
        date+="YOUR_SIGN_SALT";
        try {
            MD5 md5=new MD5();
            String mm=md5.getMD5ofStr(new String(date.toString().getBytes("UTF-8")));
            // The second MD5 hashes the first digest string. Any exception leaves sign as "", so
            // an empty sign is returned.
            sign=md5.getMD5ofStr(mm);

            Log.i("kkkkk", mm+" sign"+ sign);
        }catch (Exception e){

        }
        return sign;
    }
    public static void getToken(final CallbackFunction.GetObj<DataPushAPP> fun){

        long thisAccessTime=System.currentTimeMillis()/1000/60;

        // The device id goes into the URL path, and here a SecurityException from getDeviceId is
        // not caught.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getAppToken")+"/"+ Util.getTelephonyManager().getDeviceId()+"PatientAndroid");
        params.addBodyParameter("accessTime", thisAccessTime+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取",data);
                try {

                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus=commonJsonObject.getString("success");
                    // org.json's getString returns "true" both for a boolean true and for the
                    // string "true".
                    if ("true".equals(commonStatus)){
                        thisDataPushAPP = new StringToJson().StringToobj(commonJsonObject.getString("data"),DataPushAPP.class);
                        fun.data(thisDataPushAPP);
                    }else{
                        // If "msg" is missing, the JSONException is caught below and its message
                        // is passed to fun.error instead.
                        fun.error(commonJsonObject.getString("msg"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("data错误获取",throwable+"");
                fun.error(throwable.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
