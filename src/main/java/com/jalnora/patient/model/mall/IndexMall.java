/*
 * Keeps four JSON array strings from a mall index response and converts each into a typed list on
 * request. The constructor only copies the strings. Each list getter builds a JSONArray from its
 * field and hands it to StringToJson together with the element class and a Context. All four
 * getters fall back to an empty list when parsing fails, so callers need no null checks.
 */
package com.jalnora.patient.model.mall;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexMall {
    private String indexgoods;
    private String mallcategory;
    private String mallonsale;
    private String mallscroll;

    /**
     * The reads run in order inside one try, so a missing key leaves its own field and every later
     * one null; for example, without mallCategory, mallOnSale and mallScroll are not read either.
     * The JSON keys use different capitalisation from the field names.
     */
    public IndexMall(JSONObject commonJsonObject) {
        try {
            indexgoods = commonJsonObject.getString("indexGoods");
            mallcategory = commonJsonObject.getString("mallCategory");
            mallonsale = commonJsonObject.getString("mallOnSale");
            mallscroll = commonJsonObject.getString("mallScroll");

        } catch (Exception e) {

        }
    }

    /**
     * If indexgoods does not parse as a JSON array, the JSONArray constructor throws; the
     * exception is caught and an empty list is returned.
     */
    public List<indexGoods> getindexgoods(Context context) {
        List<indexGoods> indexgood = null;
        try {
            JSONArray jsonArray = new JSONArray(indexgoods);
            indexgood = new StringToJson<indexGoods>().JsonStringToList(jsonArray, indexGoods.class, context);
        } catch (Exception e) {
        }
        if (indexgood == null) {
            indexgood = new ArrayList<>();
        }
        return indexgood;
    }
    /**
     * Same parse-and-fallback steps as getindexgoods, applied to the category string.
     */
    public List<mallCategory> getmallCategory(Context context) {
        List<mallCategory> mallcate = null;
        try {
            JSONArray jsonArray = new JSONArray(mallcategory);
            mallcate = new StringToJson<mallCategory>().JsonStringToList(jsonArray, mallCategory.class, context);
        } catch (Exception e) {
        }
        if (mallcate == null) {
            mallcate = new ArrayList<>();
        }
        return mallcate;
    }
    public List<mallScroll> getmallScroll(Context context) {
        List<mallScroll> mallscro = null;
        try {
            JSONArray jsonArray = new JSONArray(mallscroll);
            mallscro = new StringToJson<mallScroll>().JsonStringToList(jsonArray, mallScroll.class, context);
        } catch (Exception e) {
        }
        if (mallscro == null) {
            mallscro = new ArrayList<>();
        }
        return mallscro;
    }
    public List<mallOnSale> getmallOnSale(Context context) {
        List<mallOnSale> mallonsal = null;
        try {
            JSONArray jsonArray = new JSONArray(mallonsale);
            mallonsal = new StringToJson<mallOnSale>().JsonStringToList(jsonArray, mallOnSale.class, context);
        } catch (Exception e) {
        }
        if (mallonsal == null) {
            mallonsal = new ArrayList<>();
        }
        return mallonsal;
    }


    public String getIndexgoods() {
        return indexgoods;
    }

    public void setIndexgoods(String indexgoods) {
        this.indexgoods = indexgoods;
    }

    public String getMallcategory() {
        return mallcategory;
    }

    public void setMallcategory(String mallcategory) {
        this.mallcategory = mallcategory;
    }

    public String getMallonsale() {
        return mallonsale;
    }

    public void setMallonsale(String mallonsale) {
        this.mallonsale = mallonsale;
    }

    public String getMallscroll() {
        return mallscroll;
    }

    public void setMallscroll(String mallscroll) {
        this.mallscroll = mallscroll;
    }
}
