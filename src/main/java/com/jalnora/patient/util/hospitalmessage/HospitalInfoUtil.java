/*
 * Loads hospital-related data from the server behind a loading dialog, then opens the matching
 * screen with the result serialized to JSON. Department details and hospital details both open
 * HospitalMessageActivity, told apart by request code 100 versus 200. The province and city list
 * opens HospitalFindActivity with code 200. On error, each request only closes the dialog.
 * getDoctorTitle is independent of the requests and turns a title code into a display label.
 */
package com.jalnora.patient.util.hospitalmessage;

import android.content.Context;

import com.jalnora.patient.activity.askdoctor.HospitalFindActivity;
import com.jalnora.patient.activity.askdoctor.HospitalMessageActivity;
import com.jalnora.patient.model.DepartmentInfoModel;
import com.jalnora.patient.model.HospitalInfoModel;
import com.jalnora.patient.model.ProvinceAndCity;
import com.jalnora.patient.server.FindByHospital;
import com.jalnora.patient.server.HospitalInfoServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;

public class HospitalInfoUtil {

    /**
     * Holds the dialog of the latest request. A callback dismisses whatever this field refers to
     * when that callback runs.
     */
    private CustomProgressDialog dialog;

    /**
     * 查询科室信息
     */
    public void getdepartmentInfo(Context context,String id) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        // The leading 0, the id and the context are passed through to HospitalInfoServer
        // unchanged.
        new HospitalInfoServer().getDepartmentInfo(0,id, new CallbackFunction.GetObj<DepartmentInfoModel>() {
            @Override
            public void data(DepartmentInfoModel data) {
                String json= new StringToJson<DepartmentInfoModel>().objToString(data);
                // Request code 100 marks this JSON as a DepartmentInfoModel. gethospitalInfo sends
                // the same activity a HospitalInfoModel under code 200. The dialog is closed only
                // after the activity is started.
                Util.toActivity(context, HospitalMessageActivity.class, json, 100, false);
                dialog.dismiss();
            }

            @Override
            public void error(String msg, Object obj) {
                // Failures open nothing and show no message; msg and obj are not used.
                dialog.dismiss();
            }
        },context);

    }

    /**
     * 查询医院信息
     */
    public void gethospitalInfo(Context context,String id) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        new HospitalInfoServer().getHospitalInfo(0,id, new CallbackFunction.GetObj<HospitalInfoModel>() {
            @Override
            public void data(HospitalInfoModel data) {
                String json= new StringToJson<HospitalInfoModel>().objToString(data);
                Util.toActivity(context, HospitalMessageActivity.class, json, 200, false);
                dialog.dismiss();
            }

            @Override
            public void error(String msg, Object obj) {
                dialog.dismiss();
            }
        },context);

    }

    /**
     * 查询全国省市
     */

    public void getproandcity(Context context) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        // Uses the list callback Get rather than GetObj, so the whole list of provinces and cities
        // is serialized with objToString in one call.
        new FindByHospital().getDoctorProvinceAndCityList(0,"", new CallbackFunction.Get<ProvinceAndCity>() {
            @Override
            public void data(List<ProvinceAndCity> list) {
                String json= new StringToJson<ProvinceAndCity>().objToString(list);
                Util.toActivity(context, HospitalFindActivity.class, json, 200, false);
                dialog.dismiss();
            }

            @Override
            public void error(String msg, Object obj) {
                dialog.dismiss();
            }
        },context);
    }
    /**
     * Maps a title code string to a label: 0 resident physician, 1 attending physician, 2
     * associate chief physician, 3 and 4 both chief physician, 5 dietitian, and anything else 未知
     * (unknown). A null value throws NullPointerException, because a switch on a String calls
     * hashCode.
     */
    public static String getDoctorTitle(String value) {
        String doctortitle;
        switch (value) {
            case "0":
                doctortitle="住院医师";
                break;
            case "1":
                doctortitle="主治医师";
                break;
            case "2":
                doctortitle="副主任医师";
                break;
            case "3":
                doctortitle="主任医师";
                break;
            case "4":
                doctortitle="主任医师";
                break;
            case "5":
                doctortitle="营养师";
                break;
            default:
                doctortitle="未知";
                break;
        }
        return doctortitle;
    }
}
