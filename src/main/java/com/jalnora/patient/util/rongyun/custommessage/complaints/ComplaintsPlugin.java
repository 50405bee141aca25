/*
 * Adds an appeal button to the chat input bar that opens TousuActivity for the current
 * conversation. On click it reads the communicationID query parameter from the conversation URI
 * and the target ID, packs them into a WebViewData, serializes it to JSON and hands it to
 * Util.toActivity with ZhujiemianActivity's context.
 */
package com.jalnora.patient.util.rongyun.custommessage.complaints;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.jalnora.patient.R;
import com.jalnora.patient.activity.ZhujiemianActivity;
import com.jalnora.patient.activity.askdoctor.TousuActivity;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;

public class ComplaintsPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.message_patient_complaint);
        return drawable;
    }

    @Override
    public String obtainTitle(Context context) {
        return "患者申诉";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The cast requires the plugin to run inside a ConversationFragment; any other fragment
        // throws ClassCastException.
        ConversationFragment fragment= (ConversationFragment) currentFragment;
        String communicationID = fragment.getUri().getQueryParameter("communicationID");
        WebViewData data=new WebViewData();
        data.setTitle(communicationID);
        data.setContent(extension.getTargetId());
        // This payload carries "1" where ComplaintsPluginhz puts "hz".
        data.setIshengping("1");

        StringToJson stringToJson=new StringToJson<WebViewData>();
        String jsonData=stringToJson.objToString(data);
        Util.toActivity(ZhujiemianActivity.getContextObject(), TousuActivity.class, jsonData,10,false);
    }

    /**
     * Nothing from the started screen is read back here.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
