/*
 * Maps one row of the xUtils StepData table: a user's step total and walking time for one day.
 * StepService looks a row up by userId plus a yyyyMMdd date string and writes it back with
 * saveOrUpdate. Step and duration are kept as decimal strings and parsed on every update.
 */
package com.jalnora.patient.util.stepnum;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "StepData")
public class StepData {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "userId")
    private String userId;

    @Column(name = "date")
    private String date;

    @Column(name = "step")
    private String step;

    /**
     * This is walking time in milliseconds, summed by StepService from short gaps between steps.
     */
    @Column(name = "duration")
    private String duration;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
