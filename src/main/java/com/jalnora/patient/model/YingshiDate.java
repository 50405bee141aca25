/*
 * Plain holder for one record: a time, a note, a list of picture strings, a list of category
 * strings and a list of LeibieXiangqing entries. All fields start null and are only filled through
 * the setters.
 */
package com.jalnora.patient.model;

import java.util.List;

public class YingshiDate {
    //时间
    private String time;
    //备注
    private String beizhu;
    //图片
    private List<String> picstrs;
    //类别
    private List<String> leibiestrs;
    private List<LeibieXiangqing> listxiangqing;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object; the
     * other list getters behave the same way.
     */
    public List<String> getPicstrs() {
        return picstrs;
    }

    /**
     * Keeps the caller's list as given without copying it.
     */
    public void setPicstrs(List<String> picstrs) {
        this.picstrs = picstrs;
    }

    public List<String> getLeibiestrs() {
        return leibiestrs;
    }

    public void setLeibiestrs(List<String> leibiestrs) {
        this.leibiestrs = leibiestrs;
    }

    public List<LeibieXiangqing> getListxiangqing() {
        return listxiangqing;
    }

    public void setListxiangqing(List<LeibieXiangqing> listxiangqing) {
        this.listxiangqing = listxiangqing;
    }
}
