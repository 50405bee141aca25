/*
 * Maps an online doctor entry to the xUtils table OnlineDoctor, with one String column per field,
 * and is Serializable for Java serialization. The field declarations are split around the first
 * four accessor pairs, which Java allows because member order does not matter. Two accessor pairs
 * both reach doctorTitle, and they share that one field.
 */
package com.jalnora.patient.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "OnlineDoctor")
public class OnlineDoctor implements Serializable {
    @Column(name = "doctorTitle")
    private String doctorTitle;
    @Column(name = "consultation")
    private String consultation;
    /**
     * The price stays text, so any sum or comparison needs a numeric parse that may fail on empty
     * or null values.
     */
    @Column(name = "consultationPrice")
    private String consultationPrice;
    @Column(name = "hospitalTransfer")
    private String hospitalTransfer;

    /**
     * This pair and getDoctortitle/setDoctortitle further down read and write the same doctorTitle
     * field, so a value set through either spelling is returned by both.
     */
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

    public String getConsultationPrice() {
        return consultationPrice;
    }

    public void setConsultationPrice(String consultationPrice) {
        this.consultationPrice = consultationPrice;
    }

    public String getHospitalTransfer() {
        return hospitalTransfer;
    }

    public void setHospitalTransfer(String hospitalTransfer) {
        this.hospitalTransfer = hospitalTransfer;
    }

    @Column(name = "APPUPtime")
    private String APPUPtime;
    /**
     * This is the primary key with autoGen false, so the table never generates it. The id must be
     * filled before saving, and equal ids address the same row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "picwordPrice")
    private String picwordPrice;
    @Column(name = "field")
    private String field;
    @Column(name = "name")
    private String name;
    @Column(name = "isClinic")
    private String isClinic;
    @Column(name = "hospitalName")
    private String hospitalName;
    @Column(name = "headPortrait")
    private String headPortrait;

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
     * This is a second accessor for doctorTitle, in the lower-case-t spelling that
     * RecommendedDoctor uses. It shares state with getDoctorTitle above rather than holding its
     * own copy.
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
}
