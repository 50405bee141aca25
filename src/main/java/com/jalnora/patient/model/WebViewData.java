/*
 * Carries the settings for showing a web page: the link, the title, the bark flag, an object, the
 * share fields and ishengping. It can be built empty or from a JSONObject, and setUrl(String,
 * Context) stores the link and may append the id of the user from Config.getThisUser.
 */
package com.jalnora.patient.model;

import android.content.Context;

import com.jalnora.patient.util.Util;

import dorbetia.live.rtcutil.Config;

import org.json.JSONObject;

/**
 * Module:   html对象
 *
 * @Description: html对象
 */
public class WebViewData {
    /** 网页的链接*/
    private String url = "";
    /** 网页的标题 */
    private String title = "";
    /**是否在页面底部显示底部评论*/
    private boolean bark = true;
    /**传入的对象*/
    private Object object = "";
    private String img="";//分享的图片
    private String content="";//分享的内容
    private String ishengping="";
    /**
     * Keeps the field defaults: every string is empty and bark is true.
     */
    public WebViewData() {

    }
    public WebViewData(JSONObject object) {
        try {
            // Keys are read in this order, so the first missing key throws, is caught, and leaves
            // that field and all later ones at their defaults; "object" is read with getString, so
            // it always ends up a String.
            this.content = object.getString("content");
            this.url = object.getString("url");
            this.bark = object.getBoolean("bark");
            this.title = object.getString("title");
            this.object = object.getString("object");
            this.img = object.getString("img");
            this.ishengping = object.getString("ishengping");
        }catch (Exception e){

        }
    }

    public String getIshengping() {
        return ishengping;
    }

    public void setIshengping(String ishengping) {
        this.ishengping = ishengping;
    }

    public String getUrl() {
        return url;
    }

    /** 未带userId时把当前用户的id追加到链接参数中 */
    public void setUrl(String url, Context context) {
        // baocun is true when the url has no "?", which picks "?" over "&" as the separator. With
        // user id 7, "page.html" becomes "page.html?userId=7" and "page.html?a=1" becomes
        // "page.html?a=1&userId=7". The url must not be null.
        boolean baocun=false;
        if (url.indexOf("?") ==-1){
            baocun=true;
        }
        // A "userId" substring anywhere in the url skips the append, and so does a user that
        // Util.isNotEmpty rejects; in both cases the url is stored unchanged.
        if (url.indexOf("userId") == -1) {
            if (Util.isNotEmpty(Config.getThisUser(context))) {
                if(baocun){
                    url=url+"?";
                }else{
                    url=url+"&";
                }
                url=url+"userId" + "=" + Config.getThisUser(context).getId();
            }
        }
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isBark() {
        return bark;
    }

    public void setBark(boolean bark) {
        this.bark = bark;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Only url, bark and object are printed.
        return "WebViewData{" +
                "url='" + url + '\'' +
                ", bark=" + bark +
                ", object=" + object +
                '}';
    }
}
