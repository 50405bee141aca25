/*
 * Builds one forum category from a JSON object and parses its forums array into Gorouplittlt items
 * at construction time. Unlike the parse methods in CircleShouye, it keeps the parsed list in a
 * field and returns it as is.
 */
package com.jalnora.patient.model.tangyouquan;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Goroup {
    private String id;
    private String catName;
    private String groupinlist;
    /**
     * Stays null if any key is missing or parsing fails, because getGroupin does not substitute an
     * empty list.
     */
    List<Gorouplittlt> list = null;

    public Goroup(JSONObject commonJsonObject, Context m) {
        try {
            id = commonJsonObject.getString("id");
            catName = commonJsonObject.getString("catName");
            groupinlist = commonJsonObject.getString("forums");

            JSONArray jsonArry = new JSONArray(groupinlist);
            StringToJson<Gorouplittlt> toJson = new StringToJson<>();
            list = toJson.JsonStringToList(jsonArry, Gorouplittlt.class, m);
        } catch (Exception e) {
        }
    }

    public List<Gorouplittlt> getGroupin() {
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getGroupinlist() {
        return groupinlist;
    }

    /**
     * Setting new raw text does not re-parse, so getGroupin still returns the items built in the
     * constructor.
     */
    public void setGroupinlist(String groupinlist) {
        this.groupinlist = groupinlist;
    }
}
