/*
 * Maps one blood pressure reading to the xUtils table Bloodpressure. Every value, including high,
 * low and rate, is kept as a String, so callers must parse the numbers themselves.
 */
package com.jalnora.patient.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Bloodpressure")
public class Bloodpressure {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    @Column(name = "userid")
    private String userid;

    /**
     * userid and date are stored as columns but have no getters here.
     */
    @Column(name = "date")
    private String date;

    @Column(name = "time")
    private String time;

    @Column(name = "high")
    private String high;

    @Column(name = "low")
    private String low;

    @Column(name = "rate")
    private String rate;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getRate() {
        return rate;
    }
}
