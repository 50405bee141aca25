/*
 * Read-only id and name strings with no member that assigns them.
 */
package com.jalnora.patient.model;

public class JobModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
