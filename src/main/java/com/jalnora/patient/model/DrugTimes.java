/*
 * Maps a flat medication schedule row, including the drug name in yaoname, to the xUtils
 * "DrugTimes" table. Unlike DrugTime, it has no JSON constructor or child list and is filled only
 * through setters.
 */
package com.jalnora.patient.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DrugTimes")
public class DrugTimes {

	/**
	 * String key with autoGen off, so callers supply it before saving.
	 */
	@Column(autoGen = false, isId = true, name = "id")
	private String id;

	@Column(name = "drugTime")
	private String drugTime;

	@Column(name = "drugCycle")
	private String drugCycle;

	@Column(name = "startDate")
	private String startDate;

	@Column(name = "reminder")
	private String reminder;

	public String getYaoname() {
		return yaoname;
	}

	public void setYaoname(String yaoname) {
		this.yaoname = yaoname;
	}

	@Column(name = "note")
	private String note;

	@Column(name = "userId")
	private String userId;

	@Column(name = "yaoname")
	private String yaoname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDrugTime() {
		return drugTime;
	}

	public void setDrugTime(String drugTime) {
		this.drugTime = drugTime;
	}

	public String getDrugCycle() {
		return drugCycle;
	}

	public void setDrugCycle(String drugCycle) {
		this.drugCycle = drugCycle;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * Expects reminder to be set. "0" reads as "yes" and anything else as "no".
	 */
	public String getReminder() {
		return reminder.equals("0") ? "yes" : "no";
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
