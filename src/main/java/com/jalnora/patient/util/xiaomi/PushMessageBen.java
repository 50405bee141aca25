/*
 * Holds one push payload: title, description, push source, a type that chooses how it is handled,
 * an activity target, a URL and an extra JSON object. The string constructor fills these from JSON
 * text, and receivers read them through the getters. The static type strings are the values the
 * type field is compared against.
 */
package com.jalnora.patient.util.xiaomi;

import com.jalnora.patient.model.PustMobileActivityEntity;
import com.jalnora.patient.util.StringToJson;

import org.json.JSONObject;

public class PushMessageBen {
	/**
	 * These defaults stay whenever a key is absent: empty strings, pushType "rongyun", type "url",
	 * a fresh activity entity and an empty JSON object.
	 */
	private String title = "";
	private String description = "";
	private String pushType = "rongyun";
	private String type = "url";
	private PustMobileActivityEntity activity = new PustMobileActivityEntity();
	private String url = "";
	private JSONObject json = new JSONObject();
	/**
	 * The type constants are public non-final statics, so the setters below change them for every
	 * instance and every comparison in the program.
	 */
	public static String typeURL = "url";
	public static String typeACTIVITY = "activity";
	public static String typeOnSiteNotice = "onSiteNotice";

	public static String getTypeURL() {
		return typeURL;
	}

	public static void setTypeURL(String typeURL) {
		PushMessageBen.typeURL = typeURL;
	}

	public static String getTypeACTIVITY() {
		return typeACTIVITY;
	}

	public static void setTypeACTIVITY(String typeACTIVITY) {
		PushMessageBen.typeACTIVITY = typeACTIVITY;
	}

	public PushMessageBen() {
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	/**
	 * Each key is copied only if present. activity is read as a string and deserialized into
	 * PustMobileActivityEntity, and json must be a nested object. Any exception is swallowed, so
	 * fields read before the failure keep their parsed values and later ones keep their defaults.
	 * For example, {"title":"A","json":5} yields title "A" with an empty json.
	 */
	public PushMessageBen(String pushstr) {
		try {
			JSONObject pushmessbenjson = new JSONObject(pushstr);
			if (pushmessbenjson.has("title")) {
				title = pushmessbenjson.getString("title");
			}
			if (pushmessbenjson.has("description")) {
				description = pushmessbenjson.getString("description");
			}
			if (pushmessbenjson.has("pushType")) {
				pushType = pushmessbenjson.getString("pushType");
			}
			if (pushmessbenjson.has("type")) {
				type = pushmessbenjson.getString("type");
			}
			if (pushmessbenjson.has("activity")) {
				String activitystr = pushmessbenjson.getString("activity");
				StringToJson<PustMobileActivityEntity> StrToJson = new StringToJson<PustMobileActivityEntity>();
				PustMobileActivityEntity repot = StrToJson.StringToobj(activitystr, PustMobileActivityEntity.class);
				activity = repot;
			}
			if (pushmessbenjson.has("url")) {
				url = pushmessbenjson.getString("url");
			}
			if (pushmessbenjson.has("json")) {
				json = pushmessbenjson.getJSONObject("json");
			}

		} catch (Exception e) {

		}

	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public PustMobileActivityEntity getActivity() {
		return activity;
	}

	public void setActivity(PustMobileActivityEntity activity) {
		this.activity = activity;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public org.json.JSONObject getJson() {
		return json;
	}

	public void setJson(org.json.JSONObject json) {
		this.json = json;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
