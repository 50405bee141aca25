/*
 * Stores one department record as a database table entity built from a JSON object. doctorList and
 * activityList are kept as raw JSON text in their own columns. getdoctorlist and getactivitylist
 * parse that text on demand through StringToJson into typed lists.
 */
package com.jalnora.patient.model;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DepartmentInfoModel")
public class DepartmentInfoModel {
    /**
     * This is the primary key, and it is not generated by the database. The id read from JSON must
     * therefore already be set before the record is saved.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "departmentName")
    private String departmentName;
    @Column(name = "commonDepartmentId")
    private String commonDepartmentId;
    @Column(name = "hospitalName")
    private String hospitalName;
    @Column(name = "img")
    private String img;
    @Column(name = "hospitalId")
    private String hospitalId;
    @Column(name = "introduction")
    private String introduction;
    /**
     * This column holds a JSON array as text. getdoctorlist turns it into DoctorListModel objects
     * each time it is called.
     */
    @Column(name = "doctorList")
    private String doctorList;
    /**
     * This column holds a JSON array as text and is parsed by getactivitylist.
     */
    @Column(name = "activityList")
    private String activityList;

    /**
     * Keys are read in the order written, and any exception is swallowed. The first missing key
     * stops the parse, so it and every later field stay null. For example, without "img", the
     * fields img, hospitalId, introduction, doctorList and activityList all stay null.
     */
    public DepartmentInfoModel(JSONObject commonJsonObject){
        try {
            this.id = commonJsonObject.getString("id");
            this.departmentName = commonJsonObject.getString("departmentName");
            this.commonDepartmentId = commonJsonObject.getString("commonDepartmentId");
            this.hospitalName = commonJsonObject.getString("hospitalName");
            this.img = commonJsonObject.getString("img");
            this.hospitalId = commonJsonObject.getString("hospitalId");
            this.introduction = commonJsonObject.getString("introduction");
            // Relies on getString returning the nested array as its JSON text, so that it fits in
            // a string column.
            this.doctorList = commonJsonObject.getString("doctorList");
            this.activityList = commonJsonObject.getString("activityList");

        }catch(Exception e){

        }


    }
    /**
     * Parses doctorList again on every call. If the text is null or malformed, the exception is
     * swallowed, and the method never returns null.
     */
    public List<DoctorListModel> getdoctorlist(Context context){
        List<DoctorListModel> list = null;
        try {
            JSONArray jsonlist = new JSONArray(this.doctorList);
            list = new StringToJson<>().JsonStringToList(jsonlist, DoctorListModel.class, context);

        }catch(Exception e){

        }
        // Also covers a null result from JsonStringToList, so callers can iterate without a null
        // check.
        if (list == null)
            list = new ArrayList<>();
        return list;
    }
    /**
     * Works like getdoctorlist but on activityList, producing ActivityMoreListModel items and
     * falling back to an empty list.
     */
    public List<ActivityMoreListModel> getactivitylist(Context context){
        List<ActivityMoreListModel> list = null;
        try {
            JSONArray jsonlist = new JSONArray(this.activityList);
            list = new StringToJson<>().JsonStringToList(jsonlist, ActivityMoreListModel.class, context);

        }catch(Exception e){

        }
        if (list == null)
            list = new ArrayList<>();
        return list;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getCommonDepartmentId() {
        return commonDepartmentId;
    }

    public void setCommonDepartmentId(String commonDepartmentId) {
        this.commonDepartmentId = commonDepartmentId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(String doctorList) {
        this.doctorList = doctorList;
    }

    public String getActivityList() {
        return activityList;
    }

    public void setActivityList(String activityList) {
        this.activityList = activityList;
    }
}
