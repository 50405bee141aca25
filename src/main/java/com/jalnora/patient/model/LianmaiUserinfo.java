/*
 * Holds a userName and a role, either left empty by the no-arg constructor or read from a
 * JSONObject, where missing keys stay null.
 */
package com.jalnora.patient.model;

import org.json.JSONObject;

public class LianmaiUserinfo {
    private String userName;
    private String role;

    public LianmaiUserinfo() {
    }

    public LianmaiUserinfo(JSONObject json) {
        userName = json.optString("userName", null);
        role = json.optString("role", null);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRole() {
        return role;
    }
}
