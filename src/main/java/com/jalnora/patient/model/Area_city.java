/*
 * Holds a city's id and name. Only the name has a setter, so the id stays as it was read in.
 */
package com.jalnora.patient.model;

public class Area_city {
    private String id;
    private String cityName;

    public String getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
