/*
 * Holds one record: an id, a measureDate and eight String readings in slots named beforebreakfast,
 * afterbreakfast, beforelunch, afterlunch, beforedinner, afterdinner, beforebed and earlymorning,
 * each with a plain getter and setter.
 */
package com.jalnora.patient.model.chart;

/**
 * 血糖
 */

public class BGModel {

    /**
     * Record key as text; like every field here it starts null and is never validated.
     */
    private String id;
    /**
     * Each slot is independent text, and a slot with no reading stays null. Charting code must
     * skip or fill nulls before parsing, since Double.parseDouble(null) throws
     * NullPointerException.
     */
    private String afterlunch;
    private String earlymorning;
    private String afterdinner;
    private String afterbreakfast;
    /**
     * One date per record, shared by all eight slots. Its format is whatever text the setter
     * received.
     */
    private String measureDate;
    private String beforelunch;
    private String beforebed;
    private String beforedinner;
    private String beforebreakfast;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAfterlunch() {
        return afterlunch;
    }

    public void setAfterlunch(String afterlunch) {
        this.afterlunch = afterlunch;
    }

    public String getEarlymorning() {
        return earlymorning;
    }

    public void setEarlymorning(String earlymorning) {
        this.earlymorning = earlymorning;
    }

    public String getAfterdinner() {
        return afterdinner;
    }

    public void setAfterdinner(String afterdinner) {
        this.afterdinner = afterdinner;
    }

    public String getAfterbreakfast() {
        return afterbreakfast;
    }

    public void setAfterbreakfast(String afterbreakfast) {
        this.afterbreakfast = afterbreakfast;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(String measureDate) {
        this.measureDate = measureDate;
    }

    public String getBeforelunch() {
        return beforelunch;
    }

    public void setBeforelunch(String beforelunch) {
        this.beforelunch = beforelunch;
    }

    public String getBeforebed() {
        return beforebed;
    }

    public void setBeforebed(String beforebed) {
        this.beforebed = beforebed;
    }

    public String getBeforedinner() {
        return beforedinner;
    }

    public void setBeforedinner(String beforedinner) {
        this.beforedinner = beforedinner;
    }

    public String getBeforebreakfast() {
        return beforebreakfast;
    }

    public void setBeforebreakfast(String beforebreakfast) {
        this.beforebreakfast = beforebreakfast;
    }
}
