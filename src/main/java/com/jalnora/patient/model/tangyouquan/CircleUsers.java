/*
 * Circle member id and portrait, filled by Gson in CircleMessModel.getCircleUsers.
 */
package com.jalnora.patient.model.tangyouquan;

public class CircleUsers {
    private String id;
    private String headPortrait;

    public String getId() {
        return id;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }
}
