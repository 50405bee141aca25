/*
 * Fetches a group chat's info by id while showing a progress dialog. On success it serializes the
 * info to JSON and opens QunliaoInfoActivity with it; on error it shows the message as a toast.
 */
package com.jalnora.patient.util;

import android.content.Context;
import android.widget.Toast;

import com.jalnora.patient.activity.zhuye.qunliao.QunliaoInfoActivity;
import com.jalnora.patient.model.qunliao.QunliaoInfo;
import com.jalnora.patient.server.QunliaoServer;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import dorbetia.live.rtcutil.CallbackFunction;

public class QunliaoUtil {
    /**
     * Reassigned on every call, so the callbacks dismiss whichever dialog the most recent call
     * created.
     */
    private CustomProgressDialog dialog;
    public void getqunliaoinfo(final Context context, String id){
        dialog= new CustomProgressDialog(context, "加载中...");
        dialog.show();
        QunliaoServer qunliaoServer=new QunliaoServer();
        qunliaoServer.getInfoGroupByChat(id, "", new CallbackFunction.GetObj<QunliaoInfo>() {
            @Override
            public void data(QunliaoInfo data) {
                String json=new StringToJson<QunliaoInfo>().objToString(data);
                Util.toActivity(context,QunliaoInfoActivity.class,json,100,false);
                // The dialog is dismissed on both outcomes, after navigation on success and before
                // the toast on error.
                dialog.dismiss();
            }

            @Override
            public void error(String msg, Object obj) {
                dialog.dismiss();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        },context);
    }
}
