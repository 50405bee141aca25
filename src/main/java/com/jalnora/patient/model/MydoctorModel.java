/*
 * Carries a doctor's summary as eleven String fields with plain getters and setters. The field
 * names match those in RecommendedDoctor, but there are no table annotations, so this class is not
 * bound to a database table. It is Serializable, so it can travel through Java serialization, and
 * its values are never checked or converted.
 */
package com.jalnora.patient.model;

import java.io.Serializable;

public class MydoctorModel implements Serializable {


private  String APPUPtime;
private  String id;
/**
 * Flags such as isRecommended, isClinic and isIndexRecommended below are Strings, not booleans, so
 * tests on them compare text, and a flag that was never set is null.
 */
private String doctorTitle;
private String picwordPrice;
private String field;
private String name;
private String isRecommended;
private String isClinic;
private String hospitalName;
private String headPortrait;
private String isIndexRecommended;

    public String getAPPUPtime() {
        return APPUPtime;
    }

    public void setAPPUPtime(String APPUPtime) {
        this.APPUPtime = APPUPtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This getter is named getDoctorTitle, whereas RecommendedDoctor only offers getDoctortitle,
     * so code that copies values between these types must use each class's own spelling.
     */
    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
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

    public String getIsRecommended() {
        return isRecommended;
    }

    public void setIsRecommended(String isRecommended) {
        this.isRecommended = isRecommended;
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

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getIsIndexRecommended() {
        return isIndexRecommended;
    }

    public void setIsIndexRecommended(String isIndexRecommended) {
        this.isIndexRecommended = isIndexRecommended;
    }
}
