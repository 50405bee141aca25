/*
 * Maps a recommended doctor to the xUtils table RecommendedDoctor, with eleven String columns
 * named after their fields and one getter and setter for each. The class is Serializable, so an
 * instance can also pass through Java serialization. Nothing converts or checks values, so every
 * field is null until it is set or loaded.
 */
package com.jalnora.patient.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "RecommendedDoctor")
public class RecommendedDoctor implements Serializable {
    @Column(name = "APPUPtime")
    private String APPUPtime;
    /**
     * This is the primary key with autoGen false, so no value is generated. The id must be set
     * before a save, and saving another object with the same id targets that same row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "doctorTitle")
    private String doctorTitle;
    @Column(name = "picwordPrice")
    private String picwordPrice;
    @Column(name = "field")
    private String field;
    @Column(name = "name")
    private String name;
    /**
     * Both recommendation flags are Strings, so checks against them are text comparisons and must
     * allow for null.
     */
    @Column(name = "isRecommended")
    private String isRecommended;
    @Column(name = "isClinic")
    private String isClinic;
    @Column(name = "hospitalName")
    private String hospitalName;
    @Column(name = "headPortrait")
    private String headPortrait;
    @Column(name = "isIndexRecommended")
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
     * These accessors use the spelling Doctortitle while the field and column are doctorTitle.
     * Code that copies from MydoctorModel, which uses getDoctorTitle, must allow for the
     * difference.
     */
    public String getDoctortitle() {
        return doctorTitle;
    }

    public void setDoctortitle(String doctortitle) {
        this.doctorTitle = doctortitle;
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
