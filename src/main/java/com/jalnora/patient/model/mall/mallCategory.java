/*
 * Holds one read-only img string that the class never assigns.
 */
package com.jalnora.patient.model.mall;

public class mallCategory {
    private String img;

    public String getImg() {
        return img;
    }
}
