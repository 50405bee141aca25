/*
 * Holds one doctor row for the xUtils "IndexDoctor" table, with the same eleven text columns as
 * FindDoctor. Every value passes through plain accessors unchanged.
 */
package com.jalnora.patient.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "IndexDoctor")
public class IndexDoctor implements Serializable {

	@Column(name = "APPUPtime")
	private String APPUPtime;

	/**
	 * String key with autoGen off, so callers supply it before saving.
	 */
	@Column(autoGen = false, isId = true, name = "id")
	private String id;

	@Column(name = "doctorTitle")
	private String doctorTitle;

	/**
	 * The price is text and must be parsed before any arithmetic.
	 */
	@Column(name = "picwordPrice")
	private String picwordPrice;

	@Column(name = "field")
	private String field;

	@Column(name = "name")
	private String name;

	/**
	 * The three is… flags are raw strings that nothing here interprets.
	 */
	@Column(name = "isRecommended")
	private String isRecommended;

	@Column(name = "isClinic")
	private String isClinic;

	@Column(name = "hospitalName")
	private String hospitalName;

	@Column(name = "headPortrait")
	private String headPortrait;

	@Column(name = "isIndexRecommended")
	private String isIndexRecommended;

	public String getAPPUPtime() {
		return APPUPtime;
	}

	/**
	 * Writes the field directly; the lowercase parameter name keeps it apart from APPUPtime.
	 */
	public void setAPPUPtime(String aPPUPtime) {
		APPUPtime = aPPUPtime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * These accessors spell the title as "Doctortitle", while the field and column are
	 * doctorTitle, so code that derives property names from getters sees doctortitle.
	 */
	public String getDoctortitle() {
		return doctorTitle;
	}

	public void setDoctortitle(String doctortitle) {
		this.doctorTitle = doctortitle;
	}

	public String getPicwordPrice() {
		return picwordPrice;
	}

	public void setPicwordPrice(String picwordPrice) {
		this.picwordPrice = picwordPrice;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsRecommended() {
		return isRecommended;
	}

	public void setIsRecommended(String isRecommended) {
		this.isRecommended = isRecommended;
	}

	public String getIsClinic() {
		return isClinic;
	}

	public void setIsClinic(String isClinic) {
		this.isClinic = isClinic;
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

	public String getIsIndexRecommended() {
		return isIndexRecommended;
	}

	public void setIsIndexRecommended(String isIndexRecommended) {
		this.isIndexRecommended = isIndexRecommended;
	}

}
