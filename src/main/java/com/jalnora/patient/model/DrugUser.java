/*
 * Maps one drug a user takes at a dose time to the xUtils table DrugUser. It links drugTime_id,
 * drug_id and drugUserId with the drug's name, dosage, unit and step. Six of its ten fields have
 * setters but no getters, and id has neither.
 */
package com.jalnora.patient.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DrugUser")
public class DrugUser {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    @Column(name = "drugTime_id")
    private String drugTime_id;

    @Column(name = "drug_id")
    private String drug_id;

    @Column(name = "drugUserId")
    private String drugUserId;

    @Column(name = "drugname")
    private String drugname;

    @Column(name = "dosage")
    private String dosage;

    @Column(name = "unit")
    private String unit;

    /**
     * maxDosage and minDosage are ints, so they are 0 until set, while dosage and step stay text.
     */
    @Column(name = "maxDosage")
    private int maxDosage;

    @Column(name = "minDosage")
    private int minDosage;

    @Column(name = "step")
    private String step;

    public void setDrugTime_id(String drugTime_id) {
        this.drugTime_id = drugTime_id;
    }

    public void setDrug_id(String drug_id) {
        this.drug_id = drug_id;
    }

    public void setDrugUserId(String drugUserId) {
        this.drugUserId = drugUserId;
    }

    public String getDrugname() {
        return drugname;
    }

    public void setDrugname(String drugname) {
        this.drugname = drugname;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setMaxDosage(int maxDosage) {
        this.maxDosage = maxDosage;
    }

    public void setMinDosage(int minDosage) {
        this.minDosage = minDosage;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
