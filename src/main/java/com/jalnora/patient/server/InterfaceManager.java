/*
 * Maps short string keys to full endpoint URLs and hands them out through one shared instance. The
 * base address comes from the portal.url system property when the class initializes, with a
 * built-in default if the property is unset. Every table entry is that base with a fixed path
 * appended. Callers pass one of the public key constants to getURL on the object returned by
 * getInstance. getInstance must run first, because it is the only code that fills the static
 * table.
 */
package com.jalnora.patient.server;

import java.util.HashMap;

/**
 * Holds only static state: the base address, the key constants, the single instance and the lookup
 * table. The implicit public constructor lets code create extra instances. Those instances read
 * the same static table, which stays empty until getInstance has run once.
 */
public class InterfaceManager {
	/**
	 * Read once, during class initialization, so setting portal.url later changes no URL. Entries
	 * are built by plain concatenation. A base ending in a slash therefore puts a doubled slash
	 * before every path, and the base is never checked or normalized.
	 */
	public static final String siteURLIP = System.getProperty("portal.url", "https://portal.healthapp.example");

	/**
	 * The string value of each constant is the table key, not its Java name. The values in this
	 * group repeat their names exactly. If two constants held the same value they would share one
	 * entry, and the later put in getInstance would replace the earlier URL.
	 */
	public static final String ZHUYE = "ZHUYE";
	public static final String YANZHENGMA = "YANZHENGMA";
	public static final String ZHUCE = "ZHUCE";
	public static final String DENGLU = "DENGLU";
	public static final String TOUXIANG = "TOUXIANG";
	public static final String WANSHANXINXI = "WANSHANXINXI";

	public static final String MIMAXIUGAI = "MIMAXIUGAI";
	public static final String DRUGLIST = "DRUGLIST";
	public static final String SETDRUGTIME = "SETDRUGTIME";
	public static final String USERDRUGTIMELIST = "USERDRUGTIMELIST";

	/**
	 * ADDRECORD, delRecord and GETSpecificTypeRecordList all resolve under
	 * /healthapp/api/medicalRecord. Their key values are written in three different letter cases,
	 * and lookups must match each one exactly.
	 */
	public static final String ADDRECORD = "ADDRECORD";
	/**
	 * Constant names and values do not always agree in case. This value is lowercase, DRUGCONFIRM
	 * holds "drugConfirm" and dELUSERDrugTime holds "delUserDrugTime". Lookups compare the value
	 * exactly, so a hand-typed "DRUGCONFIRM" finds no entry and returns null.
	 */
	public static final String delRecord = "delRecord";
	public static final String GETSpecificTypeRecordList = "GETSpecificTypeRecordList";
	public static final String GETDRUGCONFIRMList = "GETDRUGCONFIRMList";
	public static final String addAdditionalConfirm= "addAdditionalConfirm";
	public static final String DRUGCONFIRM= "drugConfirm";
	public static final String setDrugReminder= "setDrugReminder";
	public static final String dELUSERDrugTime= "delUserDrugTime";

	public static final String ZAIXIANDOC = "ZAIXIANDOC";
	/**
	 * GETUSERID resolves to /healthapp/api/userInfo/getUserInfo. The separate getUserInfo key
	 * below resolves to /api/forum/getUserInfo, so the two keys reach different endpoints and
	 * cannot stand in for each other.
	 */
	public static final String GETUSERID = "GETUSERID";
	public static final String JIXUETANG = "JIXUETANG";
	public static final String DANRIXUETANGJILU = "DANRIXUETANGJILU";
	public static final String YIDUANTIMEJILU = "YIDUANTIMEJILU";

	/**
	 * The article and comment keys in this group resolve under /api/info and /api/comment, with no
	 * /healthapp prefix. Their final path segments differ from their key values; for example,
	 * DIANZAN ends in likeComment.
	 */
	public static final String MOREARTICLE = "MOREARTICLE";
	public static final String ARTPINGLUN = "ARTPINGLUN";
	public static final String ADDPINGLUN = "ADDPINGLUN";
	public static final String DIANZAN = "DIANZAN";
	public static final String MOREPINGLUN = "MOREPINGLUN";

	/**
	 * getIndexInfo and ZHUYE both end in a getIndexInfo path segment. getIndexInfo resolves under
	 * /api/mall and ZHUYE under /healthapp/api/info, so they return different endpoints.
	 */
	public static final String getIndexInfo = "getIndexInfo";
	public static final String getUserOrderList = "getUserOrderList";
	public static final String setStatusDelivered = "setStatusDelivered";
	public static final String addMallCart = "addMallCart";
	public static final String mallCartCount = "mallCartCount";
	public static final String checkGoodsList = "checkGoodsList";
	public static final String checkGoodsInfo = "checkGoodsInfo";

