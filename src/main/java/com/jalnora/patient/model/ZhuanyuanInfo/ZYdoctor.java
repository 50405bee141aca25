/*
 * Read-only name string that nothing in the class assigns.
 */
package com.jalnora.patient.model.ZhuanyuanInfo;

public class ZYdoctor {
    private String name;

    public String getName() {
        return name;
    }
}
