/*
 * Read-only pair of strings, a score and a createTime, which no member assigns.
 */
package com.jalnora.patient.model;

public class FilterResultData {
    private String score;
    private String createTime;

    public String getScore() {
        return score;
    }

    public String getCreateTime() {
        return createTime;
    }
}
