/*
 * Sends the live-room server calls as asynchronous HTTP POSTs. Each method resolves its endpoint
 * URL from a request-type key through InterfaceManager, adds body parameters, and passes the
 * request to HttpUtil.post with an anonymous callback. The callback parses the JSON reply and
 * compares its "success" field with the string "true". On a match the caller's callback gets true,
 * a parsed User or a list mapped through StringToJson; otherwise it gets error with a message.
 * Several methods read the current user's id from Config.getThisUser(), so a user must be set
 * there before they are called.
 */
package com.jalnora.patient.server;

import android.util.Log;

import com.jalnora.patient.activity.live.pptliaotian.Jiabing;
import com.jalnora.patient.activity.live.pptliaotian.Zhujiangjiabin;
import com.jalnora.patient.model.User;
import com.jalnora.patient.util.CallbackFunction;
import com.jalnora.patient.util.Config;
import com.jalnora.patient.util.DBAccessTime;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PptServer {


    /**
     * 签到
     *
     * @param projectId
     * @param serverId
     * @param fun
     */
    public void addSignIn(String projectId, String serverId, final CallbackFunction.GetObj<Boolean> fun) {
        // The URL comes from the key "addSignIn". The user id is taken from Config.getThisUser()
        // rather than passed in, unlike setBanned and finish, which take userId from the caller.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("addSignIn"));
        //获取用户
        params.addBodyParameter("userId", Config.getThisUser().getId());
        params.addBodyParameter("projectId", projectId);
        params.addBodyParameter("serverId", serverId);
        // addSignIn returns as soon as the request is posted, and fun is called later from this
        // callback. A cancelled request reaches neither fun.data nor fun.error, because
        // onCancelled is empty here and in every other method of this class.
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Transport errors are logged here and passed to fun.error. The same holds in
                // escSignIn, setBanned, speakerEdit, getUser, finish and fileUpload.
                Log.i("data错误获取", arg0 + "");
                fun.error(arg0.getMessage(), null);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String data) {
                // The raw reply body is logged before parsing, as in every onSuccess in this
                // class.
                Log.i("data成功获取", data);
                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    // Android's JSONObject.getString coerces the value to text, so a JSON boolean
                    // true and the string "true" both pass the check below. A missing "success"
                    // key throws JSONException, which the catch turns into fun.error.
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        fun.data(true);
                    } else {
                        // A status other than "true" passes the server's "msg" text to fun.error.
                        // If "msg" is absent, getString throws and the JSONException message is
                        // sent instead.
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
     * 退出直播签到
     *
     * @param projectId
     * @param serverId
     * @param fun
     */
    public void escSignIn(String projectId, String serverId, final CallbackFunction.GetObj<Boolean> fun) {
        // Takes the same parameters and handles the reply the same way as addSignIn; only the
        // endpoint key differs.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("escSignIn"));
        //获取用户
        params.addBodyParameter("userId", Config.getThisUser().getId());
        params.addBodyParameter("projectId", projectId);
        params.addBodyParameter("serverId", serverId);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("data错误获取", arg0 + "");
                fun.error(arg0.getMessage(), null);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");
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
     * 禁言
     *
     * @param fun
     */
    public void setBanned(String banned, String roomId, String userId, final CallbackFunction.GetObj<Boolean> fun) {

        // The target userId comes from the caller, so this call acts on whatever user id is given.
        // banned is forwarded as a string without any check on its value.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("setBanned"));
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("banned", banned);
        params.addBodyParameter("roomId", roomId);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");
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

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取", ex + "");
                fun.error(ex.getMessage(), null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 用户列表
     *
     * @param fun
     */
    public void userJsonInfoList(String roomId, final CallbackFunction.Get<Zhujiangjiabin> fun) {

        // listRole is always the fixed text "speaker,participant" and is sent together with the
        // current user's id and the room id.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("userJsonInfoList"));
        params.addBodyParameter("listRole", "speaker,participant");
        params.addBodyParameter("userId", Config.getThisUser().getId());
        params.addBodyParameter("roomId", roomId);


        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        // The list sits one level down. "data" is read as text and parsed again as
                        // an object whose "content" holds the array, e.g.
                        // {"success":"true","data":{"content":[...]}}. Because getString coerces a
                        // nested object to its JSON text, data works whether it is sent nested or
                        // as a JSON-encoded string.
                        JSONObject ob = new JSONObject(commonJsonObject.getString("data"));
                        JSONArray jsonArray = ob.getJSONArray("content");
                        // When Util.isNotEmpty reports the array as empty, neither fun.data nor
                        // fun.error is called. The caller then gets no reply at all for that
                        // response.
                        if (Util.isNotEmpty(jsonArray)) {
                            //更新请求记录
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, 0);
                            StringToJson<Zhujiangjiabin> server = new StringToJson<Zhujiangjiabin>();
                            // StringToJson maps each array element to a Zhujiangjiabin, and the
                            // whole list goes to fun.data in one call.
                            List<Zhujiangjiabin> zhujiangjiabins = server.JsonStringToList(jsonArray, Zhujiangjiabin.class);
                            fun.data(zhujiangjiabins);
                        }
                    } else {
                        // A status other than "true" gives a fixed message here rather than the
                        // server's "msg".
                        fun.error("数据错了", null);
                    }
                } catch (JSONException e) {
                    // A JSONException from any step, including a missing "data" or "content"
                    // field, is passed on as its message.
                    fun.error(e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ex + "");
                // Here a transport failure reaches fun.error with a fixed message.
                fun.error("在线DOC连接失败", null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 用户列表
     *
     * @param fun
     */
    public void getRoomSpeakerUser(String roomId, final CallbackFunction.Get<Jiabing> fun) {

        // Sends the same three parameters as userJsonInfoList, but to the getRoomSpeakerUser
        // endpoint, and maps the result to Jiabing.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getRoomSpeakerUser"));
        params.addBodyParameter("listRole", "speaker,participant");
        params.addBodyParameter("userId", Config.getThisUser().getId());
        params.addBodyParameter("roomId", roomId);


        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        // Here "data" must itself be the array. No "content" wrapper is read,
                        // unlike userJsonInfoList, so the two endpoints' replies are not
                        // interchangeable.
                        JSONArray jsonArray = commonJsonObject.getJSONArray("data");
                        // As in userJsonInfoList, an empty array triggers no callback at all.
                        if (Util.isNotEmpty(jsonArray)) {
                            //更新请求记录
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, 0);
                            StringToJson<Jiabing> server = new StringToJson<Jiabing>();
                            List<Jiabing> zhujiangjiabins = server.JsonStringToList(jsonArray, Jiabing.class);
                            fun.data(zhujiangjiabins);
                        }
                    } else {
                        fun.error("数据错了", null);
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ex + "");
                fun.error("在线DOC连接失败", null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 上麦添加
     * @param fun
     */
    public void speakerEdit(String add,String roomId,String ids, final CallbackFunction.GetObj<Boolean> fun) {
        // ids and add are forwarded as the caller's strings. Unlike userJsonInfoList, the current
        // user's id is not sent.
        String requestType = "speakerEdit";
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL(requestType));
        params.addBodyParameter("ids", ids);
        params.addBodyParameter("add", add);
        params.addBodyParameter("roomId", roomId);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");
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

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取", ex + "");
                fun.error(ex.getMessage(), null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 通过电话号查询用户
     *
     * @param phone
     * @param fun
     */
    public void getUser(String phone, final CallbackFunction.GetObj<User> fun) {

        // Looks a user up by the phone string as given. No formatting or checking happens before
        // it is sent.
        String requestType = "getUser";
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL(requestType));
        params.addBodyParameter("phone", phone);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("患者列表连接成功", data);
                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        // "data" is read as text and reparsed as an object, so the server may send
                        // it either nested or as a JSON string.
                        String userData = commonJsonObject.getString("data");
                        JSONObject jsonObject = new JSONObject(userData);
                        // Only id, name and phone are copied into a new User. If any of the three
                        // is missing, getString throws and control moves to the catch.
                        User user = new User();
                        user.setId(jsonObject.getString("id"));
                        user.setName(jsonObject.getString("name"));
                        user.setPhone(jsonObject.getString("phone"));
                        fun.data(user);
                    } else {
                        // A status other than "true" and any parse failure below both report the
                        // same not-found message, so fun.error looks alike in the two cases.
                        fun.error("此用户不存在", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error("此用户不存在", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("患者列表连接失败", ex + "");
                fun.error(ex.getMessage(), null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 直播结束
     *
     * @param fun
     */
    public void finish(String roomId, final String userId, final CallbackFunction.GetObj<Boolean> fun) {
        // userId comes from the caller rather than Config.getThisUser(), and only it and roomId
        // are sent.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("finish"));
        //获取用户
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("roomId", roomId);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("data错误获取", arg0 + "");
                fun.error(arg0.getMessage(), null);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");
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
     * 文件上传
     */
    public void fileUpload( String roomId, String userId, String file, String id, String imgs, final CallbackFunction.GetObj<Boolean> fun) {
        // file and imgs are added as string body parameters, the same way as roomId and userId, so
        // the caller passes whatever text the server expects for them.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("fileUpload"));
        params.addBodyParameter("userId", userId);
        // The room id goes out under the key room_id, whereas every other method here uses roomId.
        params.addBodyParameter("room_id", roomId);
        params.addBodyParameter("file", file);
        params.addBodyParameter("id", id);
        params.addBodyParameter("imgs", imgs);
        // use is always sent as the fixed text "true", whatever the caller passes.
        params.addBodyParameter("use", "true");

        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("data错误获取", arg0 + "");
                fun.error(arg0.getMessage(), null);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");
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
