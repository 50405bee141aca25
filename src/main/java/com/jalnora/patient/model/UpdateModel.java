/*
 * Captures an update notice from one JSON object. The constructor fills twelve String fields,
 * whose names cover android and ios for both patient and doctor, and the getters and setters read
 * and replace them afterwards. Every value is kept as text, so version strings need their own
 * parsing before any comparison.
 */
package com.jalnora.patient.model;

import org.json.JSONObject;

public class UpdateModel {
    public String getAndroidPatientDow() {
        return androidPatientDow;
    }

    public void setAndroidPatientDow(String androidPatientDow) {
        this.androidPatientDow = androidPatientDow;
    }

    public String getAndroidDoctorDow() {
        return androidDoctorDow;
    }

    public void setAndroidDoctorDow(String androidDoctorDow) {
        this.androidDoctorDow = androidDoctorDow;
    }

    public String getAndroidPatientContent() {
        return androidPatientContent;
    }

    public void setAndroidPatientContent(String androidPatientContent) {
        this.androidPatientContent = androidPatientContent;
    }

    public String getAndroidDoctorContent() {
        return androidDoctorContent;
    }

    public void setAndroidDoctorContent(String androidDoctorContent) {
        this.androidDoctorContent = androidDoctorContent;
    }

    public String getAndroidPatientVersion() {
        return androidPatientVersion;
    }

    public void setAndroidPatientVersion(String androidPatientVersion) {
        this.androidPatientVersion = androidPatientVersion;
    }

    public String getAndroidDoctorVersion() {
        return androidDoctorVersion;
    }

    public void setAndroidDoctorVersion(String androidDoctorVersion) {
        this.androidDoctorVersion = androidDoctorVersion;
    }

    /**
     * The order of the field declarations differs from the constructor's reading order, and it is
     * the constructor's order that decides which fields survive a missing key.
     */
    private String   androidPatientDow;
   private String  androidDoctorDow;
    private  String    androidPatientContent;
    private String     androidDoctorContent;
    private  String    iosPatientVersion;
  private String   iosDoctorVersion;
   private String   androidPatientVersion;
   private String   androidDoctorVersion;
    private  String  iosPatientContent;
    private  String  iosDoctorContent;
    private  String  androidDoctorUpShow;
    private String  androidPatientUpShow;

    /**
     * Reads the twelve keys in a fixed order and swallows the first failure, which leaves that
     * field and all later ones null. For example, if iosPatientContent is absent, the first four
     * android fields are set, but androidPatientVersion, androidDoctorVersion and both UpShow
     * fields stay null even when they are present in the JSON.
     */
    public UpdateModel(JSONObject commonJsonObject) {
        try {
            androidPatientDow = commonJsonObject.getString("androidPatientDow");
            androidDoctorDow = commonJsonObject.getString("androidDoctorDow");
            androidPatientContent = commonJsonObject.getString("androidPatientContent");
            androidDoctorContent = commonJsonObject.getString("androidDoctorContent");
            iosPatientContent = commonJsonObject.getString("iosPatientContent");
            iosDoctorContent = commonJsonObject.getString("iosDoctorContent");
            iosPatientVersion = commonJsonObject.getString("iosPatientVersion");
            iosDoctorVersion = commonJsonObject.getString("iosDoctorVersion");
            androidPatientVersion = commonJsonObject.getString("androidPatientVersion");
            androidDoctorVersion = commonJsonObject.getString("androidDoctorVersion");
            // The two UpShow values are read last, so they are lost whenever any earlier key is
            // missing.
            androidDoctorUpShow = commonJsonObject.getString("androidDoctorUpShow");
            androidPatientUpShow = commonJsonObject.getString("androidPatientUpShow");
        } catch (Exception e) {
        }
    }

    public String getAndroidDoctorUpShow() {
        return androidDoctorUpShow;
    }

    public void setAndroidDoctorUpShow(String androidDoctorUpShow) {
        this.androidDoctorUpShow = androidDoctorUpShow;
    }

    public String getAndroidPatientUpShow() {
        return androidPatientUpShow;
    }

    public void setAndroidPatientUpShow(String androidPatientUpShow) {
        this.androidPatientUpShow = androidPatientUpShow;
    }
}
