/*
 * Maps one article row to the xUtils table MoreArticle, and each field's @Column annotation binds
 * it to a text column of the same name. The class is Serializable, so an instance can be written
 * with Java serialization as well as stored in the database. All values, counts included, are
 * Strings.
 */
package com.jalnora.patient.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MoreArticle")
public class MoreArticle implements Serializable {
    @Column(name = "bakUrl")
    private String bakUrl;
    /**
     * Share, open and comment counts are stored as text, so incrementing them or sorting by them
     * needs a numeric parse first.
     */
    @Column(name = "shareCount")
    private String shareCount;
    @Column(name = "category_id")
    private String category_id;
    @Column(name = "openCount")
    private String openCount;
    @Column(name = "img")
    private String img;
    @Column(name = "APPUPtime")
    private String APPUPtime;
    @Column(name = "commentCount")
    private String commentCount;
    @Column(name = "title")
    private String title;
    /**
     * This is the primary key with autoGen false, so the database will not assign it. The id must
     * be set before a save, and two objects with the same id map to the same row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "iAbstract")
    private String iAbstract;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getAPPUPtime() {
        return APPUPtime;
    }

    public void setAPPUPtime(String APPUPtime) {
        this.APPUPtime = APPUPtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getOpenCount() {
        return openCount;
    }

    public void setOpenCount(String openCount) {
        this.openCount = openCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getiAbstract() {
        return iAbstract;
    }

    public void setiAbstract(String iAbstract) {
        this.iAbstract = iAbstract;
    }
}
