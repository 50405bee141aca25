/*
 * Maps one row of the Sports table through xUtils annotations, keeping time, sports_type_name,
 * sportsMinutes and calories all as text rather than numbers.
 */
package com.jalnora.patient.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Sports")
public class Sports {
    /**
     * This is the primary key with autoGen false, so every row needs its id assigned before it is
     * saved.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    @Column(name = "time")
    private String time;

    @Column(name = "sports_type_name")
    private String sports_type_name;

    @Column(name = "sportsMinutes")
    private String sportsMinutes;

    @Column(name = "calories")
    private String calories;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getSports_type_name() {
        return sports_type_name;
    }

    public String getSportsMinutes() {
        return sportsMinutes;
    }

    public String getCalories() {
        return calories;
    }
}
