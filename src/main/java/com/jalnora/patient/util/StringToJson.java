/*
 * One static Gson instance does every conversion, and a JSONArray is mapped element by element by
 * reparsing each element's text.
 */
package com.jalnora.patient.util;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's JSON into model objects and model objects back into JSON, with Gson.
 */
public class StringToJson<T> {

    private static final Gson gson = new Gson();

    public static <E> E StringToobj(String json, Class<E> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String objToString(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * An empty array yields an empty list; a malformed element makes Gson throw, which callers
     * such as CircleMessModel catch.
     */
    public <E> List<E> JsonStringToList(JSONArray array, Class<E> clazz, Context context) throws JSONException {
        List<E> list = new ArrayList<E>();
        for (int i = 0; i < array.length(); i++) {
            list.add(gson.fromJson(array.get(i).toString(), clazz));
        }
        return list;
    }

    /**
     * Runs Gson's output through JSONArray, so the result is the same array written in org.json's
     * formatting.
     */
    public String GoodIn2Json(List<?> list) throws JSONException {
        return new JSONArray(gson.toJson(list)).toString();
    }
}
