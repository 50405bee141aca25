/*
 * Handles RongIM connection-status changes and acts only when another client kicks this account
 * offline; every other status is ignored. In that case it disconnects and drops the push alias. It
 * then blanks the stored login fields, clears the current patient and user, and cancels medication
 * alarms. Finally it opens the login screen and closes the main activity.
 */
package com.jalnora.patient.util.rongyun;

import android.app.Activity;
import android.widget.Toast;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.activity.ZhujiemianActivity;
import com.jalnora.patient.activity.login.LoginActivity;
import com.jalnora.patient.dao.YongYaoDao;
import com.jalnora.patient.model.DrugTimes;
import com.jalnora.patient.util.Util;
import com.pelroto.lib.alarmmanager.clock.AlarmManagerUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;

public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        switch (connectionStatus) {

            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                // Blank values replace the saved login fields stored under
                // Config.thisUserSharedName.
                Map<String, Object> map = new HashMap<>();
                map.put("islogin", "");
                map.put("userid", "");
                map.put("password", "");
                RongIM.getInstance().disconnect();
                // The alias is removed using the user id read before setThisUser(null) below, so
                // this call must come first.
                MiPushClient.unsetAlias(MyApplication.getContextObject(), Config.getThisUser(ZhujiemianActivity.getContextObject()).getId(), null);
                DateShared.put(Config.thisUserSharedName, map, ZhujiemianActivity.getContextObject());
                Config.setThisPatient(null, ZhujiemianActivity.getContextObject());
                Config.setThisUser(null, ZhujiemianActivity.getContextObject());
                List<DrugTimes> list = YongYaoDao.getdb(ZhujiemianActivity.getContextObject());
                Set<String> hs = new HashSet<>();
                List<String> newList = new ArrayList<>();
                // Each stored drug time goes into a set so repeated times count once; three
                // records holding two distinct times give a set of two.
                for (int i = 0; i < list.size(); i++) {
                    newList.add(list.get(i).getDrugTime());
                    hs.addAll(newList);
                }
                // Cancel one alarm per distinct drug time
                int cuout = 0;
                for (String s : hs) {
                    s.toString();
                    // Alarms are cancelled by the running counter cuout, from 0 up to the set size
                    // minus one, not by the time strings themselves.
                    AlarmManagerUtil.cancelAlarm(MyApplication.getContextObject(), "com.pelroto.alarm.clock", cuout);
                    cuout++;
                }
                Util.startToActivity(ZhujiemianActivity.getContextObject(), LoginActivity.class);
                // The context held by ZhujiemianActivity must be an Activity here, or this cast
                // throws.
                final Activity ac = (Activity) ZhujiemianActivity.getContextObject();
                ac.finish();
                Toast.makeText(ZhujiemianActivity.getContextObject(), "您的账号在其他设备上登录", Toast.LENGTH_SHORT).show();

                break;
            default:
                break;
        }
    }
}
