/*
 * Maps a province and its cities to the xUtils table ProvinceAndCity, storing the cities as one
 * raw JSON text column. An instance can be built empty or from a JSON object. getlistproandCity
 * expands the stored text into proandCity objects each time it is called.
 */
package com.jalnora.patient.model;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ProvinceAndCity")
public class ProvinceAndCity {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "provinceName")
    private String provinceName;
    @Column(name = "cityList")
    private String cityList;
    @Column(name = "APPUPtime")
    private String APPUPtime;

    /**
     * Declaring the JSON constructor removes Java's implicit default constructor, so this empty
     * one is what keeps no-argument creation possible.
     */
    public ProvinceAndCity() {
    }

    /**
     * Reads id, provinceName and cityList in that order and stops silently at the first missing
     * key. APPUPtime is never read here and stays null.
     */
    public ProvinceAndCity(JSONObject commonJsonObject) {
        try {
            id = commonJsonObject.getString("id");
            provinceName = commonJsonObject.getString("provinceName");
            cityList = commonJsonObject.getString("cityList");
        } catch (Exception e) {
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityList() {
        return cityList;
    }

    public void setCityList(String cityList) {
        this.cityList = cityList;
    }

    public String getAPPUPtime() {
        return APPUPtime;
    }

    public void setAPPUPtime(String APPUPtime) {
        this.APPUPtime = APPUPtime;
    }

    /**
     * Returns an empty list, never null, when cityList is null, is not a JSON array, or cannot be
     * converted.
     */
    public List<proandCity> getlistproandCity(Context context) {
        List<proandCity> list = null;
        try {
            JSONArray jsonArray = new JSONArray(cityList);
            list = new StringToJson<proandCity>().JsonStringToList(jsonArray, proandCity.class, context);
        } catch (Exception e) {
        }
        if (list == null)
            list = new ArrayList<proandCity>();
        return list;
    }

}
