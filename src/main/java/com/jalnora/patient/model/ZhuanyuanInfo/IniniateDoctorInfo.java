/*
 * Holds one doctor record as 52 private String fields, each with a plain getter and setter and no
 * other logic. Every field is a String, including those named as prices, counts, times and yes/no
 * flags. So nothing here parses, range-checks or defaults a value: whatever text a setter
 * receives, null included, is exactly what the matching getter returns later. Only Java's implicit
 * no-argument constructor exists, so every field starts as null until its setter runs. Callers
 * fill the object field by field and can read it back in any order. With no equals, hashCode or
 * toString override, two instances holding identical values are still distinct objects.
 */
package com.jalnora.patient.model.ZhuanyuanInfo;

public class IniniateDoctorInfo {

    /**
     * Record key as plain text; nothing in this class checks that it has been set, is non-blank or
     * is unique.
     */
    private String id;
    /**
     * Underscored names such as hospital_id and department_id keep the underscore in their
     * accessors (getHospital_id). So the JavaBeans property name is hospital_id, not hospitalId,
     * and renaming either the field or its accessors changes the name that introspection-based
     * code sees.
     */
    private String hospital_id;
    /**
     * Weight and score are text, so ordering by them needs parsing first: as Strings, "10" sorts
     * before "9" because '1' < '9'.
     */
    private String weight;
    /**
     * Flag-like fields such as isRecommended, isOnline and isClinic are Strings, not booleans.
     * Their getters are therefore getIsX rather than isX, the bean property keeps the "is" prefix,
     * and any text can be stored, not just two values.
     */
    private String isRecommended;
    private String score;
    private String onlineCycle;
    private String isOnline;
    /**
     * Counts such as projectCount, consultedCount and packageCount are text, so adding to one
     * means parsing it. For example, Integer.parseInt("") throws NumberFormatException and
     * Integer.parseInt(null) throws too, so empty or missing values need a check first.
     */
    private String projectCount;
    private String field;
    private String isIndexRecommended;
    private String picword;
    private String consultation;
    private String updateUserId;
    private String videoConsult;
    /**
     * Times are stored as given with no format enforced. Comparing two records' times as Strings
     * orders them correctly only if both use the same fixed-width layout.
     */
    private String createTime;
    private String onlineTime;
    private String consultedCount;
    private String qualificationCertificate;
    private String departmentName;
    private String doctorTitle;
    /**
     * Prices are text as well. Exact arithmetic needs a conversion such as new
     * BigDecimal("12.50"), which throws on null or empty input, so the caller must guard those
     * cases.
     */
    private String callConsultPrice;
    private String privateDoctorPrice;
    private String hospitalTransfer;
    private String updateTime;
    private String consultationCount;
    private String hospitalName;
    private String consultationPrice;
    private String audit;
    private String packageCount;
    private String hospitalLevel;
    private String impression;
    private String department_id;
    private String transferPrice;
    private String cloudDoctor;
    private String isClinic;
    private String transferDoctor;
    private String videoConsultPrice;
    private String callConsult;
    private String auditContent;
    private String introduction;
    private String projectUrl;
    /**
     * No unit or format is fixed for the minimum-time fields here; whatever text the setter
     * receives is kept unchanged.
     */
    private String privateDoctorMinTime;
    private String picwordPrice;
    private String videoMinTime;
    private String doctorParentPay;
    private String idCardCertificate;
    private String qualificationCoding;
    private String privateDoctor;
    /**
     * These four fields are independent values. Each accessor name matches its field spelling
     * exactly, so bloodPressureYSCodding is the bean property name for that pair.
     */
    private String bloodGlucoseJZCoding;
    private String bloodGlucoseJZ_userId;
    private String bloodPressureYSCodding;
    private String bloodPressureYS_userId;

