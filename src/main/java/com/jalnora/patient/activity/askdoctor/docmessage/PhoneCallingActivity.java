/*
 * Shows a call-in-progress screen and waits for the broadcast that reports how the call ended.
 * onCreate reads targetId and serviceId from the "json" intent extra and registers the receiver,
 * and onDestroy unregisters it. When an OnSiteNotice of the netPhone_state type arrives, the
 * receiver shows the notice text and appends the call length in minutes when it is nonzero. It
 * then sends that text as a message to targetId through SendCallMessage.sed and closes the screen.
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.R;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.rongyun.custommessage.call.SendCallMessage;
import com.umeng.analytics.MobclickAgent;

import io.rong.message.TextMessage;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONObject;
import org.xutils.x;

public class PhoneCallingActivity extends BaseActivity {
    MaterialDialog dialog;//定义一个MaterialDialog对象
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    private String json = "";
    private String targetId = "";
    private String serviceId = "";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PhoneCallingActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhoneCallingActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonecalling);
        x.view().inject(this);
        setActionBarTitle("电话呼叫中");
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        // The action string is shared with TuwenPayActivity's receiver; each receiver tells
        // notices apart by the "class" extra and then by the notice's content type.
        IntentFilter filter=new IntentFilter("com.jalnora.patient");
        json = getIntent().getStringExtra("json");
        // If the extra is missing or is not JSON, or a key is absent, the exception is dropped and
        // the fields keep their empty defaults; targetId is read first, so a missing serviceId
        // still leaves targetId set.
        try {
            JSONObject jsonObject = new JSONObject(json);
            targetId = jsonObject.getString("targetId");
            serviceId = jsonObject.getString("serviceId");
        } catch (Exception e) {
        }
        Util.registerAppReceiver(this, broadcastReceiver, filter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The isNotEmpty check runs before equals, so a broadcast without a "class" extra is
            // ignored rather than compared.
            if (Util.isNotEmpty(intent.getExtras().getString("class")) && intent.getExtras().getString("class").equals("OnSiteNotice")) {
                OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);
                if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_netPhone_state)) {
                    Toast.makeText(PhoneCallingActivity.this, onSiteNotice.getExtra(), Toast.LENGTH_SHORT).show();
                    int callTime = Integer.parseInt(onSiteNotice.getContent());
                    String msgStr = onSiteNotice.getExtra();
                    // A content of 0 sends the notice text unchanged; otherwise seconds round up,
                    // e.g. 125 gives 125 / 60 = 2 with remainder 5, so 3 minutes, while 120 gives
                    // exactly 2.
                    if (callTime != 0) {
                        // 通话秒数向上取整为分钟
                        int minutes = callTime / 60;
                        if (callTime % 60 != 0) {
                            minutes = minutes + 1;
                        }
                        msgStr = msgStr + " 通话时间: "+minutes+"分钟";
                    }
                    TextMessage TextMsg = TextMessage.obtain(msgStr);
                    SendCallMessage.sed(targetId, TextMsg);
                    finish();
                }
            }
        }
    };
}
