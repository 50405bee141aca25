/*
 * Pairs a UserInfo with an extra string; with setters only, its fields can be read only through
 * reflection, such as Gson.
 */
package com.jalnora.patient.model.rongyun;

public class ExtraTpl {
    private UserInfo userInfo;
    private String extra;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
