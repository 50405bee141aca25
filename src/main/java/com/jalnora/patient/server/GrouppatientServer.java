/*
 * Wraps the server calls that manage a doctor's patients and patient groups. These cover listing
 * groups with their patients, private and package patients, fetching one patient's details,
 * creating, renaming, deleting or filling groups, and removing a patient relationship. Every call
 * posts the signed-in user's id from Config plus the session token and is handled in an xUtils
 * callback. List calls build one model object per data element and report only success to fun. The
 * GetString calls report every outcome as a string through fun.data. The GetObj<Boolean> calls
 * report true or an error message, though a network error on them is only logged.
 */
package com.jalnora.patient.server;

import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.tangyouquan.GroupAndPatient;
import com.jalnora.patient.model.tangyouquan.PatientsModel;
import com.jalnora.patient.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class GrouppatientServer {
    /**
     * 获取患者列表
     * @param fun
     * @param context
     */
    public void getGrouppatientlist(final CallbackFunction.Get<GroupAndPatient> fun, final Context context) {
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getGroupPatientList"));
        // The request carries only the current user id and the token, with no paging fields.
        params.addBodyParameter("userId",Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        // The request is asynchronous; the method returns at once and fun is called later from the
        // xUtils callback.
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            // Network failures are only logged, and fun receives nothing.
            @Override
            public void onError(Throwable arg0, boolean arg1) {

                Log.i("患者列表连接失败", arg0 + "");

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("患者列表连接成功", result);
                JSONObject commonJsonObject;
                try {
                    commonJsonObject = new JSONObject(result);
                    // getString coerces a JSON boolean to text, so both true and "true" pass the
                    // check below.
                    String commonStatus = commonJsonObject.getString("success");
                    // Any success value other than true ends silently. A missing success or data
                    // key throws JSONException, which is only printed.
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArrayhc = commonJsonObject.getJSONArray("data");
                        final List<GroupAndPatient> listpac = new ArrayList<>();
                        GroupAndPatient pingyinCity;
                        for(int i=0;i<jsonArrayhc.length();i++){
                            // Each element is cast to JSONObject and handed to the GroupAndPatient
                            // constructor. A non-object element throws ClassCastException, which
                            // falls outside the JSONException catch.
                            pingyinCity=new GroupAndPatient((JSONObject)jsonArrayhc.get(i));
                            listpac.add(pingyinCity);
                        }
                        fun.data(listpac);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /***
     * 获取患者详情
     * @param id           患者Id
     * @param fun
     * @param context
     */
    public void getPatientInfo(String id,final CallbackFunction.GetString fun, final Context context) {
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getPatientInfo"));
        // userId is the signed-in user, and patientId is the patient whose details are requested.
        String Id = Config.getThisUser(context).getId();
        params.addBodyParameter("userId", Id);
        params.addBodyParameter("patientId", id);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("data错误denglu", arg0 + "");
                // fun.data carries error text here as well, so the caller cannot tell a failure
                // from a payload by type alone.
                fun.data("网络错误");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.i("data成功denglu", result);
                // An empty body is reported as a server error instead of being parsed.
                if (!"".equals(result)) {
                    try {
                        JSONObject commonJsonObject = new JSONObject(result);
                        String commonStatus = commonJsonObject.getString("success");
                        if ("true".equals(commonStatus)) {
                            // getString returns data as text. When data is a JSON object, the
                            // caller receives its serialized JSON and must parse it.
                            commonStatus = commonJsonObject.getString("data");
                            fun.data(commonStatus);
                        } else {
                            // On a false flag the server's msg is passed on. If msg is absent,
                            // getString throws and the exception message is sent instead.
                            fun.data(commonJsonObject.getString("msg"));
                        }

                    } catch (JSONException e) {
                        fun.data(e.getMessage());
                    }
                } else {
                    fun.data("服务器错误");
                }
            }
        });
    }

    /**
     * 获取私有组列表
     * @param fun
     * @param context
     */
    public void getPrivatePatientList(final CallbackFunction.Get<PatientsModel> fun, final Context context) {
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getPrivatePatientList"));
        // The request carries only the current user id, with no page field, unlike the package
        // list below.
        params.addBodyParameter("userId",Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

                Log.i("患者列表连接失败", arg0 + "");

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("患者列表连接成功", result);
                JSONObject commonJsonObject;
                try {
                    commonJsonObject = new JSONObject(result);
                    String commonStatus = commonJsonObject.getString("success");
                    // A non-true success value or a parse error ends without calling fun.
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArrayhc = commonJsonObject.getJSONArray("data");
                        final List<PatientsModel> listpac = new ArrayList<>();
                        PatientsModel pingyinCity;
                        for(int i=0;i<jsonArrayhc.length();i++){
                            // PatientsModel objects are built one per element, in array order. An
                            // empty array yields an empty list, which is still passed to fun.
                            pingyinCity=new PatientsModel((JSONObject)jsonArrayhc.get(i));
                            listpac.add(pingyinCity);
                        }
                        fun.data(listpac);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
    /**
     * 分页获取套餐患者列表
     * @param id      页码
     * @param fun
     * @param context
     */
    public void getPackagePatientList(String id,final CallbackFunction.Get<PatientsModel> fun, final Context context) {
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getPackagePatientList"));
        params.addBodyParameter("userId",Config.getThisUser(context).getId());
        // The id argument is posted as page, and each call delivers only that page's patients to
        // fun.
        params.addBodyParameter("page",id);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

                Log.i("患者列表连接失败", arg0 + "");

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("患者列表连接成功", result);
                JSONObject commonJsonObject;
                try {
                    commonJsonObject = new JSONObject(result);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArrayhc = commonJsonObject.getJSONArray("data");
                        final List<PatientsModel> listpac = new ArrayList<>();
                        PatientsModel pingyinCity;
                        for(int i=0;i<jsonArrayhc.length();i++){
                            pingyinCity=new PatientsModel((JSONObject)jsonArrayhc.get(i));
                            listpac.add(pingyinCity);
                        }
                        // Each page's list is delivered separately; nothing is accumulated or
                        // stored here.
                        fun.data(listpac);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除关系患者
     *
     * @param userId       患者Id
     * @param fun
     * @param context
     */
    public void delRelationship(String userId, final CallbackFunction.GetObj<Boolean> fun, final Context context) {

        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("delRelationship"));
        // The current user is sent as doctorId and the userId argument as patientId, so the
        // argument names the patient, not the signed-in user.
        params.addBodyParameter("doctorId", Config.getThisUser(context).getId());
        params.addBodyParameter("patientId", userId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            // A network error is only logged; neither data nor error reaches fun.
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("data错误获取", arg0 + "");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.i("data成功获取", result);
                try {
                    JSONObject commonJsonObject = new JSONObject(result);
                    String commonStatus = commonJsonObject.getString("success");
                    // Success yields true. A false flag passes the server's msg to fun.error.
                    if ("true".equals(commonStatus)) {
                        fun.data(true);
                    } else {
                        fun.error(commonJsonObject.getString("msg"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(), null);
                }

            }
        });
    }


    /**
     * 获取组列表
     *
     * @param fun
     * @param context
     */
    public void getGroupList(final CallbackFunction.Get<GroupAndPatient> fun, final Context context) {

        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getGroupList"));
        // Same request shape as getGrouppatientlist, sent to the getGroupList endpoint.
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("患者列表连接失败", arg0 + "");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.i("患者列表连接成功", result);
                JSONObject commonJsonObject;
                try {
                    commonJsonObject = new JSONObject(result);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        JSONArray jsonArrayhc = commonJsonObject.getJSONArray("data");
                        final List<GroupAndPatient> list = new ArrayList<>();
                        GroupAndPatient pingyinCity;
                        for (int i = 0; i < jsonArrayhc.length(); i++) {
                            // Each group is built by the GroupAndPatient constructor from its
                            // JSONObject. The list reaches fun only on a true flag.
                            pingyinCity = new GroupAndPatient((JSONObject) jsonArrayhc.get(i));
                            list.add(pingyinCity);
                        }
                        fun.data(list);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * 删除组
     *
     * @param id      组织ID
     * @param fun
     * @param context
     */
    public void delGroup(String id, final CallbackFunction.GetObj<Boolean> fun, final Context context) {

        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("delGroup"));
        // id selects the group to delete, and userId is the current user.
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("id", id);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            // Network errors are only logged, and fun is not called.
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("data错误获取", arg0 + "");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.i("data成功获取", result);
                try {
                    JSONObject commonJsonObject = new JSONObject(result);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        // Deletion reports true, or else passes the server's msg or a JSON
                        // exception message through fun.error.
                        fun.data(true);
                    } else {
                        fun.error(commonJsonObject.getString("msg"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(), null);
                }

            }
        });
    }

    /**
     * 修改或者添加组
     *
     * @param id      组Id
     * @param name    组名字
     * @param fun
     * @param context
     */
    public void addOrEditGroup(String id, String name, final CallbackFunction.GetString fun, final Context context) {
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("addOrEditGroup"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        // id and name are always both sent; the call carries no separate flag for create versus
        // edit.
        params.addBodyParameter("id", id);
        params.addBodyParameter("name", name);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("data错误denglu", arg0 + "");
                // A network error arrives as the fixed text 网络错误 through fun.data, like every
                // other outcome of this method.
                fun.data("网络错误");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.i("data成功denglu", result);
                // An empty body becomes 服务器错误. Otherwise the data value on success, or msg on a
                // false flag, is passed on as text.
                if (!"".equals(result)) {
                    try {
                        JSONObject commonJsonObject = new JSONObject(result);
                        String commonStatus = commonJsonObject.getString("success");
                        if ("true".equals(commonStatus)) {
                            commonStatus = commonJsonObject.getString("data");
                            fun.data(commonStatus);
                        } else {
                            fun.data(commonJsonObject.getString("msg"));
                        }

                    } catch (JSONException e) {
                        // A parse failure sends the exception message through fun.data, which the
                        // caller cannot tell apart by type from a real data value.
                        fun.data(e.getMessage());
                    }
                } else {
                    fun.data("服务器错误");
                }
            }
        });
    }


    /**
     * 将私有组中患者放入或者移除关系组
     *
     * @param groupId   组Id
     * @param patientId 患者Id
     * @param fun
     * @param context
     */
    public void manageGroupMember(String groupId, String patientId, final CallbackFunction.GetObj<Boolean> fun, final Context context) {
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("manageGroupMember"));
        // The current user goes as doctorId together with the group and patient ids. No add or
        // remove flag is sent.
        params.addBodyParameter("doctorId", Config.getThisUser(context).getId());
        params.addBodyParameter("groupId", groupId);
        params.addBodyParameter("patientId", patientId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            // Network errors are only logged.
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("data错误获取", arg0 + "");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.i("data成功获取", result);
                try {
                    JSONObject commonJsonObject = new JSONObject(result);
                    String commonStatus = commonJsonObject.getString("success");
                    // A membership change reports true; otherwise the server's msg or the JSON
                    // exception message goes through fun.error.
                    if ("true".equals(commonStatus)) {
                        fun.data(true);
                    } else {
                        fun.error(commonJsonObject.getString("msg"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(), null);
                }

            }
        });
    }
}
