/*
 * Holds one patient's diabetes profile and health-plan values, almost all as strings, with getters
 * that fill in defaults or compute scores. The meal glucose goal getters write their defaults back
 * into the fields, which changes what getHealthPerfect later counts. calsNeeded holds "max;min"
 * and is split by the two calorie getters. getInfoPerfect and getHealthPerfect recompute
 * completeness from the fields, and in part from Config's current user, instead of returning the
 * values stored by their setters.
 */
package com.jalnora.patient.model;

import com.jalnora.patient.model.enumtype.DiabetesType;
import com.jalnora.patient.util.Config;
import com.jalnora.patient.util.Util;

/**
 * 功能：病人模型类
 */
public class Patient {
    // 主键
    private String id;
    // 诊断日期
    private String diagnosisDate;
    // 糖尿病类型
    private DiabetesType diabetesType = DiabetesType.unknown;
    // 并发症
    private String complication;
    // 血糖目标（餐前）
    private String goalBeforemeal;
    // 血糖目标（餐后）
    private String goalAftermeal;
    // 糖化血红蛋白目标
    private String goalHba1c;
    // 最近血糖
    private String bloodGlucose;
    // 最近血压
    private String bloodPressure;
    // 身高
    private String height;
    // 体重
    private String weight;
    //腰围
    private String waist;
    //臀围
    private String hip;
    // 必须显示的项目数
    private int projectCount;
    // 项目地址
    private String projectUrl;
    // 计步器
    private String stepNumber;
    //当前出生日期
    private String birthday;
    // 职业
    private String job = "简单家务或与其相当的低强度活动量";
    // 需要热量（"最大;最小"）
    private String calsNeeded;
    //最后更新身高体重日期
    private String heightWeightUpdateTime;
    //咨询次数
    private int consultCount;
    //信息完善度
    private int infoPerfect;
    //健康计划完善度
    private int healthPerfect;
    //血压记录（时间）
    private String lastBloodPressureTime;
    //血糖记录（时间）
    private String lastBloodGlucoseTime;
    //饮食记录（时间）
    private String lastDietTime;
    //运动记录（时间）
    private String lastSportsTime;
    //血糖警戒区间
    private String  bloodGlucoseJZCoding;
    //血压警戒区间
    private String   bloodPressureYSCodding;
    public String getBloodGlucoseJZCoding() {
        return bloodGlucoseJZCoding;
    }

    public void setBloodGlucoseJZCoding(String bloodGlucoseJZCoding) {
        this.bloodGlucoseJZCoding = bloodGlucoseJZCoding;
    }

    public String getBloodPressureYSCodding() {
        return bloodPressureYSCodding;
    }

