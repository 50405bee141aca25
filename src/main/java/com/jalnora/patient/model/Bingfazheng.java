/*
 * Holds a named item with a checked flag. Callers toggle the flag with setIscheck, and the name is
 * read-only.
 */
package com.jalnora.patient.model;

public class Bingfazheng {
    private String name;
    private boolean ischeck;

    public String getName() {
        return name;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
