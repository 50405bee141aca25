/*
 * Holds one meal or service package record as a plain mutable bean in which every value is a
 * String. Nothing here parses, validates or converts input. Each setter stores its argument as
 * given, including null, and each getter hands it back unchanged, so every field is null until it
 * is set.
 */
package com.jalnora.patient.model;

public class MealModel {
    private String id;
    /**
     * Start and end dates are kept as raw text and no format is enforced, so any comparison or
     * date arithmetic needs parsing by the reader.
     */
    private String startDate;
    private String endDate;
    /**
     * Eleven fields are declared in this one statement, and each has its own getter and setter
     * below. Values that look numeric, such as price and useMonth, stay strings, so arithmetic on
     * them needs an explicit conversion, which can fail on empty or null text.
     */
    private String useMonth,price,callConsult,realtime,name,device,img,reality,picword,video,introduction;
    private String doctorPackageId;
    /**
     * This is a String rather than a boolean, so whatever text the source supplies is kept as is
     * and callers decide how to read it.
     */
    private String stopSelling;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDoctorPackageId() {
        return doctorPackageId;
    }

    public void setDoctorPackageId(String doctorPackageId) {
        this.doctorPackageId = doctorPackageId;
    }

    public String getStopSelling() {
        return stopSelling;
    }

    public void setStopSelling(String stopSelling) {
        this.stopSelling = stopSelling;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getUseMonth() {
        return useMonth;
    }

    public void setUseMonth(String useMonth) {
        this.useMonth = useMonth;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCallConsult() {
        return callConsult;
    }

    public void setCallConsult(String callConsult) {
        this.callConsult = callConsult;
    }

    public String getRealtime() {
        return realtime;
    }

    public void setRealtime(String realtime) {
        this.realtime = realtime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getReality() {
        return reality;
    }

    public void setReality(String reality) {
        this.reality = reality;
    }

    public String getPicword() {
        return picword;
    }

    public void setPicword(String picword) {
        this.picword = picword;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
