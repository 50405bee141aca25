/*
 * Opens a live room by its id: it shows a loading dialog, logs into the room through LiveServer,
 * and uses the returned RoomObj to pick which screen to start. The choice depends on the room type
 * (ppt, video, pptAndVideo), the multiplayer flag, whether the current user is the speaker or the
 * room owner, and the room's start and end times compared with the current time. The targets are
 * LiveActivity, CapStreamingActivity, LivePushActivity, LiveShowActivity, or a countdown web page.
 * Every screen receives the data serialized to JSON. The dialog field is shared between each
 * request and the callback that later dismisses it.
 */
package com.jalnora.patient.util.doctormessage;

import android.content.Context;
import android.widget.Toast;

import com.jalnora.patient.activity.live.LiveActivity;
import com.jalnora.patient.activity.live.LiveShowActivity;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.util.QiXuanTimeUtile;

import dorbetia.live.model.RoomObj;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.CapStreamingActivity;
import dorbetia.live.ui.LivePushActivity;
import dorbetia.live.ui.WebActivity;

public class LiveUtil {

    /**
     * Holds the dialog from the most recent goLive or goLiveActivity call. Each callback dismisses
     * whatever dialog this field holds when the callback runs.
     */
    private CustomProgressDialog dialog;

    /**
     * 进入会议 判断跳转
     */
    public  void goLive(String rootid, Context context){
        // Defaults tag to true, which takes the path where a non-owner may first be sent to the
        // countdown page before the room-type routing.
        goLive(rootid,context,true);
    }

