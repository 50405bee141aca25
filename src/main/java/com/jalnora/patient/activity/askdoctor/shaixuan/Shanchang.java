/*
 * A filter choice: its label and a selected flag; the filter adapter reads both to draw it, and
 * callers flip the flag.
 */
package com.jalnora.patient.activity.askdoctor.shaixuan;

public class Shanchang {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
