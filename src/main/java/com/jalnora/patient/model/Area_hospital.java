/*
 * Holds only a hospital name, with a getter and a setter; no id is kept.
 */
package com.jalnora.patient.model;

public class Area_hospital {
    private String hospitalName;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
