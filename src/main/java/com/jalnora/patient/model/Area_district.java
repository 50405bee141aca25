/*
 * Holds a district's id and name. Only the name has a setter, so the id stays as it was read in.
 */
package com.jalnora.patient.model;

public class Area_district {
    private String id;
    private String districtName;

    public String getId() {
        return id;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
