/*
 * Read-only record of ten strings, including name, price, doctorTitle, time, startTime, endTime,
 * createTime, audit and headPortrait. Only endTime has a setter, so it is the one field a caller
 * can replace after the object exists. All times and the price stay text and need parsing before
 * arithmetic or comparison.
 */
package com.jalnora.patient.model.myyuyue;

public class Huizhen {
    private String id;
    private String name;
    private String price;
    private String doctorTitle;
    private String time;
    private String startTime;
    private String endTime;
    private String createTime;
    private String audit;
    private String headPortrait;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getTime() {
        return time;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAudit() {
        return audit;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }
}
