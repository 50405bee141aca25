/*
 * Holds one article row for the xUtils "IndexArticle" table. It can be built empty or from a JSON
 * object whose keys match the column names. All eleven columns are text, counts and times
 * included, and the accessors pass them through unchanged.
 */
package com.jalnora.patient.model;

import java.io.Serializable;

import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "IndexArticle")
public class IndexArticle implements Serializable {

	/**
	 * Empty so that the database layer and callers can create a blank instance and fill it through
	 * setters.
	 */
	public IndexArticle() {

	}

	public IndexArticle(JSONObject commonJsonObject) {
		// Each key is read only when it is present, so an absent key leaves its field null instead
		// of stopping the fill. For {"id":"7","title":"T"}, only id and title are set.
		try {
			if (commonJsonObject.has("bakUrl"))
				bakUrl = commonJsonObject.getString("bakUrl");
			if (commonJsonObject.has("id"))
				id = commonJsonObject.getString("id");
			if (commonJsonObject.has("bakType"))
				bakType = commonJsonObject.getString("bakType");
			if (commonJsonObject.has("title"))
				title = commonJsonObject.getString("title");
			if (commonJsonObject.has("shareCount"))
				shareCount = commonJsonObject.getString("shareCount");
			if (commonJsonObject.has("commentCount"))
				commentCount = commonJsonObject.getString("commentCount");
			if (commonJsonObject.has("img"))
				img = commonJsonObject.getString("img");
			if (commonJsonObject.has("category_id"))
				category_id = commonJsonObject.getString("category_id");
			if (commonJsonObject.has("openCount"))
				openCount = commonJsonObject.getString("openCount");
			if (commonJsonObject.has("iAbstract"))
				iAbstract = commonJsonObject.getString("iAbstract");
			// Any exception from a read goes to the empty catch below, which keeps the fields
			// assigned before it. APPUPtime is read last, so it is the field most often left
			// unset.
			if (commonJsonObject.has("APPUPtime"))
				APPUPtime = commonJsonObject.getString("APPUPtime");
		} catch (Exception e) {
		}
	}

	public String getBakType() {
		return bakType;
	}

	public void setBakType(String bakType) {
		this.bakType = bakType;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	@Column(name = "APPUPtime")
	private String APPUPtime;

	/**
	 * String key with autoGen off; the JSON constructor fills it only when the object has "id".
	 */
	@Column(autoGen = false, isId = true, name = "id")
	private String id;

	@Column(name = "bakUrl")
	private String bakUrl;

	@Column(name = "bakType")
	private String bakType;

	/**
	 * Share, open and comment counts are strings, so numeric use needs parsing by the caller.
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

	@Column(name = "commentCount")
	private String commentCount;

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

	@Column(name = "iAbstract")
	private String iAbstract;

	/**
	 * The accessor names keep the field's lowercase "i" prefix, as getiAbstract and setiAbstract.
	 */
	public String getiAbstract() {
		return iAbstract;
	}

	public void setiAbstract(String iAbstract) {
		this.iAbstract = iAbstract;
	}

}
