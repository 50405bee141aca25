/*
 * Holds one doctor's profile and service offers, filled through setters and read through getters.
 * Every value is a String, including prices, counts and the 0/1 flags, so callers parse them
 * themselves. Most service flags and prices start at "0" and impression starts empty. Fields with
 * no initializer stay null until set. getImpressionArry splits the semicolon-separated impression
 * text into an array.
 */
package com.jalnora.patient.model.docmessage;

public class DoctorInfo {
    private String onlineCycle;
    private String onlineTime;
    private String id;
    private String isOnline;
    private String name;
    private String doctorTitle;
    private String departmentName;
    private String field;
    private String hospitalName;
    private String headPortrait;
    /**
     * Starts as an empty string rather than null, so getImpressionArry can call length() on a
     * freshly built instance.
     */
    private String impression = "";
    private String introduction;
    /**
     * A count held as text. It starts at "0" and is never parsed inside this class.
     */
    private String consultedCount = "0";
    private String isClinic = "0";
    /**
     * Defaults to the text "45". Nothing here converts or range-checks it, so any string passed to
     * setScore is kept as given.
     */
    private String score = "45";
    /**
     * 是否提供价格服务 0否 1是
     */
    private String picword = "0";
    /**
     * The price that goes with picword, held as text with a default of "0".
     */
    private String picwordPrice = "0";
    /**
     * 是否提供价格服务 0否 1是
     */
    private String follow = "0";
    /**
     * Pairs with follow and holds its count as text, defaulting to "0".
     */
    private String followCount = "0";
    /**
     * Like callConsult, a text flag with its own price field on the next line. Both default to
     * "0".
     */
    private String videoConsult = "0";
    private String videoConsultPrice = "0";
    /**
     * 咨询价格 0don't  1 free   >2(具体的价格)
     */
    private String consultationPrice = "0";
    /**
     * 语音电话是否提供服务，1为是，0为否
     */
    private String callConsult = "0";
    /**
     * The price that goes with callConsult, held as text with a default of "0".
     */
    private String callConsultPrice = "0";
    /**
     * 是否提供价格服务 0否 1是
     */
    private String privateDoctor;
    /**
     * 服务天数 加价格
     */
    private String privateDoctorPrice;
    /**
     * Has no initializer, so it reads null until set, as do privateDoctor and privateDoctorPrice
     * above.
     */
    private String privateDoctorMinTime;

    /**
     * Both end dates are plain strings with no format check, and they stay null until their
     * setters run.
     */
    private String packageEndDate;
    private String privateEndDate;

    /**
     * Leaves every field at its declared default. A new instance reports "0" for the flags and
     * prices that have one, and null for id, name, the online fields and the private-doctor
     * fields.
     */
    public DoctorInfo() {
    }

    public String getConsultationPrice() {
        return consultationPrice;
    }

    /**
     * Stores the string as given, including null. The encoding described on the field is not
     * enforced here or anywhere in this class.
     */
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

    /**
     * Assigns without this because the parameter name (clinic) differs from the field name.
     */
    public void setIsClinic(String clinic) {
        isClinic = clinic;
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

    /**
     * Same pattern as setIsClinic: the parameter is named online, so the field is assigned
     * directly.
     */
    public void setIsOnline(String online) {
        isOnline = online;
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
     * Returns an empty array when impression is empty; otherwise it returns String.split on ";".
     * For example, "kind;patient" gives {"kind","patient"} and "a;;b" gives {"a","","b"}. "a;b;"
     * gives {"a","b"} because split drops trailing empty strings. Each call builds a new array, so
     * changing the result leaves impression untouched.
     */
    public String[] getImpressionArry() {
        // A zero-length starting value means the empty case skips split and the method never
        // returns null.
        String[] srry = new String[0];
        if (this.impression.length() != 0) {
            srry = this.impression.split(";");
        }
        return srry;
    }

}
