/*
 * Holds one patient's profile with every field kept as a string. It is filled either from a JSON
 * object or through the setters after the no-argument constructor. The JSON constructor requires
 * only id. Every other field is read only when its key is present, so an absent key leaves that
 * field null without skipping the others.
 */
package com.jalnora.patient.model.tangyouquan;

import org.json.JSONObject;

public class PatientsModel {
    private String id;
    private String birthday;
    private String groupName;
    private String sex;
    private String privateEndDate;
    private String diabetesType;
    private String name;
    private String packageEndDate;
    private String headPortrait;
    private String communicationCount;
    private String age;

    /**
     * If id is missing, getString throws before any other field is read and the catch drops the
     * error, so every field stays null. Values are stored as text: a numeric age of 45 becomes
     * "45".
     */
    public PatientsModel(JSONObject commonJsonObject) {

        try {
            id = commonJsonObject.getString("id");

            // The has check stops a missing optional key from throwing and skipping the fields
            // after it.
            if (commonJsonObject.has("birthday")) {
                birthday = commonJsonObject.getString("birthday");
            }
            if (commonJsonObject.has("groupName")) {
                groupName = commonJsonObject.getString("groupName");
            }
            if (commonJsonObject.has("sex")) {
                sex = commonJsonObject.getString("sex");
            }
            if (commonJsonObject.has("privateEndDate")) {
                privateEndDate = commonJsonObject.getString("privateEndDate");
            }
            if (commonJsonObject.has("diabetesType")) {
                diabetesType = commonJsonObject.getString("diabetesType");
            }
            if (commonJsonObject.has("name")) {
                name = commonJsonObject.getString("name");
            }
            if (commonJsonObject.has("packageEndDate")) {
                packageEndDate = commonJsonObject.getString("packageEndDate");
            }
            if (commonJsonObject.has("headPortrait")) {
                headPortrait = commonJsonObject.getString("headPortrait");
            }
            if (commonJsonObject.has("communicationCount")) {
                communicationCount = commonJsonObject.getString("communicationCount");
            }
            if (commonJsonObject.has("age")) {
                age = commonJsonObject.getString("age");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public PatientsModel() {
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * End dates keep the exact text received, with no date parsing or validation here.
     */
    public String getPrivateEndDate() {
        return privateEndDate;
    }

    public void setPrivateEndDate(String privateEndDate) {
        this.privateEndDate = privateEndDate;
    }

    public String getDiabetesType() {
        return diabetesType;
    }

    public void setDiabetesType(String diabetesType) {
        this.diabetesType = diabetesType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageEndDate() {
        return packageEndDate;
    }

    public void setPackageEndDate(String packageEndDate) {
        this.packageEndDate = packageEndDate;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    /**
     * Stored as text like every other field. A caller needing a number must parse it and handle
     * null when the key was absent.
     */
    public String getCommunicationCount() {
        return communicationCount;
    }

    public void setCommunicationCount(String communicationCount) {
        this.communicationCount = communicationCount;
    }


}
