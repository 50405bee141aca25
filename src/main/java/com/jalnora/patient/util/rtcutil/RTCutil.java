/*
 * Joins the current user to a streaming room by chaining three LiveServer calls and then starting
 * CapStreamingActivity. A progress dialog is shown first. login returns the room object, whose
 * formatted room name is used to request a meeting token, and then the user's room info is fetched
 * to get their role. Each step runs inside the previous step's callback, so the order is fixed,
 * and the shared dialog field lets the error callbacks dismiss it.
 */
package com.jalnora.patient.util.rtcutil;

import android.content.Context;
import android.content.Intent;

import com.jalnora.patient.model.LianmaiUserinfo;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.util.StringToJson;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import dorbetia.live.model.RoomObj;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.CapStreamingActivity;

public class RTCutil {
    /**
     * Kept as a field so the nested callbacks can dismiss it; each call to getRTCname replaces it.
     */
    private CustomProgressDialog dialog;
    public void getRTCname(final Context context) {
        dialog=new CustomProgressDialog(context,"加载中...");
        dialog.show();
        new LiveServer().login("afddf7e05c95092d015ca08ce8ef073a", new CallbackFunction.GetObj<RoomObj>() {
            @Override
            public void data(final RoomObj data) {
                // Captured as finals because the nested token and user-info callbacks use them
                // later.
                final String name = data.getRoomInfo().getRoomNameFormated();
                final String documentUrl = data.getDocumentUrl();
                new LiveServer().getRoomMeetingToken(Config.getThisUser(context).getId(), name, new CallbackFunction.GetString() {
                    @Override
                    public void data(final String string) {
                        new LiveServer().getRoomuserId("afddf7e05c95092d015ca08ce8ef073a", Config.getThisUser(context).getId(), new CallbackFunction.GetObj<LianmaiUserinfo>() {
                            @Override
                            public void data(LianmaiUserinfo lianmaiUserinfo) {
                                // Role "speaker" maps to 1 and "participant" to 2; any other role
                                // starts nothing but still closes the dialog.
                                if (lianmaiUserinfo.getRole().equals("speaker")) {
                                    jumpToStreamingActivity(context, 1, CapStreamingActivity.class, name, string, data, documentUrl);
                                } else if (lianmaiUserinfo.getRole().equals("participant")) {
                                    jumpToStreamingActivity(context, 2, CapStreamingActivity.class, name, string, data, documentUrl);
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void error(String msg, Object obj) {
                                // A failed user-info lookup closes the dialog without starting the
                                // activity.
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
            @Override
            public void error(String msg, Object obj) {
                // A failed login closes the dialog, and none of the later calls are made.
                dialog.dismiss();
            }
        }, context);

    }

    /**
     * Puts the role, room name, token, fixed streaming options, the room object as JSON and the
     * document URL into the intent, then starts cls from the given context.
     */
    private void jumpToStreamingActivity(Context context, int role, Class<?> cls, String roomname, String string, RoomObj data, String documentUrl) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("role",role);

        intent.putExtra("roomName", roomname);
        intent.putExtra("token", string);
        intent.putExtra("swcodec", true);
        intent.putExtra("orientation", true);
        intent.putExtra("beauty", true);
        intent.putExtra("watermark", false);
        intent.putExtra("debugMode", false);
        intent.putExtra("customSetting", true);
        intent.putExtra("audioLevelCallback", true);

        // The room object travels as a JSON string in the roomobj extra, so the receiving activity
        // must parse it back.
        StringToJson stringToJson=new StringToJson<RoomObj>();
        String jsonData=stringToJson.objToString(data);
        intent.putExtra("roomobj", jsonData);
        intent.putExtra("documentUrl", documentUrl);
        context.startActivity(intent);
    }
}
