/*
 * Adds an extension-panel button for closing a consultation with a review. On click it reads the
 * conversation ids from the fragment URI and fetches the other user's info, then fetches the
 * impression list. Only after both succeed does it open DocPingjiaActivity with a JSON bundle of
 * the id, the user and the joined impression names. Each step is an asynchronous callback nested
 * in the previous one.
 */
package com.jalnora.patient.util.rongyun.custommessage.comments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.ZhujiemianActivity;
import com.jalnora.patient.activity.askdoctor.docmessage.DocPingjiaActivity;
import com.jalnora.patient.model.ImpressionModel;
import com.jalnora.patient.server.ImpressionServer;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;

public class CommentsPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.message_patient_comments);
        return drawable;
    }

    @Override
    public String obtainTitle(Context context) {
        return "结贴评论";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        // The fragment must be a ConversationFragment; any other type makes this cast throw.
        final ConversationFragment cverf = ((ConversationFragment) fragment);
        final String communicationID = cverf.getUri().getQueryParameter("communicationID");
        final String targetId = cverf.getUri().getQueryParameter("targetId"); // 当前会话的用户 Id
        UserServer us = new UserServer();
        us.getUserInfo(targetId, new CallbackFunction.GetObj<UserInfo>() {
            @Override
            public void data(UserInfo data) {
                final Map<String, Object> ver = new HashMap<>();
                ver.put("communicationID", communicationID);
                // The RongIM UserInfo is wrapped in the app's own UserInfo model before
                // serialization.
                ver.put("data", new com.jalnora.patient.model.rongyun.UserInfo(data));
                ImpressionServer im = new ImpressionServer();
                im.getImpressionList(new CallbackFunction.Get<ImpressionModel>() {
                    @Override
                    public void data(List<ImpressionModel> list) {
                        // Names are joined with hyphens: impressions A, B and C give A-B-C, and an
                        // empty list gives an empty string.
                        String im = "";
                        for (int i = 0; i < list.size(); i++) {
                            if (i == 0) {
                                im = list.get(i).getName();
                            } else {
                                im += "-" + list.get(i).getName();
                            }
                        }
                        ver.put("list", im);
                        String json = new StringToJson<Map<String, Object>>().objToString(ver);
                        // The serialized map carries the keys communicationID, data and list.
                        Util.toActivity(ZhujiemianActivity.getContextObject(), DocPingjiaActivity.class, json, 100, false);
                    }

                    // If the impression list fails, nothing is shown and no screen opens.
                    @Override
                    public void error(String msg, Object e) {
                    }
                }, MyApplication.getContextObject());
            }

            // If the user lookup fails, the impression request is never made.
            @Override
            public void error(String msg, Object e) {
            }
        });

    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
