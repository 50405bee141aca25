/*
 * Stores one event from the home activity list as a row of the xUtils table ActivityListModel,
 * keyed by an id that comes with the data. FragmentZhuye passes these to JinqihuodongAdapter.
 */
package com.jalnora.patient.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ActivityListModel")
public class ActivityListModel {
    /**
     * With autoGen = false the id is supplied rather than generated, so two rows with the same id
     * are the same record.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    @Column(name = "title")
    private String title;

    @Column(name = "introduction")
    private String introduction;

    @Column(name = "img")
    private String img;

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getImg() {
        return img;
    }
}
