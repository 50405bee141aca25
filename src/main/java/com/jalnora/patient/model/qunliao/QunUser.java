/*
 * Group member as id, name, portrait and admin string, filled by Gson when
 * QunliaoUsers.getGorouplittlt maps its member array.
 */
package com.jalnora.patient.model.qunliao;

public class QunUser {
    private String id;
    private String name;
    private String headPortrait;
    /**
     * admin stays a string, and no flag parsing happens here.
     */
    private String admin;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getAdmin() {
        return admin;
    }
}
