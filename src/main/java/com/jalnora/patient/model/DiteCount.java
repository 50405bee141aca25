/*
 * Groups one day's meals. The constructor reads mealdate and calories from a JSONObject, then uses
 * Gson to parse the getDietUserList text into DietUser objects.
 */
package com.jalnora.patient.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class DiteCount implements Serializable {
    private String mealdate;
    private String calories;
    /**
     * The list starts empty, so a missing key leaves an empty list rather than null.
     */
    private List<DietUser> getDietUserList = new ArrayList<DietUser>();

    public DiteCount(JSONObject json) {
        mealdate = json.optString("mealdate", null);
        calories = json.optString("calories", null);
        String list = json.optString("getDietUserList", null);
        // The list is parsed only when the key is present. If the string is malformed, Gson throws
        // from the constructor.
        if (list != null) {
            getDietUserList = new Gson().fromJson(list, new TypeToken<List<DietUser>>() {}.getType());
        }
    }

    public String getMealdate() {
        return mealdate;
    }

    public String getCalories() {
        return calories;
    }

    public List<DietUser> getGetDietUserList() {
        return getDietUserList;
    }
}
