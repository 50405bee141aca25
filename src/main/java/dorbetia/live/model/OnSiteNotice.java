/*
 * Carries one app notice through the IM channel and turns it into UTF-8 JSON bytes and back. The
 * byte constructor is the decode side of encode, so the three keys "content", "extra" and
 * "contentType" must stay spelled the same in both.
 */
package dorbetia.live.model;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * An in-app notice pushed through the IM: contentType says what changed (one of the ALIAS_
 * values), content and extra carry the new value. On the wire it is the JSON
 * {"content","extra","contentType"}. A status message: neither kept in a conversation nor
 * counted as unread.
 */
@MessageTag(value = "app:OnSiteNotice", flag = MessageTag.STATUS)
public class OnSiteNotice extends MessageContent {

    /**
     * contentType is compared with these as plain strings, so case matters: two of them begin with
     * a capital letter and the rest do not.
     */
    public static final String ALIAS_balance = "balance";
    public static final String ALIAS_integral = "integral";
    public static final String ALIAS_integral_task = "integral_task";
    public static final String ALIAS_project_task = "project_task";
    public static final String ALIAS_payment = "payment";
    public static final String ALIAS_payment_false = "payment_false";
    public static final String ALIAS_mallcart = "mallcart";
    public static final String ALIAS_mallOrder = "mallOrder";
    public static final String ALIAS_netPhone_state = "netPhone_state";
    public static final String ALIAS_BloodGlucoseNotice = "BloodGlucoseNotice";
    public static final String ALIAS_BloodPressureNotice = "BloodPressureNotice";
    public static final String ALIAS_openJiYongyaoActivity = "openJiYongyaoActivity";
    public static final String ALIAS_zhibo_camer = "zhibo_camer";
    public static final String ALIAS_zhibo_microphone = "zhibo_microphone";
    public static final String ALIAS_zhibo_desktop = "zhibo_desktop";
    public static final String ALIAS_zhibo_file_audit = "zhibo_file_audit";
    public static final String ALIAS_zhibo_msg_banned = "zhibo_msg_banned";
    public static final String ALIAS_zhibo_msg_del = "zhibo_msg_del";
    public static final String ALIAS_zhibo_participantCount = "zhibo_participantCount";
    public static final String ALIAS_zhibo_ppt_pages = "zhibo_ppt_pages";
    public static final String ALIAS_zhibo_refresh = "zhibo_refresh";
    public static final String ALIAS_zhibo_user_edit = "zhibo_user_edit";
    public static final String ALIAS_zhibo_user_login = "zhibo_user_login";
    public static final String ALIAS_zhibo_user_pushRole = "zhibo_user_pushRole";

    private String content;
    private String extra;
    private String contentType;

    /**
     * Leaves all three fields null. Android's JSONObject.put drops a key whose value is null, so
     * encode then writes "{}". Decoding that gives "" for each field, not null.
     */
    public OnSiteNotice() {
    }

    public OnSiteNotice(String content, String extra, String contentType) {
        this.content = content;
        this.extra = extra;
        this.contentType = contentType;
    }

    /**
     * optString returns "" for a missing key, so a decoded field is never null. If the bytes are
     * not valid JSON, or data is null, the exception is swallowed and all three fields stay null.
     */
    public OnSiteNotice(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            content = json.optString("content");
            extra = json.optString("extra");
            contentType = json.optString("contentType");
        } catch (Exception e) {
        }
    }

    /**
     * Never throws: any failure gives an empty array instead of a payload.
     */
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).put("extra", extra)
                    .put("contentType", contentType).toString().getBytes("UTF-8");
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
