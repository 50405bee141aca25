/*
 * Payment parameters for a WeChat Pay order. PayUtil serialises this object with Gson, so the
 * field names become the JSON keys WXPayEntryActivity receives. There are getters only, so
 * reflective mapping must fill it.
 */
package com.jalnora.patient.util.pay;

public class WxPayServerValueBen {
    private String appId;
    private String partnerid;
    private String prepayid;
    private String nonceStr;
    private String timeStamp;
    private String paySign;
    private String notifyUrl;

    public String getAppId() {
        return appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
