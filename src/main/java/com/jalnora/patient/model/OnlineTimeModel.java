package com.jalnora.patient.model;

/**
 * Holds a time string plus seven more string fields, zhouyi through zhouri, each with its own
 * getter. No member assigns any field, so the class only reads back values placed there from
 * outside.
 */
public class OnlineTimeModel {
    private String time;
    private String zhouyi;
    private String zhouer;
    private String zhousan;
    private String zhousi;
    private String zhouwu;
    private String zhouliu;
    private String zhouri;

    public String getTime() {
        return time;
    }

    public String getZhouyi() {
        return zhouyi;
    }

    public String getZhouer() {
        return zhouer;
    }

    public String getZhousan() {
        return zhousan;
    }

    public String getZhousi() {
        return zhousi;
    }

    public String getZhouwu() {
        return zhouwu;
    }

    public String getZhouliu() {
        return zhouliu;
    }

    public String getZhouri() {
        return zhouri;
    }
}
