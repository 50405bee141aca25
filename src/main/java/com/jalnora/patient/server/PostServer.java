/*
 * Wraps the forum-post HTTP endpoints: loading a post with its comments, paging comments and their
 * replies, sending a comment with an optional image, following and unfollowing a user, signing in
 * to a forum and deleting a post. Each method builds xUtils RequestParams against a URL looked up
 * by key in InterfaceManager, adds the current user's id from Config.getThisUser(context), and
 * posts through HttpUtil. Results come back asynchronously through the caller's CallbackFunction
 * rather than as return values, so callers must act inside data or error. The class holds no
 * fields, so calls are independent of one another.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.jalnora.patient.model.CommentData;
import com.jalnora.patient.model.ReplyData;
import com.jalnora.patient.model.enumtype.CommentSendType;
import com.jalnora.patient.model.tangyouquan.PostData;
import com.jalnora.patient.model.tangyouquan.PostInfo;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.io.ByteArrayOutputStream;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DBAccessTime;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PostServer {

    /**
     * Fetches one post together with its comment list and reply list in a single request, and
     * delivers them as one PostInfo through fun.data. The body is expected as an object with
     * success and data, where data holds userId, postInfo, commentList and replyList. A missing
     * key makes getString or getJSONArray throw JSONException, which reaches fun.error with the
     * parser's message.
     */
    public void getPostInfo(String postId, final CallbackFunction.GetObj<PostInfo> fun, final Context context) {
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("getPostInfo"));
        // Config.getThisUser must return a user for this context, since its id is read without a
        // check.
        requestParams.addBodyParameter("userId", Config.getThisUser(context).getId());
        requestParams.addBodyParameter("postId", postId);
        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("患者列表连接成功", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // org.json's getString turns a JSON boolean into its text, so both true and
                    // "true" from the server pass the check below. A missing success key throws
                    // and goes to the catch.
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        //返回的数据
                        PostInfo postInfo = new PostInfo();
                        PostData postData = new PostData();
                        // data is read as text and reparsed. This accepts both an embedded object
                        // and a JSON-encoded string holding one.
                        String myData = jsonObject.getString("data");
                        JSONObject myObj = new JSONObject(myData);
                        JSONArray myCommentList = myObj.getJSONArray("commentList");
                        JSONArray myReplyList = myObj.getJSONArray("replyList");
                        postInfo.setUserId(myObj.getString("userId"));
                        // postInfo is likewise read as text and mapped to a PostData through
                        // StringToJson. That instance replaces the one created above.
                        postData = new StringToJson<PostData>().StringToobj(myObj.getString("postInfo"), PostData.class);
                        // Comments and replies are converted and delivered only when both arrays
                        // pass Util.isNotEmpty.
                        if (Util.isNotEmpty(myCommentList) && Util.isNotEmpty(myReplyList)) {
                            // Records a DBAccessTime entry under SHOUYETime with the value 1
                            // before mapping. getPostComment and getPostCommentReply pass 0 for
                            // the same key.
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, 1, context);
                            List<CommentData> comments = new StringToJson<CommentData>().JsonStringToList(myCommentList, CommentData.class, context);
                            List<ReplyData> replys = new StringToJson<ReplyData>().JsonStringToList(myReplyList, ReplyData.class, context);
                            // Joins replies to comments by id: each reply is appended to every
                            // comment whose getId equals its getParentId, costing comments ×
                            // replies comparisons. Example: comments with ids 7 and 9, and replies
                            // with parentIds 9, 9 and 4. Comment 7 gets none, comment 9 gets two
                            // in server order, and the reply for 4 is attached to nothing.
                            // getListReplyData must return a list that accepts add.
                            for (int i = 0; i < comments.size(); i++) {
                                for (int j = 0; j < replys.size(); j++) {
                                    if (comments.get(i).getId().equals(replys.get(j).getParentId())) {
                                        comments.get(i).getListReplyData().add(replys.get(j));
                                    }
                                }
                            }
                            postInfo.setCommentDatas(comments);
                            postInfo.setPostInfo(postData);
                            fun.data(postInfo);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("患者列表连接失败", ex + "");
                fun.error("患者列表连接失败", null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //article_type为forumPost
    public void addpinglun(String targetUserId, String article_id, String parentId, CommentSendType Type, String content, Bitmap bmp, final CallbackFunction.GetObj<JSONObject> fun, Context context) {
        // Sends a comment or reply on a forum post, with article_type fixed to forumPost. On
        // success the server's data object is handed to fun.data as raw JSON, so the caller reads
        // the new comment's fields itself.
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("ADDPINGLUN"));
        requestParams.addBodyParameter("article_type", "forumPost");
        requestParams.addBodyParameter("userId", Config.getThisUser(context).getId());
        requestParams.addBodyParameter("targetUserId", targetUserId);
        requestParams.addBodyParameter("article_id", article_id);
        requestParams.addBodyParameter("parentId", parentId);
        // The enum is sent as its toString text, so renaming a CommentSendType constant changes
        // what the server receives.
        requestParams.addBodyParameter("type", Type.toString());
        requestParams.addBodyParameter("content", content);//评价的内容
        // Without an image the request stays a plain form post, with file sent as an empty field.
        // With one, the bitmap is encoded in memory and sent as a file part.
        if (Util.isEmpty(bmp)) {
            requestParams.addBodyParameter("file", "");
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps full JPEG detail, so the upload grows with the bitmap's
            // dimensions. The whole encoded image is held in a byte array before sending.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] data = baos.toByteArray();
            // Multipart mode is needed so the byte array travels as a file part named fileImg.jpg
            // with type image/jpeg, alongside the text fields.
            requestParams.setMultipart(true);
            requestParams.addBodyParameter("file", data, "image/jpeg", "fileImg.jpg");
        }
        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功添加", data);
                // An empty body is caught before parsing, since parsing it would throw. It gets
                // its own fixed message instead of the parser's text.
                if (!"".equals(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String success = jsonObject.getString("success");
                        if ("true".equals(success)) {
                            fun.data(jsonObject.getJSONObject("data"));
                        } else {
                            // When the success flag is not true, the server's msg is passed
                            // through. A missing msg key throws and is reported as the parser
                            // message instead.
                            fun.error(jsonObject.getString("msg"), null);
                        }
                    } catch (JSONException e) {
                        fun.error(e.getMessage(), null);
                    }
                } else {
                    fun.error("提交错误", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("添加失败", ex + "");
                fun.error("发送失败", null);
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
     * Follows targetUserId for the current user and reports only a boolean. In this class, only
     * this call and unfollowUser attach a token through RequestParamsUtil.setToken before posting.
     */
    public void followUser(String targetUserId,final CallbackFunction.GetObj<Boolean> fun,Context context){
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("followUser"));
        requestParams.addBodyParameter("userId", Config.getThisUser(context).getId());
        requestParams.addBodyParameter("targetUserId", targetUserId);
        RequestParamsUtil.setToken(requestParams);
        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        // fun.data only ever receives true here. Parsed refusals and parse errors
                        // go to fun.error, so callers branch on which callback fires.
                        fun.data(true);
                    } else {
                       fun.error(jsonObject.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取", ex + "");
                fun.error("data错误获取", null);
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
     * Mirrors followUser against the unfollowUser endpoint, with the same parameters, token and
     * callback contract.
     */
    public void unfollowUser(String targetUserId,final CallbackFunction.GetObj<Boolean> fun,Context context){
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("unfollowUser"));
        requestParams.addBodyParameter("userId", Config.getThisUser(context).getId());
        requestParams.addBodyParameter("targetUserId", targetUserId);
        RequestParamsUtil.setToken(requestParams);
        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        fun.data(true);
                    } else {
                        fun.error(jsonObject.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取", ex + "");
                fun.error("data错误获取", null);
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
     * Sends forumId with the current user id and reports true on success, or the server's msg on
     * refusal. No token is attached.
     */
    public void signin(String forumId,final CallbackFunction.GetObj<Boolean> fun,Context context){
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("signin"));
        requestParams.addBodyParameter("userId", Config.getThisUser(context).getId());
        requestParams.addBodyParameter("forumId", forumId);
        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        fun.data(true);
                    } else {
                        fun.error(jsonObject.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取", ex + "");
                fun.error("data错误获取", null);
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
     * Asks the server to delete postId for the current user. Any refusal text comes back from the
     * server's msg through fun.error.
     */
    public void delPost(String postId,final CallbackFunction.GetObj<Boolean> fun,Context context){
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("delPost"));
        requestParams.addBodyParameter("userId", Config.getThisUser(context).getId());
        requestParams.addBodyParameter("postId", postId);
        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        fun.data(true);
                    } else {
                        fun.error(jsonObject.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("data错误获取", ex + "");
                fun.error("data错误获取", null);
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
     * Loads one page of comments for a post; page is sent as text exactly as the caller gives it.
     * The result reaches fun.data as a list with replies already attached by parentId, using the
     * same join as getPostInfo.
     */
    public void getPostComment(String page,String postId,final CallbackFunction.Get<CommentData> fun,Context context){
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("getPostComment"));
        requestParams.addBodyParameter("page", page);
        requestParams.addBodyParameter("userId", Config.getThisUser(context).getId());
        requestParams.addBodyParameter("postId", postId);
        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        // data is read as text and reparsed, which accepts both an embedded object
                        // and a JSON-encoded string.
                        String message = jsonObject.getString("data");
                        JSONObject jsonObject2 = new JSONObject(message);
                        JSONArray myCommentList = jsonObject2.getJSONArray("commentList");
                        JSONArray myReplyList = jsonObject2.getJSONArray("replyList");
                        if (Util.isNotEmpty(myCommentList) && Util.isNotEmpty(myReplyList)) {
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, 0, context);
                            List<CommentData> comments = new StringToJson<CommentData>().JsonStringToList(myCommentList, CommentData.class, context);
                            List<ReplyData> replys = new StringToJson<ReplyData>().JsonStringToList(myReplyList, ReplyData.class, context);
                            // Same nested join as in getPostInfo: a reply lands under every
                            // comment whose id equals its parentId, and replies with no matching
                            // comment are left out.
                            for (int i = 0; i < comments.size(); i++) {
                                for (int j = 0; j < replys.size(); j++) {
                                    if (comments.get(i).getId().equals(replys.get(j).getParentId())) {
                                        comments.get(i).getListReplyData().add(replys.get(j));
                                    }
                                }
                            }
                            fun.data(comments);
                        }
                    } else {
                        // A refusal here is reported with a fixed message; the server's msg is not
                        // read.
                        fun.error("数据错了",null);
                    }
                } catch (JSONException e) {
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ex + "");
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
     * Loads one page of replies under a single comment. Here data is the reply array itself rather
     * than an object holding commentList and replyList, so no join is needed.
     */
    public void getPostCommentReply(String page, String commentId, final CallbackFunction.Get<ReplyData> fun, Context context) {
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("getPostCommentReply"));
        requestParams.addBodyParameter("page", page);
        requestParams.addBodyParameter("userId", Config.getThisUser(context).getId());
        requestParams.addBodyParameter("commentId", commentId);
        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        JSONArray myCommentList = jsonObject.getJSONArray("data");
                        if (Util.isNotEmpty(myCommentList)) {
                            // Uses the same SHOUYETime key and value 0 as getPostComment.
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, 0, context);
                            List<ReplyData> replys = new StringToJson<ReplyData>().JsonStringToList(myCommentList, ReplyData.class, context);
                            fun.data(replys);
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
                Log.i("在线DOC连接失败", ex + "");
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
