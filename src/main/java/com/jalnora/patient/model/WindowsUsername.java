/*
 * Plain holder for one window's display data: a name, two flags named islaba and isshiping, a
 * pushRole string, an img, a numeric windowsid and a userid string. Each field has a getter and a
 * setter, with no logic or checks. The Strings start null and the flags start false until they are
 * set.
 */
package com.jalnora.patient.model;

/**
 * Module:   获取窗口用户名
 *
 * @Description: 获取窗口用户名model
 */
public class WindowsUsername {
    private String username;//窗口用户名
    private boolean islaba;//是否显示音频
    private boolean isshiping;//是否显示视频
    private String pushRole ;//当前通知权限
    private String img ;//患者头像
    private int windowsid;//窗口id
    private String  userid;//患者id

    public String getPushRole() {
        return pushRole;
    }

    public void setPushRole(String pushRole) {
        this.pushRole = pushRole;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean islaba() {
        return islaba;
    }

    public void setIslaba(boolean islaba) {
        this.islaba = islaba;
    }

    public boolean isshiping() {
        return isshiping;
    }

    public void setIsshiping(boolean isshiping) {
        this.isshiping = isshiping;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * windowsid is an int, so an unset object reports 0, not null.
     */
    public int getWindowsid() {
        return windowsid;
    }

    public void setWindowsid(int windowsid) {
        this.windowsid = windowsid;
    }
}
