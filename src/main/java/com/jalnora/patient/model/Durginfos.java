/*
 * Holds one drug record as strings: confirmTime, drugname, dosage, unit and drugTime_id. Only
 * getters exist, so nothing in the class assigns these fields.
 */
package com.jalnora.patient.model;

public class Durginfos {
    private String confirmTime;
    private String drugname;
    private String dosage;
    private String unit;
    private String drugTime_id;

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getDrugname() {
        return drugname;
    }

    public String getDosage() {
        return dosage;
    }

    public String getUnit() {
        return unit;
    }

    public String getDrugTime_id() {
        return drugTime_id;
    }
}
