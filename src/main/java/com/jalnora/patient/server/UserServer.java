/*
 * Sends the app's user-related requests to the server: phone and third-party login, registration,
 * verification codes, password, phone, profile and location changes, avatar upload, feedback,
 * balance, a dictionary list, WeChat binding and user lookup. Every method except getInfo looks up
 * its endpoint by key through InterfaceManager, fills a RequestParams with form fields and posts
 * it through HttpUtil.post with an xUtils CommonCallback, so results come back later through the
 * caller's CallbackFunction data or error methods rather than as return values. Replies are JSON
 * envelopes with a "success" flag, a "data" payload and a "msg" text. Many methods read the
 * current user's id from Config.getThisUser(context), so they depend on state that the login and
 * register paths write through Config, DateShared and, for the JSON login overload, a private
 * SharedPreferences file. The two network login paths report completion only after
 * ConfigRongRun.connect runs with the user's token.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.activity.askdoctor.shaixuan.Shanchang;
import com.jalnora.patient.model.rongyun.UserInfo;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.rongyun.ConfigRongRun;

import io.rong.imkit.RongIM;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DBAccessTime;
import dorbetia.live.rtcutil.DateShared;
import dorbetia.live.rtcutil.Patient;
import dorbetia.live.rtcutil.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 掌管所有和用户有关的行为，包括登录
 */

public class UserServer {


    /**
     * Written by login(String, Context, String) and not read by any code in this class.
     */
    private Context mcontext;

