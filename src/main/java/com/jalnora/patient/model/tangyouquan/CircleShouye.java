/*
 * Holds three JSON array strings from one response object and turns each into a typed list when
 * asked. The constructor copies the raw text of the myForums, popularUsers and latestPosts fields.
 * Each parse method then builds its own list with StringToJson and the caller's Context, parsing
 * again on every call. All three parse methods return an empty list rather than null when parsing
 * fails.
 */
package com.jalnora.patient.model.tangyouquan;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleShouye {
    private String myForumslist;
    private String popularUserslist;
    private String latestPostslist;

    /**
     * The keys are read in order inside one try, so the first missing key throws and leaves itself
     * and every later field null. For example, a missing popularUsers also leaves latestPostslist
     * null even when latestPosts is present.
     */
    public CircleShouye(JSONObject commonJsonObject) {

        try {
            myForumslist = commonJsonObject.getString("myForums");
            popularUserslist = commonJsonObject.getString("popularUsers");
            latestPostslist = commonJsonObject.getString("latestPosts");
        } catch (Exception e) {
        }
    }

    public List<Gorouplittlt> getGorouplittlt(Context m) {
        List<Gorouplittlt> list = null;
        try {
            // Text that is not a JSON array makes JSONArray throw, and the empty catch leaves list
            // null.
            JSONArray jsonArry = new JSONArray(myForumslist);
            StringToJson<Gorouplittlt> toJson = new StringToJson<>();
            list = toJson.JsonStringToList(jsonArry, Gorouplittlt.class, m);
        } catch (Exception e) {
        }
        // Callers never receive null: a parse failure or a null result from the converter becomes
        // an empty list.
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public List<CircleDaren> getCircleDaren(Context m) {
        List<CircleDaren> list = null;
        try {
            JSONArray jsonArry = new JSONArray(popularUserslist);
            StringToJson<CircleDaren> toJson = new StringToJson<>();
            list = toJson.JsonStringToList(jsonArry, CircleDaren.class, m);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public List<CirclePosts> getTieziModel(Context m) {
        List<CirclePosts> list = null;
        try {
            JSONArray jsonArry = new JSONArray(latestPostslist);
            StringToJson<CirclePosts> toJson = new StringToJson<>();
            list = toJson.JsonStringToList(jsonArry, CirclePosts.class, m);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public String getMyForumslist() {
        return myForumslist;
    }

    /**
     * Replacing the raw text changes what getGorouplittlt returns on its next call, since nothing
     * is cached.
     */
    public void setMyForumslist(String myForumslist) {
        this.myForumslist = myForumslist;
    }

    public String getPopularUserslist() {
        return popularUserslist;
    }

    public void setPopularUserslist(String popularUserslist) {
        this.popularUserslist = popularUserslist;
    }

    public String getLatestPostslist() {
        return latestPostslist;
    }

    public void setLatestPostslist(String latestPostslist) {
        this.latestPostslist = latestPostslist;
    }
}
