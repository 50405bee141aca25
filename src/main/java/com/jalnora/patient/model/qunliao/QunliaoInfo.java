/*
 * Group details are copied from a JSON object in the constructor, each field as a string. Any
 * absent key leaves its field null, because optString is given null as the fallback. Only id can
 * be changed afterwards.
 */
package com.jalnora.patient.model.qunliao;

import org.json.JSONObject;

public class QunliaoInfo {
    private String id;
    private String userId;
    private String name;
    private String introduction;
    private String code;
    private String img;
    private String qrCodeUrl;
    private String userInfo;

    public QunliaoInfo(JSONObject json) {
        id = json.optString("id", null);
        userId = json.optString("userId", null);
        name = json.optString("name", null);
        introduction = json.optString("introduction", null);
        code = json.optString("code", null);
        img = json.optString("img", null);
        qrCodeUrl = json.optString("qrCodeUrl", null);
        // A nested object or array under userInfo is kept as its JSON text, because optString
        // turns a non-string value into its string form, so callers must parse it again.
        userInfo = json.optString("userInfo", null);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCode() {
        return code;
    }

    public String getImg() {
        return img;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getUserInfo() {
        return userInfo;
    }
}
