/*
 * Opens the message screen without any interaction of its own. When a RongIM instance exists and
 * ZhujiemianActivity has no context object, it logs in again with the phone and password stored in
 * shared preferences. It then opens ZhujiemianActivity, asking for the message list if the login
 * succeeded. Otherwise it opens the RongIM conversation list directly. The activity finishes
 * itself in each branch that starts another screen.
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalnora.patient.R;
import com.jalnora.patient.activity.ZhujiemianActivity;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.Util;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;

public class GoRongYunMessageList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_rong_yun_message_list);
        if (RongIM.getInstance() != null){
            if (Util.isEmpty(ZhujiemianActivity.getContextObject())){
                new UserServer().login(DateShared.getValueString(Config.thisUserSharedName,"phone",this), DateShared.getValueString(Config.thisUserSharedName,"password",this), new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean data) {
                        // The "messageList" activity value asks the main screen to show messages
                        // once the login succeeds.
                        Util.toActivity(GoRongYunMessageList.this, ZhujiemianActivity.class, "{\"activity\":\"messageList\"}", 100, true);
                        finish();
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // A failed login still opens the main screen, but with an empty JSON
                        // object, so no message list is requested.
                        Util.toActivity(GoRongYunMessageList.this, ZhujiemianActivity.class, "{}", 100, true);
                        finish();
                    }
                },this);
            }else {
                RongIM.getInstance().startConversationList(this);
                finish();
            }

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GoRongYunMessageList"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoRongYunMessageList");
        MobclickAgent.onPause(this);
    }
}
