/*
 * Circle page read from a JSON object: the constructor copies the scalar fields, and the post and
 * member arrays are kept as raw JSON text. They are parsed into CirclePosts and CircleUsers only
 * when their getters run. Each call parses again, so repeated calls return new lists.
 */
package com.jalnora.patient.model.tangyouquan;

import android.content.Context;
import com.jalnora.patient.util.StringToJson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class CircleMessModel {
    private String id;
    private String forumName;
    private String ownerName;
    private String forumImg;
    private int signedCount;
    private String postList;
    private String userList;

    public CircleMessModel(JSONObject json) {
        id = json.optString("id", null);
        forumName = json.optString("forumName", null);
        ownerName = json.optString("ownerName", null);
        forumImg = json.optString("forumImg", null);
        // optInt gives 0 when signedCount is absent or not numeric; "12" becomes 12, but "abc"
        // becomes 0.
        signedCount = json.optInt("signedCount");
        postList = json.optString("postList", null);
        userList = json.optString("userList", null);
    }

    /**
     * Falls back to an empty list when postList is null or is not a JSON array, because the parse
     * error is caught and discarded.
     */
    public List<CirclePosts> getCirclePosts(Context context) {
        List<CirclePosts> list = null;
        try {
            list = new StringToJson<CirclePosts>().JsonStringToList(new JSONArray(postList), CirclePosts.class, context);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<CirclePosts>();
        return list;
    }

    /**
     * Uses the same empty-list fallback as getCirclePosts, applied to userList.
     */
    public List<CircleUsers> getCircleUsers(Context context) {
        List<CircleUsers> list = null;
        try {
            list = new StringToJson<CircleUsers>().JsonStringToList(new JSONArray(userList), CircleUsers.class, context);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<CircleUsers>();
        return list;
    }

    public String getId() {
        return id;
    }

    public String getForumName() {
        return forumName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getForumImg() {
        return forumImg;
    }

    public int getSignedCount() {
        return signedCount;
    }
}
