/*
 * Chat user row stored in the xUtils table UserInfo, keyed by a user id the caller supplies,
 * because autoGen is false. It can be built empty, from explicit values, or from the imported chat
 * library's UserInfo.
 */
package com.jalnora.patient.model.rongyun;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "UserInfo")
public class UserInfo {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    @Column(name = "name")
    private String name;

    @Column(name = "portrait")
    private String portrait;

    @Column(name = "phone")
    private String phone;

    /**
     * The no-argument constructor lets the database layer create instances when it reads rows.
     */
    public UserInfo() {
    }

    public UserInfo(String id, String name, String portrait, String phone) {
        this.id = id;
        this.name = name;
        this.portrait = portrait;
        this.phone = phone;
    }

    public UserInfo(io.rong.imlib.model.UserInfo userInfo) {
        this.id = userInfo.getUserId();
        this.name = userInfo.getName();
        this.portrait = userInfo.getPortraitUri().getPath();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }
}
