/*
 * Carries a single img string with a getter and no setter.
 */
package com.jalnora.patient.model.mall;

public class mallOnSale {
    private String img;

    public String getImg() {
        return img;
    }
}
