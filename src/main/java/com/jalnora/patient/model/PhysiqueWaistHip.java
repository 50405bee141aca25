/*
 * Maps one row of the PhysiqueWaistHip table through xUtils annotations and keeps time, waist, hip
 * and whr as text.
 */
package com.jalnora.patient.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PhysiqueWaistHip")
public class PhysiqueWaistHip {
    /**
     * This is the primary key with autoGen false, so the id must be set on each row before saving
     * instead of being generated by the database.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    @Column(name = "time")
    private String time;

    @Column(name = "waist")
    private String waist;

    @Column(name = "hip")
    private String hip;

    @Column(name = "whr")
    private String whr;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getWaist() {
        return waist;
    }

    public String getHip() {
        return hip;
    }

    public String getWhr() {
        return whr;
    }
}