	/**
	 * payOrder and payTopUp both resolve under /healthapp/api/HealthAppPay. payTopUp ends in topUp
	 * rather than its own key value.
	 */
	public static final String payOrder = "payOrder";
	public static final String payTopUp = "payTopUp";
	public static final String delOrder = "delOrder";
	/**
	 * LiveLogin resolves to /ZhiBoLogin/api/login/login and LiveSaveMsg to /zhibo/api/saveMsg, so
	 * neither key value matches its final path segment.
	 */
	public static final String LiveLogin = "LiveLogin";
	public static final String LiveSaveMsg = "LiveSaveMsg";
	public static final String getZhiboList = "getZhiboList";
	public static final String getListReversePage = "getListReversePage";
	public static final String getListRoomMsgPage = "getListRoomMsgPage";
	public static final String getRoomuserId="getRoomuserId";
	public static final String addQOrA = "addQOrA";
	public static final String getQAndA = "getQAndA";
	public static final String updateCurrentPPTPage = "updateCurrentPPTPage";
	/**
	 * getRoomMeetingToken and getRoomuserId are stored with a trailing slash. Any text a caller
	 * concatenates to these URLs lands directly after that slash.
	 */
	public static final String getRoomMeetingToken="getRoomMeetingToken";
	public static final String closeEquipment="closeEquipment";
	public static final String logOredit = "logOredit";
	public static final String getVideoInfo = "getVideoInfo";
	public static final String getVideoList = "getVideoList";

	public static final String getConsultationList= "getConsultationList";
	public static final String getConsultationInfo= "getConsultationInfo";
	public static final String getConsultationUsersInfo= "getConsultationUsersInfo";

	public static final String getUserInfo= "getUserInfo";
	public static final String getRelativeDoctorList = "getRelativeDoctorList";
	public static final String getPackageDoctorList = "getPackageDoctorList";
	public static final String getOwnDoctorPackageList = "getOwnDoctorPackageList";
	public static final String purchaseDoctorPackage = "purchaseDoctorPackage";
	public static final String getPatientList = "getPatientList";
	public static final String getPatientInfo= "getPatientInfo";
	/**
	 * finish, info, audit, exit and version hold short generic words. They stay separate entries
	 * only because no other constant in the class holds the same string. finish resolves to
	 * /zhibo/api/finish, while info and audit resolve under /healthapp/api/transfer.
	 */
	public static final String finish = "finish";

	public static final String speakerEdit = "speakerEdit";

	public static final String startupCommunication = "startupCommunication";
	public static final String communicate = "communicate";
	public static final String getUnfinishedCommunication = "getUnfinishedCommunication";
	public static final String getCommunication = "getCommunication";
	public static final String getSpecificCommunication = "getSpecificCommunication";
	public static final String getLatestMainCommunication = "getLatestMainCommunication";
	public static final String closeCommunication = "closeCommunication";

	public static final String getUser= "getUser";

	/**
	 * These three constants hold values that start with a lowercase letter, even though their Java
	 * names start with a capital. The map key is the lowercase form.
	 */
	public static final String AddBloodpressure= "addBloodpressure";
	public static final String DelBloodpressure= "delBloodpressure";
	public static final String GetBloodpressureList= "getBloodpressureList";

	public static final String addUserSports= "addUserSports";
	public static final String delUserSports= "delUserSports";
	public static final String getSportsList= "getSportsList";
	/**
	 * getBPList, getBGList, getDietIntakeList and getSportsList resolve under
	 * /healthapp/api/userInfo. The similarly named getUserSportsList and getUserIntakeList resolve
	 * under /healthapp/api/sports and /healthapp/api/diet instead.
	 */
	public static final String getBPList= "getBPList";
	public static final String getBGList= "getBGList";
	public static final String getHeightWeightList= "getHeightWeightList";
	public static final String addHeightWeight= "addHeightWeight";
	public static final String delHeightWeight= "delHeightWeight";
	public static final String getWaistHipList= "getWaistHipList";
	public static final String addWaistHip= "addWaistHip";
	public static final String delWaistHip= "delWaistHip";
	public static final String getUserIntakeList= "getUserIntakeList";
	public static final String getDietIntakeList= "getDietIntakeList";
	public static final String getComponentList= "getComponentList";
	public static final String getComboList= "getComboList";
	public static final String getUserDietList= "getUserDietList";
	public static final String addUserDiet= "addUserDiet";
	public static final String delUserDiet= "delUserDiet";

	/**
	 * Resolves next to the other blood glucose paths, under /healthapp/api/bloodGlucose, as do
	 * JIXUETANG, DANRIXUETANGJILU, YIDUANTIMEJILU and getRistTypeCount.
	 */
	public static final String getAllBloodGlucoseByDay= "getAllBloodGlucoseByDay";

