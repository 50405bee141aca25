/*
 * A second appeal button with the same icon and title as ComplaintsPlugin, but its payload has an
 * empty title and the marker "hz" instead of the conversation's communicationID. The payload is
 * serialized to JSON and passed to Util.toActivity to open TousuActivity from ZhujiemianActivity's
 * context.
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

public class ComplaintsPluginhz implements IPluginModule {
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
        // The cast requires a ConversationFragment; any other fragment throws ClassCastException.
        ConversationFragment fragment= (ConversationFragment) currentFragment;
        fragment.getUri().getQueryParameter("communicationID");
        WebViewData data=new WebViewData();
        // The title stays empty, so the payload identifies the chat only by the target ID in
        // content.
        data.setTitle("");
        data.setContent(extension.getTargetId());
        data.setIshengping("hz");

        StringToJson stringToJson=new StringToJson<WebViewData>();
        String jsonData=stringToJson.objToString(data);
        Util.toActivity(ZhujiemianActivity.getContextObject(), TousuActivity.class, jsonData,10,false);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
