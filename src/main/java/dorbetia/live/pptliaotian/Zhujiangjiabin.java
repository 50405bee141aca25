/*
 * Holds a user name, avatar and role as read-only values, with no setter or constructor that fills
 * them.
 */
package dorbetia.live.pptliaotian;

public class Zhujiangjiabin {
    private String userName;
    private String userHeadPortrait;
    private String role;

    public String getUserName() {
        return userName;
    }

    public String getUserHeadPortrait() {
        return userHeadPortrait;
    }

    public String getRole() {
        return role;
    }
}
