/*
 * Holds a user's profile and post list as received in JSON, with counts and points kept as
 * strings. The JSON constructor copies ten fields in order. The raw postList text is parsed into
 * CirclePosts only when getCirclePosts is called, using StringToJson and the caller's Context.
 */
package com.jalnora.patient.model.tangyouquan;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfo {
    private String id;
    private String followingCount;
    private String sex;
    private String name;
    private String age;
    private String postCount;
    private String headPortrait;
    private String followedCount;
    private String totalPoints;
    private String postList;

    /**
     * Leaves all fields null, in which case getCirclePosts returns an empty list.
     */
    public UserInfo() {
    }

    /**
     * Every key is required, and the first missing one throws, leaving itself and all later fields
     * null. For example, with no age key, id, followingCount, sex and name are filled while age
     * through postList stay unset.
     */
    public UserInfo(JSONObject commonJsonObject) {

        try {

            id = commonJsonObject.getString("id");
            followingCount = commonJsonObject.getString("followingCount");
            sex = commonJsonObject.getString("sex");
            name = commonJsonObject.getString("name");
            age = commonJsonObject.getString("age");
            postCount = commonJsonObject.getString("postCount");
            headPortrait = commonJsonObject.getString("headPortrait");
            followedCount = commonJsonObject.getString("followedCount");
            totalPoints = commonJsonObject.getString("totalPoints");
            postList = commonJsonObject.getString("postList");
        } catch (Exception e) {
        }
    }

    /**
     * Parses on every call, so repeated calls build separate lists. Any failure yields an empty
     * list, never null.
     */
    public List<CirclePosts> getCirclePosts(Context m) {
        List<CirclePosts> list = null;
        try {
            JSONArray jsonArry = new JSONArray(postList);
            StringToJson<CirclePosts> toJson = new StringToJson<>();
            list = toJson.JsonStringToList(jsonArry, CirclePosts.class, m);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(String followingCount) {
        this.followingCount = followingCount;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPostCount() {
        return postCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getFollowedCount() {
        return followedCount;
    }

    public void setFollowedCount(String followedCount) {
        this.followedCount = followedCount;
    }

    /**
     * Points, like the counts, stay text, so arithmetic or sorting needs parsing by the caller.
     */
    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getPostList() {
        return postList;
    }

    /**
     * Only replaces the raw text. The next getCirclePosts call parses the new value.
     */
    public void setPostList(String postList) {
        this.postList = postList;
    }
}
