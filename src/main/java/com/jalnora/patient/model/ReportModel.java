/*
 * Read-only report record of five strings: name, createTime, dietAdvice, content and sportsAdvice.
 * Nothing in the class assigns them, so each getter returns whatever was placed in the field, or
 * null.
 */
package com.jalnora.patient.model;

public class ReportModel {
    private String name;
    private String createTime;
    private String dietAdvice;
    private String content;
    private String sportsAdvice;

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDietAdvice() {
        return dietAdvice;
    }

    public String getContent() {
        return content;
    }

    public String getSportsAdvice() {
        return sportsAdvice;
    }
}
