/*
 * Maps one row of the PhysiqueHeightWeight table through xUtils annotations and stores time,
 * weight, height and bmi as text.
 */
package com.jalnora.patient.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PhysiqueHeightWeight")
public class PhysiqueHeightWeight {
    /**
     * This is the primary key with autoGen false, so the database does not generate it and each
     * row must carry its id before it is saved.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    @Column(name = "time")
    private String time;

    @Column(name = "weight")
    private String weight;

    @Column(name = "height")
    private String height;

    @Column(name = "bmi")
    private String bmi;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getBmi() {
        return bmi;
    }
}
