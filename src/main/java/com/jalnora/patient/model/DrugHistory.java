/*
 * Holds one drug-confirmation record parsed from a JSON object. The confirmed drugs are kept as
 * raw JSON text in drugConfirmList, and getDrugInfo parses that text into a list of Durginfos
 * through StringToJson.
 */
package com.jalnora.patient.model;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrugHistory {
    private String userId;
    private String drugConfirmList;
    private String confirmDate;
    /**
     * This is a primitive int, so it reads 0 when the key is missing or the parse fails.
     */
    private int count;

    /**
     * Reads keys in the order written and swallows any exception. Without "count", every field
     * keeps its default of 0 or null. Without "userId", only userId and drugConfirmList stay null.
     */
    public DrugHistory(JSONObject commonJsonObject){
        try {
            this.count = commonJsonObject.getInt("count");
            this.confirmDate = commonJsonObject.getString("confirmDate");
            this.count = commonJsonObject.getInt("count");
            this.userId = commonJsonObject.getString("userId");
            this.drugConfirmList = commonJsonObject.getString("drugConfirmList");

        }catch(Exception e){

        }


    }
    /**
     * Parses drugConfirmList again on every call. If the text is null or malformed, the method
     * returns an empty list instead of throwing.
     */
    public List<Durginfos> getDrugInfo(Context context){
        List<Durginfos> list = null;
        try {
            JSONArray jsonlist = new JSONArray(this.drugConfirmList);
            list = new StringToJson<>().JsonStringToList(jsonlist, Durginfos.class, context);

        }catch(Exception e){

        }
        // Also covers a null result from JsonStringToList, so the method never returns null.
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDrugConfirmList() {
        return drugConfirmList;
    }

    public void setDrugConfirmList(String drugConfirmList) {
        this.drugConfirmList = drugConfirmList;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
