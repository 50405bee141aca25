/*
 * Builds one record from a JSONObject by copying fourteen keys into string fields. participantList
 * keeps the nested array's JSON text and is parsed into ZhuanjiaDoctor objects through
 * StringToJson each time getparticipantList runs. The remaining fields have only getters, except
 * endTime, which can also be set.
 */
package com.jalnora.patient.model.myyuyue;

import android.content.Context;
import com.jalnora.patient.util.StringToJson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class HuizhenInfo {
    private String id;
    private String audit;
    private String auditContent;
    private String time;
    private String startTime;
    private String endTime;
    private String userName;
    private String createTime;
    private String caseCountent;
    private String doctorName;
    private String patientName;
    private String coupon_id;
    private String paymentType;
    private String participantList;

    /**
     * Keys are looked up exactly as written, so the caseCountent field is read from the key
     * "caseCountent". A JSON object using another spelling leaves it null, as any missing key
     * does.
     */
    public HuizhenInfo(JSONObject json) {
        id = json.optString("id", null);
        audit = json.optString("audit", null);
        auditContent = json.optString("auditContent", null);
        time = json.optString("time", null);
        startTime = json.optString("startTime", null);
        endTime = json.optString("endTime", null);
        userName = json.optString("userName", null);
        createTime = json.optString("createTime", null);
        caseCountent = json.optString("caseCountent", null);
        doctorName = json.optString("doctorName", null);
        patientName = json.optString("patientName", null);
        coupon_id = json.optString("coupon_id", null);
        paymentType = json.optString("paymentType", null);
        participantList = json.optString("participantList", null);
    }

    /**
     * Never returns null. A null or non-array participantList throws inside the try, the exception
     * is dropped, and an empty list is returned; a null from StringToJson is replaced the same
     * way.
     */
    public List<ZhuanjiaDoctor> getparticipantList(Context context) {
        List<ZhuanjiaDoctor> list = null;
        try {
            list = new StringToJson<ZhuanjiaDoctor>().JsonStringToList(new JSONArray(participantList), ZhuanjiaDoctor.class, context);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<ZhuanjiaDoctor>();
        return list;
    }

    public String getId() {
        return id;
    }

    public String getAudit() {
        return audit;
    }

    public String getAuditContent() {
        return auditContent;
    }

    public String getTime() {
        return time;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCaseCountent() {
        return caseCountent;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getPaymentType() {
        return paymentType;
    }
}
