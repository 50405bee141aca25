/*
 * Profile of a circle member with name, portrait, points and post, sign-in, sticky and recommended
 * counts, all as strings, with getters only, so reflective mapping fills it.
 */
package com.jalnora.patient.model.tangyouquan;

public class CirclefriendsModel {
    private String id;
    private String name;
    private String headPortrait;
    /**
     * Points and counts are strings, so callers must parse them before doing arithmetic.
     */
    private String point;
    private String postCount;
    private String signCount;
    private String stickyPostCount;
    private String recommendedPostCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getPoint() {
        return point;
    }

    public String getPostCount() {
        return postCount;
    }

    public String getSignCount() {
        return signCount;
    }

    public String getStickyPostCount() {
        return stickyPostCount;
    }

    public String getRecommendedPostCount() {
        return recommendedPostCount;
    }
}