	/**
	 * useFile and fileUpload resolve under /api/zhiBoRoom/file, a prefix that no other key here
	 * uses.
	 */
	public static final String useFile = "useFile";
	public static final String fileUpload = "fileUpload";
	public static final String appointmentReminders = "appointmentReminders";
	public static final String getUserBalanceOnly = "getUserBalanceOnly";
	public static final String getAvideoConsultation = "getAvideoConsultation";
	/**
	 * Because findhospital, findcity, findprovince and getHotDepartmentList resolve to identical
	 * strings, the returned URL alone cannot show which of the four keys was looked up.
	 */
	public static final String findhospital = "findhospital";
	public static final String findcity = "findcity";
	public static final String findprovince = "findprovince";
	public static final String getAppToken = "getAppToken";
	public static final String consultation = "consultation";
	public static final String getDoctorHospitalList = "getDoctorHospitalList";
	public static final String getHotDepartmentList = "getHotDepartmentList";
	public static final String getDoctorProvinceAndCityList = "getDoctorProvinceAndCityList";
	public static final String getDepartmentInfo = "getDepartmentInfo";
	/**
	 * Resolves to a path ending in getDoctorProvinceCityList. That segment differs from this key's
	 * value and from the getDoctorProvinceAndCityList key, which has its own entry and path.
	 */
	public static final String getDoctorCityList = "getDoctorCityList";
	public static final String getDoctor = "getDoctor";
	public static final String getDoctorInfo = "getDoctorInfo";
	public static final String getHospitalInfo = "getHospitalInfo";
	public static final String getReportList = "getReportList";
	public static final String getRistTypeCount = "getRistTypeCount";
	/**
	 * Resolves to a static page, /upload/apk/version.html, rather than a path under an api prefix.
	 */
	public static final String version = "version";
	public static final String addUserSteps = "addUserSteps";
	public static final String signin = "signin";
	public static final String getFollowingList = "getFollowingList";
	public static final String getImpressionList = "getImpressionList";
	public static final String addFeedback = "addFeedback";
	public static final String auditCommunication = "auditCommunication";
	public static final String getFilterResultList = "getFilterResultList";
	public static final String getWithdrawList = "getWithdrawList";
	public static final String applyForWithdraw = "applyForWithdraw";
	public static final String getTransferList = "getTransferList";
	public static final String info = "info";
	public static final String audit = "audit";
	public static final String auditConsultation = "auditConsultation";
	public static final String getUserInfoList = "getUserInfoList";
	/**
	 * resetPassword resolves to /healthapp/api/userInfo/resetPassword. MIMAXIUGAI resolves to
	 * /healthapp/api/login/resetPassword, so the two keys reach different endpoints.
	 */
	public static final String resetPassword = "resetPassword";
	/**
	 * Holds "updatePatientInfo" and resolves to updatePatientInfo under /healthapp/api/userInfo.
	 * WANSHANXINXI resolves to setPatientInfo under the same prefix, so these two keys also reach
	 * different endpoints.
	 */
	public static final String UpdatePatientInfo = "updatePatientInfo";
	public static final String makingAnAppointment = "makingAnAppointment";
	/**
	 * Shares the final path segment makingAnAppointment with the key above but resolves under
	 * /healthapp/api/videoConsult instead of /healthapp/api/callConsult. The endpoints stay apart
	 * only because the two key values differ.
	 */
	public static final String makingAnAppointmentVido = "makingAnAppointmentVido";
	public static final String getCallConsultList = "getCallConsultList";
	public static final String phoneCall = "phoneCall";
	/**
	 * Resolves to the bare /healthapp/api/callConsult path, with no method segment after it.
	 */
	public static final String getLatestCallConsult = "getLatestCallConsult";
	public static final String getVideoConsultList = "getVideoConsultList";
	public static final String getSportsTypeList = "getSportsTypeList";
	public static final String getUserSportsList = "getUserSportsList";
	public static final String getActivityList = "getActivityList";
	public static final String getPatientCommunicationCount= "getPatientCommunicationCount";

	public static final String updateGoal= "updateGoal";

	/**
	 * Resolves under /healthapp/web/diet. The other diet keys, such as getComboList and
	 * addUserDiet, resolve under /healthapp/api/diet.
	 */
	public static final String getComboContent= "getComboContent";
	public static final String getRecommendedComboList= "getRecommendedComboList";

	public static final String getMainCommunicationList= "getMainCommunicationList";

	/**
	 * addSignIn and escSignIn resolve under /web/infoSignInInterface/api. The signin key resolves
	 * to /api/forum/signin, so the three keys are unrelated entries.
	 */
	public static final String addSignIn = "addSignIn";
	public static final String escSignIn = "escSignIn";
	public static final String setBanned = "setBanned";

	public static final String userJsonInfoList= "userJsonInfoList";
	public static final String bindingWeiXin= "bindingWeiXin";
	public static final String getRoomSpeakerUser="getRoomSpeakerUser";
	public static final String getInfoGroupByChat="getInfoGroupByChat";
	public static final String exit="exit";
	public static final String getGroupByName="getGroupByName";
	public static final String getInfoGroupByUserList="getInfoGroupByUserList";
	/**
	 * Resolves to resetUserPhone under /healthapp/api/userInfo, so its path segment does not match
	 * its key value.
	 */
	public static final String changephone="changephone";
	public static final String messageToWithdraw="messageToWithdraw";
	/**
	 * Stored with a trailing slash after /mall/api/order/setInitiated. Text a caller joins to this
	 * URL follows directly after that slash.
	 */
	public static final String setInitiated="setInitiated";

