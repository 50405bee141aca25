/*
 * Holds a user's profile: identity (id, login, phone), display (name, head portrait), personal
 * details, location, the IM token, a linked user id, posting and reply times, and whole-number
 * counters for balance, points, replies, consecutive logins and invitations. Each accessor reads
 * or writes one field and nothing else; no value is checked or derived.
 */
package dorbetia.live.rtcutil;

public class User {
    private String id;
    private String login;
    private String phone;
    private String name;
    private String headPortrait;
    private String sex;
    private String birthday;
    private String provinceName;
    private String districtName;
    private String rongYunToken;
    private String zhiboUserId;
    private String lastPostingTime;
    /**
     * The counters are primitive ints, so an unset one reads as 0 rather than null, unlike the
     * string fields.
     */
    private int balance;
    private int point;
    private int replyCount;
    private int loginContinuousCount;
    private int invitationCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * login, rongYunToken, loginContinuousCount and invitationCount have getters but no setters in
     * this class, so a User built here returns null or 0 for them until something writes the
     * fields directly.
     */
    public String getLogin() {
        return login;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getRongYunToken() {
        return rongYunToken;
    }

    /**
     * Only a setter exists for zhiboUserId; reading it takes direct field access.
     */
    public void setZhiboUserId(String zhiboUserId) {
        this.zhiboUserId = zhiboUserId;
    }

    public String getLastPostingTime() {
        return lastPostingTime;
    }

    public void setLastPostingTime(String lastPostingTime) {
        this.lastPostingTime = lastPostingTime;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getLoginContinuousCount() {
        return loginContinuousCount;
    }

    public int getInvitationCount() {
        return invitationCount;
    }

    /** When the user last commented (the comment screens set it after a comment is posted). */
    private String lastReplyTime;

    public void setLastReplyTime(String lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }
}
