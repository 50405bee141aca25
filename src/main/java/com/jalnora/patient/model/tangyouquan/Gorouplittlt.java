/*
 * Group entry with id, name, image, abstract text and an isin string; only isin can change after
 * the object is filled.
 */
package com.jalnora.patient.model.tangyouquan;

public class Gorouplittlt {
    private String id;
    private String name;
    private String img;
    private String iAbstract;
    private String isin;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    /**
     * The getter follows the field name iAbstract, which is also the key Gson would map by.
     */
    public String getiAbstract() {
        return iAbstract;
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }
}
