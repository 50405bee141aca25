/*
 * Sends the forum requests behind the circle screens: listing forums, reading one forum, paging
 * its members and its posts, joining and leaving, adding a post with images, and reading one
 * user's info. Each method fills a POST body, in most cases with the id from Config.getThisUser,
 * posts it through HttpUtil and answers through a CallbackFunction.Get for lists or a GetObj for
 * single values. Replies are JSON objects whose success field must read true; list results come
 * from a data array, single results from a data object or simply true. The class keeps no fields,
 * so calls are independent and may run in any order.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.jalnora.patient.model.tangyouquan.CircleMessModel;
import com.jalnora.patient.model.tangyouquan.CirclePosts;
import com.jalnora.patient.model.tangyouquan.CirclefriendsModel;
import com.jalnora.patient.model.tangyouquan.Goroup;
import com.jalnora.patient.model.tangyouquan.UserInfo;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;

import java.io.ByteArrayOutputStream;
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

/**
 * Forum requests for the circle screens. Failure reporting differs by method. Each calls fun.error,
 * with a fixed message, a server message or a parser message.
 */
public class CircleGroupServer {

    /**
     * 获取糖友圈的群列表
     */
    public void getForumList(final CallbackFunction.Get<Goroup> fun, final Context context) {
        // Besides the current user's id, the body carries a fixed type value of patient; no page
        // field is sent, so the whole list comes back from this one request.
        RequestParams rp = new RequestParams(InterfaceManager.getInstance().getURL("getForumList"));
        rp.addBodyParameter("userId", Config.getThisUser(context).getId());
        rp.addBodyParameter("type","patient");
        RequestParamsUtil.setToken(rp);
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("患者列表连接成功",result);
                // There is no empty-body check here; an empty or non-JSON result makes the
                // JSONObject constructor throw, and the catch reports the data-error message.
                try {
                    JSONObject json = new JSONObject(result);
                    String success = json.getString("success");
                    // Only a true success flag reaches fun.data. A false flag or a JSONException
                    // is reported through fun.error.
                    if ("true".equals(success)) {
                        // Each element is turned into a Goroup with the context, and each must be
                        // a JSON object for the cast to succeed. Example: a data array of three
                        // objects yields a list of three Goroup in the server's order.
                        JSONArray jsobjar = json.getJSONArray("data");
                        List<Goroup> pa = new ArrayList<Goroup>();
                        for (int i = 0; i < jsobjar.length(); i++) {
                            Goroup pati = new Goroup((JSONObject) jsobjar.get(i), context);
                            pa.add(pati);
                        }
                        fun.data(pa);
                    } else {
                        // A false flag here gets the server-error text, which is different from
                        // the data-error text used for parse failures, so the caller can tell the
                        // two apart.
                        fun.error("服务器出错了", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failure is logged here and reported through fun.error.
                Log.i("患者列表连接失败", throwable + "");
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
     * 获取某个群的详细信息
     */
    public void getForumInfo(String forumId, final CallbackFunction.GetObj<CircleMessModel> fun, final Context context) {
        // Asks for one forum by forumId, alongside the current user's id.
        RequestParams rp = new RequestParams(InterfaceManager.getInstance().getURL("getForumInfo"));
        rp.addBodyParameter("userId", Config.getThisUser(context).getId());
        rp.addBodyParameter("forumId",forumId);
        RequestParamsUtil.setToken(rp);
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("患者列表连接成功",result);
                try {
                    JSONObject json = new JSONObject(result);
                    String success = json.getString("success");
                    // As in getForumList, fun.data is called only on a true success flag. Other
                    // outcomes are reported through fun.error.
                    if ("true".equals(success)) {
                        // data must be an object here, not an array; a missing or mistyped data
                        // throws and ends in the data-error callback. The whole object goes to the
                        // CircleMessModel constructor.
                        JSONObject jsobObj = json.getJSONObject("data");
                        CircleMessModel circleMessModel=new CircleMessModel(jsobObj);
                        fun.data(circleMessModel);
                    } else {
                        fun.error("服务器出错了", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("患者列表连接失败", throwable + "");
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
     * 获取当前群里的群友列表
     */
    public void getForumUserList(String forumId, int page, final CallbackFunction.Get<CirclefriendsModel> fun, final Context context) {
        RequestParams rp = new RequestParams(InterfaceManager.getInstance().getURL("getForumUserList"));
        rp.addBodyParameter("forumId", forumId);
        // page is sent as its decimal text, so 2 becomes "2"; no range check is made on it here.
        rp.addBodyParameter("page", page+"");
        rp.addBodyParameter("userId", Config.getThisUser(context).getId());
        RequestParamsUtil.setToken(rp);
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("连接成功", result);
                // Unlike getForumList, an empty body is caught before parsing. Empty and
                // unparsable bodies both end in the data-error message, while a false flag gives
                // the server-error one.
                if (!"".equals(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String success = json.getString("success");
                        if ("true".equals(success)) {
                            // Conversion is handed to StringToJson with CirclefriendsModel and the
                            // context, as the chart requests do.
                            List<CirclefriendsModel> list = new StringToJson<CirclefriendsModel>().JsonStringToList(json.getJSONArray("data"),CirclefriendsModel.class, context);
                            fun.data(list);
                        } else {
                            fun.error("服务器出错了", null);
                        }
                    } catch (JSONException e) {
                        fun.error("数据出错了", null);
                    }
                } else {
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络访问错误", null);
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
     *  用户加入某个群
     */
    public void joinForum(String forumId, final CallbackFunction.GetObj<Boolean> fun, final Context context) {
        // Join, leave and add-post share one reply scheme: no payload on success, and the failure
        // text taken from the reply itself.
        RequestParams rp = new RequestParams(InterfaceManager.getInstance().getURL("joinForum"));
        rp.addBodyParameter("userId", Config.getThisUser(context).getId());
        rp.addBodyParameter("forumId",forumId);
        RequestParamsUtil.setToken(rp);
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("data成功获取",result);
                try {
                    JSONObject json = new JSONObject(result);
                    String success = json.getString("success");
                    if ("true".equals(success)) {
                        // The caller receives only true; nothing from data is read.
                        fun.data(true);
                    } else {
                        // On a false flag the server's own msg text is passed on. If msg is
                        // missing, getString throws here and the catch passes the parser's message
                        // instead, so {"success":"false"} with no msg still reaches fun.error.
                        fun.error(json.getString("msg"), null);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // e.getMessage() is whatever text org.json put into the exception, so this
                    // message is not a fixed string as it is in the list methods.
                    fun.error(e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failure is logged and reported through fun.error.
                Log.i("data错误获取", throwable + "");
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
     * 退出某个群
     */
    public void leaveForum(String forumId, final CallbackFunction.GetObj<Boolean> fun, final Context context) {
        // Same body fields and reply handling as joinForum, posted to the leaveForum key.
        RequestParams rp = new RequestParams(InterfaceManager.getInstance().getURL("leaveForum"));
        rp.addBodyParameter("userId", Config.getThisUser(context).getId());
        rp.addBodyParameter("forumId",forumId);
        RequestParamsUtil.setToken(rp);
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("data成功获取",result);
                try {
                    JSONObject json = new JSONObject(result);
                    String success = json.getString("success");
                    if ("true".equals(success)) {
                        fun.data(true);
                    } else {
                        // As in joinForum, the server msg is passed on, or the parser's message if
                        // msg is absent.
                        fun.error(json.getString("msg"), null);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("data错误获取", throwable + "");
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
     * 在某个群里面添加一个帖子
     */
    public void addPost(String forumId, String title, String forumtitle, String content, String type, List<Bitmap> bmp,final CallbackFunction.GetObj<Boolean> fun, final  Context context){
        // The forum id travels under the field name forum_id, not the forumId name the other
        // requests use.
        RequestParams rp=new RequestParams(InterfaceManager.getInstance().getURL("addPost"));
              rp.addBodyParameter("userId",Config.getThisUser(context).getId());
              rp.addBodyParameter("forum_id",forumId);
              rp.addBodyParameter("title",title);
              rp.addBodyParameter("content",content);
              rp.addBodyParameter("type",type);
        RequestParamsUtil.setToken(rp);
        // Multipart is switched on so the byte arrays added below are sent as file parts along
        // with the text fields.
        rp.setMultipart(true);
        // bmp must not be null; an empty list sends the post with text fields only and no file
        // parts.
        for(int i=0;i<bmp.size();i++) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Each bitmap is re-encoded in memory as JPEG at quality 100, and the whole encoded
            // image is kept as a byte array until the request is sent.
            bmp.get(i).compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] data = bos.toByteArray();
            // All images share the field name file and differ only by their file names, which
            // follow the list index: two bitmaps become fileImg0.jpg and fileImg1.jpg.
            rp.addBodyParameter("file", data, "image/jpeg", "fileImg"+i+".jpg");

        }
        // The reply is read as in joinForum: true on success, otherwise the server msg or the
        // parser's message.
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("data成功获取",result);
                try {
                    JSONObject json = new JSONObject(result);
                    String success = json.getString("success");
                    if ("true".equals(success)) {
                        fun.data(true);
                    } else {
                        fun.error(json.getString("msg"), null);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("data错误获取", throwable + "");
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
     * 获取指定群里的帖子列表
     */
    public void getPostList(String userid,String forumId, String type,int page,   final CallbackFunction.Get<CirclePosts> fun, final Context context) {
        RequestParams rp = new RequestParams(InterfaceManager.getInstance().getURL("getPostList"));
        rp.addBodyParameter("forumId",forumId);
        rp.addBodyParameter("page",page+"");
        rp.addBodyParameter("type",type);
        // Unlike the other requests, userId comes from the userid argument instead of Config, so
        // the caller supplies it; page is sent as text, as in getForumUserList.
        rp.addBodyParameter("userId",userid);
        RequestParamsUtil.setToken(rp);
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("连接成功", result);
                // Empty and unparsable bodies give the data-error message, and a false flag gives
                // the server-error message.
                if (!"".equals(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String success = json.getString("success");
                        if ("true".equals(success)) {
                            // Posts are built by StringToJson with CirclePosts and the context.
                            List<CirclePosts> list = new StringToJson<CirclePosts>().JsonStringToList(json.getJSONArray("data"),CirclePosts.class, context);
                            fun.data(list);
                        } else {
                            fun.error("服务器出错了", null);
                        }
                    } catch (JSONException e) {
                        fun.error("数据出错了", null);
                    }
                } else {
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fun.error("网络访问错误", null);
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
     * 获取某个用户的基本信息
     */
    public void getUserInfo(String forumId, final CallbackFunction.GetObj<UserInfo> fun) {
        // The forumId argument is sent as the userId body field; this method takes no Context, as
        // nothing here reads Config.
        RequestParams rp = new RequestParams(InterfaceManager.getInstance().getURL("getUserInfo"));
        rp.addBodyParameter("userId", forumId);
        HttpUtil.post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("患者列表连接成功",result);
                try {
                    JSONObject json = new JSONObject(result);
                    String success = json.getString("success");
                    // fun.data is called only on a true success flag. Other outcomes are reported
                    // through fun.error.
                    if ("true".equals(success)) {
                        // data must be an object, and it is passed whole to the UserInfo
                        // constructor; a missing or mistyped data throws and takes the data-error
                        // path.
                        JSONObject jsobObj = json.getJSONObject("data");
                        UserInfo userInfo=new UserInfo(jsobObj);
                        fun.data(userInfo);
                    } else {
                        fun.error("服务器出错了", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error("数据出错了", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("患者列表连接失败", throwable + "");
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
