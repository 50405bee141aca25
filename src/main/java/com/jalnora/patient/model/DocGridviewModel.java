/*
 * Holds a single field, pingjia, which can be set but not read.
 */
package com.jalnora.patient.model;

public class DocGridviewModel {
    private String pingjia;

    public void setPingjia(String pingjia) {
        this.pingjia = pingjia;
    }
}
