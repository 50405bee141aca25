/*
 * Read-only patient record of name, birthday, sex, diabetesType and headPortrait, all as strings.
 * birthday is not a date type, and nothing in the class assigns these fields.
 */
package com.jalnora.patient.model.huizhen;

public class HuizhenPatient {
    private String name;
    private String birthday;
    private String sex;
    private String diabetesType;
    private String headPortrait;

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getDiabetesType() {
        return diabetesType;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }
}
