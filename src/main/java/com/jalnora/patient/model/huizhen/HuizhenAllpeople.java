/*
 * Holds two raw JSON array strings taken from a response object and turns each into a typed list
 * when asked. The constructor stores the strings without parsing them. getPatientList and
 * getDoctorList parse them later through StringToJson, so a malformed array only shows up when a
 * list is requested. Both getters swallow parse errors and return an empty list instead of null.
 */
package com.jalnora.patient.model.huizhen;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuizhenAllpeople {
    private String consultationUserPatientList;
    private String consultationUserList;

    /**
     * Both reads share one try block, so if the first key is missing, getString throws and the
     * second field is left null as well.
     */
    public HuizhenAllpeople(JSONObject commonJsonObject) {
        try {

            consultationUserPatientList = commonJsonObject.getString("consultationUserPatientList");
            consultationUserList = commonJsonObject.getString("consultationUserList");


        } catch (Exception e) {

        }
    }

    public List<HuizhenPatient> getPatientList(Context context) {
        List<HuizhenPatient> teacherList = null;
        try {
            JSONArray jsonArray = new JSONArray(consultationUserPatientList);
            teacherList = new StringToJson<HuizhenPatient>().JsonStringToList(jsonArray, HuizhenPatient.class, context);
        } catch (Exception e) {
        }
        // Null here means the stored string did not parse as a JSON array or the converter
        // returned null; either way the caller gets a non-null list.
        if (teacherList == null) {
            teacherList = new ArrayList<>();
        }
        return teacherList;
    }

    public List<HuizhenDoctor> getDoctorList(Context context) {
        List<HuizhenDoctor> teacherList = null;
        try {
            JSONArray jsonArray = new JSONArray(consultationUserList);
            teacherList = new StringToJson<HuizhenDoctor>().JsonStringToList(jsonArray, HuizhenDoctor.class, context);
        } catch (Exception e) {
        }
        if (teacherList == null) {
            teacherList = new ArrayList<>();
        }
        return teacherList;
    }

    public String getConsultationUserPatientList() {
        return consultationUserPatientList;
    }

    public void setConsultationUserPatientList(String consultationUserPatientList) {
        this.consultationUserPatientList = consultationUserPatientList;
    }

    public String getConsultationUserList() {
        return consultationUserList;
    }

    public void setConsultationUserList(String consultationUserList) {
        this.consultationUserList = consultationUserList;
    }
}