	/**
	 * The keys in this group resolve under /api/forum. getFollowingList, followUser, unfollowUser,
	 * getUserInfo and signin are declared elsewhere in the class but resolve under the same
	 * prefix.
	 */
	public static final String getForumIndexInfo="getForumIndexInfo";
	public static final String getForumList="getForumList";
	public static final String getForumInfo="getForumInfo";
	public static final String getForumUserList="getForumUserList";
	public static final String joinForum="joinForum";
	public static final String leaveForum="leaveForum";
	public static final String getPostList="getPostList";
	public static final String getPostInfo="getPostInfo";
	public static final String delPost="delPost";
	public static final String addPost="addPost";
	public static final String followUser="followUser";
	public static final String unfollowUser="unfollowUser";
	public static final String getPostComment="getPostComment";
	public static final String getPostCommentReply="getPostCommentReply";

	public static final String updateUserInfo="updateUserInfo";
	public static final String bindDevice="bindDevice";
	public static final String unbindDevice="unbindDevice";
	public static final String updateUserLocation="updateUserLocation";
	public static final String setPatientJob="setPatientJob";
	public static final String getDictionaryKeysList="getDictionaryKeysList";

	/**
	 * The patient and group keys here resolve under /healthapp/api/relationship.
	 * getPatientDoctorPackageInfoList resolves under /healthapp/api/package.
	 */
	public static final String getPrivatePatientList="getPrivatePatientList";
	public static final String getPackagePatientList="getPackagePatientList";
	public static final String delRelationship="delRelationship";
	public static final String getGroupList="getGroupList";
	public static final String delGroup="delGroup";
	public static final String addOrEditGroup="addOrEditGroup";
	public static final String manageGroupMember="manageGroupMember";
	public static final String getGroupPatientList="getGroupPatientList";
	public static final String getPatientDoctorPackageInfoList="getPatientDoctorPackageInfoList";
	public static final String checkPPTZhiboChatInfo="checkPPTZhiboChatInfo";

	/**
	 * The shared instance. It is null until the first getInstance call and is not reassigned after
	 * that.
	 */
	private static InterfaceManager manager;
	/**
	 * Maps each key value to its full URL and is shared by every instance because it is static. It
	 * is created empty at class initialization and filled only inside getInstance. Before that
	 * first call, getURL returns null for every key.
	 */
	private static HashMap<String, String> urlManager = new HashMap<String, String>();

