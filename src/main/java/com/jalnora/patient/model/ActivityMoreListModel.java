/*
 * Holds one entry of the full event list as read-only strings. Unlike ActivityListModel it has no
 * table mapping, and it adds startTime and barkUrl.
 */
package com.jalnora.patient.model;

public class ActivityMoreListModel {
    private String title;
    private String introduction;
    private String img;
    private String startTime;
    private String barkUrl;

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getImg() {
        return img;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getBarkUrl() {
        return barkUrl;
    }
}
