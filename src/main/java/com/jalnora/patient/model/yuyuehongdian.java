/*
 * Holds five counts, each kept as a String rather than a number, with getters and setters and no
 * parsing. Callers must convert a count before doing arithmetic, and an unset count is null rather
 * than zero.
 */
package com.jalnora.patient.model;

/**
 * Module:   预约红点实体类
 *
 * @Description: 预约红点实体类
 */
public class yuyuehongdian {
    private String transferCount;
    private String objVideoCount;
    private String count;
    private String objCallCount;
    private String objConsulCount;

    public String getTransferCount() {
        return transferCount;
    }

    public void setTransferCount(String transferCount) {
        this.transferCount = transferCount;
    }

    public String getObjVideoCount() {
        return objVideoCount;
    }

    public void setObjVideoCount(String objVideoCount) {
        this.objVideoCount = objVideoCount;
    }

    /**
     * count is its own field; nothing here keeps it equal to the sum of the other four.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getObjCallCount() {
        return objCallCount;
    }

    public void setObjCallCount(String objCallCount) {
        this.objCallCount = objCallCount;
    }

    public String getObjConsulCount() {
        return objConsulCount;
    }

    public void setObjConsulCount(String objConsulCount) {
        this.objConsulCount = objConsulCount;
    }

}