    public void setBloodPressureYSCodding(String bloodPressureYSCodding) {
        this.bloodPressureYSCodding = bloodPressureYSCodding;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Starts as DiabetesType.unknown unless the setter replaces it.
     */
    public DiabetesType getDiabetesType() {
        return diabetesType;
    }

    public void setDiabetesType(DiabetesType diabetesType) {
        this.diabetesType = diabetesType;
    }

    public String getComplication() {
        return complication;
    }

    public void setComplication(String complication) {
        this.complication = complication;
    }

    public String getGoalBeforemeal() {
        // A null or empty goal is replaced by "7.0" and stored, so after this call the field
        // counts as filled in getHealthPerfect.
        if (Util.isEmpty(goalBeforemeal)){
            goalBeforemeal="7.0";
        }
        return goalBeforemeal;
    }

    public void setGoalBeforemeal(String goalBeforemeal) {
        this.goalBeforemeal = goalBeforemeal;
    }

    public String getGoalAftermeal() {
        // Same as the before-meal goal, with a stored default of "10.0".
        if (Util.isEmpty(goalAftermeal)){
            goalAftermeal="10.0";
        }
        return goalAftermeal;
    }
        
    public void setGoalAftermeal(String goalAftermeal) {
        this.goalAftermeal = goalAftermeal;
    }

    public String getGoalHba1c() {
        return goalHba1c;
    }

    public void setGoalHba1c(String goalHba1c) {
        this.goalHba1c = goalHba1c;
    }

    public String getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(String bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getHip() {
        return hip;
    }

    public void setHip(String hip) {
        this.hip = hip;
    }

    public int getProjectCount() {
        return projectCount;
    }

    public void setProjectCount(int projectCount) {
        this.projectCount = projectCount;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(String stepNumber) {
        this.stepNumber = stepNumber;
    }

    public String getHeightWeightUpdateTime() {
        return heightWeightUpdateTime;
    }

    public void setHeightWeightUpdateTime(String heightWeightUpdateTime) {
        this.heightWeightUpdateTime = heightWeightUpdateTime;
    }

    /**
     * Starts as a fixed default description, not null.
     */
    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCalsNeeded() {
        return calsNeeded;
    }

    public void setCalsNeeded(String calsNeeded) {
        this.calsNeeded = calsNeeded;
    }

    public int getMaxCalsNeeded() {
        int max=0;
        // Takes the text before the first ';' as an int; "2000;1600" gives 2000, empty or null
        // gives 0, and a non-numeric part throws NumberFormatException.
        if (Util.isNotEmpty(calsNeeded))     max= Integer.parseInt(calsNeeded.split(";")[0]);
        return max;
    }

    public String getDiagnosisDate() {
        return diagnosisDate;
    }

    public void setDiagnosisDate(String diagnosisDate) {
        this.diagnosisDate = diagnosisDate;
    }

    public double getMinCalsNeeded() {
        double min=0;
        // Takes the part after the first ';'; "2000;1600" gives 1600.0, and a non-empty value
        // without ';' throws ArrayIndexOutOfBoundsException.
        if (Util.isNotEmpty(calsNeeded))  min= Double.valueOf(calsNeeded.split(";")[1]);
        return min;
    }

    public int getConsultCount() {
        return consultCount;
    }

    public void setConsultCount(int consultCount) {
        this.consultCount = consultCount;
    }

    /**
     * Each of the eleven checks adds 9, so the score ranges from 0 to 99; for example, a user with
     * only name, birthday and sex set, and no patient fields filled, scores 27.
     * Config.getThisUser() must not return null.
     */
    public int getInfoPerfect() {
        int t=0;
        if (Util.isNotEmpty(Config.getThisUser().getName())){
            t+=9  ;
        }
        // Reads the job of Config's current patient rather than this object's job field.
        if (Util.isNotEmpty(Config.getThisPatient().getJob())){
            t+=9 ;
        }
        if (Util.isNotEmpty(Config.getThisUser().getBirthday())){
            t+=9 ;
        }
        if (Util.isNotEmpty(diagnosisDate)){
            t+=9 ;
        }
        if (Util.isNotEmpty(height)){
            t+=9  ;
        }
        if (Util.isNotEmpty(weight)){
            t+=9 ;
        }
        if (Util.isNotEmpty(complication)){
            t+=9  ;
        }
        if (Util.isNotEmpty(diabetesType)){
            t+=9  ;
        }
        if (Util.isNotEmpty(Config.getThisUser().getSex())){
            t+=9 ;
        }
        // Province and district together earn a single 9; one without the other earns nothing.
        if (Util.isNotEmpty(Config.getThisUser().getProvinceName()) && Util.isNotEmpty(Config.getThisUser().getDistrictName())){
            t+=9 ;
        }
        if (Util.isNotEmpty(Config.getThisUser().getHeadPortrait())){
            t+=9 ;
        }
        return t;
    }

    /**
     * The stored value is never read; getInfoPerfect always recomputes the score.
     */
    public void setInfoPerfect(int infoPerfect) {
        this.infoPerfect = infoPerfect;
    }

    /**
     * Four checks worth 25 each give 0 to 100, read straight from the fields. The two meal goals
     * count only if they were set or their getters already stored defaults; for example, with
     * stepNumber and goalHba1c set and neither goal getter called, the score is 50.
     */
    public int getHealthPerfect() {
        int y=0;
        if (Util.isNotEmpty(stepNumber)){
            y+=25 ;
        }
        if (Util.isNotEmpty(goalBeforemeal)){
            y+=25;
        }
        if (Util.isNotEmpty(goalAftermeal)){
            y+=25 ;
        }
        if (Util.isNotEmpty(goalHba1c)){
            y+=25 ;
        }

        return y;
    }

    /**
     * The stored value is never read; getHealthPerfect always recomputes the score.
     */
    public void setHealthPerfect(int healthPerfect) {
        this.healthPerfect = healthPerfect;
    }

    public String getLastBloodGlucoseTime() {
        return lastBloodGlucoseTime;
    }

    public void setLastBloodGlucoseTime(String lastBloodGlucoseTime) {
        this.lastBloodGlucoseTime = lastBloodGlucoseTime;
    }

    public String getLastBloodPressureTime() {
        return lastBloodPressureTime;
    }

    public void setLastBloodPressureTime(String lastBloodPressureTime) {
        this.lastBloodPressureTime = lastBloodPressureTime;
    }

    public String getLastDietTime() {
        return lastDietTime;
    }

    public void setLastDietTime(String lastDietTime) {
        this.lastDietTime = lastDietTime;
    }

    public String getLastSportsTime() {
        return lastSportsTime;
    }

    public void setLastSportsTime(String lastSportsTime) {
        this.lastSportsTime = lastSportsTime;
    }
}
