package com.jalnora.patient.model.tangyouquan;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "GroupAndPatient")
public class GroupAndPatient {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;//分组ID
    @Column(name = "groupName")
    private String groupName;//分组名称
    @Column(name = "userId")
    private String userId;//用户 ID
    @Column(name = "patientList")
    private String patientList;
    @Column(name = "APPUPtime")
    private String APPUPtime;

    /**
     * Fields are read one after another in a single try, so a missing key stops the rest. For
     * example, a missing patientList also leaves userId null.
     */
    public GroupAndPatient(JSONObject commonJsonObject) {
        try {
            id = commonJsonObject.getString("id");
            groupName = commonJsonObject.getString("groupName");
            patientList = commonJsonObject.getString("patientList");
            userId = commonJsonObject.getString("userId");
        } catch (Exception e) {
        }
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPatientList() {
        return patientList;
    }

    public void setPatientList(String patientList) {
        this.patientList = patientList;
    }

    public String getAPPUPtime() {
        return APPUPtime;
    }

    public void setAPPUPtime(String APPUPtime) {
        this.APPUPtime = APPUPtime;
    }

    /**
     * Parses patientList on every call and returns an empty list, never null, when parsing fails.
     */
    public List<Patients> getlistPatients(Context m) {
        List<Patients> list = null;
        try {
            JSONArray jsonArry = new JSONArray(patientList);
            StringToJson<Patients> toJson = new StringToJson<>();
            list = toJson.JsonStringToList(jsonArry, Patients.class, m);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<>();
        return list;
    }
}
