/*
 * Plain holder for one window slot: an int window id, a user's name, id and image, a push role
 * string and two booleans, each read and written only through its getter and setter. With no
 * constructor, a new instance starts with windowsid 0, the strings null and both flags false.
 */
package dorbetia.live.model;

public class WindowsUsername  {
    private int windowsid;
    private String username;
    private String userid;
    private String img;
    private String pushRole;
    private boolean islaba;
    private boolean isshiping;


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

    /**
     * The two boolean accessors are named islaba and isshiping, not in the getX form the other
     * fields use.
     */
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

    public int getWindowsid() {
        return windowsid;
    }

    public void setWindowsid(int windowsid) {
        this.windowsid = windowsid;
    }
}
