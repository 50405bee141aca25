/*
 * Wraps one JSON group of cities. The constructor copies the raw cityList text and a firstletter
 * value, and getHavedocCity turns that text into HavedocCity objects on demand.
 */
package com.jalnora.patient.model;

import android.content.Context;

import com.fenmevex.model.HavedocCity;
import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PingyinCity {
    private String cityList;
    private String firstletter;

    /**
     * Reads cityList before firstletter. A missing key throws, the exception is swallowed, and
     * that field and any later one stay null.
     */
    public PingyinCity(JSONObject commonJsonObject) {
        try {
            cityList = commonJsonObject.getString("cityList");
            firstletter = commonJsonObject.getString("firstletter");
        } catch (Exception e) {
        }
    }

    /**
     * Reparses cityList on every call and never returns null. A null or malformed cityList, or a
     * failed conversion, yields an empty list.
     */
    public List<HavedocCity> getHavedocCity(Context context) {
        List<HavedocCity> list = null;
        try {
            JSONArray jsonArray = new JSONArray(cityList);
            list = new StringToJson<HavedocCity>().JsonStringToList(jsonArray, HavedocCity.class, context);
        } catch (Exception e) {
        }
        if (list == null)
            list = new ArrayList<HavedocCity>();
        return list;
    }

    public String getCityList() {
        return cityList;
    }

    public void setCityList(String cityList) {
        this.cityList = cityList;
    }

    public String getFirstletter() {
        return firstletter;
    }

    public void setFirstletter(String firstletter) {
        this.firstletter = firstletter;
    }
}
