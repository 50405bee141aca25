/*
 * Group summary built from a JSON object: id, name and image are copied as strings, and a missing
 * key leaves its field null rather than empty.
 */
package com.jalnora.patient.model.qunliao;

import org.json.JSONObject;

public class Qunzu {
    private String id;
    private String name;
    private String img;

    public Qunzu(JSONObject json) {
        id = json.optString("id", null);
        name = json.optString("name", null);
        img = json.optString("img", null);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
