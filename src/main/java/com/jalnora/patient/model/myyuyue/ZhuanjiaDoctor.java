/*
 * Serializable holder for a doctor's profile and prices, filled either from a JSONObject or
 * through setters after the no-arg constructor. The JSON constructor reads ten keys
 * unconditionally and three more only when they are present, all as strings. It drops any
 * exception, so a bad object yields a partly filled instance rather than an error. All getters
 * return the raw strings, with null for anything never set.
 */
package com.jalnora.patient.model.myyuyue;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Every field is a String, and String is itself Serializable, so default serialization covers the
 * whole object.
 */
public class ZhuanjiaDoctor implements Serializable {

    private String id;
    private String doctorTitle;
    private String picwordPrice;
    private String field;
    private String name;
    private String consultationPrice;
    private String hospitalTransfer;
    private String hospitalName;
    private String headPortrait;
    private String consultation;
    private String transferPrice;
    private String isClinic;
    private String doctorParentPay;

    /**
     * Order matters here. The ten required reads run first, so if one key is missing, getString
     * throws and every field after it stays null, the optional ones included. For example, with no
     * "field" key only id, doctorTitle and picwordPrice are set.
     */
    public ZhuanjiaDoctor(JSONObject commonJsonObject) {
        try {
            id = commonJsonObject.getString("id");
            doctorTitle = commonJsonObject.getString("doctorTitle");
            picwordPrice = commonJsonObject.getString("picwordPrice");
            field = commonJsonObject.getString("field");
            name = commonJsonObject.getString("name");
            consultationPrice = commonJsonObject.getString("consultationPrice");
            hospitalTransfer = commonJsonObject.getString("hospitalTransfer");
            hospitalName = commonJsonObject.getString("hospitalName");
            headPortrait = commonJsonObject.getString("headPortrait");
            consultation = commonJsonObject.getString("consultation");
            // has() guards these three keys, so a response that lacks any of them leaves only that
            // field null and does not end the constructor early.
            if (commonJsonObject.has("transferPrice")) {
                transferPrice = commonJsonObject.getString("transferPrice");
            }
            if (commonJsonObject.has("isClinic")) {
                isClinic = commonJsonObject.getString("isClinic");
            }
            if (commonJsonObject.has("doctorParentPay")) {
                doctorParentPay = commonJsonObject.getString("doctorParentPay");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Used to build an instance field by field through setters; every field starts as null.
     */
    public ZhuanjiaDoctor() {

    }

    /**
     * Null when the JSON had no transferPrice key or when parsing stopped at an earlier required
     * key.
     */
    public String getTransferPrice() {
        return transferPrice;
    }

    public void setTransferPrice(String transferPrice) {
        this.transferPrice = transferPrice;
    }

    public String getIsClinic() {
        return isClinic;
    }

    public void setIsClinic(String isClinic) {
        this.isClinic = isClinic;
    }

    public String getDoctorParentPay() {
        return doctorParentPay;
    }

    public void setDoctorParentPay(String doctorParentPay) {
        this.doctorParentPay = doctorParentPay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getConsultation() {
        return consultation;
    }

    public void setConsultation(String consultation) {
        this.consultation = consultation;
    }

    public String getHospitalTransfer() {
        return hospitalTransfer;
    }

    public void setHospitalTransfer(String hospitalTransfer) {
        this.hospitalTransfer = hospitalTransfer;
    }

    public String getConsultationPrice() {
        return consultationPrice;
    }

    public void setConsultationPrice(String consultationPrice) {
        this.consultationPrice = consultationPrice;
    }

    public String getPicwordPrice() {
        return picwordPrice;
    }

    public void setPicwordPrice(String picwordPrice) {
        this.picwordPrice = picwordPrice;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }
}
