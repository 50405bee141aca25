/*
 * Read-only goods entry of id, name, img, priceCurrent and priceOrigin strings. Both prices are
 * text, so comparing them needs parsing, and nothing here assigns them.
 */
package com.jalnora.patient.model.mall;

public class indexGoods {
    private String id;
    private String name;
    private String img;
    private String priceCurrent;
    private String priceOrigin;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPriceCurrent() {
        return priceCurrent;
    }

    public String getPriceOrigin() {
        return priceOrigin;
    }
}