    /**
     * 获取服务器数据
     */
    public void getInfo(String url, final CallbackFunction.GetObj<String> fun) {
        // Posts to the URL exactly as the caller gives it, with no form fields. On a "true" reply
        // it hands "data" to fun.data as text. If that field holds an object or array, org.json's
        // getString returns its JSON text, so {"success":"true","data":{"a":1}} delivers the
        // string {"a":1}.
        RequestParams params = new RequestParams(url);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang", data);
                // An empty body skips the whole block, so neither fun.data nor fun.error is called
                // and the caller gets no answer.
                if (!"".equals(data)) {
                    try {
                        JSONObject commonJsonObject = new JSONObject(data);
                        // getString turns a JSON boolean into text, so both "success":true and
                        // "success":"true" pass the check below. A missing "success" key throws
                        // and reaches the catch, which reports "解析错误" with the exception message.
                        String commonStatus = commonJsonObject.getString("success");
                        if ("true".equals(commonStatus)) {
                            String jsonStr = commonJsonObject.getString("data");
                            fun.data(jsonStr);
                        } else {
                            // If the reply has no "msg" key, this getString throws inside the try.
                            // The catch then reports the exception message in its place.
                            fun.error("解析错误", commonJsonObject.getString("msg"));
                        }
                    } catch (Exception ex) {
                        fun.error("解析错误", ex.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport failures give an empty string as the second error argument, where most
                // other methods here pass null.
                fun.error("网络访问错误", "");
            }

            // A cancelled request calls nothing on fun, and onFinished is empty too, so after a
            // cancel the caller hears nothing.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 方法描述：从服务器中获取用户对象，结果通过回调返回并存入数据库
     *
     * @param userid userid
     * @return null
     * @method getUserInfoObj
     */
    public UserInfo getUserInfoObj(String userid, final CallbackFunction.GetObj<UserInfo> fun) {
        // Requests user records from the "getUserInfoList" endpoint, with the id sent as "ids".
        // "data" must be a JSON array. Each element becomes a local UserInfo built from id, name,
        // headPortrait and phone, is handed to fun.data, and is then written with DBServer
        // replace. The result only ever arrives through the callback.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getUserInfoList"));
        params.addBodyParameter("ids", userid);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang", data);
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        // Any "success" value other than "true" falls through with no callback.
                        if ("true".equals(success)) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // fun.data runs once per array element: a reply with one record gives
                            // one call, and an empty array gives none. Because the catch wraps the
                            // whole loop, an exception partway through can follow earlier fun.data
                            // calls with a fun.error.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject userObject = jsonArray.getJSONObject(i);
                                UserInfo userInfo = new UserInfo(
                                        userObject.getString("id"),
                                        userObject.getString("name"),
                                        userObject.getString("headPortrait"),
                                        userObject.getString("phone"));
                                fun.data(userInfo);
                                // replace writes over any stored row with the same id, so the
                                // local table keeps the latest server copy, phone included.
                                DBServer.getDb().replace(userInfo);
                            }
                        }
                    } catch (Exception ex) {
                        // The exception message used as the first argument can itself be null, for
                        // example for some runtime exceptions.
                        fun.error(ex.getMessage(), null);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

        // The method returns null whether or not the request succeeds.
        return null;
    }

    /**
     * 方法描述：获取用户对象，先从数据库中获取，数据库中没有则从服务器中获取
     *
     * @param userid userid
     * @return io.rong.imlib.model.UserInfo
     * @method getUserInfo
     */
    public io.rong.imlib.model.UserInfo getUserInfo(String userid, final CallbackFunction.GetObj<io.rong.imlib.model.UserInfo> fun) {
        // The request is prepared before the cache lookup but is only sent when the local database
        // has no row for userid or the lookup throws.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getUserInfoList"));
        params.addBodyParameter("ids", userid);
        try {
            // Any exception from the database is swallowed by the empty catch, and control drops
            // to the network request below.
            UserInfo userInfo = DBServer.getDb().findById(UserInfo.class, userid);
            if (userInfo != null) {
                // Turns the stored record into the IM library's UserInfo type. The avatar URI is
                // made by adding the stored portrait path to a fixed base address, so the stored
                // value is expected to be a relative path.
                io.rong.imlib.model.UserInfo user = new io.rong.imlib.model.UserInfo(userInfo.getId(), userInfo.getName(), Uri.parse("http://portal.example" + userInfo.getPortrait()));
                // Pushes the record into RongIM's user cache so that chat screens can show the
                // name and avatar. fun.data then runs at once on the calling thread, before this
                // method returns.
                RongIM.getInstance().refreshUserInfoCache(user);
                fun.data(user);
                // A cache hit is the only path that returns a non-null value. It returns the same
                // object that fun.data received.
                return user;
            }
        } catch (Exception e) {
        }
        // On a cache miss the reply is handled like getUserInfoObj, but each record is converted
        // to the IM type before delivery.
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang", data);
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        if ("true".equals(success)) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject userObject = jsonArray.getJSONObject(i);
                                // The phone is stored as an empty string on this path because it
                                // is not read from the reply. A record fetched here and then
                                // stored replaces any phone written earlier by getUserInfoObj.
                                UserInfo userInfo = new UserInfo(
                                        userObject.getString("id"),
                                        userObject.getString("name"),
                                        userObject.getString("headPortrait"), "");
                                // Unlike the cache-hit path, this path does not call
                                // refreshUserInfoCache. Only the callback receives the fetched
                                // user.
                                fun.data(new io.rong.imlib.model.UserInfo(userInfo.getId(), userInfo.getName(), Uri.parse("http://portal.example" + userInfo.getPortrait())));
                                DBServer.getDb().replace(userInfo);
                            }
                        }
                    } catch (Exception ex) {
                        fun.error(ex.getMessage(), null);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

        // Network results come only through fun. The caller gets null here.
        return null;
    }

    /**
     * 描述:修改密码
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @param confirm     再次输入新密码
     * @param fun         回调函数
     * @param context     上下文
     */
    public void resetPassword(String oldPassword, String newPassword, String confirm, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Changes the password of the user held in Config. The three password strings are sent as
        // given, and this method does no local comparison of newPassword and confirm.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("resetPassword"));
        // The current user id is read synchronously, before the request is sent, so a user must
        // already be available from Config when this is called.
        params.addBodyParameter("id", Config.getThisUser(context).getId());
        params.addBodyParameter("oldPassword", oldPassword);
        params.addBodyParameter("newPassword", newPassword);
        params.addBodyParameter("confirm", confirm);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang", data);
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        // This handler has four possible outcomes: a "true" success gives
                        // data(true); any other success value gives "服务器出错了" and drops the server
                        // msg; unparsable JSON gives the exception message; an empty body gives
                        // "数据出错了".
                        if ("true".equals(success)) {
                            fun.data(true);
                        } else {
                            fun.error("服务器出错了", null);
                        }
                    } catch (Exception ex) {
                        fun.error(ex.getMessage(), null);
                    }
                } else {
                    // Unlike getInfo, an empty body here still produces an error callback.
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 描述:修改用户基本信息
     *
     * @param key     key
     * @param value   value
     * @param type    类型
     * @param fun     回调函数
     * @param context context
     */
    public void updateUserInfo(String key, String value, String type, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Sends one generic key/value/type change for the current user. userId goes into the body
        // explicitly, while key, value and type go through addParameter, which leaves their
        // placement in the query or the body to xUtils based on the request method.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("updateUserInfo"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addParameter("key", key);
        params.addParameter("value", value);
        params.addParameter("type", type);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang", data);
                // Reply handling matches resetPassword: data(true) on success, fixed messages for
                // a server refusal or an empty body, and the exception message for bad JSON.
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        if ("true".equals(success)) {
                            fun.data(true);
                        } else {
                            fun.error("服务器出错了", null);
                        }
                    } catch (Exception ex) {
                        fun.error(ex.getMessage(), null);
                    }
                } else {
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 描述:修改用户基本信息(int)
     *
     * @param key     key
     * @param value   value
     * @param type    类型
     * @param fun     回调函数
     * @param context context
     */
    public void updateUserInfoint(String key, int value, String type, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Uses the same endpoint and reply handling as updateUserInfo. The only difference is that
        // value is an int, which xUtils turns into text when it builds the request.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("updateUserInfo"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addParameter("key", key);
        params.addParameter("value", value);
        params.addParameter("type", type);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang", data);
                // An empty reply gives "数据出错了", and a success flag other than "true" gives
                // "服务器出错了" without the server's msg.
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        if ("true".equals(success)) {
                            fun.data(true);
                        } else {
                            fun.error("服务器出错了", null);
                        }
                    } catch (Exception ex) {
                        fun.error(ex.getMessage(), null);
                    }
                } else {
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 描述:修改用户位置
     *
     * @param provinceId 省份Id
     * @param cityId     城市Id
     * @param districtId 地区id
     * @param fun        回调函数
     * @param context    上下文
     */
    public void updateUserLocation(String provinceId, String cityId, String districtId, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Sends province, city and district ids together with the current user id. All three ids
        // go through addParameter in the same way as the updateUserInfo fields.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("updateUserLocation"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addParameter("provinceId", provinceId);
        params.addParameter("cityId", cityId);
        params.addParameter("districtId", districtId);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang", data);
                // Its outcomes match updateUserInfo's: true on success, and a fixed message or the
                // exception message otherwise.
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        if ("true".equals(success)) {
                            fun.data(true);
                        } else {
                            fun.error("服务器出错了", null);
                        }
                    } catch (Exception ex) {
                        fun.error(ex.getMessage(), null);
                    }
                } else {
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 描述:验证登录成功
     *
     * @param success  服务器返回的jsonString
     * @param context  上下文
     * @param password password
     * @return User
     */
    public User login(String success, Context context, String password) {
        // Parses a login reply the caller already holds; this overload makes no request itself. It
        // saves the parsed user to the private "myUserInfo" preferences and returns it, or returns
        // null on refusal or bad JSON.
        mcontext = context;
        try {
            JSONObject json = new JSONObject(success);
            // getBoolean accepts both a JSON boolean and the string "true" (case-insensitive). A
            // missing key or any other value throws a JSONException, which is caught below.
            if (json.getBoolean("success")) {
                JSONObject obj = json.getJSONObject("data");
                Gson gson = new Gson();
                // Gson maps the whole "data" object onto User. Fields that are absent from the
                // JSON keep User's defaults.
                User user = gson.fromJson(obj.toString(), User.class);
                // This file is separate from the Config and DateShared stores that the phone login
                // writes. Only this overload fills it, under the keys id, login, user (the raw
                // data JSON), password and phone.
                SharedPreferences sp = context.getSharedPreferences("myUserInfo", context.MODE_PRIVATE);    //私有数据
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("id", user.getId());
                editor.putString("login", user.getLogin());
                editor.putString("user", obj.toString());
                editor.putString("password", password);
                editor.putString("phone", user.getPhone());
                // commit writes synchronously before the user is returned, so a reader that runs
                // after this method sees the new values. Its boolean result is not checked.
                editor.commit();
                return user;
            } else {
                // Shows the server's msg as a Toast, so this path needs a thread with a Looper,
                // normally the main thread. The method then returns null.
                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A JSON error is only printed. The caller tells it apart from a refusal by neither,
            // since both return null; only the refusal also shows a Toast.
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 描述：上传头像
     *
     * @param bitmap    bitmap
     * @param imagepath imagepath
     * @param fun       回调函数
     */
    public void upIMG(Bitmap bitmap, String imagepath, final CallbackFunction.GetObj<String> fun) {
        // Uploads an avatar to the "TOUXIANG" endpoint. The whole bitmap is encoded in memory
        // before the request is built, so a large bitmap means a large byte array held during the
        // upload.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("TOUXIANG"));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // On the JPEG scale of 0 to 100, a quality of 100 keeps the most detail and produces the
        // largest file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//第二个参数是压缩的程度
        byte[] bitmaps = baos.toByteArray();
        // A multipart body is needed to send raw bytes as a file part. The part is named "file",
        // with type image/jpeg and file name fileImg.jpg whatever the source image was.
        params.setMultipart(true);
        params.addBodyParameter("file", bitmaps, "image/jpeg", "fileImg.jpg");
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("头像成功", data);
                if (!"".equals(data)) {
                    try {
                        JSONObject dataJSON = new JSONObject(data);
                        String success = dataJSON.getString("success");
                        if ("true".equals(success)) {
                            // On success, whatever the server placed in "data" is passed on as
                            // text.
                            fun.data(dataJSON.getString("data"));
                        } else {
                            fun.error(dataJSON.getString("msg"), null);
                        }
                    } catch (JSONException e) {
                        // Bad JSON is reported with the same "网络连接失败" text as a transport failure,
                        // so the caller cannot tell the two apart from the message.
                        fun.error("网络连接失败", null);
                    }
                } else {
                    fun.error("服务器错误", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("头像连接失败", "" + throwable);
                fun.error("网络连接失败", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 描述：账号密码登录
     *
     * @param phone    phone
     * @param password password
     * @param fun      回调函数
     * @param context  上下文
     */
    public void login(final String phone, final String password, final CallbackFunction.GetObj<Boolean> fun, final Context context) {
        // Logs in by phone and password. Before the request it collects device details through the
        // application context, not the context argument: the app version name (banben), the
        // telephony device id (xuliehao), Build.MODEL, and "Android" joined to the release, so
        // release 9 gives xitong "Android9".
        String banben = "";
        //获取手机识别码和包的getPackageManager对象
        TelephonyManager tm = (TelephonyManager) MyApplication.getContextObject().getSystemService(MyApplication.getContextObject().TELEPHONY_SERVICE);
        PackageManager manager = MyApplication.getContextObject().getPackageManager();
        //获取此包名的包信息
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(MyApplication.getContextObject().getPackageName(), 0);
            // If the package lookup fails, banben stays "" and the request carries an empty
            // version.
            banben = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
// 获取手机串号IMEI
        String xuliehao = null;
        try {
            // getDeviceId needs the phone-state permission, and the platform can refuse it. The
            // SecurityException is caught, xuliehao stays null, and the request still goes out
            // with that value for deviceTokens.
            xuliehao = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
//获取手机型号
        String xinghao = Build.MODEL;
//获得手机操作系统
        String xitong = "Android" + Build.VERSION.RELEASE;

        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("DENGLU"));
        // loginType is fixed to "patient". loginss uses the same endpoint and value.
        params.addBodyParameter("loginType", "patient");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("deviceTokens", xuliehao);
        params.addBodyParameter("equipment", xinghao);
        params.addBodyParameter("version", banben);
        params.addBodyParameter("system", xitong);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // 响应中含有用户令牌，不写入日志
                Log.i("data成功denglu", "length=" + (data == null ? 0 : data.length()));
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        if ("true".equals(success)) {
                            // "data" is read as text and parsed again. This works whether the
                            // server nests an object, whose JSON text getString returns, or sends
                            // the object encoded as a string.
                            String jsonStr = jsonObject.getString("data");
                            JSONObject dataJSON = new JSONObject(jsonStr);
                            // user and patient are kept as raw JSON strings so they can be both
                            // parsed into objects and stored as text in the DateShared map below.
                            String userQuery = dataJSON.getString("user");
                            StringToJson<User> stringToJson1 = new StringToJson<User>();
                            User user = stringToJson1.StringToobj(userQuery, User.class);
                            // These are in-memory and Config updates made before any IM
                            // connection. They stay in place even if the later connect reports an
                            // error.
                            Config.setThisUser(user, context);

                            String patientQuery = dataJSON.getString("patient");
                            StringToJson<Patient> stringToJson2 = new StringToJson<Patient>();
                            Patient patient = stringToJson2.StringToobj(patientQuery, Patient.class);
                            Config.setThisPatient(patient, context);

                            Map<String, Object> map = new HashMap<>();
                            map.put("user", userQuery);
                            map.put("patient", patientQuery);
                            // The "userid" entry holds the patient's id, not the user's.
                            map.put("userid", patient.getId());
                            map.put("islogin", "1");
                            map.put("phone", phone);
                            map.put("password", password);
                            // Writes to the store named by Config.thisUserSharedName, the same
                            // store that register and loginss write. The "islogin" value of "1"
                            // marks the session as logged in.
                            DateShared.put(Config.thisUserSharedName, map, context);
                            ConfigRongRun configRongRun = new ConfigRongRun();
                            // A successful HTTP login does not call fun by itself. The final data
                            // or error is left to ConfigRongRun.connect, which gets the user's IM
                            // token and this same callback.
                            configRongRun.connect(user.getRongYunToken(), fun);
                        } else {
                            // A refused login passes the server's msg to the caller as the error
                            // text.
                            fun.error(jsonObject.getString("msg"), null);
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught here. Other runtime exceptions from parsing
                        // or storage escape the callback instead of reaching fun.
                        fun.error(e.getMessage(), null);
                    }
                } else {
                    fun.error("服务器错误", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("data错误denglu", "" + throwable);
                fun.error("网络错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * 描述：第三方登录
     *
     * @param openid     openid
     * @param thirdParty thirdParty
     * @param fun        回调函数
     * @param context    上下文
     */
    public void loginss(String openid, String thirdParty, final CallbackFunction.GetObj<Boolean> fun, final Context context) {

        // Follows the same path as login, but identifies the account by openid and thirdParty
        // instead of phone and password. The device details are gathered the same way, with the
        // same fallbacks: "" for the version and null for the device id.
        String banben = "";
        //获取手机识别码和包的getPackageManager对象
        TelephonyManager tm = (TelephonyManager) MyApplication.getContextObject().getSystemService(MyApplication.getContextObject().TELEPHONY_SERVICE);
        PackageManager manager = MyApplication.getContextObject().getPackageManager();
        //获取此包名的包信息
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(MyApplication.getContextObject().getPackageName(), 0);
            banben = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
// 获取手机串号IMEI
        String xuliehao = null;
        try {
            xuliehao = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
//获取手机型号
        String xinghao = Build.MODEL;
//获得手机操作系统
        String xitong = "Android" + Build.VERSION.RELEASE;

        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("DENGLU"));
        // Uses the same endpoint and loginType as the phone login. Only the credential fields
        // differ.
        params.addBodyParameter("loginType", "patient");
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("thirdParty", thirdParty);
        params.addBodyParameter("deviceTokens", xuliehao);
        params.addBodyParameter("equipment", xinghao);
        params.addBodyParameter("version", banben);
        params.addBodyParameter("system", xitong);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // 响应中含有用户令牌，不写入日志
                Log.i("data成功denglu", "length=" + (data == null ? 0 : data.length()));
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        // The success handling repeats login's: parse the user and patient, set
                        // them in Config, write the shared map, then hand the token and callback
                        // to ConfigRongRun.
                        if ("true".equals(success)) {
                            String jsonStr = jsonObject.getString("data");
                            JSONObject dataJSON = new JSONObject(jsonStr);
                            String userQuery = dataJSON.getString("user");
                            StringToJson<User> stringToJson1 = new StringToJson<User>();
                            User user = stringToJson1.StringToobj(userQuery, User.class);
                            Config.setThisUser(user, context);

                            String patientQuery = dataJSON.getString("patient");
                            StringToJson<Patient> stringToJson2 = new StringToJson<Patient>();
                            Patient patient = stringToJson2.StringToobj(patientQuery, Patient.class);
                            Config.setThisPatient(patient, context);

                            Map<String, Object> map = new HashMap<>();
                            map.put("user", userQuery);
                            map.put("patient", patientQuery);
                            map.put("userid", patient.getId());
                            map.put("islogin", "1");
                            // With no phone argument, the phone comes from the parsed user. The
                            // map here has no password key.
                            map.put("phone", user.getPhone());
                            DateShared.put(Config.thisUserSharedName, map, context);
                            ConfigRongRun configRongRun = new ConfigRongRun();
                            configRongRun.connect(user.getRongYunToken(), fun);
                        } else {
                            // A refused third-party login is reported as fun.data(false), not as
                            // an error, and the server's msg is not passed on. Callers must check
                            // the boolean as well as handle the error callback.
                            fun.data(false);
                        }
                    } catch (JSONException e) {
                        // Bad JSON still goes to fun.error with the exception message, so a false
                        // result only ever means the server refused the login.
                        fun.error(e.getMessage(), null);
                    }
                } else {
                    fun.error("服务器错误", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("data错误denglu", "" + throwable);
                fun.error("网络错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 描述：注册
     *
     * @param code         code
     * @param type         type
     * @param phone        phone
     * @param password     password
     * @param fun          回调函数
     * @param context      上下文
     */
    public void register(final String code, String type, final String phone, final String password, final CallbackFunction.GetObj<Boolean> fun, final Context context) {
        // Registers by phone, password and verification code, with type sent as registerType. On
        // success it saves the new id and credentials locally and reports true directly, without
        // any IM connection.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("ZHUCE"));
        params.addBodyParameter("code", code);
        params.addBodyParameter("registerType", type);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功注册", data);
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        if ("true".equals(success)) {
                            String jsonStr = jsonObject.getString("data");
                            // As in the login paths, "data" is read as text and parsed again. Only
                            // its "id" is used.
                            JSONObject dataJSON = new JSONObject(jsonStr);
                            String id = dataJSON.getString("id");
                            // This map goes to the same shared store as the login paths and marks
                            // the user as logged in, even though no login request has been made.
                            Map<String, Object> map = new HashMap<>();
                            map.put("userid", id);
                            map.put("phone", phone);
                            map.put("islogin", "1");
                            map.put("password", password);
                            DateShared.put(Config.thisUserSharedName, map, context);
                            // These three steps make sure Config holds a user, set the new id on
                            // the user that getThisUser returns, and write that user back through
                            // setThisUser, so later calls that read
                            // Config.getThisUser(context).getId() get the registered id.
                            if (Util.isEmpty(Config.getThisUser(context))) Config.setThisUser(new User(), context);
                            Config.getThisUser(context).setId(id);
                            Config.setThisUser(Config.getThisUser(context), context);
                            fun.data(true);
                        } else {
                            fun.error(jsonObject.getString("msg"), null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On bad JSON the raw reply body is passed to the caller as the error
                        // text.
                        fun.error(data, null);
                    }
                } else {
                    fun.error("服务器错误", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("data错误注册", "" + throwable);
                fun.error("网络访问错误", null);

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 描述：获取验证码
     *
     * @param phone phone
     * @param type  type
     * @param fun   回调函数
     */
    public void getyanzhengma(final String phone, String type, final CallbackFunction.GetObj<Boolean> fun) {
        // Asks the server to send a verification code to phone. type is passed through unchanged.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("YANZHENGMA"));
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("type", type);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                // There is no empty-body check here. An empty reply makes the JSONObject
                // constructor throw, and the catch reports the exception message through
                // fun.error.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        // Success only confirms that the request was accepted. The code itself is
                        // never returned to the app.
                        fun.data(true);
                    } else {
                        fun.error(jsonObject.getString("msg"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("data错误获取", "" + throwable);
                fun.error("网络访问错误", null);

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 描述：获取化币
     *
     * @param fun     回调函数
     * @param context 上下文
     */
    public void getUserBalanceOnly(final CallbackFunction.GetObj<Boolean> fun, final Context context) {
        // Fetches the current user's balance. On success it stores the value on the user in Config
        // and reports only true, so callers read the balance back from Config.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getUserBalanceOnly"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    // As in getyanzhengma, there is no empty-body guard, so an empty reply ends up
                    // in the JSONException branch.
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        // getInt turns numeric text into an int, dropping any fraction: "data":120
                        // or "data":"120" both store 120, and "12.7" stores 12. Text that is not a
                        // number throws and is reported as an error.
                        Config.getThisUser(context).setBalance(jsonObject.getInt("data"));
                        // The user is fetched from Config again and written back through
                        // setThisUser so that the new balance is saved.
                        Config.setThisUser(Config.getThisUser(context), context);
                        fun.data(true);
                    } else {
                        fun.error(jsonObject.getString("msg"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("data错误获取", "" + throwable);
                fun.error("网络访问错误", null);

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 描述：完善信息
     *
     * @param id            id
     * @param name          name
     * @param sex           sex
     * @param birthday      birthday
     * @param headPortrait  headPortrait
     * @param diabetesType  diabetesType
     * @param complication  complication
     * @param unionid       unionid
     * @param openid        openid
     * @param qqOpenid      qqOpenid
     * @param fun           回调函数
     */
    public void wanshanxinxi(final String id, final String name, final String sex, String birthday, final String headPortrait, final String diabetesType, String complication, String unionid, String openid, String qqOpenid, final CallbackFunction.GetObj<Boolean> fun) {
        // Submits profile details for the user whose id is passed in. It does not read Config, so
        // it works with whatever id the caller supplies.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("WANSHANXINXI"));
        // The seven fixed fields are added whatever their values are. birthday and complication
        // are sent as given.
        params.addBodyParameter("id", id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("birthday", birthday);
        params.addBodyParameter("headPortrait", headPortrait);
        params.addBodyParameter("diabetesType", diabetesType);
        params.addBodyParameter("complication", complication);
        // Each of the three third-party ids is added only when Util.isNotEmpty accepts it, so an
        // empty id is left out of the request rather than sent blank.
        if (Util.isNotEmpty(unionid)) {
            params.addBodyParameter("unionid", unionid);
        }
        if (Util.isNotEmpty(openid)) {
            params.addBodyParameter("openid", openid);
        }
        if (Util.isNotEmpty(qqOpenid)) {
            params.addBodyParameter("qqOpenid", qqOpenid);
        }
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("完善信息连接成功", data);
                // An empty reply gives "服务器错误". A refusal passes the server's msg.
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        if ("true".equals(success)) {
                            fun.data(true);
                        } else {
                            fun.error(jsonObject.getString("msg"), null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fun.error(e.getMessage(), null);
                    }
                } else {
                    fun.error("服务器错误", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // This reuses the log tag of the login methods, so completion failures show up
                // under the same tag in the log.
                Log.i("data错误denglu", "" + throwable);
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * 描述：密码修改
     *
     * @param code   code
     * @param phone  phone
     * @param password password
     * @param repass    再次输入新密码
     * @param fun    回调函数
     */
    public void mimaxiugai(String code, String phone, String password, String repass, final CallbackFunction.GetObj<Boolean> fun) {
        // Resets a password by phone and verification code. No current user is needed, because the
        // account is identified by phone.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("MIMAXIUGAI"));
        params.addBodyParameter("code", code);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("confirm", repass);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功", data);
                // An empty reply calls nothing on fun. Server and parse errors pass "" as the
                // second argument, while a transport failure passes null.
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        if ("true".equals(success)) {
                            fun.data(true);
                        } else {
                            fun.error(jsonObject.getString("msg"), "");
                        }
                    } catch (JSONException e) {
                        fun.error(e.getMessage(), "");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("data连接失败", "" + throwable);
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 描述:修改手机号码
     *
     * @param phoneOld 原手机号码
     * @param phoneNew 新手机号码
     * @param code     验证码
     * @param fun      回调函数
     * @param context  上下文
     */
    public void resetPhone(String phoneOld, String phoneNew, String code, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Changes the current user's phone number after the server checks code. The user id comes
        // from Config at call time.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("changephone"));
        params.addBodyParameter("id", Config.getThisUser(context).getId());
        params.addBodyParameter("phoneOld", phoneOld);
        params.addBodyParameter("phoneNew", phoneNew);
        params.addBodyParameter("code", code);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang", data);
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        // On success this method only calls fun.data(true). It writes no new phone
                        // number to Config or DateShared.
                        if ("true".equals(success)) {
                            fun.data(true);
                        } else {
                            fun.error(jsonObject.getString("msg"), null);
                        }
                    } catch (Exception ex) {
                        fun.error(ex.getMessage(), null);
                    }
                } else {
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 描述:添加问题反馈
     *
     * @param content 内容
     * @param fun     回调函数
     * @param context 上下文
     */
    public void addFeedback(String content, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Sends feedback text tagged with the current user id.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("addFeedback"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("content", content);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功jixuetang", data);
                // An empty reply gives "数据出错了". A refusal passes the server's msg. Any exception
                // during parsing is reported with its message.
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        if ("true".equals(success)) {
                            fun.data(true);
                        } else {
                            fun.error(jsonObject.getString("msg"), null);
                        }
                    } catch (Exception ex) {
                        fun.error(ex.getMessage(), null);
                    }
                } else {
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 得到常用字典表
     *
     * @param fun      回调函数
     * @param context  上下文
     */
    public List<Shanchang> getDictionaryKeysList(final CallbackFunction.Get<Shanchang> fun, Context context) {

        // Asks for the list behind a fixed dictionary id, for the current user. The list arrives
        // through fun.data as a List, since CallbackFunction.Get is used rather than GetObj, and
        // the method itself returns null.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getDictionaryKeysList"));
        params.addBodyParameter("dictionaryId", "afddf7e05ad2173f015ad4f424c20022");
        params.addBodyParameter("userId", Config.getThisUser(context).getId());

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                // totalSize is never changed below, so 0 is the size recorded with the access
                // time.
                int totalSize = 0;
                try {
                    JSONObject dataJSON = new JSONObject(data);
                    String success = dataJSON.getString("success");
                    // If "success" is "true" but the array counts as empty to Util.isNotEmpty,
                    // neither fun.data nor fun.error is called.
                    if ("true".equals(success)) {
                        JSONArray jsonArray = dataJSON.getJSONArray("data");
                        if (Util.isNotEmpty(jsonArray)) {
                            // The access time for SHOUYETime is recorded before the array is
                            // converted, so it is saved even if the conversion that follows fails.
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize, context);
                            StringToJson<Shanchang> stringToJson = new StringToJson<>();
                            // JsonStringToList turns each array element into a Shanchang. The
                            // Context is passed through to it.
                            List<Shanchang> list = stringToJson.JsonStringToList(jsonArray, Shanchang.class, context);
                            fun.data(list);
                        }
                    } else {
                        fun.error(dataJSON.getString("msg"), "");
                    }
                } catch (JSONException e) {
                    // An empty or malformed reply ends up here, because there is no empty-body
                    // check before parsing.
                    e.printStackTrace();
                    fun.error(e.getMessage(), "");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("在线DOC连接失败", "" + throwable);
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

        // The list is delivered only through fun, so callers must not rely on this return value.
        return null;
    }

    /**
     * 描述：微信绑定第三方
     *
     * @param openid       openid
     * @param fun          回调函数
     * @param context      上下文
     */
    public void bindingWeiXin(String openid, String unionid, String headPortrait, String weiXinName, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Binds a WeChat account to the current user. openid, unionid, the WeChat avatar and the
        // WeChat name are sent with the user id from Config.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("bindingWeiXin"));
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("unionid", unionid);
        params.addBodyParameter("id", Config.getThisUser(context).getId());
        params.addBodyParameter("headPortrait", headPortrait);
        params.addBodyParameter("weiXinName", weiXinName);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功", data);
                // As in mimaxiugai, an empty reply calls nothing on fun. Server and parse errors
                // pass "" as the second argument, and a transport failure passes null.
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        if ("true".equals(success)) {
                            fun.data(true);
                        } else {
                            fun.error(jsonObject.getString("msg"), "");
                        }
                    } catch (JSONException e) {
                        fun.error(e.getMessage(), "");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("data连接失败", "" + throwable);
                fun.error("网络访问错误", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
