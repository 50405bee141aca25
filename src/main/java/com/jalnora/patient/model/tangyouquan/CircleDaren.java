/*
 * Featured circle member with id, name and portrait, with getters only, so reflective mapping
 * fills it.
 */
package com.jalnora.patient.model.tangyouquan;

public class CircleDaren {
    private String id;
    private String name;
    private String headPortrait;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }
}
