/*
 * Reads low, high and normal from a JSONObject into strings. A missing key leaves its field null,
 * and a number such as 3 becomes "3".
 */
package com.jalnora.patient.model;

import org.json.JSONObject;

public class XuetangNum {
    private String low;
    private String high;
    private String normal;

    public XuetangNum(JSONObject json) {
        low = json.optString("low", null);
        high = json.optString("high", null);
        normal = json.optString("normal", null);
    }

    public String getLow() {
        return low;
    }

    public String getHigh() {
        return high;
    }

    public String getNormal() {
        return normal;
    }
}
