/*
 * Mutable holder for up to five QunUser references in fixed named slots, each with its own getter
 * and setter. The slots start null and nothing links them, so callers handle gaps and order
 * themselves.
 */
package com.jalnora.patient.model.qunliao;

public class FiveUser {

    /**
     * The slots are independent, so setting one never shifts the others, and an unfilled earlier
     * slot stays null.
     */
    private QunUser oneuser;
    private QunUser twouser;
    private QunUser threeuser;
    private QunUser fouruser;
    private QunUser fiveuser;

    public QunUser getOneuser() {
        return oneuser;
    }

    public void setOneuser(QunUser oneuser) {
        this.oneuser = oneuser;
    }

    public QunUser getTwouser() {
        return twouser;
    }

    public void setTwouser(QunUser twouser) {
        this.twouser = twouser;
    }

    public QunUser getThreeuser() {
        return threeuser;
    }

    public void setThreeuser(QunUser threeuser) {
        this.threeuser = threeuser;
    }

    public QunUser getFouruser() {
        return fouruser;
    }

    public void setFouruser(QunUser fouruser) {
        this.fouruser = fouruser;
    }

    public QunUser getFiveuser() {
        return fiveuser;
    }

    public void setFiveuser(QunUser fiveuser) {
        this.fiveuser = fiveuser;
    }
}
