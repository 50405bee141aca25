/*
 * Maps one medication schedule to the xUtils "DrugTime" table and can rebuild it from a server
 * JSON object. The JSON constructor copies each string field, then parses the drugList text and
 * passes it to StringToJson to fill the in-memory DrugUser list. getChildren instead reads child
 * rows from the database by matching drugTimeId to this id. The reminder and confirm getters turn
 * the stored code into "yes"/"no", and getCycleShow turns the weekday flags in drugCycle into
 * display text.
 */
package com.jalnora.patient.model;

import android.content.Context;

import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DrugTime")
public class DrugTime implements Serializable {

	/**
	 * Stays 0 when the JSON lacks the key, because the constructor reads it only when it is
	 * present.
	 */
	@Column(name = "shijiancha")
	private long shijiancha;// 吃药时间差

	public long getShijiancha() {
		return shijiancha;
	}

	public void setShijiancha(long shijiancha) {
		this.shijiancha = shijiancha;
	}

	/**
	 * String primary key with autoGen off, so it must be set from JSON or setId before saving.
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

	@Column(name = "confirm")
	private String confirm = "yes";

	@Column(name = "count")
	private String count;

	@Column(name = "userId")
	private String userId;

	@Column(name = "todayConfirm")
	private String todayConfirm;

	@Column(name = "note")
	private String note;

	// 子表
	List<DrugUser> list = null;

	// 子表数据
	@Column(name = "drugList")
	private String drugList;

	/**
	 * Returns the parsed list, like getList, while getDrugList returns the raw JSON text.
	 */
	public List<DrugUser> getdrugList() {
		return list;
	}

	public List<DrugUser> getList() {
		return list;
	}

	public void setList(List<DrugUser> list) {
		this.list = list;
	}

	public String getDrugList() {
		return drugList;
	}

	public void setDrugList(String drugList) {
		this.drugList = drugList;
	}

	public DrugTime() {
	}

	public DrugTime(JSONObject commonJsonObject, Context context) {
		// getString throws on a missing key, and the empty catch then leaves that field and every
		// later one at its default, so this order decides what survives partial input.
		try {
			id = commonJsonObject.getString("id");
			drugTime = commonJsonObject.getString("drugTime");
			drugCycle = commonJsonObject.getString("drugCycle");
			startDate = commonJsonObject.getString("startDate");
			reminder = commonJsonObject.getString("reminder");
			confirm = commonJsonObject.getString("confirm");
			count = commonJsonObject.getString("count");
			userId = commonJsonObject.getString("userId");
			todayConfirm = commonJsonObject.getString("todayConfirm");
			note = commonJsonObject.getString("note");

			drugList = commonJsonObject.getString("drugList");
			if(commonJsonObject.has("shijiancha"))
				shijiancha = commonJsonObject.getLong("shijiancha");// 吃药时间差
			// Parsing runs after all scalar fields are set, so unreadable drugList text loses only
			// the child list, which stays null.
			JSONArray jsonarray = new JSONArray(drugList);
			list = new StringToJson<DrugUser>().JsonStringToList(jsonarray,
					DrugUser.class, context);
		} catch (Exception e) {
		}
	}

	/**
	 * Selects DrugUser rows whose drugTimeId equals this id. It never returns null: it gives an
	 * empty list when the query finds nothing or throws.
	 */
	public List<DrugUser> getChildren() {
		List<DrugUser> d = null;
		try {
			d = DBServer.getDb().selector(DrugUser.class)
					.where("drugTimeId", "=", id).findAll();
			if (d == null) {
				d = new ArrayList<DrugUser>();
			}
		} catch (Exception e) {
			d = new ArrayList<DrugUser>();
		}

		return d;
	}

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
	 * Expects reminder to be set. The code "0" reads as "yes" and any other value as "no".
	 */
	public String getReminder() {
		return reminder.equals("0") ? "yes" : "no";
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	/**
	 * Same mapping as getReminder, applied to confirm.
	 */
	public String getConfirm() {
		return confirm.equals("0") ? "yes" : "no";
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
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

	public String getTodayConfirm() {
		return todayConfirm;
	}

	public void setTodayConfirm(String todayConfirm) {
		this.todayConfirm = todayConfirm;
	}

	/**
	 * Reads drugCycle as ";"-separated flags matched to weekday names starting with 周一; for
	 * example "1;0;1;0;0;0;0" yields "周一,周三".
	 */
	public String getCycleShow() {
		// Empty input is written back into the field as the all-days pattern, so later reads see
		// the filled value.
		if (Util.isEmpty(drugCycle))
			drugCycle = "1;1;1;1;1;1;1";
		if (drugCycle.equals("1;1;1;1;1;1;1"))
			return "每天";
		else {
			String[] parts = drugCycle.split(";");
			String result = "";
			String[] weeks = new String[] { "周一", "周二", "周三", "周四", "周五", "周六",
					"周日" };
			int count = 0;
			for (int i = 0; i < parts.length; i++) {
				// A flag that is not an integer throws NumberFormatException out of the method.
				int val = Integer.parseInt(parts[i]);
				if (val == 1) {
					// This local count shadows the field and only records whether a name was
					// already added, so commas go only between names.
					if (count == 0) {
						result += weeks[i];
						count++;
					} else
						result += "," + weeks[i];
				}

			}
			return result;
		}
	}
}
