/*
 * Mutable holder for one doctor's profile: identity and display text, online and follow state, and
 * which consultation services are offered with their prices. Every field is a String, including
 * flags, counts, prices and the score, so callers parse them before comparing or doing arithmetic.
 * Most service flags, prices and counts start as "0", while identity fields and the private-doctor
 * fields start null. The only logic is getImpressionArry, which turns the semicolon-separated
 * impression text into an array.
 */
package dorbetia.live.rtcutil;

public class DoctorInfo {
    private String id;
    /**
     * No initializer, so this stays null until setIsOnline runs, unlike the "0" defaults on the
     * service flags below.
     */
    private String isOnline;//是否在线  0：不在线 1：在线
    private String headPortrait;
    private String name;
    private String hospitalName;
    private String doctorTitle;
    private String departmentName; //所属科室
    private String field; //专业领域
    /**
     * Defaults to the text "45"; nothing in this class parses or bounds it.
     */
    private String score = "45";//当前分数
    private String isClinic = "0";//是否是名医
    private String introduction; //自我介绍
    private String picword = "0";//图文咨询
    /**
     * Kept as text; a caller adding or comparing prices has to parse it, and the "0" default
     * parses to zero.
     */
    private String picwordPrice = "0"; //图文咨询价格  单位 : 分
    private String videoConsult = "0";//视频咨询  0：不支持 1：支持
    /**
     * follow and followCount are independent strings; setFollow does not change followCount.
     */
    private String follow = "0";//是否关注  0：未关注 1：关注
    private String followCount = "0";//关注人数
    private String videoConsultPrice = "0";//视频咨询的价格  单位 : 分
    /**
     * Separate from callConsultPrice: each has its own accessors and nothing in this class copies
     * one into the other.
     */
    private String consultationPrice = "0"; //通话咨询的价格
    private String privateEndDate; //私人医生套餐的日期

    private String callConsult = "0";//是否支持通话
    private String callConsultPrice = "0";//通话咨询的价格
    /**
     * This flag and the two private-doctor fields after it have no default, so they read as null,
     * not "0", until set.
     */
    private String privateDoctor; //是否支持做我的私人医生 0：不支持 1：支持
    private String privateDoctorPrice; //签约私人医生套餐的价格  单位 : 分
    private String privateDoctorMinTime; //签约私人医生套餐的最短有效期 单位：个月
    private String packageEndDate;//套餐到期时间
    private String onlineTime; //医生执业时间
    private String onlineCycle; //私人医生套餐 ：在线周期
    /**
     * Starts as "" rather than null because getImpressionArry calls length() on it; keep it
     * non-null when calling setImpression.
     */
    private String impression = "";//印象
    private String consultedCount = "0";//被咨询次数
    public String getConsultationPrice() {
        return consultationPrice;
    }

    public void setConsultationPrice(String consultationPrice) {
        this.consultationPrice = consultationPrice;
    }

    public String getPrivateEndDate() {
        return privateEndDate;
    }

    public void setPrivateEndDate(String privateEndDate) {
        this.privateEndDate = privateEndDate;
    }

    public String getIsClinic() {
        return isClinic;
    }

    public void setIsClinic(String isClinic) {
        this.isClinic = isClinic;
    }


    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPackageEndDate() {
        return packageEndDate;
    }

    public void setPackageEndDate(String packageEndDate) {
        this.packageEndDate = packageEndDate;
    }

    public String getPicword() {
        return picword;
    }

    public void setPicword(String picword) {
        this.picword = picword;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicwordPrice() {
        return picwordPrice;
    }

    public void setPicwordPrice(String picwordPrice) {
        this.picwordPrice = picwordPrice;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getCallConsult() {
        return callConsult;
    }

    public void setCallConsult(String callConsult) {
        this.callConsult = callConsult;
    }

    public String getCallConsultPrice() {
        return callConsultPrice;
    }

    public void setCallConsultPrice(String callConsultPrice) {
        this.callConsultPrice = callConsultPrice;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getConsultedCount() {
        return consultedCount;
    }

    public void setConsultedCount(String consultedCount) {
        this.consultedCount = consultedCount;
    }

    public String getPrivateDoctor() {
        return privateDoctor;
    }

    public void setPrivateDoctor(String privateDoctor) {
        this.privateDoctor = privateDoctor;
    }

    public String getOnlineCycle() {
        return onlineCycle;
    }

    public void setOnlineCycle(String onlineCycle) {
        this.onlineCycle = onlineCycle;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPrivateDoctorMinTime() {
        return privateDoctorMinTime;
    }

    public void setPrivateDoctorMinTime(String privateDoctorMinTime) {
        this.privateDoctorMinTime = privateDoctorMinTime;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPrivateDoctorPrice() {
        return privateDoctorPrice;
    }

    public void setPrivateDoctorPrice(String privateDoctorPrice) {
        this.privateDoctorPrice = privateDoctorPrice;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getVideoConsult() {
        return videoConsult;
    }

    public void setVideoConsult(String videoConsult) {
        this.videoConsult = videoConsult;
    }

    public String getVideoConsultPrice() {
        return videoConsultPrice;
    }

    public void setVideoConsultPrice(String videoConsultPrice) {
        this.videoConsultPrice = videoConsultPrice;
    }

    /**
     * Splits impression on ";" into tags. String.split drops trailing empty strings but keeps
     * leading ones: "a;b;" gives [a, b], ";a" gives ["", a], and ";" alone gives an empty array.
     */
    public String[] getImpressionArry(){
        // The empty-array start is needed because "".split(";") returns one empty string, not zero
        // elements.
        String[] srry = new String[]{};
        if(impression.length()!=0)
        srry = impression.split(";");
        return srry;
    }
}
