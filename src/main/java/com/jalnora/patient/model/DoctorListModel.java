/*
 * Holds one doctor entry, with plain getters and setters and no parsing of its own.
 * DepartmentInfoModel.getdoctorlist passes this class to StringToJson.JsonStringToList to build
 * the doctor list from a department's JSON.
 */
package com.jalnora.patient.model;

/**
 * Has only the implicit no-argument constructor, so every field starts null.
 */
public class DoctorListModel {
    private String field;
    /**
     * This flag is kept as text rather than a boolean, so callers compare it as a string, and it
     * stays null if it was never set.
     */
    private String isClinic;
    private String name;
    private String hospitalName;
    private String id;
    private String headPortrait;
    private String doctorTitle;
    /**
     * The four price fields are all Strings. A caller must parse them before doing arithmetic, and
     * any price that was never set reads as null.
     */
    private String consultationPrice;
    private String doctorParentPay;
    private String transferPrice;
    private String picwordPrice;

    /**
     * Returns the price text exactly as stored, with no formatting or default.
     */
    public String getTransferPrice() {
        return transferPrice;
    }

    public void setTransferPrice(String transferPrice) {
        this.transferPrice = transferPrice;
    }

    public String getDoctorParentPay() {
        return doctorParentPay;
    }

    public void setDoctorParentPay(String doctorParentPay) {
        this.doctorParentPay = doctorParentPay;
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

    public String getIsClinic() {
        return isClinic;
    }

    public void setIsClinic(String isClinic) {
        this.isClinic = isClinic;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
