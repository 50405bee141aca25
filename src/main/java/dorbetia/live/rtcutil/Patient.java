/*
 * Holds one patient's health profile as mostly text fields and derives a few values from them. The
 * blood-glucose goal getters fill in a default when empty, and the calorie getters split
 * calsNeeded on ";" into a maximum and a minimum. The two completeness scores are recomputed on
 * every call: getHealthPerfect reads only this object's goal fields, while getInfoPerfect mixes
 * this object's fields with the current user and patient that Config returns for the given
 * Context.
 */
package dorbetia.live.rtcutil;

import android.content.Context;

/**
 * 手机-患者
 */
public class Patient {

	private int healthPerfect; //健康信息完善度
	private int infoPerfect; //个人信息完善度
	private String id; //	编号
	private String height; //	身高
	private String weight; //	体重
	private String waist; //	腰围
	private String hip; //	臀围
	/**
	 * Starts as DiabetesType.unknown rather than null, so reads return a value before
	 * setDiabetesType is ever called.
	 */
	private DiabetesType diabetesType = DiabetesType.unknown; //	糖尿病类型
	private String complication; //	患病人群
	private String stepNumber; //	计划运动步数
	private String goalBeforemeal; //	空腹血糖目标值
	private String goalAftermeal; //	餐后血糖目标值
	private String goalHba1c; //	化验室HbA1c值
	private String diagnosisDate; //	确诊时间
	private String birthday; //	出生日期
	private String heightWeightUpdateTime; //身高体重信息更新时间
	/**
	 * Starts with a non-empty default text, so getJob returns that text until setJob replaces it.
	 */
	private String job = "简单家务或与其相当的低强度活动量"; //职业
	/**
	 * Expected as "max;min", e.g. "2000;1600", which getMaxCalsNeeded and getMinCalsNeeded split
	 * apart.
	 */
	private String calsNeeded; //	所需热量，以";"分隔
	private int consultCount; //	总咨询次数
	private int projectCount; //	健康方案总项目数
	private String projectUrl; //	健康方案链接
	private String lastBloodGlucoseTime; //	最后一次血糖测量时间
	private String lastBloodPressureTime; //	最后一次血压测量时间
	private String lastDietTime; //	最后一次饮食记录时间
	private String lastSportsTime; //	最后一次运动记录时间
	private String bloodGlucoseJZCoding;
	private String bloodPressureYSCodding;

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

	/**
	 * Writes "7.0" into the field when Util.isEmpty reports it empty, not just returns it, so
	 * after this call getHealthPerfect counts the goal as filled.
	 */
	public String getGoalBeforemeal() {
		if (Util.isEmpty(goalBeforemeal))
			goalBeforemeal = "7.0";
		return goalBeforemeal;
	}

	public void setGoalBeforemeal(String goalBeforemeal) {
		this.goalBeforemeal = goalBeforemeal;
	}

	/**
	 * Same write-back default as getGoalBeforemeal, using "10.0".
	 */
	public String getGoalAftermeal() {
		if (Util.isEmpty(goalAftermeal))
			goalAftermeal = "10.0";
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

	/**
	 * Declared after the accessors that use them; field order does not matter in Java.
	 */
	private String bloodGlucose; //	最后一次血糖值
	private String bloodPressure; //	最后一次血压值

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

	/**
	 * Parses the first ";" part as an int, e.g. "2000;1600" gives 2000; a decimal first part such
	 * as "2000.5" makes Integer.parseInt throw NumberFormatException. Empty calsNeeded returns 0.
	 */
	public int getMaxCalsNeeded() {
		int maxCalsNeeded = 0;
		if(Util.isNotEmpty(calsNeeded))
			maxCalsNeeded = Integer.parseInt(calsNeeded.split(";")[0]);
		return maxCalsNeeded;
	}

	public String getDiagnosisDate() {
		return diagnosisDate;
	}

	public void setDiagnosisDate(String diagnosisDate) {
		this.diagnosisDate = diagnosisDate;
	}

	/**
	 * Reads the second part as a double, e.g. "2000;1600" gives 1600.0; a value with no ";" has no
	 * index 1 and throws ArrayIndexOutOfBoundsException.
	 */
	public double getMinCalsNeeded() {
		double minCalsNeeded = 0;
		if(Util.isNotEmpty(calsNeeded))
			minCalsNeeded = Double.valueOf(calsNeeded.split(";")[1]);
		return minCalsNeeded;
	}

	public int getConsultCount() {
		return consultCount;
	}

	public void setConsultCount(int consultCount) {
		this.consultCount = consultCount;
	}

	/**
	 * Eleven checks worth 9 points each, so the top score is 99. Example: only name and height
	 * filled gives 18. Name, birthday, sex, region and head portrait come from Config.getThisUser,
	 * job from Config.getThisPatient, and the rest from this object.
	 */
	public int getInfoPerfect(Context context) {
		int dd=0;
		if (Util.isNotEmpty(Config.getThisUser(context).getName()))//姓名
			dd += 9;
		// Reads job through Config.getThisPatient rather than this object's job field.
		if (Util.isNotEmpty(Config.getThisPatient(context).getJob()))
			dd += 9;
		if (Util.isNotEmpty(Config.getThisUser(context).getBirthday()))//年龄
			dd += 9;
		if (Util.isNotEmpty(diagnosisDate))//确诊时间
			dd += 9;
		if (Util.isNotEmpty(height))//身高
			dd += 9;
		if (Util.isNotEmpty(weight))//体重
			dd += 9;
		if (Util.isNotEmpty(complication))//并发症
			dd += 9;
		if (Util.isNotEmpty(diabetesType))//病期
			dd += 9;
		if (Util.isNotEmpty(Config.getThisUser(context).getSex()))//性别
			dd += 9;
		// City counts only when both province and district are filled; one alone adds nothing.
		if (Util.isNotEmpty(Config.getThisUser(context).getProvinceName()) && Util.isNotEmpty(Config.getThisUser(context).getDistrictName()))//所在城市
			dd += 9;
		if (Util.isNotEmpty(Config.getThisUser(context).getHeadPortrait()))//头像
			dd += 9;
		return dd;
	}

	public void setInfoPerfect(int infoPerfect) {
		this.infoPerfect = infoPerfect;
	}

	/**
	 * Four checks of 25 points each, so 0 to 100; e.g. stepNumber and goalHba1c set gives 50. It
	 * reads the fields directly, so the glucose goals count only once set or filled in by their
	 * getters.
	 */
	public int getHealthPerfect() {
		int d=0;
		if (Util.isNotEmpty(stepNumber))//计划运动步数
			d+=25;
		if (Util.isNotEmpty(goalBeforemeal))//空腹血糖目标值
			d+=25;
		if (Util.isNotEmpty(goalAftermeal))//餐后血糖目标值
			d+=25;
		if (Util.isNotEmpty(goalHba1c))//化验室HbA1c值
			d+=25;
		return d;
	}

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
