/*
 * Maps one measurement record to a row of the xUtils table "XuetangJiluData". @Column binds each
 * field to a column of the same name, and every value is kept as a String. id is the primary key
 * and is not generated by the database, so it must be assigned before the object is saved. Besides
 * the identity, owner, update and audit columns, the record has one column per named time of day
 * (early morning, before and after each meal, before bed), each paired with matching "time" and
 * "content" columns. The class only stores values and neither parses nor checks any of them.
 */
package com.jalnora.patient.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 *测量记录实体类
 */
@Table(name = "XuetangJiluData")
public class XuetangJiluData implements Serializable {
    /**
     * With autoGen = false, xUtils does not fill in the key, so two objects with the same id refer
     * to the same row.
     */
    @Column(name = "id",isId = true,autoGen = false)
    private String id;
    /**
     * createTime and updateTime are plain Strings, so their format is whatever the caller sends;
     * nothing here sorts or parses them.
     */
    @Column(name = "createTime")
    private String createTime;
    /**
     * userId links the record to its user; like id it is a String, so compare it with equals, not
     * ==.
     */
    @Column(name = "userId")
    private String userId;
    @Column(name = "updateTime")
    private String updateTime;
    @Column(name = "updateUserId")
    private String updateUserId;
    /**
     * audit, audit_user_id and auditUUID form one group; audit_user_id is the only column named
     * with underscores, so queries must use that exact spelling.
     */
    @Column(name = "audit")
    private String audit;
    @Column(name = "audit_user_id")
    private String audit_user_id;
    @Column(name = "auditUUID")
    private String auditUUID;
    /**
     * measureDate is a single value for the whole record, while each slot below carries its own
     * time column.
     */
    @Column(name = "measureDate")
    private String measureDate;
    @Column(name = "beforebreakfast")
    private String beforebreakfast;
    @Column(name = "beforebreakfasttime")
    private String beforebreakfasttime;
    @Column(name = "beforebreakfastcontent")
    private String beforebreakfastcontent;
    @Column(name = "beforelunch")
    private String beforelunch;
    @Column(name = "beforelunchtime")
    private String beforelunchtime;
    @Column(name = "beforelunchcontent")
    private String beforelunchcontent;
    @Column(name = "afterlunch")
    private String afterlunch;
    @Column(name = "afterlunchtime")
    private String afterlunchtime;
    @Column(name = "afterlunchcontent")
    private String afterlunchcontent;
    @Column(name = "beforedinner")
    private String beforedinner;
    @Column(name = "beforedinnertime")
    private String beforedinnertime;
    @Column(name = "beforedinnercontent")
    private String beforedinnercontent;
    @Column(name = "afterdinner")
    private String afterdinner;
    @Column(name = "afterdinnertime")
    private String afterdinnertime;
    @Column(name = "afterdinnercontent")
    private String afterdinnercontent;
    @Column(name = "beforebed")
    private String beforebed;
    @Column(name = "beforebedtime")
    private String beforebedtime;
    @Column(name = "beforebedcontent")
    private String beforebedcontent;
    @Column(name = "earlymorning")
    private String earlymorning;
    @Column(name = "earlymorningtime")
    private String earlymorningtime;
    @Column(name = "earlymorningcontent")
    private String earlymorningcontent;
    /**
     * APPUPtime is a single column with no value or content partner, unlike the slot columns
     * around it, and its upper case letters must be matched exactly in queries.
     */
    @Column(name = "APPUPtime")
    private String APPUPtime;
    /**
     * The afterbreakfast slot is declared last, after APPUPtime, instead of next to
     * beforebreakfast, yet it follows the same value, time and content pattern.
     */
    @Column(name = "afterbreakfast")
    private String afterbreakfast;
    @Column(name = "afterbreakfasttime")
    private String afterbreakfasttime;
    /**
     * This is the last field. Because the class implements Serializable without a
     * serialVersionUID, adding or removing fields changes the computed serial version, and copies
     * serialized before the change no longer deserialize.
     */
    @Column(name = "afterbreakfastcontent")
    private String afterbreakfastcontent;


    /**
     * The accessors below return and store each field as is, with no copy or check, so null is
     * accepted and returned unchanged.
     */
    public String getId() {
        return id;
    }

    /**
     * Changing id on an object read from the database points it at a different primary key, so a
     * later save uses the new key instead of the original row.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    /**
     * Accessor names follow the field names, so this pair keeps the underscores of audit_user_id.
     */
    public String getAudit_user_id() {
        return audit_user_id;
    }

    public void setAudit_user_id(String audit_user_id) {
        this.audit_user_id = audit_user_id;
    }

    public String getAuditUUID() {
        return auditUUID;
    }

