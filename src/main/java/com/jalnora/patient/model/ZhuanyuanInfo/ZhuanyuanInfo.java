/*
 * Builds one record from a JSONObject by copying fourteen keys into string fields that have only
 * getters. The doctor, patient, user, doctorInfo and initiateDoctorInfo values are also kept as
 * raw text. If the JSON holds a nested object there, the field receives that object's JSON text,
 * and turning it into a typed model is left to the caller.
 */
package com.jalnora.patient.model.ZhuanyuanInfo;

import org.json.JSONObject;

public class ZhuanyuanInfo {
    private String id;
    private String time;
    private String caseContent;
    private String priceDeal;
    private String confirmTime;
    private String auditContent;
    private String coupon_id;
    private String paymentType;
    private String audit;
    private String doctor;
    private String patient;
    private String user;
    private String doctorInfo;
    private String initiateDoctorInfo;

    /**
     * A missing key leaves its field null. priceDeal, audit and paymentType stay strings, so a
     * numeric priceDeal of 5 is stored as "5", and comparisons must be done on text or after
     * parsing.
     */
    public ZhuanyuanInfo(JSONObject json) {
        id = json.optString("id", null);
        time = json.optString("time", null);
        caseContent = json.optString("caseContent", null);
        priceDeal = json.optString("priceDeal", null);
        confirmTime = json.optString("confirmTime", null);
        auditContent = json.optString("auditContent", null);
        coupon_id = json.optString("coupon_id", null);
        paymentType = json.optString("paymentType", null);
        audit = json.optString("audit", null);
        doctor = json.optString("doctor", null);
        patient = json.optString("patient", null);
        user = json.optString("user", null);
        doctorInfo = json.optString("doctorInfo", null);
        initiateDoctorInfo = json.optString("initiateDoctorInfo", null);
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getCaseContent() {
        return caseContent;
    }

    public String getPriceDeal() {
        return priceDeal;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getAuditContent() {
        return auditContent;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getAudit() {
        return audit;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getPatient() {
        return patient;
    }

    public String getUser() {
        return user;
    }

    public String getDoctorInfo() {
        return doctorInfo;
    }

    public String getInitiateDoctorInfo() {
        return initiateDoctorInfo;
    }
}
