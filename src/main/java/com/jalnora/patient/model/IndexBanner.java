/*
 * Holds one banner row for the xUtils "IndexBanner" table, with the same eleven text columns as
 * IndexArticle. It has no JSON constructor, so rows are filled only through setters or by the
 * database layer, and values pass through the accessors unchanged.
 */
package com.jalnora.patient.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "IndexBanner")
public class IndexBanner implements Serializable {

	@Column(name = "APPUPtime")
	private String APPUPtime;

	/**
	 * autoGen is off, so a string id must be set before saving.
	 */
	@Column(autoGen = false, isId = true, name = "id")
	private String id;

	/**
	 * bakType and bakUrl are stored as given; nothing here checks or combines them.
	 */
	@Column(name = "bakType")
	private String bakType;

	@Column(name = "bakUrl")
	private String bakUrl;

	/**
	 * Counts are kept as strings, as in IndexArticle, so callers must parse them for any
	 * arithmetic.
	 */
	@Column(name = "shareCount")
	private String shareCount;

	@Column(name = "img")
	private String img;

	@Column(name = "category_id")
	private String category_id;

	@Column(name = "openCount")
	private String openCount;

	@Column(name = "title")
	private String title;

	@Column(name = "iAbstract")
	private String iAbstract;

	@Column(name = "commentCount")
	private String commentCount;

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getAPPUPtime() {
		return APPUPtime;
	}

	public void setAPPUPtime(String aPPUPtime) {
		APPUPtime = aPPUPtime;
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

	/**
	 * The accessor names keep the field's lowercase "i" prefix.
	 */
	public String getiAbstract() {
		return iAbstract;
	}

	public void setiAbstract(String iAbstract) {
		this.iAbstract = iAbstract;
	}

	public String getBakType() {
		return bakType;
	}

	public void setBakType(String bakType) {
		this.bakType = bakType;
	}

}
