/*
 * Read-only doctor record of eight strings: id, name, hospitalName, doctorTitle, phone, field,
 * picwordPrice and headPortrait. picwordPrice is text rather than a number, and no member of the
 * class assigns any field, so each getter may return null.
 */
package com.jalnora.patient.model.huizhen;

public class HuizhenDoctor {
    private String id;
    private String name;
    private String hospitalName;
    private String doctorTitle;
    private String phone;
    private String field;
    private String picwordPrice;
    private String headPortrait;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getPhone() {
        return phone;
    }

    public String getField() {
        return field;
    }

    public String getPicwordPrice() {
        return picwordPrice;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }
}
