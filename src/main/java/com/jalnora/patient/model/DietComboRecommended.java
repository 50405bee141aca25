package com.jalnora.patient.model;

public class DietComboRecommended {
    private String id;
    private String name;
    private String note;
    private String img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getImg() {
        return img;
    }
}
