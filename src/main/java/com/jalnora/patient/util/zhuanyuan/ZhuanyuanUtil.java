/*
 * Fetches ZhuanyuanInfo by id through ZhuanyuanServer.info behind a loading dialog. It wraps the
 * result in a WebViewData and opens CreateZhuanyuanActivity with it as a JSON string. The type
 * argument selects which of info's two leading parameters receives the id and which title tag the
 * screen gets.
 */
package com.jalnora.patient.util.zhuanyuan;

import android.content.Context;

import com.jalnora.patient.activity.personcenter.CreateZhuanyuanActivity;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.model.ZhuanyuanInfo.ZhuanyuanInfo;
import com.jalnora.patient.server.ZhuanyuanServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import dorbetia.live.rtcutil.CallbackFunction;

/**
 * 转院信息
 */
public class ZhuanyuanUtil {
    private CustomProgressDialog dialog;

    //启动转院信息界面
    public void goZhuanyuaninfo(final Context context, String id, final String price, final int type) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        // Type 0 sends the id as the first argument, leaves the second empty, and tags the page
        // "info".
        if (type == 0) {
            new ZhuanyuanServer().info(id, "", new CallbackFunction.GetObj<ZhuanyuanInfo>() {
                @Override
                public void data(ZhuanyuanInfo data) {
                    // The dialog is dismissed before the WebViewData is built. Its content is left
                    // empty, and the fetched ZhuanyuanInfo travels as the object.
                    dialog.dismiss();
                    WebViewData webViewData = new WebViewData();
                    webViewData.setContent("");
                    webViewData.setTitle("info");
                    webViewData.setObject(data);
                    String content = new StringToJson<WebViewData>().objToString(webViewData);
                    Util.toActivity(context, CreateZhuanyuanActivity.class, content, 100, false);
                }

                // Failures close the dialog without opening anything or showing a message.
                @Override
                public void error(String msg, Object obj) {
                    dialog.dismiss();
                }
            }, context);
        }
        // Type 1 swaps the positions, sending the id as the second argument with an empty first,
        // and tags the page "yuyueinfo".
        if (type == 1) {
            new ZhuanyuanServer().info("", id, new CallbackFunction.GetObj<ZhuanyuanInfo>() {
                @Override
                public void data(ZhuanyuanInfo data) {
                    dialog.dismiss();
                    WebViewData webViewData = new WebViewData();
                    webViewData.setContent("");
                    webViewData.setTitle("yuyueinfo");
                    webViewData.setObject(data);
                    String content = new StringToJson<WebViewData>().objToString(webViewData);
                    Util.toActivity(context, CreateZhuanyuanActivity.class, content, 100, false);
                }

                @Override
                public void error(String msg, Object obj) {
                    dialog.dismiss();
                }
            }, context);
        }
    }
}
