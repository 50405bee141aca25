/*
 * Holds one dated group of sports records. The constructor copies sportsList as raw JSON text
 * along with date and count, and getListSports converts that text into Sports objects on each
 * call.
 */
package com.jalnora.patient.model;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportsCount {
    private int count;
    private String sportsList;
    private String date;

    /**
     * Reads sportsList, then date, then count. A missing key silently stops the reading of the
     * rest, so count can stay at its default of zero.
     */
    public SportsCount(JSONObject json) {
        try {
            sportsList = json.getString("sportsList");
            date = json.getString("date");
            count = json.getInt("count");
        } catch (Exception e) {
        }
    }

    /**
     * If parsing or conversion throws, the empty starting list is returned. Otherwise, the list
     * from JsonStringToList is returned as is.
     */
    public List<Sports> getListSports(Context context) {
        List<Sports> listSports = new ArrayList<Sports>();
        try {
            JSONArray jsonArray = new JSONArray(sportsList);
            listSports = new StringToJson<Sports>().JsonStringToList(jsonArray, Sports.class, context);
        } catch (Exception e) {
        }
        return listSports;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSportsList() {
        return sportsList;
    }

    public void setSportsList(String sportsList) {
        this.sportsList = sportsList;
    }
}
