/*
 * Wraps the live-room HTTP endpoints. Each method looks up a URL by key from InterfaceManager,
 * fills RequestParams with body fields (often the current user's id, name and portrait from
 * Config), and posts the request through HttpUtil. Replies arrive asynchronously in a
 * CommonCallback: onSuccess parses the JSON, checks the "success" flag where one is read, and
 * hands a parsed object, list, string or Boolean to the caller's CallbackFunction, while parse or
 * transport failures reach its error method with a message. Images are JPEG-encoded in memory at
 * quality 100 and sent as multipart byte parts, and several requests add a token through
 * RequestParamsUtil.setToken first. The class keeps no state, so calls are independent and may be
 * in flight at once.
 */
package dorbetia.live.servers;

import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.server.InterfaceManager;
import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dorbetia.live.chatul.adapter.enity.MessageInfo;
import dorbetia.live.model.LianmaiUserinfo;
import dorbetia.live.model.RoomInfo;
import dorbetia.live.model.RoomMsgs;
import dorbetia.live.model.RoomObj;
import dorbetia.live.model.RoomUser;
import dorbetia.live.model.RoomUserInfo;
import dorbetia.live.model.UserInfo;
import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DBAccessTime;
import dorbetia.live.rtcutil.LiveMsg;
import dorbetia.live.rtcutil.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Has no fields and every method starts its own request, so a new instance per call behaves the
 * same as a shared one.
 */
public class LiveServer {

