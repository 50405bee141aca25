/*
 * Fetches consultation data from the server while a loading dialog is shown, turns the returned
 * model into a JSON string, and opens a screen that receives it as the "json" extra. goHuizheninfo
 * loads one consultation's details and also forwards a price, while huizhenallpeople loads the
 * consultation's list of participants. Both methods share the single dialog field, so each call
 * replaces the reference left by any earlier call.
 */
package com.jalnora.patient.util.huizhen;

import android.content.Context;
import android.content.Intent;

import com.jalnora.patient.activity.personcenter.AllpeopleActivity;
import com.jalnora.patient.activity.personcenter.HuizhenyuyueActivity;
import com.jalnora.patient.model.huizhen.HuizhenAllpeople;
import com.jalnora.patient.model.myyuyue.HuizhenInfo;
import com.jalnora.patient.server.HuizhenOrderServer;
import com.jalnora.patient.server.MyyuyueServer;
import com.jalnora.patient.util.StringToJson;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import dorbetia.live.rtcutil.CallbackFunction;

public class HuizhenUtil {
    /**
     * Shared by both methods; it is assigned anew at the start of each call and dismissed in
     * whichever callback fires.
     */
    private CustomProgressDialog dialog;

    /**
     * The price is not sent to the server; it passes straight through to the opened screen as the
     * "price" extra, next to the JSON.
     */
    public void goHuizheninfo(final Context context, String id,String price) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();

        MyyuyueServer myyuyueServer = new MyyuyueServer();
        myyuyueServer.getConsultationInfo(id, new CallbackFunction.GetObj<HuizhenInfo>() {
            @Override
            public void data(HuizhenInfo huizhenInfo) {
                dialog.dismiss();
                StringToJson<HuizhenInfo> stringToJson = new StringToJson<>();
                String s = stringToJson.objToString(huizhenInfo);
                Intent intent = new Intent(context, HuizhenyuyueActivity.class);
                intent.putExtra("price",price);
                intent.putExtra("json", s);
                context.startActivity(intent);

            }

            // On failure the dialog is only closed: no screen opens, and the message and object
            // passed in are ignored.
            @Override
            public void error(String s, Object o) {
                dialog.dismiss();
            }
        }, context);

    }

    public void huizhenallpeople(final Context context, String huizhenid) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();

        HuizhenOrderServer huizhenOrderServer = new HuizhenOrderServer();
        // Unlike getConsultationInfo above, this request is made without passing the context as a
        // third argument.
        huizhenOrderServer.getConsultationUsersInfo(huizhenid, new CallbackFunction.GetObj<HuizhenAllpeople>() {
            @Override
            public void data(HuizhenAllpeople huizhenAllpeople) {
                dialog.dismiss();
                StringToJson<HuizhenAllpeople> stringToJson = new StringToJson<>();
                String s = stringToJson.objToString(huizhenAllpeople);
                Intent intent = new Intent(context, AllpeopleActivity.class);
                intent.putExtra("json", s);
                context.startActivity(intent);
            }

            @Override
            public void error(String s, Object o) {
                dialog.dismiss();
            }
        });
    }
}
