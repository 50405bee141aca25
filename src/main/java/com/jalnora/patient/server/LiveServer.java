/*
 * Wraps the live-room HTTP endpoints. Each public method looks up a URL by key from
 * InterfaceManager, fills xUtils RequestParams with form fields and posts them through HttpUtil,
 * and most then parse the JSON reply inside an anonymous callback. Results reach the caller
 * asynchronously through the CallbackFunction it passes: data on success and, in most methods,
 * error on failure, while the method itself returns before any reply arrives. The class has no
 * fields, so calls share only what Config, InterfaceManager and RequestParamsUtil hold. Methods
 * that take a Context read the current user from Config.getThisUser, so that user must be set
 * before calling them.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jalnora.patient.model.LianmaiUserinfo;
import com.jalnora.patient.model.RoomInfoList;
import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.rongyun.custommessage.live.LiveMsg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dorbetia.live.chatul.adapter.enity.MessageInfo;
import dorbetia.live.model.RoomInfo;
import dorbetia.live.model.RoomMsgs;
import dorbetia.live.model.RoomObj;
import dorbetia.live.model.RoomUser;
import dorbetia.live.model.RoomUserInfo;
import dorbetia.live.model.UserInfo;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DBAccessTime;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class LiveServer {
    /**
     * Requests one page of the room list. When the reply has success true, the raw "data" text
     * goes to the RoomInfoList constructor and then to fun.data. A false flag, a JSON error or a
     * network failure never calls fun, so a caller must not block waiting for a reply.
     */
    public void getZhiboList(int pages, final CallbackFunction.GetObj<RoomInfoList> fun){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getZhiboList"));
        // The int page is sent as its decimal text, e.g. 3 becomes "3".
        params.addBodyParameter("page",""+pages);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            public void onSuccess(String dat) {
                Log.i("在线DOC连接成功", dat);
                try {
                    JSONObject jsonObj = new JSONObject(dat);
                    // org.json getBoolean accepts a JSON boolean or the strings "true"/"false" and
                    // throws JSONException for a missing key, which the empty catch below
                    // swallows.
                    boolean success = jsonObj.getBoolean("success");
                    if (success) {
                        fun.data(new RoomInfoList(jsonObj.getString("data")));
                    }
                } catch (JSONException e) {
                }
            }

            // A network failure is only logged here; fun is not told.
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", "" + ex);

            }

            // A cancelled request produces no callback to fun at all.
            public void onCancelled(Callback.CancelledException cex) {
            }

            // onFinished runs after success, error or cancel; nothing here needs releasing.
            public void onFinished() {
            }
        });
    }

    /**
     * Joins a room as the current user, sending the user's name, portrait and id with the room id
     * and a fixed source of "app". On success it assembles a RoomObj from six parts of "data" and
     * passes it to fun.data. A reply with success false, or a network error, leaves fun uncalled.
     */
    public void login(String roomId, final CallbackFunction.GetObj<RoomObj> fun,Context context){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("LiveLogin"));
        params.addBodyParameter("name", Config.getThisUser(context).getName());
        params.addBodyParameter("headPortrait",Config.getThisUser(context).getHeadPortrait());
        params.addBodyParameter("id", Config.getThisUser(context).getId());
        params.addBodyParameter("roomId", roomId);
        params.addBodyParameter("source", "app");

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            public void onSuccess(String dat) {
                Log.i("在线DOC连接成功", dat);
                try {
                    JSONObject jsonObj = new JSONObject(dat);
                    boolean success = jsonObj.getBoolean("success");
                    if (success){
                        // Every one of userInfo, roomUsers, roomMsgs, roomInfo, roomUserInfo and
                        // documentUrl must be present. Any missing key throws JSONException, so a
                        // partial reply yields fun.error and no RoomObj.
                        JSONObject data=jsonObj.getJSONObject("data");
                        UserInfo user=new UserInfo(data.getJSONObject("userInfo"));
                        // The context captured from the method parameter is used after the reply
                        // arrives, so it must still be usable at that time.
                        List<RoomUser> listUser=new StringToJson<RoomUser>().JsonStringToList(data.getJSONArray("roomUsers"), RoomUser.class,context);
                        List<RoomMsgs>listMsg=new StringToJson<RoomMsgs>().JsonStringToList(data.getJSONArray("roomMsgs"), RoomMsgs.class,context);
                        // getString on a nested object returns its JSON text, which StringToobj
                        // then parses into the model class.
                        RoomInfo roomInfo=new StringToJson<RoomInfo>().StringToobj(data.getString("roomInfo"), RoomInfo.class);
                        RoomUserInfo roomUserInfo=new StringToJson<RoomUserInfo>().StringToobj(data.getString("roomUserInfo"), RoomUserInfo.class);
                        RoomObj obj=new RoomObj();
                        obj.setUserInfo(user);
                        obj.setListRoomUser(listUser);
                        obj.setListRoomMsgs(listMsg);
                        obj.setRoomInfo(roomInfo);
                        obj.setRoomUserInfo(roomUserInfo);
                        obj.setDocumentUrl(data.getString("documentUrl"));
                        fun.data(obj);
                    }
                } catch (JSONException e) {
                    // Only the JSON exception's message is passed on, with null as the second
                    // argument.
                    fun.error(e.getMessage(),null);
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", "" + ex);

            }

            public void onCancelled(Callback.CancelledException cex) {
            }

            public void onFinished() {
            }
        });
    }

    /**
     * Stores a chat message with room_user_id and no token, and reports nothing back. Success or
     * failure appears only in the log, so callers cannot learn whether it was saved.
     */
    public void saveMsg(String room_id,String room_user_id,String content) {
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("LiveSaveMsg"));
        params.addBodyParameter("room_id",room_id);
        params.addBodyParameter("room_user_id", room_user_id);
        params.addBodyParameter("content", content);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            public void onSuccess(String dat) {
                Log.i("在线DOC连接成功", dat);
            }

            // Failures are logged only, since there is no callback to report to.
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", "" + ex);

            }

            public void onCancelled(Callback.CancelledException cex) {
            }

            public void onFinished() {
            }
        });
    }

    /**
     * Posts a question, or a reply when parent_id is set. This is the same field name getQAndA
     * later matches against question ids to attach answers. The sender's id, name and portrait
     * come from the current user in Config.
     */
    public void addQOrA(String content, String room_id,String parent_id, Bitmap bitmap, final CallbackFunction.GetObj<JSONObject> fun,Context context) {
        //发送问答
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("addQOrA"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("content", content);
        params.addBodyParameter("room_id", room_id);
        params.addBodyParameter("name", Config.getThisUser(context).getName());
        params.addBodyParameter("headPortrait",Config.getThisUser(context).getHeadPortrait());
        params.addBodyParameter("parent_id", parent_id);
        RequestParamsUtil.setToken(params);
        // With no image, an empty "file" field is sent and the request stays a plain form post.
        // Otherwise the bitmap is re-encoded as JPEG at quality 100 and attached as fileImg.jpg.
        if(Util.isEmpty(bitmap)){
            params.addBodyParameter("file", "");
        }else{
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bh = baos.toByteArray();
            // Multipart mode is needed for the byte[] part to travel as a file upload rather than
            // a text field.
            params.setMultipart(true);
            params.addBodyParameter("file", bh, "image/jpeg", "fileImg.jpg");
        }
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            public void onSuccess(String dat) {
                Log.i("连接成功添加", dat);
                // An empty body counts as a failure and gets its own fixed error text.
                if(!"".equals(dat)){
                    try{
                        JSONObject jsonObject = new JSONObject(dat);
                        // Reading success with getString and comparing to "true" accepts both a
                        // JSON boolean true and the string "true", because getString coerces the
                        // boolean to its text.
                        String status = jsonObject.getString("success");
                        if("true".equals(status))
                            fun.data(jsonObject.getJSONObject("data"));
                        else
                            fun.error(jsonObject.getString("msg"),null);
                    } catch(JSONException e) {
                        fun.error(e.getMessage(),null);
                    }
                }else
                    fun.error("提交错误",null);
            }

            // Unlike the earlier methods, a network error here reaches the caller through
            // fun.error.
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("添加失败", "" + ex);
                fun.error("发送失败",null);
            }

            public void onCancelled(Callback.CancelledException cex) {
            }

            public void onFinished() {
            }
        });
    }

    /**
     * Fetches one page of room messages and hands the parsed LiveMsg list to fun.data.
     */
    public void liveMsgList( int page,String roomId,final CallbackFunction.Get<LiveMsg> fun,Context context){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getListRoomMsgPage"));
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("roomId",roomId);
        RequestParamsUtil.setToken(params);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            public void onSuccess(String dat) {
                Log.i("在线DOC连接成功", dat);
                try{
                    JSONObject jsonObject = new JSONObject(dat);
                    // The value of success is read but not tested. A reply without the key throws
                    // and goes to fun.error, while success false still goes on to parse "data".
                    jsonObject.getString("success");
                    List<LiveMsg> data=new StringToJson<LiveMsg>().JsonStringToList(jsonObject.getJSONArray("data"), LiveMsg.class,context);
                    fun.data(data);
                } catch(Exception e) {
                    fun.error(e.getMessage(),null);
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", "" + ex);
                fun.error("在线DOC连接失败",null);
            }

            public void onCancelled(Callback.CancelledException cex) {
            }

            public void onFinished() {
            }
        });
    }

    /**
     * Tells the server which slide index is current in the room, sending the int as its decimal
     * text. Every callback below is empty, so the outcome is never reported.
     */
    public void setUpdateCurrentPPTPage(String roomId,int pptIndex){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("updateCurrentPPTPage"));
        params.addBodyParameter("pptIndex",pptIndex+"");
        params.addBodyParameter("roomId",roomId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CacheCallback<String>() {
            public void onSuccess(String result) {

            }

            public void onError(Throwable ex,boolean isOnCallback){
            }

            @Override
            public boolean onCache(String result) {
                // In xUtils, returning false from onCache means the cached result is not trusted,
                // so the request still goes to the network.
                return false;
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
     * Loads one page of questions and answers and nests each answer under its question before
     * passing the questions to fun.data. A reply whose success is not "true" yields an empty list
     * instead of an error.
     */
    public void  getQAndA(String page,String roomId,final CallbackFunction.Get<LivewentiData> fun,Context context){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getListReversePage"));
        params.addBodyParameter("page",page);
        params.addBodyParameter("roomId",roomId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String dat) {
                Log.i("在线DOC连接成功", dat);
                try{
                    JSONObject jsonObject = new JSONObject(dat);
                    // totalSize is never changed, so the access-time record below always stores 0.
                    int totalSize = 0;
                    String status = jsonObject.getString("success");
                    if("true".equals(status)){
                        // The "data" value is taken as text and reparsed. This works whether the
                        // server sends it as a nested object or as a JSON-encoded string.
                        status = jsonObject.getString("data");
                        jsonObject = new JSONObject(status);
                        JSONArray questionJsons = jsonObject.getJSONArray("questionsList");
                        JSONArray answerJsons = jsonObject.getJSONArray("answersList");
                        // Both lists must be non-empty for anything to be delivered. If either is
                        // empty, the success branch ends without calling fun.
                        if(Util.isNotEmpty(questionJsons) && Util.isNotEmpty(answerJsons)){
                            // The access time is recorded before the lists are parsed, so it is
                            // stored even if parsing then fails.
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize,context);
                            List<LivewentiData> listQuestion = new StringToJson<LivewentiData>().JsonStringToList(questionJsons, LivewentiData.class, context);
                            List<LivedaanData> listAnswer = new StringToJson<LivedaanData>().JsonStringToList(answerJsons,LivedaanData.class, context);
                            // attach each answer to the question it replies to
                            for (int i=0; i< listQuestion.size();i++){
                                // Matching is a full nested scan costing questions × answers
                                // comparisons. For example, questions 1 and 2 with answers whose
                                // parent ids are 2, 2 and 1 give question 1 one reply and question
                                // 2 two replies, in answer-list order. Answers matching no
                                // question are dropped.
                                for (int j=0;j<listAnswer.size();j++){
                                    if(listQuestion.get(i).getId().equals(listAnswer.get(j).getParent_id())){
                                        // The question's own reply list is changed in place, so
                                        // getListReplyData must return a modifiable list.
                                        List<LivedaanData> listdaan =listQuestion.get(i).getListReplyData();
                                        listdaan .add(listAnswer.get(j));
                                    }
                                }
                            }
                            fun.data(listQuestion);
                        }
                    }else{
                        // A new empty list is delivered here, so callers can treat any non-success
                        // as "no questions" rather than as an error.
                        List<LivewentiData> listQuestion =new ArrayList<>();
                        fun.data(listQuestion);
                    }
                } catch(JSONException e){
                    // A malformed reply, or a missing questionsList or answersList, ends here with
                    // the exception message.
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", "" + ex);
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
     * Asks the server for a meeting token for the given user and formatted room name, and passes
     * the "data" string to fun.data.
     */
    public void getRoomMeetingToken(String userid,String roomNameFormated,final CallbackFunction.GetString fun){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getRoomMeetingToken"));
        params.addBodyParameter("roomId","afddf7e05c95092d015ca08ce8ef073a");
        params.addBodyParameter("userid",userid);
        params.addBodyParameter("roomNameFormated",roomNameFormated);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);
                try {
                    JSONObject obj=new JSONObject(result);
                    // getString coerces a non-string data value to its text. A missing key throws
                    // and is only printed, so fun is not called.
                    String token=obj.getString("data");
                    fun.data(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are logged only, so a caller waiting on fun gets no answer.
                Log.i("在线DOC连接失败", "" + ex);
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
     * Fetches the "data" string for a video consultation by id for the current user, handling the
     * reply the same way getRoomMeetingToken does.
     */
    public void getAvideoConsultation(String  id,final CallbackFunction.GetString fun,Context context){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getAvideoConsultation"));
        params.addBodyParameter("id",id);
        params.addBodyParameter("userId", Config.getThisUser(context).getId());

        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);
                try {
                    JSONObject obj=new JSONObject(result);
                    // A missing "data" key throws, is printed and leaves fun uncalled.
                    String token=obj.getString("data");
                    fun.data(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As with the token request, failure is logged and the caller is not notified.
                Log.i("在线DOC连接失败", "" + ex);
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
     * Looks up a user's entry in a room and delivers it as a LianmaiUserinfo object.
     */
    public void getRoomuserId(String roomId,String userId,final CallbackFunction.GetObj<LianmaiUserinfo> fun){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("getRoomuserId"));
        params.addBodyParameter("roomId",roomId);
        params.addBodyParameter("userId",userId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    boolean success=jsonObj.getBoolean("success");
                    if(success){
                        // Reparsing the text of "data" accepts either a nested object or a
                        // JSON-encoded string. If "data" holds something else, the JSONException
                        // goes to fun.error.
                        JSONObject date=new JSONObject(jsonObj.getString("data"));
                        LianmaiUserinfo lianmai=new LianmaiUserinfo(date);
                        fun.data(lianmai);
                    }else {
                        // When the response does not report success, the server's msg goes to
                        // fun.error.
                        fun.error(jsonObj.optString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", "" + ex);
                // Network failure is reported to fun with a fixed message.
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

    //关闭设备
    public void closeEquipment(String roomId,String userId,String equipment,String cloce,final CallbackFunction.GetObj<Boolean> fun){
        // Sends the equipment name and the cloce value exactly as given, with no token attached.
        // On success the caller gets true; otherwise it gets the server's msg.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("closeEquipment"));
        params.addBodyParameter("roomId",roomId);
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("equipment",equipment);
        params.addBodyParameter("cloce",cloce);

        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String dat) {
                Log.i("data成功获取", dat);
                try{
                    JSONObject jsonObject = new JSONObject(dat);
                    // In the else branch getString("msg") throws if msg is absent, so the caller
                    // then receives the exception message from the catch instead.
                    String status = jsonObject.getString("success");
                    if("true".equals(status))
                        fun.data(true);
                    else
                        fun.error(jsonObject.getString("msg"),null);
                } catch(JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure is logged and reported to the callback as an error.
                Log.i("data错误获取", "" + ex);
                fun.error("data错误获取",null);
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
     * Posts the room id with the current user's id and no token. The reply is handled like
     * closeEquipment: true on success, otherwise the server's msg.
     */
    public void logOredit(String roomId,final CallbackFunction.GetObj<Boolean> fun,Context context){
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("logOredit"));
        params.addBodyParameter("roomId",roomId);
        params.addBodyParameter("userId",Config.getThisUser(context).getId());
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String dat) {
                Log.i("data成功获取", dat);
                try{
                    JSONObject jsonObject = new JSONObject(dat);
                    String status = jsonObject.getString("success");
                    if("true".equals(status))
                        fun.data(true);
                    else
                        fun.error(jsonObject.getString("msg"),null);
                } catch(JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As in closeEquipment, a network failure is logged and reported to fun as an error.
                Log.i("data错误获取", "" + ex);
                fun.error("data错误获取",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

//发送文字语音图片群聊
    public void LiveSaveMsg(MessageInfo messageInfo,String room_id,String userId,String pptPage,String tupian,final CallbackFunction.GetObj<LiveMsg> fun){
        // Sends a group chat message whose body depends on which of text, audio file path or image
        // path the MessageInfo carries. The three checks run independently in that order, and each
        // one that applies adds its own content and type fields. The reply's "data" becomes a
        // LiveMsg delivered to fun.data.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("LiveSaveMsg"));
        params.addBodyParameter("room_id",room_id);
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("pptPage",pptPage);
        if(Util.isNotEmpty(messageInfo.getContent())){
            params.addBodyParameter("content",messageInfo.getContent());
            params.addBodyParameter("type", "text");
        }
       // The audio branch puts the local file path in content and uploads the file itself as
       // "audio". Passing a null content type leaves the type to the library.
       if(Util.isNotEmpty(messageInfo.getFilepath())){
           params.addBodyParameter("content",messageInfo.getFilepath());
           params.addBodyParameter("audio",new File(messageInfo.getFilepath()),null);
           params.addBodyParameter("type", "audio");
       }
        if(Util.isNotEmpty(messageInfo.getImageUrl())) {
            // If the image file cannot be opened, fis stays null and BitmapFactory.decodeStream
            // returns null, which leads to the early error below.
            FileInputStream fis = null;
            try{
                fis=new FileInputStream(new File(messageInfo.getImageUrl()));
            }catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A failed decode abandons the whole send before any request is made, even if text or
            // audio fields were already added.
            if (bitmap == null) {
                fun.error("发送失败",null);
                return;
            }
            // The image is re-encoded as JPEG at quality 100 whatever its source format, uploaded
            // as "img", and content carries the local path.
            ByteArrayOutputStream	bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,bos);
            byte[] b = bos.toByteArray();
            params.addBodyParameter("img", b,"image/jpeg","fileImg.jpg");
            params.addBodyParameter("content",messageInfo.getImageUrl());
            params.addBodyParameter("type","graph");
            messageInfo.getImageUrl();

        }
        // Multipart is always on here because the audio or img parts may be present.
        params.setMultipart(true);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("在线DOC连接成功", result);

                try {
                    JSONObject jsonObj=new JSONObject(result);
                    // "data" is reparsed and then turned back into text for StringToobj. A missing
                    // key throws and reaches fun.error with the exception message.
                    JSONObject data=new JSONObject(jsonObj.getString("data"));
                    LiveMsg liveMsg=new StringToJson<LiveMsg>().StringToobj(data.toString(),LiveMsg.class);
                    fun.data(liveMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", "" + ex);
                // Network failure reaches the caller with a fixed message.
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

    //消息撤回
    public void messageToWithdraw(String roomId,String userId,String msgid,final CallbackFunction.GetObj<Boolean> fun){
        // Posts the room id, user id and message id with no token. The reply is handled like
        // closeEquipment: fun gets true on success, otherwise the server's msg or the parse
        // error's message.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("messageToWithdraw"));
        params.addBodyParameter("roomId",roomId);
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("msgid",msgid);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String dat) {
                Log.i("data成功获取", dat);
                try{
                    JSONObject jsonObject = new JSONObject(dat);
                    // Comparing the text of success with "true" treats a boolean true and the
                    // string "true" alike. Any other value routes the server's msg to fun.error.
                    String status = jsonObject.getString("success");
                    if("true".equals(status))
                        fun.data(true);
                    else
                        fun.error(jsonObject.getString("msg"),null);
                } catch(JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure is logged here and reported to fun as an error.
                Log.i("data错误获取", "" + ex);
                fun.error("data错误获取",null);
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