	// Lazily creates the singleton and fills the key-to-URL table on first use.
	public static InterfaceManager getInstance() {
		// One null check guards both creating the instance and filling the table, so the puts run
		// once and later calls go straight to the return. A put for a key already present replaces
		// its URL, so a key registered twice would keep the later line's value.
		if (manager == null) {
			manager = new InterfaceManager();
			// Example: with portal.url unset, this entry is the default base followed by
			// /zhibo/api/messageToWithdraw. With portal.url set to some base B, it is B followed
			// by the same path.
			urlManager.put(messageToWithdraw, siteURLIP + "/zhibo/api/messageToWithdraw");
			urlManager.put(addSignIn, siteURLIP + "/web/infoSignInInterface/api/addSignIn");
			urlManager.put(escSignIn, siteURLIP + "/web/infoSignInInterface/api/escSignIn");
			urlManager.put(setBanned, siteURLIP + "/zhibo/api/setBanned");
			urlManager.put(userJsonInfoList, siteURLIP + "/zhibo/api/userJsonInfoList");
			urlManager.put(getRoomSpeakerUser, siteURLIP + "/zhibo/api/getRoomSpeakerUser");
			urlManager.put(speakerEdit, siteURLIP + "/zhibo/api/speakerEdit");
			urlManager.put(getUser, siteURLIP + "/web/user/getUser");
			urlManager.put(finish, siteURLIP + "/zhibo/api/finish");
			urlManager.put(fileUpload, siteURLIP + "/api/zhiBoRoom/file/fileUpload");
			urlManager.put(useFile, siteURLIP + "/api/zhiBoRoom/file/useFile");

			// The stored URL keeps its trailing slash, so a caller appending an identifier adds no
			// separator of its own.
			urlManager.put(setInitiated, siteURLIP + "/mall/api/order/setInitiated/");
			urlManager.put(logOredit, siteURLIP + "/zhibo/user/log/api/logOredit");

			urlManager.put(getAvideoConsultation, siteURLIP + "/healthapp/api/consultation/getAvideoConsultation");

			urlManager.put(getRoomMeetingToken, siteURLIP + "/zhibo/api/getRoomMeetingToken/");
			urlManager.put(getRoomuserId, siteURLIP + "/zhibo/api/getRoomuserId/");
			urlManager.put(closeEquipment, siteURLIP + "/zhibo/api/closeEquipment");

			urlManager.put(bindingWeiXin, siteURLIP + "/healthapp/api/userInfo/bindingWeiXin");
			urlManager.put(getInfoGroupByChat, siteURLIP + "/api/InfoGroupByChatAPPController/getInfoGroupByChat");
			urlManager.put(exit, siteURLIP + "/api/InfoGroupByChatAPPController/exit");
			urlManager.put(getGroupByName, siteURLIP + "/healthapp/api/consultation/getGroupByName");
			urlManager.put(getInfoGroupByUserList, siteURLIP + "/api/InfoGroupByChatAPPController/getInfoGroupByUserList");

			urlManager.put(getTransferList, siteURLIP + "/healthapp/api/transfer/getTransferList");
			urlManager.put(info, siteURLIP + "/healthapp/api/transfer/info");

			urlManager.put(audit, siteURLIP + "/healthapp/api/transfer/audit");

			urlManager.put(auditConsultation, siteURLIP + "/healthapp/api/consultation/auditConsultation");

			urlManager.put(appointmentReminders, siteURLIP + "/healthapp/api/info/appointmentReminders");

			urlManager.put(getUserBalanceOnly, siteURLIP + "/healthapp/api/userInfo/getUserBalanceOnly");

			urlManager.put(version, siteURLIP + "/upload/apk/version.html");

			urlManager.put(addUserSteps, siteURLIP + "/healthapp/api/sports/addUserSteps");

			urlManager.put(LiveSaveMsg, siteURLIP + "/zhibo/api/saveMsg");
			urlManager.put(LiveLogin, siteURLIP + "/ZhiBoLogin/api/login/login");
			urlManager.put(getZhiboList, siteURLIP + "/zhibo/api/getZhiboList");
			urlManager.put(getListReversePage, siteURLIP + "/zhibo/api/questionAndAnswer/getListReversePage");
			urlManager.put(getListRoomMsgPage, siteURLIP + "/zhibo/api/getListRoomMsgPage");
			urlManager.put(addQOrA, siteURLIP + "/zhibo/api/questionAndAnswer/addQOrA");
			urlManager.put(updateCurrentPPTPage, siteURLIP + "/zhibo/api/updateCurrentPPTPage");
			urlManager.put(getQAndA, siteURLIP + "/zhibo/api/questionAndAnswer/getQAndA");
			urlManager.put(checkPPTZhiboChatInfo, siteURLIP + "/zhibo/api/checkPPTZhiboChatInfo");
			urlManager.put(getAppToken, siteURLIP + "/web/date/putIntterface/getAppToken");
			urlManager.put(consultation, siteURLIP + "/healthapp/api/consultation/saveConsultationMsg");

			urlManager.put(YANZHENGMA, siteURLIP + "/healthapp/api/login/verification");
			urlManager.put(ZHUCE, siteURLIP + "/healthapp/api/login/register");
			urlManager.put(DENGLU, siteURLIP + "/healthapp/api/login/login");
			urlManager.put(WANSHANXINXI,siteURLIP + "/healthapp/api/userInfo/setPatientInfo");
			urlManager.put(MIMAXIUGAI, siteURLIP + "/healthapp/api/login/resetPassword");
			urlManager.put(TOUXIANG, siteURLIP + "/web/uploadIMG");
			urlManager.put(UpdatePatientInfo, siteURLIP + "/healthapp/api/userInfo/updatePatientInfo");
			urlManager.put(resetPassword, siteURLIP + "/healthapp/api/userInfo/resetPassword");
			urlManager.put(changephone, siteURLIP + "/healthapp/api/userInfo/resetUserPhone");
			urlManager.put(getUserInfoList, siteURLIP
					+ "/healthapp/api/userInfo/getUserInfoList");
			urlManager.put(updateGoal, siteURLIP
					+ "/healthapp/api/userInfo/updateGoal");
			// mall
			urlManager.put(getIndexInfo, siteURLIP + "/api/mall/getIndexInfo");
			// getUserOrderList, setStatusDelivered and delOrder resolve under /mall/api/order.
			// getIndexInfo, checkGoodsList and checkGoodsInfo resolve under /api/mall, with the
			// two prefix segments in the opposite order.
			urlManager.put(getUserOrderList, siteURLIP + "/mall/api/order/getUserOrderList");

			urlManager.put(setStatusDelivered, siteURLIP + "/mall/api/order/setStatusDelivered");
			urlManager.put(addMallCart, siteURLIP + "/mall/api/mallCart/addMallCart");
			urlManager.put(mallCartCount, siteURLIP + "/mall/api/mallCart/mallCartCount");
			urlManager.put(checkGoodsList, siteURLIP + "/api/mall/checkGoodsList");
			urlManager.put(checkGoodsInfo, siteURLIP + "/api/mall/checkGoodsInfo");
			// Registered among the mall entries, but resolves under /healthapp/api/HealthAppPay
			// rather than under a mall prefix.
			urlManager.put(payOrder, siteURLIP + "/healthapp/api/HealthAppPay/payOrder");
			urlManager.put(getConsultationList, siteURLIP + "/healthapp/api/consultation/getConsultationList");
			urlManager.put(getConsultationInfo, siteURLIP + "/healthapp/api/consultation/getConsultationInfo");
			urlManager.put(delOrder, siteURLIP + "/mall/api/order/delOrder");
			urlManager.put(ZHUYE, siteURLIP + "/healthapp/api/info/getIndexInfo");
			urlManager.put(GETUSERID, siteURLIP + "/healthapp/api/userInfo/getUserInfo");
			urlManager.put(JIXUETANG, siteURLIP+ "/healthapp/api/bloodGlucose/setBloodGlucose");
			urlManager.put(DANRIXUETANGJILU, siteURLIP+ "/healthapp/api/bloodGlucose/getBloodGlucose");
			urlManager.put(YIDUANTIMEJILU, siteURLIP + "/healthapp/api/bloodGlucose/getBloodGlucoseList");
			urlManager.put(getRistTypeCount, siteURLIP+ "/healthapp/api/bloodGlucose/getRistTypeCount");
			urlManager.put(getAllBloodGlucoseByDay, siteURLIP+ "/healthapp/api/bloodGlucose/getAllBloodGlucoseByDay");
			urlManager.put(MOREARTICLE, siteURLIP + "/api/info/getMoreArticle");
			urlManager.put(ARTPINGLUN, siteURLIP+ "/api/comment/getCommentList");
			urlManager.put(ADDPINGLUN, siteURLIP+ "/api/comment/addComment");
			urlManager.put(DIANZAN, siteURLIP+ "/api/comment/likeComment");
			urlManager.put(MOREPINGLUN, siteURLIP+ "/api/comment/getMoreReply");

			urlManager.put(getActivityList, siteURLIP + "/api/activity/getActivityList");
			urlManager.put(getVideoList, siteURLIP + "/api/video/getVideoList");
			urlManager.put(getVideoInfo, siteURLIP + "/api/video/getVideoInfo");
			urlManager.put(getFollowingList, siteURLIP + "/api/forum/getFollowingList");
			urlManager.put(getImpressionList, siteURLIP + "/api/auxiliary/getImpressionList");
			urlManager.put(addFeedback, siteURLIP + "/healthapp/api/feedback/addFeedback");
			urlManager.put(auditCommunication, siteURLIP + "/healthapp/api/communication/auditCommunication");
			urlManager.put(getFilterResultList, siteURLIP + "/healthapp/api/userInfo/getFilterResultList");

			urlManager.put(DRUGLIST, siteURLIP+ "/healthapp/api/drug/getDrugList");
			urlManager.put(SETDRUGTIME, siteURLIP+ "/healthapp/api/drug/setUserDrugTime");

			urlManager.put(USERDRUGTIMELIST, siteURLIP+ "/healthapp/api/drug/getUserDrugTimeList");

			urlManager.put(addAdditionalConfirm, siteURLIP+ "/healthapp/api/drug/addAdditionalConfirm");
			urlManager.put(DRUGCONFIRM, siteURLIP+ "/healthapp/api/drug/addDrugConfirm");
			urlManager.put(dELUSERDrugTime, siteURLIP+ "/healthapp/api/drug/delUserDrugTime");
			urlManager.put(GETDRUGCONFIRMList, siteURLIP+ "/healthapp/api/drug/getDrugConfirmList");

			urlManager.put(setDrugReminder, siteURLIP+ "/healthapp/api/drug/setDrugReminder");
			urlManager.put(ADDRECORD,siteURLIP+ "/healthapp/api/medicalRecord/addRecord");
			urlManager.put(GETSpecificTypeRecordList, siteURLIP+ "/healthapp/api/medicalRecord/getSpecificTypeRecordList");
			urlManager.put(delRecord, siteURLIP+ "/healthapp/api/medicalRecord/delRecord");

			urlManager.put(getSportsTypeList, siteURLIP+ "/healthapp/api/sports/getSportsTypeList");
			urlManager.put(getUserSportsList, siteURLIP+ "/healthapp/api/sports/getUserSportsList");
			urlManager.put(addUserSports, siteURLIP+ "/healthapp/api/sports/addUserSports");
			urlManager.put(delUserSports, siteURLIP+ "/healthapp/api/sports/delUserSports");

			urlManager.put(getHeightWeightList, siteURLIP+ "/healthapp/api/physique/getHeightWeightList");
			urlManager.put(addHeightWeight, siteURLIP+ "/healthapp/api/physique/addHeightWeight");
			urlManager.put(delHeightWeight, siteURLIP+ "/healthapp/api/physique/delHeightWeight");

			urlManager.put(getWaistHipList, siteURLIP+ "/healthapp/api/physique/getWaistHipList");
			urlManager.put(addWaistHip, siteURLIP+ "/healthapp/api/physique/addWaistHip");
			urlManager.put(delWaistHip, siteURLIP+ "/healthapp/api/physique/delWaistHip");

			urlManager.put(GetBloodpressureList, siteURLIP+ "/healthapp/api/bloodpressure/getBloodpressureList");
			urlManager.put(AddBloodpressure, siteURLIP+ "/healthapp/api/bloodpressure/addBloodpressure");
			urlManager.put(DelBloodpressure, siteURLIP+ "/healthapp/api/bloodpressure/delBloodpressure");
			urlManager.put(getComponentList, siteURLIP+ "/healthapp/api/diet/getComponentList");
			urlManager.put(getComboList, siteURLIP+ "/healthapp/api/diet/getComboList");

			urlManager.put(getComboContent, siteURLIP+ "/healthapp/web/diet/getComboContent");
			urlManager.put(addUserDiet, siteURLIP+ "/healthapp/api/diet/addUserDiet");
			urlManager.put(delUserDiet, siteURLIP+ "/healthapp/api/diet/delUserDiet");
			urlManager.put(getUserDietList, siteURLIP+ "/healthapp/api/diet/getUserDietList");
			urlManager.put(getUserIntakeList, siteURLIP+ "/healthapp/api/diet/getUserIntakeList");

			urlManager.put(getRecommendedComboList, siteURLIP+ "/healthapp/api/diet/getRecommendedComboList");

			urlManager.put(startupCommunication, siteURLIP+ "/healthapp/api/communication/startupCommunication");
			urlManager.put(communicate, siteURLIP+ "/healthapp/api/communication/communicate");
			urlManager.put(getUnfinishedCommunication, siteURLIP+ "/healthapp/api/communication/getUnfinishedCommunication");
			urlManager.put(getPatientDoctorPackageInfoList, siteURLIP+ "/healthapp/api/package/getPatientDoctorPackageInfoList");

			urlManager.put(makingAnAppointment, siteURLIP+ "/healthapp/api/callConsult/makingAnAppointment");
			urlManager.put(getPatientCommunicationCount, siteURLIP+ "/healthapp/api/communication/getPatientCommunicationCount");

			urlManager.put(getMainCommunicationList, siteURLIP+ "/healthapp/api/communication/getMainCommunicationList");
			urlManager.put(getCallConsultList, siteURLIP+ "/healthapp/api/callConsult/getCallConsultList");
			urlManager.put(phoneCall, siteURLIP+ "/healthapp/api/callConsult/phoneCall");
			urlManager.put(getLatestCallConsult, siteURLIP+ "/healthapp/api/callConsult");
			urlManager.put(makingAnAppointmentVido, siteURLIP+ "/healthapp/api/videoConsult/makingAnAppointment");
			urlManager.put(getVideoConsultList, siteURLIP+ "/healthapp/api/videoConsult/getVideoConsultList");

			urlManager.put(closeCommunication, siteURLIP+ "/healthapp/api/communication/closeCommunication");

			urlManager.put(getLatestMainCommunication, siteURLIP+ "/healthapp/api/communication/getLatestMainCommunication");

			urlManager.put(getSpecificCommunication, siteURLIP+ "/healthapp/api/communication/getSpecificCommunication");
			urlManager.put(getCommunication, siteURLIP+ "/healthapp/api/communication/getCommunication");

			urlManager.put(getDictionaryKeysList, siteURLIP+ "/healthapp/api/userInfo/getDictionaryKeysList");
			urlManager.put(setPatientJob, siteURLIP+ "/healthapp/api/userInfo/setPatientJob");
			urlManager.put(getWithdrawList, siteURLIP+ "/user/api/withdraw/getWithdrawList");
			urlManager.put(applyForWithdraw, siteURLIP+ "/user/api/withdraw/applyForWithdraw");

			urlManager.put(ZAIXIANDOC, siteURLIP + "/healthapp/api/userInfo/getOnlineDoctor");
			urlManager.put(getDoctorInfo, siteURLIP + "/healthapp/api/userInfo/getDoctorInfo");

			urlManager.put(getHotDepartmentList, siteURLIP + "/api/auxiliary/getHotDepartmentList");

			// province, city and hospital lookups share the hot department endpoint
			urlManager.put(findprovince, siteURLIP + "/api/auxiliary/getHotDepartmentList");
			// These entries copy the getHotDepartmentList path. Changing that path means editing
			// all four lines to keep them returning the same URL.
			urlManager.put(findcity, siteURLIP + "/api/auxiliary/getHotDepartmentList");
			urlManager.put(findhospital, siteURLIP + "/api/auxiliary/getHotDepartmentList");

			urlManager.put(getDoctorProvinceAndCityList, siteURLIP + "/api/auxiliary/getDoctorProvinceAndCityList");
			urlManager.put(getDoctorHospitalList, siteURLIP + "/api/auxiliary/getDoctorHospitalList");
			urlManager.put(getHospitalInfo, siteURLIP + "/api/auxiliary/getHospitalInfo");
			urlManager.put(getDepartmentInfo, siteURLIP + "/api/auxiliary/getDepartmentInfo");
			// The key is getDoctorCityList, but the stored path ends in getDoctorProvinceCityList.
			// Lookups must use the key value, not the path name.
			urlManager.put(getDoctorCityList, siteURLIP + "/api/auxiliary/getDoctorProvinceCityList");

			urlManager.put(getDoctor, siteURLIP + "/healthapp/api/userInfo/getDoctor");

			urlManager.put(payTopUp, siteURLIP + "/healthapp/api/HealthAppPay/topUp");
			urlManager.put(getReportList, siteURLIP + "/healthapp/api/report/getReportList");

			urlManager.put(getRelativeDoctorList, siteURLIP + "/healthapp/api/relationship/getRelativeDoctorList");
			urlManager.put(getPackageDoctorList, siteURLIP + "/healthapp/api/relationship/getPackageDoctorList");

			urlManager.put(getOwnDoctorPackageList, siteURLIP + "/healthapp/api/package/getOwnDoctorPackageList");

			urlManager.put(purchaseDoctorPackage, siteURLIP + "/healthapp/api/package/purchaseDoctorPackage");
			urlManager.put(followUser, siteURLIP + "/api/forum/followUser");
			urlManager.put(unfollowUser, siteURLIP + "/api/forum/unfollowUser");
			urlManager.put(getConsultationUsersInfo, siteURLIP + "/healthapp/api/consultation/getConsultationUsersInfo");

			urlManager.put(bindDevice, siteURLIP + "/healthapp/api/device/bindDevice");
			urlManager.put(unbindDevice, siteURLIP + "/healthapp/api/device/unbindDevice");
			urlManager.put(updateUserInfo, siteURLIP + "/healthapp/api/userInfo/updateUserInfo");
			urlManager.put(updateUserLocation, siteURLIP + "/healthapp/api/userInfo/updateUserLocation");

			urlManager.put(getForumIndexInfo, siteURLIP + "/api/forum/getForumIndexInfo");
			urlManager.put(getForumList, siteURLIP + "/api/forum/getForumList");
			urlManager.put(getForumInfo, siteURLIP + "/api/forum/getForumInfo");
			urlManager.put(getForumUserList, siteURLIP + "/api/forum/getForumUserList");
			urlManager.put(joinForum, siteURLIP + "/api/forum/joinForum");
			urlManager.put(leaveForum, siteURLIP + "/api/forum/leaveForum");
			urlManager.put(addPost, siteURLIP + "/api/forum/addPost");
			urlManager.put(getPostList, siteURLIP + "/api/forum/getPostList");
			urlManager.put(getPostInfo, siteURLIP + "/api/forum/getPostInfo");
			// Registered with the forum entries, so getUserInfo returns /api/forum/getUserInfo and
			// not the /healthapp user info path held under GETUSERID.
			urlManager.put(getUserInfo, siteURLIP + "/api/forum/getUserInfo");
			urlManager.put(signin, siteURLIP + "/api/forum/signin");
			urlManager.put(delPost, siteURLIP + "/api/forum/delPost");
			urlManager.put(getPostComment, siteURLIP + "/api/forum/getPostComment");
			urlManager.put(getPostCommentReply, siteURLIP + "/api/forum/getPostCommentReply");

			urlManager.put(getPatientList, siteURLIP + "/healthapp/api/relationship/getPatientList");
			urlManager.put(getBGList, siteURLIP + "/healthapp/api/userInfo/getBGList");
			urlManager.put(getBPList, siteURLIP + "/healthapp/api/userInfo/getBPList");
			urlManager.put(getDietIntakeList, siteURLIP + "/healthapp/api/userInfo/getDietIntakeList");
			urlManager.put(getSportsList, siteURLIP + "/healthapp/api/userInfo/getSportsList");

			urlManager.put(getGroupPatientList, siteURLIP + "/healthapp/api/relationship/getGroupPatientList");
			urlManager.put(getPatientInfo, siteURLIP + "/healthapp/api/relationship/getPatientInfo");
			urlManager.put(getPrivatePatientList, siteURLIP + "/healthapp/api/relationship/getPrivatePatientList");
			urlManager.put(getPackagePatientList, siteURLIP + "/healthapp/api/relationship/getPackagePatientList");
			urlManager.put(delRelationship, siteURLIP + "/healthapp/api/relationship/delRelationship");
			urlManager.put(getGroupList, siteURLIP + "/healthapp/api/relationship/getGroupList");
			urlManager.put(delGroup, siteURLIP + "/healthapp/api/relationship/delGroup");
			urlManager.put(addOrEditGroup, siteURLIP + "/healthapp/api/relationship/addOrEditGroup");
			urlManager.put(manageGroupMember, siteURLIP + "/healthapp/api/relationship/manageGroupMember");
		}
		// Returns the same instance on every call after the first.
		return manager;
	}

	// Returns the full URL registered for the given key, or null if none is.
	public String getURL(String url) {
		// The parameter is a key value, not a URL. HashMap lookup on strings is exact and
		// case-sensitive. A key with no entry gives null, and so does any key before getInstance
		// has filled the table. A null argument also gives null, since no null key is ever stored.
		// Example: getURL(DENGLU) returns the base followed by /healthapp/api/login/login.
		return urlManager.get(url);
	}
}
