/*
 * One page of group members: the constructor keeps the total and the member array as strings, and
 * getGorouplittlt parses that array into QunUser objects on every call.
 */
package com.jalnora.patient.model.qunliao;

import android.content.Context;
import com.jalnora.patient.util.StringToJson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class QunliaoUsers {
    private String totalElements;
    private String content;

    public QunliaoUsers(JSONObject json) {
        totalElements = json.optString("totalElements", null);
        content = json.optString("content", null);
    }

    /**
     * Returns an empty list instead of failing when content is missing or is not a JSON array,
     * since the parse exception is swallowed and a null list is replaced.
     */
    public List<QunUser> getGorouplittlt(Context context) {
        List<QunUser> list = null;
        try {
            list = new StringToJson<QunUser>().JsonStringToList(new JSONArray(content), QunUser.class, context);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<QunUser>();
        return list;
    }

    public String getTotalElements() {
        return totalElements;
    }
}
