/*
 * A measurement with a time, a string value and an int foodstatus, filled by reflective mapping;
 * the value is not parsed into a number here.
 */
package com.jalnora.patient.model.xuetang;

public class DayValue {
    private String measureTime;
    private String measureValue;
    private int foodstatus;

    public String getMeasureTime() {
        return measureTime;
    }

    public String getMeasureValue() {
        return measureValue;
    }

    public int getFoodstatus() {
        return foodstatus;
    }
}
