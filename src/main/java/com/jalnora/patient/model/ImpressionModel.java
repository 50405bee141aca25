/*
 * Wraps a single name read from a JSONObject; a missing "name" key leaves it null.
 */
package com.jalnora.patient.model;

import org.json.JSONObject;

public class ImpressionModel {
    private String name;

    public ImpressionModel(JSONObject json) {
        name = json.optString("name", null);
    }

    public String getName() {
        return name;
    }
}
