/*
 * Carries what a page display needs: an address, a title, a bar flag, a free object, an image,
 * content and one more string. Fields start as empty strings and bark as true, so a partly parsed
 * instance keeps these defaults instead of null. The JSON constructor reads content, url, bark,
 * title, object, img and ishengping in that order. A missing key throws, the catch swallows it,
 * and every later field keeps its default.
 */
package dorbetia.live.model;

import android.content.Context;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.Util;

import org.json.JSONObject;

public class WebViewData {
    /*地址*/
    private String url="";

    private String title="";

    /*是否有bar*/
    private boolean bark=true;

    /**
     * Typed Object, but the JSON constructor stores a string here; setObject accepts any value.
     */
    private Object object="";

    /*图片*/
    private  String img="";
    /*内容*/
    private String content="";

    private String ishengping="";

    public WebViewData(){}

    public WebViewData(JSONObject commonJsonObject){
        try {
            content=commonJsonObject.getString("content");
            url=commonJsonObject.getString("url");
            bark=commonJsonObject.getBoolean("bark");
            title= commonJsonObject.getString("title");
            object=commonJsonObject.getString("object");
            img=commonJsonObject.getString("img");
            ishengping=commonJsonObject.getString("ishengping");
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

    /**
     * Unlike the other setters, this needs a Context to look up the current user. It appends
     * userId= plus that user's id unless the url already contains the text userId anywhere, or
     * Util.isNotEmpty rejects Config.getThisUser. The separator is ? when the url has no ? yet,
     * else &. For example, page becomes page?userId=42 and page?a=1 becomes page?a=1&userId=42.
     */
    public void setUrl(String url,Context context) {
        boolean mark=false;
        /*url处理*/
        if (url.indexOf("?")==-1){
            mark=true;
        }

        /*加入userid*/
        if (url.indexOf("userId")==-1&&Util.isNotEmpty(Config.getThisUser(context))){
            if (mark){
                url=url+"?";
            }else {
                url=url+"&";
            }
            url=url+"userId="+Config.getThisUser(context).getId();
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
        // Lists only url, bark and object; the other fields are left out.
        return "WebViewData{" +
                "url='" + url + '\'' +
                ", bark=" + bark +
                ", object=" + object +
                '}';
    }
}
