/*
 * Holds one department's name and image and its chief's name and id, all read-only. chiefId
 * identifies the chief apart from the display name.
 */
package com.jalnora.patient.model;

public class DepartmentListModel {
    private String departmentName;
    private String chiefName;
    private String departmentImg;
    private String chiefId;

    public String getDepartmentName() {
        return departmentName;
    }

    public String getChiefName() {
        return chiefName;
    }

    public String getDepartmentImg() {
        return departmentImg;
    }

    public String getChiefId() {
        return chiefId;
    }
}
