/*
 * Groups one day's readings. The constructor keeps the date and the raw bloodpressureList JSON
 * text, and getLisBloodpressure parses that text into Bloodpressure objects again on every call.
 */
package com.jalnora.patient.model;

import android.content.Context;
import com.jalnora.patient.util.StringToJson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class BloodpressureCount {
    private String date;
    private String bloodpressureList;

    public BloodpressureCount(JSONObject json) {
        // optString with a null fallback leaves a missing key as null rather than an empty string.
        date = json.optString("date", null);
        bloodpressureList = json.optString("bloodpressureList", null);
    }

    public List<Bloodpressure> getLisBloodpressure(Context context) {
        List<Bloodpressure> list = null;
        // Any failure is swallowed, whether the text is null, the JSON is malformed or conversion
        // fails. A null result is then replaced, so callers always get a list, possibly empty.
        try {
            list = new StringToJson<Bloodpressure>().JsonStringToList(new JSONArray(bloodpressureList), Bloodpressure.class, context);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<Bloodpressure>();
        return list;
    }

    public void setBloodpressureList(String bloodpressureList) {
        this.bloodpressureList = bloodpressureList;
    }

    public String getDate() {
        return date;
    }
}