    /**
     * Getters return the stored reference directly. Because String is immutable, a caller cannot
     * alter the held value through the returned object.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters store the reference as given with no null or blank check, and each later call
     * silently replaces the previous value.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIsRecommended() {
        return isRecommended;
    }

    public void setIsRecommended(String isRecommended) {
        this.isRecommended = isRecommended;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOnlineCycle() {
        return onlineCycle;
    }

    public void setOnlineCycle(String onlineCycle) {
        this.onlineCycle = onlineCycle;
    }


    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getProjectCount() {
        return projectCount;
    }

    public void setProjectCount(String projectCount) {
        this.projectCount = projectCount;
    }


    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }


    public String getIsIndexRecommended() {
        return isIndexRecommended;
    }

    public void setIsIndexRecommended(String isIndexRecommended) {
        this.isIndexRecommended = isIndexRecommended;
    }

    public String getPicword() {
        return picword;
    }

    public void setPicword(String picword) {
        this.picword = picword;
    }

    public String getConsultation() {
        return consultation;
    }

    public void setConsultation(String consultation) {
        this.consultation = consultation;
    }


    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getVideoConsult() {
        return videoConsult;
    }

    public void setVideoConsult(String videoConsult) {
        this.videoConsult = videoConsult;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getConsultedCount() {
        return consultedCount;
    }

    public void setConsultedCount(String consultedCount) {
        this.consultedCount = consultedCount;
    }

    public String getQualificationCertificate() {
        return qualificationCertificate;
    }

    public void setQualificationCertificate(String qualificationCertificate) {
        this.qualificationCertificate = qualificationCertificate;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getCallConsultPrice() {
        return callConsultPrice;
    }

    public void setCallConsultPrice(String callConsultPrice) {
        this.callConsultPrice = callConsultPrice;
    }

    public String getPrivateDoctorPrice() {
        return privateDoctorPrice;
    }

    public void setPrivateDoctorPrice(String privateDoctorPrice) {
        this.privateDoctorPrice = privateDoctorPrice;
    }

    public String getHospitalTransfer() {
        return hospitalTransfer;
    }

    public void setHospitalTransfer(String hospitalTransfer) {
        this.hospitalTransfer = hospitalTransfer;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getConsultationCount() {
        return consultationCount;
    }

    public void setConsultationCount(String consultationCount) {
        this.consultationCount = consultationCount;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getConsultationPrice() {
        return consultationPrice;
    }

    public void setConsultationPrice(String consultationPrice) {
        this.consultationPrice = consultationPrice;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(String packageCount) {
        this.packageCount = packageCount;
    }

    public String getHospitalLevel() {
        return hospitalLevel;
    }

    public void setHospitalLevel(String hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getTransferPrice() {
        return transferPrice;
    }

    public void setTransferPrice(String transferPrice) {
        this.transferPrice = transferPrice;
    }

    public String getCloudDoctor() {
        return cloudDoctor;
    }

    public void setCloudDoctor(String cloudDoctor) {
        this.cloudDoctor = cloudDoctor;
    }

    public String getIsClinic() {
        return isClinic;
    }

    public void setIsClinic(String isClinic) {
        this.isClinic = isClinic;
    }

    public String getTransferDoctor() {
        return transferDoctor;
    }

    public void setTransferDoctor(String transferDoctor) {
        this.transferDoctor = transferDoctor;
    }

    public String getVideoConsultPrice() {
        return videoConsultPrice;
    }

    public void setVideoConsultPrice(String videoConsultPrice) {
        this.videoConsultPrice = videoConsultPrice;
    }

    public String getCallConsult() {
        return callConsult;
    }

    public void setCallConsult(String callConsult) {
        this.callConsult = callConsult;
    }

    public String getAuditContent() {
        return auditContent;
    }

    public void setAuditContent(String auditContent) {
        this.auditContent = auditContent;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public String getPrivateDoctorMinTime() {
        return privateDoctorMinTime;
    }

    public void setPrivateDoctorMinTime(String privateDoctorMinTime) {
        this.privateDoctorMinTime = privateDoctorMinTime;
    }

    public String getPicwordPrice() {
        return picwordPrice;
    }

    public void setPicwordPrice(String picwordPrice) {
        this.picwordPrice = picwordPrice;
    }

    public String getVideoMinTime() {
        return videoMinTime;
    }

    public void setVideoMinTime(String videoMinTime) {
        this.videoMinTime = videoMinTime;
    }

    public String getDoctorParentPay() {
        return doctorParentPay;
    }

    public void setDoctorParentPay(String doctorParentPay) {
        this.doctorParentPay = doctorParentPay;
    }

    public String getIdCardCertificate() {
        return idCardCertificate;
    }

    public void setIdCardCertificate(String idCardCertificate) {
        this.idCardCertificate = idCardCertificate;
    }

    public String getQualificationCoding() {
        return qualificationCoding;
    }

    public void setQualificationCoding(String qualificationCoding) {
        this.qualificationCoding = qualificationCoding;
    }

    public String getPrivateDoctor() {
        return privateDoctor;
    }

    public void setPrivateDoctor(String privateDoctor) {
        this.privateDoctor = privateDoctor;
    }

    public String getBloodGlucoseJZCoding() {
        return bloodGlucoseJZCoding;
    }

    public void setBloodGlucoseJZCoding(String bloodGlucoseJZCoding) {
        this.bloodGlucoseJZCoding = bloodGlucoseJZCoding;
    }

    public String getBloodGlucoseJZ_userId() {
        return bloodGlucoseJZ_userId;
    }

    public void setBloodGlucoseJZ_userId(String bloodGlucoseJZ_userId) {
        this.bloodGlucoseJZ_userId = bloodGlucoseJZ_userId;
    }

    public String getBloodPressureYSCodding() {
        return bloodPressureYSCodding;
    }

    public void setBloodPressureYSCodding(String bloodPressureYSCodding) {
        this.bloodPressureYSCodding = bloodPressureYSCodding;
    }

    public String getBloodPressureYS_userId() {
        return bloodPressureYS_userId;
    }

    /**
     * Any new field needs both a getX and a setX named in this same pattern, or bean-style tools
     * will not treat it as a read/write property.
     */
    public void setBloodPressureYS_userId(String bloodPressureYS_userId) {
        this.bloodPressureYS_userId = bloodPressureYS_userId;
    }
}