    /**登录直播房间
     * */
    public void login(final String roomId ,final CallbackFunction.GetObj<RoomObj> fun, final Context c)
    {
        // Sends the current user's name, portrait and id from Config. fun.data fires only when
        // "success" is true and every field below parses.
        String url= InterfaceManager.getInstance().getURL("LiveLogin");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("name", Config.getThisUser(c).getName());
        params.addBodyParameter("headPortrait", Config.getThisUser(c).getHeadPortrait());

        params.addBodyParameter("id", Config.getThisUser(c).getId());
        params.addBodyParameter("roomId", roomId);
        // The fixed "source" value of "app" is sent with every login regardless of the arguments.
        params.addBodyParameter("source", "app");
        HttpUtil.post(params, c, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Logs the raw reply before any parsing, so a reply that later fails to parse
                // still shows up in the log.
                Log.i("在线DOC连接成功", data);
                try {
                    JSONObject obj=new JSONObject(data);
                    // org.json's getBoolean accepts either a JSON boolean or the text
                    // "true"/"false" in any case, so both reply forms pass this check.
                    if(obj.getBoolean("success"))
                    {
                        JSONObject jsonData=obj.getJSONObject("data");

                        // Any missing key below, including documentUrl, throws JSONException. The
                        // whole RoomObj is then dropped and the message goes to fun.error.
                        UserInfo userinfo=new UserInfo(jsonData.getJSONObject("userInfo"));
                        // The room users and room messages come as JSON arrays and are converted
                        // element by element into typed lists through StringToJson with the
                        // context.
                        List<RoomUser> listRoomUser=new StringToJson<RoomUser>().JsonStringToList(jsonData.getJSONArray("roomUsers"), RoomUser.class,c);
                        List<RoomMsgs> listRoomMsgs=new StringToJson<RoomMsgs>().JsonStringToList(jsonData.getJSONArray("roomMsgs"), RoomMsgs.class,c);
                        // getString on a nested object returns its JSON text, which StringToobj
                        // then parses into the typed RoomInfo; roomUserInfo on the next line is
                        // read the same way.
                        RoomInfo  roomInfo=new StringToJson<RoomInfo>().StringToobj(jsonData.getString("roomInfo"),RoomInfo.class);
                        RoomUserInfo  roomUserInfo=new StringToJson<RoomUserInfo>().StringToobj(jsonData.getString("roomUserInfo"),RoomUserInfo.class);

                        RoomObj data2=new RoomObj();
                        data2.setUserInfo(userinfo);
                        data2.setListRoomUser(listRoomUser);
                        data2.setListRoomMsgs(listRoomMsgs);
                        data2.setRoomInfo(roomInfo);
                        data2.setRoomUserInfo(roomUserInfo);
                        data2.setDocumentUrl(jsonData.getString("documentUrl"));
                        fun.data(data2);
                    }
                } catch (JSONException e) {
                    // Only the exception's message reaches the caller; the partially read reply is
                    // discarded.
                    fun.error(e.getMessage(),null);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ""+ex);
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
     * 保存消息
     * */

    public void saveMsg(String room_id,String room_user_id,String content,final Context c)
    {
        // Nothing is returned to the caller: the reply is only logged. This shares the
        // "LiveSaveMsg" URL key with LiveSaveMsg below, which posts userId, pptPage and type
        // instead of room_user_id.
        String url= InterfaceManager.getInstance().getURL("LiveSaveMsg");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("room_id", room_id);
        params.addBodyParameter("room_user_id", room_user_id);
        params.addBodyParameter("content", content);
        HttpUtil.post(params, c, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ""+ex);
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
     * 新增问题或回答
     * */
    public void addQOrA(String content, String room_id, String parent_id, Bitmap img,final CallbackFunction.GetObj<JSONObject> fun, final Context c)
    {
        String url= InterfaceManager.getInstance().getURL("addQOrA");
        RequestParams params = new RequestParams(url);
        // The author's id, name and portrait come from Config for the current user, so callers
        // pass only the content, room and parent.
        params.addBodyParameter("userId", Config.getThisUser(c).getId());
        params.addBodyParameter("content", content);
        params.addBodyParameter("room_id", room_id);
        params.addBodyParameter("name", Config.getThisUser(c).getName());
        params.addBodyParameter("headPortrait", Config.getThisUser(c).getHeadPortrait());
        // parent_id is what links an answer to its question: getQAndA attaches each answer whose
        // parent_id equals a question's id.
        params.addBodyParameter("parent_id", parent_id);
        RequestParamsUtil.setToken(params);
        // When Util.isEmpty reports no image, an empty "file" field is sent and the request is
        // left non-multipart; otherwise the bitmap becomes a file part.
        if(Util.isEmpty(img)) {
            params.addBodyParameter("file", "");
        }else{
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail at the largest size, and the whole encoded image
            // is held in memory as a byte array before upload.
            img.compress(Bitmap.CompressFormat.JPEG, 100, os);
            byte[] bitmapBytes = os.toByteArray();
            // Multipart has to be turned on so the byte array below goes out as a file part named
            // fileImg.jpg with type image/jpeg.
            params.setMultipart(true);
            params.addBodyParameter("file", bitmapBytes, "image/jpeg", "fileImg.jpg");
        }
        HttpUtil.post(params, c, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功添加", data);
                // An empty reply body is reported as "提交错误" without an attempt to parse it.
                if(!("").equals(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        // Reading "success" with getString works for a JSON boolean too, since
                        // org.json turns true into the text "true"; any other value counts as
                        // failure.
                        String status=obj.getString("success");
                        if("true".equals(status))
                        {
                            fun.data(obj.getJSONObject("data"));
                        }else{
                            // If the failure reply lacks "msg", getString throws and the catch
                            // below reports the exception message instead.
                            fun.error(obj.getString("msg"),null);
                        }
                    } catch (JSONException e) {
                        fun.error(e.getMessage(),null);
                    }
                }else{
                    fun.error("提交错误",null);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("添加失败", ""+ex);
                // Every transport failure gives the caller the same fixed message; the exception
                // itself goes only to the log.
                fun.error("发送失败",null);
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**获取视频会议token*/
    public void getRoomMeetingToken(String userid,String roomNameFormated,final CallbackFunction.GetString fun)
    {
        String url= InterfaceManager.getInstance().getURL("getRoomMeetingToken");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("roomId", "afddf7e05c95092d015ca08ce8ef073a");
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("roomNameFormated", roomNameFormated);

        RequestParamsUtil.setToken(params);
        // Posts through the HttpUtil overload that takes no Context, since this method is not
        // given one.
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                try {
                    JSONObject obj=new JSONObject(data);
                    // The token is whatever "data" holds, read as text without checking "success";
                    // a reply that fails to parse only prints a stack trace here.
                    String token=obj.getString("data");
                    fun.data(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ""+ex);
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**获取视频会诊数据*/
    public void getAvideoConsultation(String id,final CallbackFunction.GetString fun,final Context c)
    {
        String url= InterfaceManager.getInstance().getURL("getAvideoConsultation");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", id);
        // The user id is the current user from Config, not a caller argument, so the consultation
        // is fetched for whoever is signed in.
        params.addBodyParameter("userId",Config.getThisUser(c).getId());
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                try {
                    JSONObject obj=new JSONObject(data);
                    // As in getRoomMeetingToken, "data" is handed over as a plain string and
                    // "success" is not consulted.
                    String token=obj.getString("data");
                    fun.data(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ""+ex);
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**获取连麦用户信息*/
    public void getRoomuserId(String roomId, String userId, final CallbackFunction.GetObj<LianmaiUserinfo> fun, final Context c)
    {
        String url= InterfaceManager.getInstance().getURL("getRoomuserId");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("roomId", roomId);
        params.addBodyParameter("userId",userId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, c, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                try {
                    JSONObject obj=new JSONObject(data);
                    if(obj.getBoolean("success"))
                    {
                        // Reading "data" as a string and parsing it again accepts both a nested
                        // object (getString yields its JSON text) and a string that itself holds
                        // JSON.
                        JSONObject jsonObj=new JSONObject(obj.getString("data"));
                        fun.data(new LianmaiUserinfo(jsonObj));
                    }else{
                        // A false "success" goes to fun.error with the server's "msg".
                        fun.error(obj.optString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ""+ex);
                // Transport errors reach the caller with a fixed text rather than the exception's
                // details.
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
    /**后台关闭设备*/
    public void closeEquipment(String roomId, String userId, String equipment, String cloce, final CallbackFunction.GetObj<Boolean> fun, Context c)
    {
        String url= InterfaceManager.getInstance().getURL("closeEquipment");
        RequestParams  params = new RequestParams(url);
        params.addBodyParameter("roomId",roomId);
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("equipment",equipment);
        // The equipment and cloce values are forwarded unchanged, and this request carries no
        // token.
        params.addBodyParameter("cloce",cloce);

        HttpUtil.post(params, c, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    JSONObject obj = new JSONObject(data);
                    // Same success test as addQOrA: the text "true" or a JSON true leads to
                    // fun.data(true), and anything else sends the server's "msg" to fun.error.
                    String status=obj.getString("success");
                    if("true".equals(status))
                    {
                        fun.data(true);
                    }else{
                        fun.error(obj.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are logged and reported to fun as an error.
                Log.i("data错误获取", ""+ex);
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
     * Posts the room id with the current user's id from Config and reports true to fun when the
     * server's "success" is true, or the server's "msg" otherwise.
     */
    public void logOredit(String roomId ,final CallbackFunction.GetObj<Boolean> fun, final Context c)
    {
        String url= InterfaceManager.getInstance().getURL("logOredit");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("roomId", roomId);
        // The user is always the one stored in Config, so callers cannot act on behalf of another
        // id here.
        params.addBodyParameter("userId", Config.getThisUser(c).getId());

        HttpUtil.post(params, c, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    JSONObject obj = new JSONObject(data);
                    String status=obj.getString("success");
                    if("true".equals(status))
                    {
                        fun.data(true);
                    }else{
                        fun.error(obj.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As with closeEquipment, a transport error reaches fun.error.
                Log.i("data错误获取", ""+ex);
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
     * Builds one chat message whose "type" depends on which MessageInfo fields are non-empty:
     * content gives "text", a file path gives "audio", and an image path gives "graph". Each
     * matching block adds its own content and type fields, so for a text-only message the body
     * holds content=the text and type=text.
     */
    public void LiveSaveMsg(MessageInfo messageInfo,String room_id, String userId, String pptPage, String tupian, final CallbackFunction.GetObj<LiveMsg> fun, final Context c)
    {
        String url= InterfaceManager.getInstance().getURL("LiveSaveMsg");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("room_id", room_id);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("pptPage", pptPage);
        if(Util.isNotEmpty(messageInfo.getContent()))
        {
            params.addBodyParameter("content", messageInfo.getContent());
            params.addBodyParameter("type", "text");
        }
        if(Util.isNotEmpty(messageInfo.getFilepath()))
        {
            params.addBodyParameter("content", messageInfo.getFilepath());
            // The audio file is attached from its path, and the same path is also sent as the
            // content field.
            params.addBodyParameter("audio",new File(messageInfo.getFilepath()), null);
            params.addBodyParameter("type", "audio");
        }
        if(Util.isNotEmpty(messageInfo.getImageUrl()))
        {
            FileInputStream fis = null;
            try {
                // If the image file is missing, fis stays null; BitmapFactory.decodeStream returns
                // null for a null stream, which leads to the early error below.
                fis = new FileInputStream(new File(messageInfo.getImageUrl()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Bitmap bitmap  = BitmapFactory.decodeStream(fis);
            // The stream is closed once decoding is done, whether or not a bitmap came out.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A missing or undecodable image stops here with one "发送失败" error, and no request is
            // sent at all.
            if (bitmap == null) {
                fun.error("发送失败",null);
                return;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The image is decoded and re-encoded as JPEG at quality 100, so whatever format the
            // file had, it is uploaded as JPEG bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapBytes = bos.toByteArray();
            params.addBodyParameter("img", bitmapBytes, "image/jpeg", "fileImg.jpg");
            params.addBodyParameter("content", messageInfo.getImageUrl());
            params.addBodyParameter("type", "graph");
            messageInfo.getImageUrl();
        }
        // Multipart is set for every message type, including plain text, so the server always gets
        // a multipart body from this method.
        params.setMultipart(true);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, c, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                try {
                    JSONObject obj=new JSONObject(data);
                    // "data" is parsed from its string form, as in getRoomuserId. Only
                    // JSONException is caught; it is printed and passed to fun.error.
                    JSONObject jsons=new JSONObject(obj.getString("data"));
                    // The reply's "data" is first parsed as an object and then turned back into
                    // text so StringToobj can map it onto LiveMsg.
                    LiveMsg livemesg= new StringToJson<LiveMsg>().StringToobj(jsons.toString(),LiveMsg.class);
                    fun.data(livemesg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ""+ex);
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
    public void liveMsgList(int page, String roomId, final CallbackFunction.Get<LiveMsg> fun, final Context c)
    {
        String url= InterfaceManager.getInstance().getURL("getListRoomMsgPage");
        RequestParams params = new RequestParams(url);

        // The page number is sent as decimal text, e.g. page 2 becomes "2".
        params.addBodyParameter("page", page+"");
        params.addBodyParameter("roomId", roomId);

        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, c, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                try {
                    JSONObject obj = new JSONObject(data);
                    // The value is discarded, but the call still throws when "success" is missing,
                    // which sends that reply to fun.error.
                    obj.getString("success");
                    // Unlike most methods here, the catch below takes any Exception, so a failure
                    // while mapping the array into LiveMsg objects also reaches fun.error.
                    List<LiveMsg> listFenzu=new StringToJson<LiveMsg>().JsonStringToList(obj.getJSONArray("data"), LiveMsg.class,c);
                    fun.data(listFenzu);
                }catch (Exception e)
                {
                    fun.error(e.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ""+ex);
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
    /**设置当前PPT页*/
    public void setUpdateCurrentPPTPage(String roomId,int pptIndex,final Context c)
    {
        // Fire-and-forget: the page index is sent as text with the room id, and no result or error
        // is passed back to the caller.
        String url= InterfaceManager.getInstance().getURL("updateCurrentPPTPage");
        RequestParams params = new RequestParams(url);

        params.addBodyParameter("pptIndex", pptIndex+"");
        params.addBodyParameter("roomId", roomId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, c, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false from xUtils' onCache means a cached reply is not accepted, so
                // the request still goes to the network.
                return false;
            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**撤回消息*/
    public void messageToWithdraw(String roomId,String userId,String msgid,final CallbackFunction.GetObj<Boolean> fun, final Context c)
    {
        String url= InterfaceManager.getInstance().getURL("messageToWithdraw");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("roomId", roomId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("msgid", msgid);
        // No token is added before this post, as with closeEquipment and logOredit.
        HttpUtil.post(params, c, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("data成功获取", data);
                try {
                    JSONObject obj = new JSONObject(data);
                    // The withdrawal counts as done only when "success" reads as "true"; otherwise
                    // the server's "msg" is passed on.
                    String status=obj.getString("success");
                    if("true".equals(status))
                    {
                        fun.data(true);
                    }else{
                        fun.error(obj.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are logged and reported to fun as an error.
                Log.i("data错误获取", ""+ex);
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
    public void getQAndA(String page, String roomId, final CallbackFunction.Get<LivewentiData> fun, final Context c)
    {
        String url= InterfaceManager.getInstance().getURL("getListReversePage");
        RequestParams params = new RequestParams(url);
        // Here the page arrives as a string and is sent unchanged, while liveMsgList takes an int.
        params.addBodyParameter("page", page);
        params.addBodyParameter("roomId", roomId);

        HttpUtil.post(params, c, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("在线DOC连接成功", data);
                try {
                    JSONObject obj = new JSONObject(data);
                    int totalSize = 0;
                    String status=obj.getString("success");
                    if("true".equals(status))
                    {
                        data=obj.getString("data");
                        JSONObject jsonObject=new JSONObject(data);
                        JSONArray questionsList=jsonObject.getJSONArray("questionsList");
                        // Both arrays must be present in "data"; a missing key throws
                        // JSONException and goes to fun.error.
                        JSONArray answersList=jsonObject.getJSONArray("answersList");
                        //进行信息集合的判断
                        if(Util.isNotEmpty(questionsList)&&Util.isNotEmpty(answersList))
                        {
                            //设置请求成功和时间
                            DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize, c);

                            //将问题集合转实体类集合
                            List<LivewentiData> listFenzu = new StringToJson<LivewentiData>().JsonStringToList(questionsList, LivewentiData.class, c);
                            //答案实体类集合
                            List<LivedaanData> listboid = new StringToJson<LivedaanData>().JsonStringToList(answersList, LivedaanData.class, c);
                            //进行问题和回答的关联
                            for (int i = 0; i < listFenzu.size(); i++) {
                                // Every answer is compared with every question, so the cost grows
                                // as questions times answers. With question ids 1 and 2 and answer
                                // parent_ids 1, 1 and 2, question 1 gets two replies and question
                                // 2 one; an answer whose parent_id matches no question is not
                                // attached anywhere.
                                for (int j = 0; j < listboid.size(); j++) {
                                    if (listFenzu.get(i).getId().equals(listboid.get(j).getParent_id())) {
                                        // Needs getListReplyData to return a mutable list for each
                                        // parsed question, since replies are appended to it in
                                        // place.
                                        listFenzu.get(i).getListReplyData().add(listboid.get(j));
                                    }

                                }
                            }
                            // Questions keep the server's order, and each question's replies keep
                            // the order of answersList.
                            fun.data(listFenzu);
                        }
                    }else{
                        // A reply whose "success" is not "true" gives the caller an empty list
                        // through fun.data rather than an error.
                        List<LivewentiData> listFenzu = new ArrayList<LivewentiData>();
                        fun.data( listFenzu );
                    }
                }catch (JSONException e)
                {
                    fun.error(e.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("在线DOC连接失败", ""+ex);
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
     *  上传图片
     *
     * */
    public void upIMG(Bitmap bitmap, String imagepath, final CallbackFunction.GetObj<String> fun, Context c)
    {
        String url= InterfaceManager.getInstance().getURL("TOUXIANG");
        RequestParams params = new RequestParams(url);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The bitmap must be non-null because it is compressed right away; it is encoded as JPEG
        // at quality 100 and sent as a multipart part named fileImg.jpg.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        byte[]bitmapBytes = os.toByteArray();
        params.setMultipart(true);
        params.addBodyParameter("file", bitmapBytes, "image/jpeg", "fileImg.jpg");
        HttpUtil.post(params,c, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("头像成功", data);
                // An empty reply is reported as "服务器错误" without being parsed.
                if(!("").equals(data)) {
                    try {
                        JSONObject dataJSON = new JSONObject(data);
                        String success = dataJSON.getString("success");
                        if ("true".equals(success)) {
                            // On success "data" carries the uploaded image's path as a string,
                            // which is passed to the caller as is.
                            String pathimg = dataJSON.getString("data");
                            fun.data(pathimg);
                        } else {
                            fun.error(dataJSON.getString("msg"), null);
                        }
                    } catch (JSONException e) {
                        // Unlike the other methods, a JSON parse error here is reported with the
                        // same fixed message as a network failure, so the two cannot be told apart
                        // by the caller.
                        fun.error("网络连接失败", null);
                    }
                }else{
                    fun.error("服务器错误",null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("头像连接失败", ""+ex);
                fun.error("网络连接失败",null);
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
