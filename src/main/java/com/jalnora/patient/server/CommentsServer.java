/*
 * Sends comment requests to the server: it posts a comment or reply with an optional image, loads
 * an article's comments with their replies, likes a comment and pages more replies. Each public
 * method builds xUtils RequestParams from a URL looked up by key in InterfaceManager. It adds the
 * body fields and the token from RequestParamsUtil, then posts through HttpUtil and returns before
 * the response arrives. Results come back through the CallbackFunction passed in. In each success
 * handler the JSON "success" field picks the data path or the error path, and a cancelled request
 * reaches no callback at all.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.jalnora.patient.model.CommentData;
import com.jalnora.patient.model.ReplyData;
import com.jalnora.patient.model.enumtype.CommentSendType;
import com.jalnora.patient.model.enumtype.CommentType;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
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

public class CommentsServer {

    /**
     * Posts a new comment or a reply, which the caller picks through commentSendType and parentId.
     * The context is used to read the current user's id, which is sent as userId, so a user must
     * already be stored in Config. On success fun.data receives the object under the response's
     * "data" key. Network errors, an empty body, a refusal and bad JSON all go to fun.error with a
     * message and null.
     */
    public void addpinglun(CommentType commentType, String targetUserId, final String article_id, String parentId, CommentSendType commentSendType, String content, Bitmap bitmap, final CallbackFunction.GetObj<JSONObject> fun, Context context) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("ADDPINGLUN"));
        //发表的文章类型
        params.addBodyParameter("article_type", commentType.toString());
        //发表评论的当前userId
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        //目标用户id
        params.addBodyParameter("targetUserId", targetUserId);
        //需要评论的文章的id
        params.addBodyParameter("article_id", article_id);
        //回复的父id
        params.addBodyParameter("parentId", parentId);
        //发表时为父comment 回复为子reply
        params.addBodyParameter("type", commentSendType.toString());
        //发表内容
        params.addBodyParameter("content", content);
        RequestParamsUtil.setToken(params);
        //评论图片不为空则添加
        if (Util.isEmpty(bitmap)) {
            params.addBodyParameter("file", "");
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 压缩位图
            byte[] data = baos.toByteArray(); // 得到字节数组数据
            // Multipart is switched on before the byte array is added, so the image goes out as a
            // file part and not as a plain form field.
            params.setMultipart(true);
            params.addBodyParameter("file", data, "image/jpeg", "fileImg.jpg");
        }

        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("添加失败", throwable + "");
                        fun.error("发送失败", null);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.i("连接成功添加",data);
                        // An empty body cannot be parsed as JSON, so it is reported as a submit
                        // error before any parsing is tried.
                        if (!"".equals(data)) {
                            try {
                                JSONObject jsonMsg = new JSONObject(data);
                                //返回结构
                                String isSuccess = jsonMsg.getString("success");
                                // getString turns a JSON boolean true into "true", so a boolean
                                // flag and a string flag both pass. If "data" is missing or is not
                                // an object, getJSONObject throws and the catch reports the
                                // parser's message.
                                if ("true".equals(isSuccess)) {
                                    fun.data(jsonMsg.getJSONObject("data"));
                                }else {
                                    // A refusal passes on the server's own msg text; if msg is
                                    // missing, getString throws and the catch handles it instead.
                                    fun.error(jsonMsg.getString("msg"),null);
                                }
                            } catch (JSONException e) {
                                fun.error(e.getMessage(),null);
                            }
                        } else {
                            fun.error("提交错误",null);
                        }
                    }
                });
    }

    //获取文章评论
    public void getarticlepinglun(String page, String articleId, String article_type, final CallbackFunction.Get<CommentData> fun, final Context context) {
        // Loads one page of an article's top-level comments with their replies, and the page value
        // is sent as given. fun.data receives the comment list with the replies already nested
        // under their parents.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("ARTPINGLUN"));
        params.addBodyParameter("page", page);
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("articleId", articleId);
        params.addBodyParameter("article_type", article_type);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("在线DOC连接失败", throwable + "");
                        fun.error("在线DOC连接失败", null);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        // requestTag stays 0 and is used only as the tag handed to DBAccessTime.
                        int requestTag = 0;
                        Log.i("在线DOC连接成功", data);
                        try {
                            JSONObject jsonMsg = new JSONObject(data);
                            //返回结构
                            String isSuccess = jsonMsg.getString("success");
                            if ("true".equals(isSuccess)) {
                                String successData = jsonMsg.getString("data");
                                JSONObject jsonData = new JSONObject(successData);
                                JSONArray commentList = jsonData.getJSONArray("commentList");
                                JSONArray replyList = jsonData.getJSONArray("replyList");
                                // The access time is recorded only when Util.isNotEmpty accepts
                                // both arrays. Parsing and delivery still go on either way, so an
                                // empty page yields an empty list and no error.
                                if (Util.isNotEmpty(commentList) && Util.isNotEmpty(replyList)) {
                                    DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, requestTag, context);
                                }
                                StringToJson<CommentData> stringToJson = new StringToJson<CommentData>();
                                List<CommentData> commentDatas = stringToJson.JsonStringToList(commentList, CommentData.class, context);
                                List<ReplyData> replyDatas = new StringToJson<ReplyData>().JsonStringToList(replyList, ReplyData.class, context);
                                //将回复评论跟主评论相结合
                                for (int j = 0; j < commentDatas.size(); j++) {
                                    for (int i = 0; i < replyDatas.size(); i++) {
                                        if (commentDatas.get(j).getId().equals(replyDatas.get(i).getParentId())) {
                                            commentDatas.get(j).getListReplyData().add(replyDatas.get(i));
                                        }
                                    }
                                }
                                fun.data(commentDatas);
                            } else {
                                fun.error("数据错了", null);
                            }
                        } catch (JSONException e) {
                            fun.error(e.getMessage(), null);
                        }
                    }
                });
    }

    //点赞
    public void dianzan(String userId, String commentId, final CallbackFunction.GetString fun) {
        // Likes a comment for the userId the caller passes, where the other methods here read the
        // user from Config. Every outcome, failure included, arrives through fun.data as a status
        // string and fun.error is never called, so callers must compare the text to tell success
        // from failure.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("DIANZAN"));
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("commentId", commentId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("发送失败", throwable + "");
                        fun.data("连接失败");
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.i("连接成功赞", data);
                        // An empty body, a false flag and a parse failure all produce the same
                        // failure text, so the caller cannot tell them apart.
                        if (!"".equals(data)) {
                            try {
                                JSONObject jsonMsg = new JSONObject(data);
                                //返回结构
                                String isSuccess = jsonMsg.getString("success");
                                if ("true".equals(isSuccess)) {
                                    fun.data("操作成功");
                                } else {
                                    fun.data("设置失败");
                                }
                            } catch (JSONException e) {
                                fun.data("设置失败");
                            }
                        } else {
                            fun.data("设置失败");
                        }
                    }
                });
    }

    //获取更多评论
    public void getmorepinglun(String page, String commentId, final CallbackFunction.Get<ReplyData> fun,final Context context) {
        // Fetches another page of replies under one comment. Here the response's "data" field must
        // itself be a JSON array, while the article call expects an object that holds two arrays.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("MOREPINGLUN"));
        params.addBodyParameter("page", page);
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("commentId", commentId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("在线DOC连接失败", throwable + "");
                        fun.error("在线DOC连接失败", null);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        int requestTag = 0;
                        Log.i("在线DOC连接成功", data);
                        try {
                            JSONObject jsonMsg = new JSONObject(data);
                            //返回结构
                            String isSuccess = jsonMsg.getString("success");
                            if ("true".equals(isSuccess)) {
                                JSONArray commentList = jsonMsg.getJSONArray("data");
                                // A missing or non-array "data" field throws and ends in the
                                // catch. An empty array is delivered as an empty list, without the
                                // access-time update.
                                if (Util.isNotEmpty(commentList)) {
                                    DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, requestTag, context);
                                    StringToJson<ReplyData> stringToJson = new StringToJson<ReplyData>();
                                    List<ReplyData> commentDatas = stringToJson.JsonStringToList(commentList, ReplyData.class, context);
                                    fun.data(commentDatas);
                                } else {
                                    fun.data(new ArrayList<ReplyData>());
                                }
                            } else {
                                fun.error("数据错了", null);
                            }
                        } catch (JSONException e) {
                            fun.error(e.getMessage(), null);
                        }
                    }
                });
    }
}
