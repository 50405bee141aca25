/*
 * Wraps server endpoints for rooms: sign-in and sign-out, muting, listing creator, speaker and
 * participant users, editing speakers, looking up a user by phone, closing a room, and uploading
 * or enabling a file. Each public method builds RequestParams from the URL that InterfaceManager
 * returns for a key, adds form body fields, and passes them to HttpUtil.post with an anonymous
 * callback. That callback parses the reply as JSON, checks its "success" field and reports to the
 * caller's CallbackFunction object, calling data on success and error otherwise. The class has no
 * fields, so calls share no state and need no set order.
 */
package dorbetia.live.servers;

import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.server.InterfaceManager;
import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import java.util.List;

import dorbetia.live.pptliaotian.Jiabing;
import dorbetia.live.pptliaotian.Zhujiangjiabin;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DBAccessTime;
import dorbetia.live.rtcutil.User;
import dorbetia.live.rtcutil.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PptServer {

    /**
     * Sends the current user's id with the given project and server ids, and reports true through
     * fun.data when the server answers success, otherwise fun.error with the server's "msg" text.
     */
    public void addSignIn(String projectId,String serverId, final CallbackFunction.GetObj<Boolean> fun,Context context) {

        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("addSignIn"));

        // Precondition: Config.getThisUser(context) must return a user, since getId is called on
        // its result directly.
        params.addBodyParameter("userId", Config.getThisUser(context).getId());

        params.addBodyParameter("projectId", projectId);

        params.addBodyParameter("serverId", serverId);


        // Nothing is reported to fun in this method itself; every outcome reaches it through the
        // callback methods below.
        HttpUtil.post(params, context, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取",data);

                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    // Android's JSONObject.getString turns a boolean into its text, so both
                    // "success":true and "success":"true" pass the check below; a reply without
                    // the key throws JSONException and ends in the catch.
                    String commonStatus = commonJsonObject.getString("success");

                    if ("true".equals(commonStatus)) {
                        // True is the only value ever passed to data; every failure goes through
                        // error instead of data(false).
                        fun.data(true);
                    } else {

                        // If the reply has no "msg" key, this getString throws as well and the
                        // catch reports the exception message instead.
                        fun.error(commonJsonObject.getString("msg"),null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON, a missing "success" and a missing "msg" all land here, so
                    // the caller gets the parser's message with a null second argument.
                    fun.error(e.getMessage(),null);
                }
            }

            // Transport failures are logged and reported through fun.error. Cancellation is
            // silent. This holds for every GetObj method in this class.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取",ex+"");
                fun.error("在线DOC连接失败",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });



    }

    /**
     * Same body fields and the same success and error handling as addSignIn, sent to the
     * "escSignIn" endpoint instead.
     */
    public void escSignIn(String projectId,String serverId, final CallbackFunction.GetObj<Boolean> fun,Context context) {

        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("escSignIn"));

        params.addBodyParameter("userId", Config.getThisUser(context).getId());

        params.addBodyParameter("projectId", projectId);

        params.addBodyParameter("serverId", serverId);


        HttpUtil.post(params, context, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取",data);

                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");

                    if ("true".equals(commonStatus)) {
                        fun.data(true);
                    } else {

                        fun.error(commonJsonObject.getString("msg"),null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取",ex+"");
                fun.error("在线DOC连接失败",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });



    }
    //禁言
    public void setBanned(String banned,String roomId,String userId, final CallbackFunction.GetObj<Boolean> fun,Context context) {

        // Unlike the sign-in calls, the user id here comes from the caller rather than from
        // Config, and banned is sent as given, so the caller decides its text form.
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("setBanned"));

        params.addBodyParameter("userId", userId);

        params.addBodyParameter("banned", banned);

        params.addBodyParameter("roomId", roomId);


        HttpUtil.post(params, context, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取",data);

                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");

                    if ("true".equals(commonStatus)) {
                        fun.data(true);


                    } else {

                        fun.error(commonJsonObject.getString("msg"),null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取",ex+"");
                fun.error("在线DOC连接失败",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });



    }
    //用户列表
    public void userJsonInfoList(String roomId,final CallbackFunction.Get<Zhujiangjiabin> fun, final Context context) {
        // Fetches the creator and speaker entries for the room.
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("userJsonInfoList"));

        // The role filter is a fixed comma-separated pair; getRoomSpeakerUser sends a different
        // pair to another endpoint.
        params.addBodyParameter("listRole", "creater,speaker");
        // The current user's id is sent with the room id, as in the sign-in calls, and carries the
        // same precondition on Config.getThisUser.
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("roomId", roomId);


        HttpUtil.post(params, context, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功",data);

                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    int totalSize = 0;
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        // Here "data" holds an object whose "content" array carries the entries;
                        // getString yields that object's JSON text, which is parsed again. For
                        // example {"success":true,"data":{"content":[{...}]}} gives a one-element
                        // list.
                        JSONObject projectsObject = new JSONObject(commonJsonObject.getString("data"));
                        JSONArray projectsJsonArray = projectsObject.getJSONArray("content");
                        // When the array is empty, neither fun.data nor fun.error is called, so
                        // the caller gets no callback for that reply.
                        if (Util.isNotEmpty(projectsJsonArray)) {
                            // totalSize keeps its initial 0 throughout this method, so 0 is the
                            // value recorded under the SHOUYETime key.
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize,context);
                            // StringToJson turns the array into Zhujiangjiabin instances, which
                            // reach fun.data as one list.
                            List<Zhujiangjiabin> remenList = new StringToJson<Zhujiangjiabin>().JsonStringToList(projectsJsonArray, Zhujiangjiabin.class, context);
                            fun.data(remenList);

                        }
                    } else {
                        // A non-true status gets a fixed message here, not the server's "msg" as
                        // in the GetObj methods.
                        fun.error("数据错了",null);
                    }
                } catch (JSONException e) {
                    // Unlike the GetObj methods, no stack trace is printed before the error is
                    // reported.
                    fun.error(e.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                android.util.Log.i("在线DOC连接失败",ex+"");
                fun.error("在线DOC连接失败",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {
            }

        });

    }


    //授权
    public void getRoomSpeakerUser(final String roomId, final CallbackFunction.Get<Jiabing> fun, final Context context) {
        // Same flow as userJsonInfoList, but asks for speaker and participant entries and maps
        // them to Jiabing.
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getRoomSpeakerUser"));

        params.addBodyParameter("listRole", "speaker,participant");
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("roomId", roomId);


        HttpUtil.post(params, context, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功",data);

                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    int totalSize = 0;
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        // This endpoint's "data" is the array itself rather than an object
                        // wrapping "content", so its parsing differs from userJsonInfoList.
                        JSONArray projectsJsonArray = commonJsonObject.getJSONArray("data");

                        // The same empty-array rule applies here: no callback fires when the list
                        // is empty.
                        if (Util.isNotEmpty(projectsJsonArray)) {
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize,context);
                            List<Jiabing> remenList = new StringToJson<Jiabing>().JsonStringToList(projectsJsonArray, Jiabing.class, context);
                            fun.data(remenList);

                        }
                    } else {
                        fun.error("数据错了",null);
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                android.util.Log.i("在线DOC连接失败",ex+"");
                fun.error("在线DOC连接失败",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {
            }

        });

    }
    //授权后更新
    public void speakerEdit(String add,String roomId, String ids,final CallbackFunction.GetObj<Boolean> fun,Context context) {

        // Sends no user id; ids and add go to the server exactly as given, so their format is the
        // caller's to match.
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("speakerEdit"));

        params.addBodyParameter("ids", ids);

        params.addBodyParameter("add",add);

        params.addBodyParameter("roomId",roomId);



        HttpUtil.post(params, context, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取",data);

                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");

                    if ("true".equals(commonStatus)) {
                        fun.data(true);

                    } else {

                        fun.error(commonJsonObject.getString("msg"),null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取",ex+"");
                fun.error("在线DOC连接失败",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });



    }


    //获取患者
    public void getUser(String phone, final CallbackFunction.GetObj<User> fun, final Context context) {

        // Looks up a user by phone number and builds a User from the reply's "data" object,
        // setting only id, name and phone.
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getUser"));

        params.addBodyParameter("phone", phone);

        HttpUtil.post(params, context, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("患者列表连接成功",data);

                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");

                    if ("true".equals(commonStatus)) {
                        String onedata=commonJsonObject.getString("data");
                        // "data" is read as text and parsed again; a reply like
                        // {"success":true,"data":{"id":"7","name":"A","phone":"123"}} yields a
                        // User with those three values.
                        JSONObject userObject = new JSONObject(onedata);
                        User user = new User();
                        user.setId(userObject.getString("id"));
                        user.setName(userObject.getString("name"));
                        user.setPhone(userObject.getString("phone"));
                        fun.data(user);
                    }else{
                        // A non-true status and any parse failure, including a missing id, name or
                        // phone, both produce this same fixed message, so the caller cannot tell
                        // them apart.
                        fun.error("此用户不存在",null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error("此用户不存在",null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("患者列表连接失败",ex+"");
                fun.error("在线DOC连接失败",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //解散群
    public void finish(String roomId,String userId, final CallbackFunction.GetObj<Boolean> fun,Context context) {

        // Takes both ids from the caller and follows the same success and error handling as
        // addSignIn, against the "finish" endpoint.
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("finish"));

        params.addBodyParameter("userId", userId);

        params.addBodyParameter("roomId", roomId);


        HttpUtil.post(params, context, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取",data);

                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");

                    if ("true".equals(commonStatus)) {
                        fun.data(true);


                    } else {

                        fun.error(commonJsonObject.getString("msg"),null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取",ex+"");
                fun.error("在线DOC连接失败",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });



    }
    //文件传输
    public void fileUpload(String roomId,String userId,Object file,String id,String imgs,String filename,final CallbackFunction.GetObj<Boolean> fun,Context context) {

        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("fileUpload"));

        params.addBodyParameter("userId", userId);

        // This endpoint and useFile name the room field "room_id", while the other calls use
        // "roomId"; each key must match what its endpoint reads.
        params.addBodyParameter("room_id", roomId);

        params.addBodyParameter("id", id);

        params.addBodyParameter("imgs", imgs);


        // The "use" flag is the inverse of the file check: a file that Util.isNotEmpty accepts
        // sends "false", any other sends "true".
        if (Util.isNotEmpty(file)) {
            params.addBodyParameter("use", "false");

        } else {
            params.addBodyParameter("use", "true");
        }

        // The file part is always added, with a fixed presentation MIME type and the caller's file
        // name, whatever the check above decided.
        params.addBodyParameter("file",file,"application/vnd.openxmlformats-officedocument.presentationml.presentation ",filename);



        HttpUtil.post(params, context, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取",data);

                try {
                    JSONObject commonJsonObject = new JSONObject(data);

                    String commonStatus = commonJsonObject.getString("success");

                    if ("true".equals(commonStatus)) {
                        fun.data(true);
                    } else {

                        fun.error(commonJsonObject.getString("msg"),null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取",ex+"");
                fun.error("在线DOC连接失败",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });



    }
    //启用
    public void useFile(String roomId, String userId,String id, final CallbackFunction.GetObj<Boolean> fun,Context context) {

        // Sends the room, user and item ids to the "useFile" endpoint with no file part; success
        // and error reporting match the other GetObj methods.
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("useFile"));

        params.addBodyParameter("userId", userId);

        params.addBodyParameter("room_id", roomId);

        params.addBodyParameter("id", id);




        HttpUtil.post(params, context, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取",data);

                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    String commonStatus = commonJsonObject.getString("success");

                    if ("true".equals(commonStatus)) {
                        fun.data(true);
                    } else {

                        fun.error(commonJsonObject.getString("msg"),null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取",ex+"");
                fun.error("在线DOC连接失败",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
