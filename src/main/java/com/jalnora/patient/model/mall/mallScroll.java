/*
 * Read-only img and bakUrl strings that no member of the class assigns.
 */
package com.jalnora.patient.model.mall;

public class mallScroll {
    private String img;
    private String bakUrl;

    public String getImg() {
        return img;
    }

    public String getBakUrl() {
        return bakUrl;
    }
}
