/*
 * Serializable bean for one item, holding a string addOrDel flag, four string values and an int
 * position, each with a plain getter and setter. Because it implements Serializable, instances can
 * be written with Java serialization as long as every field stays serializable.
 */
package com.jalnora.patient.model;

import java.io.Serializable;

public class ShicaiitemEntity implements Serializable {

    private String addOrDel;

    private String shicai;
    private String daka;
    private String bianji;
    private String zongji;


    /**
     * Defaults to 0 until setPostion is called.
     */
    private int postion;


    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getAddOrDel() {
        return addOrDel;
    }

    public void setAddOrDel(String addOrDel) {
        this.addOrDel = addOrDel;
    }

    public String getShicai() {
        return shicai;
    }

    public void setShicai(String shicai) {
        this.shicai = shicai;
    }

    public String getDaka() {
        return daka;
    }

    public void setDaka(String daka) {
        this.daka = daka;
    }

    public String getBianji() {
        return bianji;
    }

    public void setBianji(String bianji) {
        this.bianji = bianji;
    }

    public String getZongji() {
        return zongji;
    }

    public void setZongji(String zongji) {
        this.zongji = zongji;
    }
}
