/*
 * Fetches location data from the server: hot cities with the full city list, a page of provinces
 * with their cities, and a hospital page filtered by keyword and city. Each method posts the
 * current user's id and the session token, then parses the reply inside an xUtils callback. The
 * callbacks share the instance fields commonJsonObject and commonStatus as scratch storage, so
 * overlapping requests on one instance overwrite each other's values. Only the city-list call
 * writes to the local database, where it replaces the HotCity table. A network error, a false
 * success flag or malformed JSON is at most logged and never reaches fun.
 */
package com.jalnora.patient.server;

import android.content.Context;
import android.util.Log;

import com.fenmevex.model.HotCity;
import com.jalnora.patient.model.Hospital;
import com.jalnora.patient.model.PingyinCity;
import com.jalnora.patient.model.ProvinceAndCity;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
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

public class FindByHospital {
    /**
     * Scratch holders for the parsed reply and its success value. Each onSuccess below reassigns
     * them; they are not kept per request.
     */
    private JSONObject commonJsonObject;
    private String commonStatus = "";
    private Context mcontext;

    /**
     * 获取热门城市
     *
     * @param fun
     * @param context
     */
    public void getDoctorCityList(final CallbackFunction.Get<PingyinCity> fun, final Context context) {
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getDoctorCityList"));
        // The id comes from the signed-in user held by Config, not from the caller.
        params.addBodyParameter("Id", Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            // Failures are only logged. fun is not told, so a caller waiting on data gets no
            // signal.
            @Override
            public void onError(Throwable arg0, boolean arg1) {

                Log.i("在线DOC连接失败", arg0 + "");

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);
                try {
                    commonJsonObject = new JSONObject(result);
                    commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        // commonStatus is reused to hold the data value as text, which is then
                        // parsed again as an object holding hotCityList and cityList.
                        commonStatus = commonJsonObject.getString("data");
                        JSONObject jsonObject = new JSONObject(commonStatus);
                        // A missing hotCityList throws JSONException before anything is stored. A
                        // missing cityList throws after the HotCity table has already been
                        // replaced. In both cases fun is never called.
                        JSONArray jsonArrayhc = jsonObject.getJSONArray("hotCityList");
                        DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, 0, context);
                        StringToJson<HotCity> stringToJson = new StringToJson<HotCity>();
                        final List<HotCity> listhotcity = stringToJson.JsonStringToList(jsonArrayhc, HotCity.class, context);
                        try {
                            // The HotCity table is cleared and refilled from this reply. A
                            // database exception is swallowed, so the city list is still built.
                            DBServer.getDb().delete(HotCity.class);
                            DBServer.getDb().replace(listhotcity);
                        } catch (Exception e) {
                        }
                        JSONArray jsonArraycl = jsonObject.getJSONArray("cityList");
                        final List<PingyinCity> list = new ArrayList<>();
                        PingyinCity pingyinCity;
                        // Each cityList element becomes a PingyinCity through its JSONObject
                        // constructor. The hot cities are not passed to fun and reach callers only
                        // through the database.
                        for (int i = 0; i < jsonArraycl.length(); i++) {
                            JSONObject jsonObject1 = jsonArraycl.getJSONObject(i);
                            pingyinCity = new PingyinCity(jsonObject1);
                            list.add(pingyinCity);
                        }
                        fun.data(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取省市信息
     *
     * @param pagenum
     * @param pagesize
     * @param fun
     * @param context
     */
    public void getDoctorProvinceAndCityList(int pagenum, String pagesize, final CallbackFunction.Get<ProvinceAndCity> fun, final Context context) {
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getDoctorProvinceAndCityList"));
        params.addBodyParameter("page", pagesize);//页码
        params.addBodyParameter("Id", Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

                Log.i("在线DOC连接失败", arg0 + "");

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);
                try {
                    commonJsonObject = new JSONObject(result);
                    commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        // Each element of data is cast to JSONObject. A non-object element throws
                        // ClassCastException, which the JSONException catch does not handle.
                        JSONArray jsonArrayhc = commonJsonObject.getJSONArray("data");
                        final List<ProvinceAndCity> listpac = new ArrayList<>();
                        ProvinceAndCity pingyinCity;
                        for (int i = 0; i < jsonArrayhc.length(); i++) {
                            pingyinCity = new ProvinceAndCity((JSONObject) jsonArrayhc.get(i));
                            listpac.add(pingyinCity);
                        }
                        // Unlike the other two methods, this one stamps no access time and stores
                        // nothing locally.
                        fun.data(listpac);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取医院列表
     *
     * @param pagenum
     * @param pagesize
     * @param fun
     * @param context
     */
    public void getDoctorHospitalList(int pagenum, String pagesize, String cityId, String keys, final CallbackFunction.Get<Hospital> fun, final Context context) {
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getDoctorHospitalList"));
        params.addBodyParameter("page", pagesize);//页码
        params.addBodyParameter("cityId", cityId);//城市Id
        params.addBodyParameter("keys", keys);//关键字
        params.addBodyParameter("Id", Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

                Log.i("在线DOC连接失败", arg0 + "");

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);
                try {
                    commonJsonObject = new JSONObject(result);
                    commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArrayhc = commonJsonObject.getJSONArray("data");
                        // The access time is stamped under the same SHOUYETime key as the city
                        // list, before the conversion.
                        DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, 0, context);
                        StringToJson<Hospital> stringToJson = new StringToJson<Hospital>();
                        // Hospitals are converted through the generic StringToJson mapper and
                        // passed straight to fun, with no local caching.
                        final List<Hospital> list = stringToJson.JsonStringToList(jsonArrayhc, Hospital.class, context);
                        fun.data(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
