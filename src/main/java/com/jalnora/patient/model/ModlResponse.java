/*
 * Holds one text value, cont, which is read through getCont only.
 */
package com.jalnora.patient.model;

public class ModlResponse {
    private String cont;

    public String getCont() {
        return cont;
    }
}
