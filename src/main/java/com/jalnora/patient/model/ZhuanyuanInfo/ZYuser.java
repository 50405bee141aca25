/*
 * Holds one read-only name string that the class never assigns itself.
 */
package com.jalnora.patient.model.ZhuanyuanInfo;

public class ZYuser {
    private String name;

    public String getName() {
        return name;
    }
}
