/*
 * Plain mutable holder of eleven String fields with matching getters and setters and no parsing or
 * validation. Every value, including price, times and durations, stays text, so callers must
 * convert numbers and times themselves. No constructor is declared, so a fresh instance has every
 * field null until its setter runs.
 */
package com.jalnora.patient.model.myyuyue;

public class PhoneZixun {

    /**
     * Kept as text with no numeric format enforced, so any arithmetic needs the caller to parse it
     * first.
     */
    private String price;
    private String id;
    /**
     * Stored as a string rather than a boolean; its accepted values are not checked here.
     */
    private String immediatelyConsult;
    /**
     * Any time format is accepted unchecked, and the same holds for both duration fields.
     */
    private String appointmentTime;
    private String consultDuration;
    private String doctorId;
    private String appointmentDuration;
    private String userId;
    private String doctorHeadPortrait;
    private String doctorName;
    private String fileUrl;

    /**
     * Returns null until setPrice has been called.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImmediatelyConsult() {
        return immediatelyConsult;
    }

    public void setImmediatelyConsult(String immediatelyConsult) {
        this.immediatelyConsult = immediatelyConsult;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getConsultDuration() {
        return consultDuration;
    }

    public void setConsultDuration(String consultDuration) {
        this.consultDuration = consultDuration;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getAppointmentDuration() {
        return appointmentDuration;
    }

    public void setAppointmentDuration(String appointmentDuration) {
        this.appointmentDuration = appointmentDuration;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDoctorHeadPortrait() {
        return doctorHeadPortrait;
    }

    public void setDoctorHeadPortrait(String doctorHeadPortrait) {
        this.doctorHeadPortrait = doctorHeadPortrait;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    /**
     * Returns whatever string was set, with no URL form checked.
     */
    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
