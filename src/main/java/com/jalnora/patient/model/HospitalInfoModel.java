/*
 * Builds a hospital record from a JSONObject and keeps every value as a string, including the
 * three nested lists. The doctor, department and activity lists become typed objects only when
 * their getters are called with a Context. Each of those calls parses the stored text again
 * through StringToJson.
 */
package com.jalnora.patient.model;

import android.content.Context;
import com.jalnora.patient.util.StringToJson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalInfoModel {
    private String id;
    private String hospitalName;
    private String img;
    private String introduction;
    private String doctorList;
    private String departmentList;
    private String activityList;

    /**
     * A missing key leaves its field null, while a present array or object is stored as its JSON
     * text for the list getters to parse later.
     */
    public HospitalInfoModel(JSONObject json) {
        id = json.optString("id", null);
        hospitalName = json.optString("hospitalName", null);
        img = json.optString("img", null);
        introduction = json.optString("introduction", null);
        doctorList = json.optString("doctorList", null);
        departmentList = json.optString("departmentList", null);
        activityList = json.optString("activityList", null);
    }

    /**
     * Never returns null. A null or non-array doctorList makes the JSONArray constructor throw,
     * the exception is dropped, and a null result from StringToJson is also replaced with an empty
     * list.
     */
    public List<DoctorListModel> getdoctorlist(Context context) {
        List<DoctorListModel> list = null;
        try {
            list = new StringToJson<DoctorListModel>().JsonStringToList(new JSONArray(doctorList), DoctorListModel.class, context);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<DoctorListModel>();
        return list;
    }

    /**
     * Uses the same parse-or-empty handling as getdoctorlist, and getactivitylist below does the
     * same for activityList.
     */
    public List<DepartmentListModel> getdepartmentlist(Context context) {
        List<DepartmentListModel> list = null;
        try {
            list = new StringToJson<DepartmentListModel>().JsonStringToList(new JSONArray(departmentList), DepartmentListModel.class, context);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<DepartmentListModel>();
        return list;
    }

    public List<ActivityMoreListModel> getactivitylist(Context context) {
        List<ActivityMoreListModel> list = null;
        try {
            list = new StringToJson<ActivityMoreListModel>().JsonStringToList(new JSONArray(activityList), ActivityMoreListModel.class, context);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<ActivityMoreListModel>();
        return list;
    }

    public String getId() {
        return id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getImg() {
        return img;
    }

    public String getIntroduction() {
        return introduction;
    }
}