    /**
     * 进入会议 判断跳转
     */
    public void goLive(String rootid, Context context, boolean tag) {
        // Shown before the login request starts. Both callbacks dismiss it before doing anything
        // else, so it never stays over the screen that opens next.
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        // login resolves the room from rootid and reports either data with the RoomObj or error.
        // The error branch only closes the dialog, so a failed login opens nothing and shows no
        // message.
        new LiveServer().login(rootid, new CallbackFunction.GetObj<RoomObj>() {
            @Override
            public void data(RoomObj data) {
                dialog.dismiss();
                // With tag false, the owner and countdown check is skipped and routing goes
                // straight to the room-type branches. These branches are not inside the try block
                // that the tag-true path uses.
                if(tag==false){
                    //房间类型为PPT
                    if(data.getRoomInfo().getType().equals("ppt")){
                        // The RoomObj is turned into JSON and passed to the target activity with
                        // request code 100. Every room screen in this class receives it the same
                        // way.
                        String json= new StringToJson<RoomObj>().objToString(data);
                        Util.toActivity(context, LiveActivity.class, json, 100, false);
                    }
                    //房间类型为视频
                    else if(data.getRoomInfo().getType().equals("video")){
                        // Multiplayer is compared as the string "true". Multiplayer rooms go to
                        // CapStreamingActivity for any user, speaker or not, unless the end-time
                        // check marks them as past.
                        if(data.getRoomInfo().getMultiplayer().equals("true")){
                            // timeIsPresupposed compares the room end time with the current time
                            // formatted as yyyMMddHHmmss. A positive result is treated as expired:
                            // only the "meeting expired" toast is shown and no screen opens.
                            if(QiXuanTimeUtile.timeIsPresupposed(data.getRoomInfo().getEndTime(),QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss))>0){
                                Toast.makeText(context,"会议已过期",Toast.LENGTH_SHORT).show();
                            }else {
                                String json= new StringToJson<RoomObj>().objToString(data);
                                Util.toActivity(context, CapStreamingActivity.class, json, 100, false);
                            }
                        }
                        //主讲人
                        else if(data.getRoomInfo().getSpeaker_id().equals(Config.getThisUser(context).getId())&&QiXuanTimeUtile.timeIsPresupposed(data.getRoomInfo().getEndTime(),QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss))<0){
                            // Reached only when the current user's id equals speaker_id and the
                            // end-time comparison is negative. A speaker whose comparison is zero
                            // or positive falls through to the viewer screen, LiveShowActivity.
                            String json= new StringToJson<RoomObj>().objToString(data);
                            Util.toActivity(context, LivePushActivity.class, json, 100, false);
                        }else {
                            //观众
                            //直接进入
                            String json= new StringToJson<RoomObj>().objToString(data);
                            Util.toActivity(context, LiveShowActivity.class, json, 100, false);
                        }
                    }
                    //PPT和视频
                    else if(data.getRoomInfo().getType().equals("pptAndVideo")){
                        // pptAndVideo rooms follow exactly the same multiplayer, speaker and
                        // expiry rules as video rooms. Any type other than the three listed opens
                        // nothing.
                        if(data.getRoomInfo().getMultiplayer().equals("true")){
                            if(QiXuanTimeUtile.timeIsPresupposed(data.getRoomInfo().getEndTime(),QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss))>0){
                                Toast.makeText(context,"会议已过期",Toast.LENGTH_SHORT).show();
                            }else {
                                String json= new StringToJson<RoomObj>().objToString(data);
                                Util.toActivity(context, CapStreamingActivity.class, json, 100, false);
                            }
                        }
                        //主讲人
                        else if(data.getRoomInfo().getSpeaker_id().equals(Config.getThisUser(context).getId())&&QiXuanTimeUtile.timeIsPresupposed(data.getRoomInfo().getEndTime(),QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss))<0){
                            String json= new StringToJson<RoomObj>().objToString(data);
                            Util.toActivity(context, LivePushActivity.class, json, 100, false);
                        }else {
                            //观众
                            //直接进入
                            String json= new StringToJson<RoomObj>().objToString(data);
                            Util.toActivity(context, LiveShowActivity.class, json, 100, false);
                        }
                    }
                }else if(!data.getRoomUserInfo().getId().equals(Config.getThisUser(context).getId())&&QiXuanTimeUtile.timeIsPresupposed(data.getRoomInfo().getStartTime(), QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss))<-30){
                    //非房主且离开始时间尚远时，进入倒计时页面
                    WebViewData webViewData = new WebViewData();
                    // The countdown page is chosen when the room owner (the getRoomUserInfo id) is
                    // not the current user and the start-time comparison is below -30. The owner,
                    // or anyone once the comparison reaches -30 or higher, takes the direct-entry
                    // branch instead. The URL joins the configured site base with the room id as a
                    // query parameter.
                    webViewData.setUrl(InterfaceManager.siteURLIP + "/zhibo/api/checkZhiboCountingDownPage?roomId="+data.getRoomInfo().getId(),context);
                    webViewData.setTitle("控糖直播");
                    webViewData.setBark(true);
                    // The whole RoomObj travels inside the WebViewData so that the web screen
                    // keeps the room details. The wrapper is serialized and opened with request
                    // code 10, not the 100 used for room screens.
                    webViewData.setObject(data);
                    String obj = new StringToJson<WebViewData>().objToString(webViewData);
                    Util.toActivity(context, WebActivity.class, obj, 10, false);
                }else {
                    //直接进入
                    try{
                        //房间类型为PPT
                        if(data.getRoomInfo().getType().equals("ppt")){
                            // This try block repeats the tag-false routing unchanged. Any
                            // exception while reading room fields or comparing ids, for example a
                            // null type, is caught below instead of opening a screen.
                            String json= new StringToJson<RoomObj>().objToString(data);
                            Util.toActivity(context, LiveActivity.class, json, 100, false);
                        }
                        //房间类型为视频
                        else if(data.getRoomInfo().getType().equals("video")){
                            if(data.getRoomInfo().getMultiplayer().equals("true")){
                                if(QiXuanTimeUtile.timeIsPresupposed(data.getRoomInfo().getEndTime(),QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss))>0){
                                    Toast.makeText(context,"会议已过期",Toast.LENGTH_SHORT).show();
                                }else {
                                    String json= new StringToJson<RoomObj>().objToString(data);
                                    Util.toActivity(context, CapStreamingActivity.class, json, 100, false);
                                }
                            }
                            //主讲人
                            else if(data.getRoomInfo().getSpeaker_id().equals(Config.getThisUser(context).getId())&&QiXuanTimeUtile.timeIsPresupposed(data.getRoomInfo().getEndTime(),QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss))<0){
                                String json= new StringToJson<RoomObj>().objToString(data);
                                Util.toActivity(context, LivePushActivity.class, json, 100, false);
                            }else {
                                //观众
                                //直接进入
                                String json= new StringToJson<RoomObj>().objToString(data);
                                Util.toActivity(context, LiveShowActivity.class, json, 100, false);
                            }
                        }
                        //PPT和视频
                        else if(data.getRoomInfo().getType().equals("pptAndVideo")){
                            if(data.getRoomInfo().getMultiplayer().equals("true")){
                                if(QiXuanTimeUtile.timeIsPresupposed(data.getRoomInfo().getEndTime(),QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss))>0){
                                    Toast.makeText(context,"会议已过期",Toast.LENGTH_SHORT).show();
                                }else {
                                    String json= new StringToJson<RoomObj>().objToString(data);
                                    Util.toActivity(context, CapStreamingActivity.class, json, 100, false);
                                }
                            }
                            //主讲人
                            else if(data.getRoomInfo().getSpeaker_id().equals(Config.getThisUser(context).getId())&&QiXuanTimeUtile.timeIsPresupposed(data.getRoomInfo().getEndTime(),QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss))<0){
                                String json= new StringToJson<RoomObj>().objToString(data);
                                Util.toActivity(context, LivePushActivity.class, json, 100, false);
                            }else {
                                //观众
                                //直接进入
                                String json= new StringToJson<RoomObj>().objToString(data);
                                Util.toActivity(context, LiveShowActivity.class, json, 100, false);
                            }
                        }
                    }catch (Exception e){
                        // A caught exception ends the flow here. The dialog is already dismissed
                        // at this point, so nothing stays open.
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void error(String msg, Object obj) {
                // msg and obj are not used. Closing the dialog is the only response to a failed
                // login.
                dialog.dismiss();
            }
        },context);
    }

    /**
     * Routes with fewer rules than goLive: it has no multiplayer, countdown or end-time checks,
     * and only ppt and video rooms open a screen. A pptAndVideo room, or any other type, dismisses
     * the dialog and opens nothing.
     */
    public void goLiveActivity(String rootid, Context context) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        new LiveServer().login(rootid, new CallbackFunction.GetObj<RoomObj>() {
            @Override
            public void data(RoomObj data) {
                dialog.dismiss();
                try{
                    if(data.getRoomInfo().getType().equals("ppt")){
                        String json= new StringToJson<RoomObj>().objToString(data);
                        Util.toActivity(context, LiveActivity.class, json, 100, false);
                    }
                    //房间类型为视频
                    else if(data.getRoomInfo().getType().equals("video")){
                        //主讲人
                        if(data.getRoomInfo().getSpeaker_id().equals(Config.getThisUser(context).getId())){
                            // In video rooms, a speaker always gets the push screen here, whatever
                            // the room times are. Every other user gets LiveShowActivity.
                            String json= new StringToJson<RoomObj>().objToString(data);
                            Util.toActivity(context, LivePushActivity.class, json, 100, false);
                        }else {
                            //观众
                            //直接进入
                            String json= new StringToJson<RoomObj>().objToString(data);
                            Util.toActivity(context, LiveShowActivity.class, json, 100, false);
                        }
                    }
                }catch (Exception e){
                    // Exceptions from the room fields or from the current-user lookup end here,
                    // after the dialog has already been dismissed.
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(String msg, Object obj) {
                dialog.dismiss();
            }
        },context);
    }

}
