/*
 * Holds one department row for the xUtils "HotDepartmentModel" table: department and chief names,
 * an image reference, and the owning hospital's id and name, all as strings behind plain
 * accessors.
 */
package com.jalnora.patient.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "HotDepartmentModel")
public class HotDepartmentModel implements Serializable {

	/**
	 * String key with autoGen off, so it must be set before saving.
	 */
	@Column(autoGen = false, isId = true, name = "id")
	private String id;

	@Column(name = "hospitalName")
	private String hospitalName;

	/**
	 * Stored alongside hospitalName, so a row carries both the hospital's key and its name.
	 */
	@Column(name = "hospitalId")
	private String hospitalId;

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getChiefName() {
		return chiefName;
	}

	public void setChiefName(String chiefName) {
		this.chiefName = chiefName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	@Column(name = "img")
	private String img;

	@Column(name = "chiefName")
	private String chiefName;

	@Column(name = "departmentName")
	private String departmentName;

}
