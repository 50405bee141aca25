/*
 * Describes one followed person through friendId, name, sex, headPortrait and a province, city and
 * district name. The identity fields have only getters, while the three region names also have
 * setters, so code outside the class can replace the place names after the object exists.
 */
package com.jalnora.patient.model;

public class MyFollow {
    private String friendId;
    private String name;
    private String sex;
    private String headPortrait;
    private String provinceName;
    private String cityName;
    private String districtName;

    public String getFriendId() {
        return friendId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
