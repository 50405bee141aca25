/*
 * Read-only goods_img and goods_name strings; OrdersModel parses its goodsList text into these.
 */
package com.jalnora.patient.model.myorder;

public class GoodsModel {
    private String goods_img;
    private String goods_name;

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
