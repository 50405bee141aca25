/*
 * Read-only id and hospitalName strings that the class never assigns itself.
 */
package com.jalnora.patient.model;

public class Hospital {
    private String id;
    private String hospitalName;

    public String getId() {
        return id;
    }

    public String getHospitalName() {
        return hospitalName;
    }
}
