/*
 * Id and city name pair with getters only, so only reflective mapping can fill it.
 */
package com.jalnora.patient.model;

public class proandCity {
    private String id;
    private String cityName;

    public String getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }
}
