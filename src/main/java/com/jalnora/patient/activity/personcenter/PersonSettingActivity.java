/*
 * Settings screen for the signed-in user. onCreate sets each switch from the stored UserSetUpThe
 * once. Each later toggle goes through onCheckedChanged, which writes the change back through
 * Config at once. The four rows are routed by onClick to the password, phone and feedback screens
 * or to logout(). logout() tears down the session in a fixed order and then restarts the app at
 * the login screen.
 */
package com.jalnora.patient.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.login.LoginActivity;
import com.jalnora.patient.dao.YongYaoDao;
import com.jalnora.patient.model.DrugTimes;
import com.jalnora.patient.model.EdittextData;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.pelroto.lib.alarmmanager.clock.AlarmManagerUtil;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;
import dorbetia.live.rtcutil.UserSetUpThe;
import dorbetia.live.ui.BaseActivity;
import io.rong.imkit.RongIM;

/**
 * 设置：消息提醒开关（UserSetUpThe）、修改密码、修改手机号、意见反馈、退出登录
 */
public class PersonSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Each switch is kept so that onCheckedChanged can tell, by comparing references, which flag
     * the toggled button stands for.
     */
    private Switch swDoctor, swActive, swSystem, swVoice, swVibration, swYongyao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personsetting);
        setActionBarTitle("设置");
        UserSetUpThe setUp = Config.getThisUserSetUpThe(this);
        swDoctor = bind(R.id.setting_doctor_message, setUp.isTheDoctorMessage());
        swActive = bind(R.id.setting_active_message, setUp.isActiveMessage());
        swSystem = bind(R.id.setting_system_message, setUp.isSystemMessage());
        swVoice = bind(R.id.setting_voice, setUp.isVoice());
        swVibration = bind(R.id.setting_vibration, setUp.isVibration());
        swYongyao = bind(R.id.setting_yongyaotixing, setUp.isTheyongyaotixing());
        findViewById(R.id.setting_changepwd).setOnClickListener(this);
        findViewById(R.id.setting_changephone).setOnClickListener(this);
        findViewById(R.id.setting_fankui).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    /**
     * Finds the switch, sets its stored state and then attaches the listener. Setting the state
     * first means filling in saved values does not fire onCheckedChanged and write them straight
     * back.
     */
    private Switch bind(int id, boolean checked) {
        Switch sw = (Switch) findViewById(id);
        sw.setChecked(checked);
        sw.setOnCheckedChangeListener(this);
        return sw;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The settings are loaded again on every toggle instead of being held in a field. Exactly
        // one matching flag changes, and the other flags are written back as Config currently has
        // them.
        UserSetUpThe setUp = Config.getThisUserSetUpThe(this);
        if (button == swDoctor) setUp.setTheDoctorMessage(checked);
        else if (button == swActive) setUp.setActiveMessage(checked);
        else if (button == swSystem) setUp.setSystemMessage(checked);
        else if (button == swVoice) setUp.setVoice(checked);
        else if (button == swVibration) setUp.setVibration(checked);
        else if (button == swYongyao) setUp.setTheyongyaotixing(checked);
        // There is no separate save step; the change is kept even if the screen is left at once.
        Config.setThisUserSetUpThe(setUp, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_changepwd:
                Util.startToActivity(this, ChangePwdActivity.class);
                break;
            case R.id.setting_changephone:
                Util.startToActivity(this, ChangePhoneActivity.class);
                break;
            case R.id.setting_fankui:
                EdittextData edittextData = new EdittextData();
                edittextData.setTitlestring("意见反馈");
                edittextData.setNum(200);
                // The feedback screen gets its title and number as a JSON string of EdittextData,
                // opened with request code 10.
                Util.toActivity(this, FankuiActivity.class, new StringToJson<EdittextData>().objToString(edittextData), 10, false);
                break;
            case R.id.setting_logout:
                logout();
                break;
        }
    }

    /** The same steps as MyConnectionStatusListener takes for a kicked user, then the login screen. */
    private void logout() {
        Map<String, Object> map = new HashMap<>();
        // Blank strings overwrite the stored login flag, user id and password under the user's
        // shared-preferences name.
        map.put("islogin", "");
        map.put("userid", "");
        map.put("password", "");
        RongIM.getInstance().disconnect();
        // The alias is dropped with the current user's id, read here before
        // Config.setThisUser(null) runs further down.
        MiPushClient.unsetAlias(MyApplication.getContextObject(), Config.getThisUser(this).getId(), null);
        DateShared.put(Config.thisUserSharedName, map, this);
        Config.setThisPatient(null, this);
        Config.setThisUser(null, this);
        // A set collapses repeated drug times. Three rows at 08:00, 08:00 and 12:00 give two
        // entries.
        Set<String> times = new HashSet<>();
        for (DrugTimes drugTimes : YongYaoDao.getdb(this)) {
            times.add(drugTimes.getDrugTime());
        }
        // One alarm is cancelled per distinct time, using ids 0 to count-1 under the same action
        // string. With the two times above, ids 0 and 1 are cancelled.
        for (int i = 0; i < times.size(); i++) {
            AlarmManagerUtil.cancelAlarm(MyApplication.getContextObject(), "com.pelroto.alarm.clock", i);
        }
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task removes every screen of the signed-in session, so Back cannot return
        // to them from the login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start/end and resume/pause calls to the Umeng analytics agent are paired, so time
        // on this screen is counted between onResume and onPause.
        MobclickAgent.onPageStart("PersonSettingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonSettingActivity");
        MobclickAgent.onPause(this);
    }
}
