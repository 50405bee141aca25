/*
 * Holds one case record. id, time, note and img are columns of the xUtils table BingLi. The two
 * image lists have no @Column, so the table does not store them. Implementing Serializable lets it
 * be passed through Java serialization.
 */
package com.jalnora.patient.model;

import java.io.Serializable;
import java.util.List;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "BingLi")
public class BingLi implements Serializable {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    @Column(name = "time")
    private String time;

    @Column(name = "note")
    private String note;

    @Column(name = "img")
    private String img;

    private List<String> listImg;
    private List<String> listImgThumbnail;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getNote() {
        return note;
    }

    public String getImg() {
        return img;
    }

    public List<String> getListImg() {
        return listImg;
    }

    public List<String> getListImgThumbnail() {
        return listImgThumbnail;
    }
}
