/*
 * Holds one day of readings as a measurement date plus the raw JSON text of that day's values, and
 * parses the text into DayValue objects only when asked.
 */
package com.jalnora.patient.model.xuetang;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XtDay {

	
	private String measureDate;
	private String valueList;



	/**
	 * Both keys are read inside one try, so a missing measureDate leaves both fields null, while a
	 * missing valueList still keeps the date.
	 */
	public XtDay(JSONObject commonJsonObject) {
		try {
			measureDate = commonJsonObject.getString("measureDate");
			valueList = commonJsonObject.getString("valueList");
		}catch (Exception E){

		}
	}

	public List<DayValue> getDayValue(Context context){
 		List<DayValue> list=null;
		try {
		  JSONArray json=	new JSONArray(valueList);
		  list=new StringToJson<DayValue>().JsonStringToList(json,DayValue.class,context);
		}catch (Exception E){

		}
		// Any parse failure leaves list null, so callers always get a list, empty in that case,
		// never null.
		if(list==null) {
			list= new ArrayList<>();
		}
		return list;
	}


	public String getMeasureDate() {
		return measureDate;
	}

	public void setMeasureDate(String measureDate) {
		this.measureDate = measureDate;
	}

	public String getValueList() {
		return valueList;
	}

	public void setValueList(String valueList) {
		this.valueList = valueList;
	}
}