    public void setAuditUUID(String auditUUID) {
        this.auditUUID = auditUUID;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(String measureDate) {
        this.measureDate = measureDate;
    }

    public String getBeforebreakfast() {
        return beforebreakfast;
    }

    public void setBeforebreakfast(String beforebreakfast) {
        this.beforebreakfast = beforebreakfast;
    }

    public String getBeforebreakfasttime() {
        return beforebreakfasttime;
    }

    public void setBeforebreakfasttime(String beforebreakfasttime) {
        this.beforebreakfasttime = beforebreakfasttime;
    }

    public String getBeforebreakfastcontent() {
        return beforebreakfastcontent;
    }

    public void setBeforebreakfastcontent(String beforebreakfastcontent) {
        this.beforebreakfastcontent = beforebreakfastcontent;
    }

    public String getBeforelunch() {
        return beforelunch;
    }

    public void setBeforelunch(String beforelunch) {
        this.beforelunch = beforelunch;
    }

    public String getBeforelunchtime() {
        return beforelunchtime;
    }

    public void setBeforelunchtime(String beforelunchtime) {
        this.beforelunchtime = beforelunchtime;
    }

    public String getBeforelunchcontent() {
        return beforelunchcontent;
    }

    public void setBeforelunchcontent(String beforelunchcontent) {
        this.beforelunchcontent = beforelunchcontent;
    }

    public String getAfterlunch() {
        return afterlunch;
    }

    public void setAfterlunch(String afterlunch) {
        this.afterlunch = afterlunch;
    }

    public String getAfterlunchtime() {
        return afterlunchtime;
    }

    public void setAfterlunchtime(String afterlunchtime) {
        this.afterlunchtime = afterlunchtime;
    }

    public String getAfterlunchcontent() {
        return afterlunchcontent;
    }

    public void setAfterlunchcontent(String afterlunchcontent) {
        this.afterlunchcontent = afterlunchcontent;
    }

    public String getBeforedinner() {
        return beforedinner;
    }

    public void setBeforedinner(String beforedinner) {
        this.beforedinner = beforedinner;
    }

    public String getBeforedinnertime() {
        return beforedinnertime;
    }

    public void setBeforedinnertime(String beforedinnertime) {
        this.beforedinnertime = beforedinnertime;
    }

    public String getBeforedinnercontent() {
        return beforedinnercontent;
    }

    public void setBeforedinnercontent(String beforedinnercontent) {
        this.beforedinnercontent = beforedinnercontent;
    }

    public String getAfterdinner() {
        return afterdinner;
    }

    public void setAfterdinner(String afterdinner) {
        this.afterdinner = afterdinner;
    }

    public String getAfterdinnertime() {
        return afterdinnertime;
    }

    public void setAfterdinnertime(String afterdinnertime) {
        this.afterdinnertime = afterdinnertime;
    }

    public String getAfterdinnercontent() {
        return afterdinnercontent;
    }

    public void setAfterdinnercontent(String afterdinnercontent) {
        this.afterdinnercontent = afterdinnercontent;
    }

    public String getBeforebed() {
        return beforebed;
    }

    public void setBeforebed(String beforebed) {
        this.beforebed = beforebed;
    }

    public String getBeforebedtime() {
        return beforebedtime;
    }

    public void setBeforebedtime(String beforebedtime) {
        this.beforebedtime = beforebedtime;
    }

    public String getBeforebedcontent() {
        return beforebedcontent;
    }

    public void setBeforebedcontent(String beforebedcontent) {
        this.beforebedcontent = beforebedcontent;
    }

    public String getEarlymorning() {
        return earlymorning;
    }

    public void setEarlymorning(String earlymorning) {
        this.earlymorning = earlymorning;
    }

    public String getEarlymorningtime() {
        return earlymorningtime;
    }

    public void setEarlymorningtime(String earlymorningtime) {
        this.earlymorningtime = earlymorningtime;
    }

    public String getEarlymorningcontent() {
        return earlymorningcontent;
    }

    public void setEarlymorningcontent(String earlymorningcontent) {
        this.earlymorningcontent = earlymorningcontent;
    }

    /**
     * getAPPUPtime and setAPPUPtime keep the field's upper case letters.
     */
    public String getAPPUPtime() {
        return APPUPtime;
    }

    public void setAPPUPtime(String APPUPtime) {
        this.APPUPtime = APPUPtime;
    }

    public String getAfterbreakfast() {
        return afterbreakfast;
    }

    public void setAfterbreakfast(String afterbreakfast) {
        this.afterbreakfast = afterbreakfast;
    }

    public String getAfterbreakfasttime() {
        return afterbreakfasttime;
    }

    public void setAfterbreakfasttime(String afterbreakfasttime) {
        this.afterbreakfasttime = afterbreakfasttime;
    }

    public String getAfterbreakfastcontent() {
        return afterbreakfastcontent;
    }

    public void setAfterbreakfastcontent(String afterbreakfastcontent) {
        this.afterbreakfastcontent = afterbreakfastcontent;
    }
}
