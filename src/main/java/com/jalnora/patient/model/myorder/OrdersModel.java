/*
 * Builds one order from a JSONObject, keeping id, createTime, priceOrigin, status, refund and
 * goodsList as strings. goodsList holds the nested array's JSON text and is parsed into GoodsModel
 * objects again on each getgoodslist call. status and refund also have setters, so they can change
 * after construction while the other fields cannot.
 */
package com.jalnora.patient.model.myorder;

import android.content.Context;
import com.jalnora.patient.util.StringToJson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrdersModel {
    private String id;
    private String createTime;
    private String priceOrigin;
    private String status;
    private String refund;
    private String goodsList;

    public OrdersModel(JSONObject json) {
        id = json.optString("id", null);
        createTime = json.optString("createTime", null);
        priceOrigin = json.optString("priceOrigin", null);
        status = json.optString("status", null);
        refund = json.optString("refund", null);
        goodsList = json.optString("goodsList", null);
    }

    /**
     * Never returns null. A null or malformed goodsList throws inside the try, the exception is
     * dropped, and an empty list is returned instead.
     */
    public List<GoodsModel> getgoodslist(Context context) {
        List<GoodsModel> list = null;
        try {
            list = new StringToJson<GoodsModel>().JsonStringToList(new JSONArray(goodsList), GoodsModel.class, context);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<GoodsModel>();
        return list;
    }

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPriceOrigin() {
        return priceOrigin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }
}
