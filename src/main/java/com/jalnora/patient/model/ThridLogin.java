/*
 * Mutable bag of seven strings: password, phonenum, qqOpenid, openid, unionid, profile_image_url
 * and screen_name, each with a plain getter and setter. No field is checked or derived, so any of
 * them may be null, and a caller must set whichever ones its flow reads.
 */
package com.jalnora.patient.model;

public class ThridLogin {
    /**
     * Stored exactly as given, because the setter neither validates nor transforms it.
     */
    private String password;
    private String phonenum;
    private String qqOpenid;
    private String openid;
    private String unionid;
    private String profile_image_url;
    private String screen_name;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }
}
