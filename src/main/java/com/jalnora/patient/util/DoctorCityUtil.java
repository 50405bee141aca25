/*
 * Loads the cities that have doctors, caches them in the local database and opens
 * CityPickerActivity with them as JSON. A progress dialog covers the request and is dismissed in
 * both callbacks. On error, the message is toasted.
 */
package com.jalnora.patient.util;

import android.content.Context;
import android.widget.Toast;

import com.fenmevex.model.HavedocCity;
import com.jalnora.patient.activity.askdoctor.CityPickerActivity;
import com.jalnora.patient.model.PingyinCity;
import com.jalnora.patient.server.FindByHospital;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.DBAccessTime;

//获取医生城市列表
public class DoctorCityUtil {

    /**
     * Replaced on every call, so with overlapping calls only the latest dialog stays reachable.
     */
    private CustomProgressDialog dialog;
    public void goDoctorCity(final Context context) {

        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        FindByHospital findByHospital = new FindByHospital();
        findByHospital.getDoctorCityList(new CallbackFunction.Get<PingyinCity>() {
            @Override
            public void data(List<PingyinCity> list) {
                dialog.dismiss();
                List<HavedocCity> mAllCities = new ArrayList<HavedocCity>();

                PinyinUtil pinyinUtil = new PinyinUtil();
                // Each entry's HavedocCity list is appended in turn, flattening the groups into
                // one list.
                List<PingyinCity> pingyinCityList =  pinyinUtil.getpinyin(list);
                for (int i = 0; i < pingyinCityList.size(); i++) {
                    List<HavedocCity> littlecitys = pingyinCityList.get(i).getHavedocCity(context);
                    for (int j = 0; j < littlecitys.size(); j++) {
                        mAllCities.add(littlecitys.get(j));
                    }
                }

                // Stamped with 0 before the database update, whether or not that update succeeds.
                DBAccessTime.setTimeSuccessful(
                        DBAccessTime.SHOUYETime, 0, context);
                try {
                    // Delete then replace leaves only this fetch's cities in the table. Exceptions
                    // are swallowed, so a failure after the delete can leave the table empty while
                    // the picker still opens from the in-memory list.
                    DBServer.getDb().delete(HavedocCity.class);
                    DBServer.getDb().replace(mAllCities);
                } catch (Exception e) {
                }
                StringToJson<HavedocCity> client = new StringToJson<HavedocCity>();
                String json = client.objToString(mAllCities);
                Util.toActivity(context, CityPickerActivity.class, json, 200, false);
            }

            @Override
            public void error(String msg, Object obj) {
                dialog.dismiss();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, context);
    }


}
