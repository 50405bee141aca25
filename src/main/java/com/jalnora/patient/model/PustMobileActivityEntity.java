/*
 * Holds four String values, one for each android/ios and patient/doctor combination in the names,
 * with a getter and setter for each. androidDoctor and iosDoctor are declared at the bottom, which
 * Java permits, and all four fields start null.
 */
package com.jalnora.patient.model;

public class PustMobileActivityEntity {
    private String androidPatient;
    private String iosPatient;

    public String getAndroidPatient() {
        return androidPatient;
    }

    public void setAndroidPatient(String androidPatient) {
        this.androidPatient = androidPatient;
    }

    public String getIosPatient() {
        return iosPatient;
    }

    public void setIosPatient(String iosPatient) {
        this.iosPatient = iosPatient;
    }

    public String getAndroidDoctor() {
        return androidDoctor;
    }

    public void setAndroidDoctor(String androidDoctor) {
        this.androidDoctor = androidDoctor;
    }

    public String getIosDoctor() {
        return iosDoctor;
    }

    public void setIosDoctor(String iosDoctor) {
        this.iosDoctor = iosDoctor;
    }

    private String androidDoctor;
    private String iosDoctor;
}
