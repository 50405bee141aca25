/*
 * Write-only holder for a titlestring, an int num and a mimecontent string; it has setters but no
 * getters, and num starts at 0.
 */
package com.jalnora.patient.model;

public class EdittextData {
    private String titlestring;
    private int num;
    private String mimecontent;

    public void setTitlestring(String titlestring) {
        this.titlestring = titlestring;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setMimecontent(String mimecontent) {
        this.mimecontent = mimecontent;
    }
}
