/*
 * Read-only id and name strings that no member of the class assigns.
 */
package com.jalnora.patient.model.ZhuanyuanInfo;

public class ZYpatient {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
