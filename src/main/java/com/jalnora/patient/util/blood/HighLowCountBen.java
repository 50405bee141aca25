/*
 * Stores the result of a classification: the number of filled readings and how many were high
 * (gao), low (di) or normal (zhengchang). The setters store values as given; BloodSugar keeps
 * count equal to the sum of the other three.
 */
package com.jalnora.patient.util.blood;

public class HighLowCountBen {
    private int gao;
    private int di;
    private int zhengchang;
    private int count;

    public int getGao() {
        return gao;
    }

    public void setGao(int gao) {
        this.gao = gao;
    }

    public int getDi() {
        return di;
    }

    public void setDi(int di) {
        this.di = di;
    }

    public int getZhengchang() {
        return zhengchang;
    }

    public void setZhengchang(int zhengchang) {
        this.zhengchang = zhengchang;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
