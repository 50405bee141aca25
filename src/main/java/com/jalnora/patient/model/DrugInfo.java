/*
 * Holds one drug's identity and dosing data, with plain getters and setters. The setters store
 * values without checking the dosage against the minimum, the maximum or the step.
 */
package com.jalnora.patient.model;

public class DrugInfo {
    private String id;
    private String drugname;
    private String unit;
    private String category_id;
    /**
     * Starts as "0", so getDosage returns "0" rather than null until a value is set.
     */
    private String dosage="0";//用药剂量
    /**
     * The limits are ints, while dosage and step are Strings, so comparing a dose with its limits
     * requires parsing. Unset limits read as 0.
     */
    private int maxDosage;//单次用药剂量上限
    private int minDosage;//单次用药剂量下限
    /**
     * This is text rather than a number and stays null until it is set.
     */
    private String step;//单次用药剂量步长
    /**
     * Stored as text with no format enforced here, and null until it is set.
     */
    private String confirmTime;//用药确认时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDrugname() {
        return drugname;
    }

    public void setDrugname(String drugname) {
        this.drugname = drugname;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public int getMaxDosage() {
        return maxDosage;
    }

    public void setMaxDosage(int maxDosage) {
        this.maxDosage = maxDosage;
    }

    public int getMinDosage() {
        return minDosage;
    }

    public void setMinDosage(int minDosage) {
        this.minDosage = minDosage;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }
}
