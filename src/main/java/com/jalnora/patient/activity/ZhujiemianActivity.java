/*
 * Runs the app's main tabbed screen, where five bottom image buttons switch among five fragments
 * in one frame layout while badge views on the tabs show unread chat counts, appointment reminders
 * and task flags. onCreate wires up the push alias, the analytics sign-in and the chat user and
 * group info providers, and requests appointment counts that are kept in per-user shared data. It
 * also binds a step-counting service polled through Messengers, rebuilds medication alarms from
 * the local database, starts a one-minute timer that uploads today's step duration, and scans
 * storage for documents on a background thread. Chat events reach delayHandler as what 10, are
 * rebroadcast inside the app's package, and the activity's own receiver reacts to the notice
 * types. delayHandler alternates what 1 and 2 as a polling loop with the step service, while
 * myHandler handles the timer's what 3 on the thread that built the activity.
 */
package com.jalnora.patient.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.yongyao.JiYongyaoActivity;
import com.jalnora.patient.dao.YongYaoDao;
import com.jalnora.patient.fragment.FragmentGeren;
import com.jalnora.patient.fragment.FragmentShangcheng;
import com.jalnora.patient.fragment.FragmentTangFriends;
import com.jalnora.patient.fragment.FragmentWenyisheng;
import com.jalnora.patient.fragment.FragmentZhuye;
import com.jalnora.patient.model.DrugTime;
import com.jalnora.patient.model.DrugTimes;
import com.jalnora.patient.model.MoreArticle;
import com.jalnora.patient.model.qunliao.Qunzu;
import com.jalnora.patient.model.yuyuehongdian;
import com.jalnora.patient.server.AddUserStepsServer;
import com.jalnora.patient.server.JiXunWzServer;
import com.jalnora.patient.server.MyyuyueServer;
import com.jalnora.patient.server.QunliaoServer;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.server.YongYaoServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.OnSiteNoticeUtil;
import com.jalnora.patient.util.StatusBarUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.jalnora.patient.util.stepnum.StepData;
import com.jalnora.patient.util.stepnum.StepService;
import com.pelroto.lib.alarmmanager.clock.AlarmManagerUtil;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.pptliaotian.file.AddFileInfo;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;
import dorbetia.live.ui.LiveKit;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements Handler.Callback so that delayHandler dispatches into handleMessage here, and
 * View.OnClickListener so every tab image routes its clicks to onClick.
 */
public class ZhujiemianActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Static and assigned in onCreate, so it holds the most recently created instance;
     * getContextObject returns it, and the badge views are built with it.
     */
    private static Context mContext;
    @ViewInject(R.id.imzhu_zhuye)
    private ImageView imzhuye;
    @ViewInject(R.id.imzhu_wenyisheng)
    private ImageView imwenyisheng;
    @ViewInject(R.id.imzhu_zaixianjiaoyu)
    private ImageView imzaixianjiaoyu;
    @ViewInject(R.id.imzhu_shangcheng)
    private ImageView imshangcheng;
    @ViewInject(R.id.imzhu_geren)
    private ImageView imgeren;
    public FragmentZhuye fragmentZhuye;
    public FragmentWenyisheng fragmentWenyisheng;
    public FragmentTangFriends fragmentZaixianjiaoyu;
    public FragmentShangcheng fragmentShangcheng;
    public FragmentGeren fragmentGeren;
    private BadgeView zhuyebv;
    private BadgeView geren;
    private BadgeView messagebv;
    /**
     * Filled in onCreate by looking up bt_menu_id; bt_menu, bt_menu_id, select_on and select_off
     * are parallel by index, where index 0 is the home tab and index 4 the personal tab.
     */
    private ImageView bt_menu[] = new ImageView[5];
    private int bt_menu_id[] = new int[]{
            R.id.imzhu_zhuye,
            R.id.imzhu_wenyisheng,
            R.id.imzhu_zaixianjiaoyu,
            R.id.imzhu_shangcheng,
            R.id.imzhu_geren
    };
    /**
     * Images for the selected tab; select_off holds the drawables for every tab that is not
     * selected, and onClick swaps between the two for each index.
     */
    private int select_on[] = new int[]{
            R.mipmap.tab_index_a,
            R.mipmap.tab_wys_a,
            R.mipmap.tangyouquan_a,
            R.mipmap.store_a,
            R.mipmap.tab_me_a
    };
    private int select_off[] = new int[]{
            R.drawable.bt_menu_0_select,
            R.drawable.bt_menu_1_select,
            R.drawable.bt_menu_2_select,
            R.drawable.bt_menu_3_select,
            R.drawable.bt_menu_4_select
    };
    private UserServer userServer = new UserServer();
    /**
     * Delay in milliseconds between storing a step count and asking the service again, so while
     * the service keeps replying the count refreshes about twice a second.
     */
    private long TIME_INTERVAL = 500;
    /**
     * Built with this activity as its callback, so messages sent here run handleMessage on the
     * looper of the thread that constructs the activity.
     */
    private Handler delayHandler = new Handler(this);
    /**
     * Passed as replyTo on every request to the step service, so the service's replies are
     * delivered back into handleMessage.
     */
    private Messenger mGetReplyMessenger = new Messenger(delayHandler);
    /**
     * Written only by myHandler on each timer tick: it is reset to 0, then set to today's duration
     * in whole minutes when the query succeeds.
     */
    int duration = 0;


    /**
     * Returning false lets the Handler's own handleMessage run after this one; for a plain Handler
     * built from a callback that method does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //计步服务返回的步数，保存后延时再次请求
            case 1:
                // The step count is stored as a string under "bushu" in per-user shared data, so a
                // reply carrying 1234 steps is saved as "1234" before the next request is queued.
                Map<String, Object> params = new HashMap<>();
                params.put("bushu", "" + msg.getData().getInt("step"));
                DateShared.put(Config.thisUserSharedName, params, this);
                delayHandler.sendEmptyMessageDelayed(2, TIME_INTERVAL);

                break;

            //向计步服务请求步数
            case 2:
                // Only case 1 queues this message, and case 1 follows a reply from the service, so
                // by then onServiceConnected has already set messenger.
                try {
                    Message msg1 = Message.obtain(null, 0);
                    msg1.replyTo = mGetReplyMessenger;
                    messenger.send(msg1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            //融云消息
            case 10:
                // LiveKit.addEventHandler in onCreate makes this handler receive chat events; for
                // what 10 the obj is a chat Message, which is rebroadcast to the rest of the app.
                io.rong.imlib.model.Message m = (io.rong.imlib.model.Message) msg.obj;
                putMessageRadio(m);
                break;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhujiemian);
        x.view().inject(this);
        // Assigned before setNotReadingRed and the appointment callback because both build
        // BadgeView instances from mContext.
        mContext = this;
        // The status bar colour is only set on API levels above 21, which means 22 and later.
        if (Build.VERSION.SDK_INT > 21) {
            StatusBarUtil.setStatusBarColor(this, R.color.blue);
        }
        // Config.getThisUser must already return the logged-in user, since its id becomes the push
        // alias and the analytics sign-in id.
        MiPushClient.setAlias(this, Config.getThisUser(this).getId(), null);
        MobclickAgent.onProfileSignIn(Config.getThisUser(this).getId());
        // A missing or malformed extra makes the parsing throw, and the empty catch ignores it;
        // only an "activity" value of "messageList" opens the chat conversation list on top of
        // this screen.
        json = getIntent().getStringExtra("json");
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("activity")) {
                if (jsonObject.get("activity").equals("messageList")) {
                    RongIM.getInstance().startConversationList(this);
                }
            }
        } catch (Exception e) {
        }


        setNotReadingRed(false);
        // The chat identity is built from the user's id and name, with the avatar URI formed by
        // appending the stored head-portrait path to a fixed media host.
        UserInfo userInfo = new UserInfo(Config.getThisUser(this).getId(), Config.getThisUser(this).getName(), Uri.parse("http://media.example" + Config.getThisUser(this).getHeadPortrait()));
        LiveKit.addEventHandler(delayHandler);
        LiveKit.setCurrentUser(userInfo);        //设置当前用户信息
        setRongYunUserInfo();

        imgeren.setOnClickListener(this);
        imshangcheng.setOnClickListener(this);
        imwenyisheng.setOnClickListener(this);
        imzaixianjiaoyu.setOnClickListener(this);
        imzhuye.setOnClickListener(this);

        // The update check is restricted to Wi-Fi before it is triggered.
        XiaomiUpdateAgent.setCheckUpdateOnlyWifi(true);
        XiaomiUpdateAgent.update(this);

        // Each tab view is looked up by index into bt_menu; the listener is the same activity that
        // the injected fields already use.
        for (int i = 0; i < bt_menu.length; i++) {
            bt_menu[i] = (ImageView) findViewById(bt_menu_id[i]);
            bt_menu[i].setOnClickListener(this);
        }
        // On a new instance the field starts null, so the home fragment is added and shown, and
        // its tab then gets its selected image.
        if (fragmentZhuye == null) {

            fragmentZhuye = new FragmentZhuye();
            addFragment(fragmentZhuye);
            showFragment(fragmentZhuye);
        } else {
            showFragment(fragmentZhuye);
        }
        bt_menu[0].setImageResource(select_on[0]);

        //查询用药记录，提醒吃药
        new YongYaoServer().drugTimeList(1, new CallbackFunction.Get<DrugTime>() {
            @Override
            public void data(List<DrugTime> list) {

            }

            @Override
            public void error(String d, Object obj) {

            }
        }, this);
        //加载更多资讯
        new JiXunWzServer().getmorearticle(0, "1", new CallbackFunction.Get<MoreArticle>() {
            @Override
            public void data(List<MoreArticle> list) {

            }

            @Override
            public void error(String d, Object obj) {

            }
        }, this);

        ///医院预约消息提醒，获取提醒消息条目
        new MyyuyueServer().appointmentReminders(new CallbackFunction.GetObj<yuyuehongdian>() {
            @Override
            public void data(yuyuehongdian data) {
                Map<String, Object> params = new HashMap<>();
                params.put("objVideoCount", "" + data.getObjVideoCount());
                params.put("count", "" + data.getCount());
                params.put("objCallCount", "" + data.getObjCallCount());
                params.put("objConsulCount", "" + data.getObjConsulCount());
                params.put("transferCount", "" + data.getTransferCount());
                DateShared.put(Config.thisUserSharedName, params, ZhujiemianActivity.this);
                if (geren == null) {
                    geren = new BadgeView(mContext, findViewById(R.id.imzhu_geren));
                }
                geren.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                geren.setText("  ");
                geren.setTextColor(Color.WHITE);
                geren.setTextSize(12);
                // Reads back the value written just above, so it is the server's count until
                // onResume replaces it with the sum of the other four counts.
                int b = Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "count", ZhujiemianActivity.this));
                if (b != 0) {
                    geren.show();
                } else {
                    geren.hide();
                }
            }

            @Override
            public void error(String msg, Object obj) {

            }
        }, this);


        //打开计步
        setupService();
        //开启用药定时提醒
        if (Config.getThisUserSetUpThe(this).isTheyongyaotixing()) {
            List<DrugTimes> list = YongYaoDao.getdb(this);
            Set set = new HashSet();
            List<String> list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                list1.add(list.get(i).getDrugTime());
                // Re-adding the whole list on each pass still leaves one entry per distinct time,
                // because the set drops duplicates.
                set.addAll(list1);
            }
            // Alarm ids run from 0 upward in the set's iteration order, and HashSet does not
            // define that order, so which time receives which id can change between launches.
            int cuout = 0;
            Iterator it = set.iterator();
            while (it.hasNext()) {
                // Cancels any alarm already registered under this id before setting the new one,
                // so relaunching does not leave two alarms sharing an id.
                AlarmManagerUtil.cancelAlarm(this, "com.pelroto.alarm.clock", cuout);
                String time = it.next().toString();
                // Times are expected in "HH:mm" form: "08:30" gives the hour "08" from characters
                // 0 to 1 and the minute "30" from characters 3 to 4.
                String hour = time.substring(0, 2);
                String min = time.substring(3, 5);
                String yaoname = "";
                // j counts the records that share this time; their drugs are joined as "name
                // dosage/unit" separated by ";", and only the first drug of the first matching
                // record has no leading ";", e.g. "A    1/mg;B    2/mg".
                int j = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDrugTime().equals(hour + ":" + min)) {
                        j++;
                        String yaostr = list.get(i).getYaoname();
                        // The drug list is a JSON array string; when it fails to parse, the error
                        // is printed, j has already been incremented, and that record adds nothing
                        // to the text.
                        try {
                            JSONArray jsonArray = new JSONArray(yaostr);
                            for (int n = 0; n < jsonArray.length(); n++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(n);
                                if (j > 1) {
                                    yaoname = yaoname + ";" + jsonObject.getString("drugname") + "    " + jsonObject.getString("dosage") + "/" + jsonObject.getString("unit");
                                } else {
                                    if (n > 0) {
                                        yaoname = yaoname + ";" + jsonObject.getString("drugname") + "    " + jsonObject.getString("dosage") + "/" + jsonObject.getString("unit");
                                    } else {
                                        yaoname = jsonObject.getString("drugname") + "    " + jsonObject.getString("dosage") + "/" + jsonObject.getString("unit");
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Registers the alarm at the parsed hour and minute under id cuout, passing the
                // joined drug text for the reminder.
                AlarmManagerUtil.setAlarm(this, 0, Integer.parseInt(hour), Integer.parseInt(min), cuout, 0, hour, min, yaoname);
                cuout++;
            }
        }
        // The first upload tick fires after 1 second and then every 60 seconds; Timer(true) runs
        // on a daemon thread, and the task only posts what 3, so the database query and upload run
        // on myHandler's thread.
        timerbs.schedule(timerTaskbs, 1000, 60000);//定时上传计步时长
        // The action matches the one putMessageRadio broadcasts, so this activity receives its own
        // rebroadcast chat events.
        final IntentFilter filter = new IntentFilter(
                "com.jalnora.patient");
        Util.registerAppReceiver(mContext, broadcastReceiver,
                filter);

        // Runs the storage scan off the main thread because it walks the whole external storage
        // tree.
        new MyThread().start();
    }

    public class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            listFiles();
        }
    }

    /**
     * fileDate collects comma-terminated absolute paths and list collects one AddFileInfo per
     * readable file; both only grow during listFiles.
     */
    private String fileDate = "";
    private List<AddFileInfo> list = new ArrayList<>();

    /**
     * Recursively collects files ending in ppt, pptx, docx, doc or pdf under external storage,
     * records name, size from FileInputStream.available(), a yyyy-MM-dd modified date and the
     * path, skips any file that throws, then clears the AddFileInfo table and writes this scan's
     * list.
     */
    private void listFiles() {
        File sdRoot = new File(Environment.getExternalStorageDirectory() + "/");
        final String[] extensions = {"ppt", "pptx", "docx", "doc", "pdf"};
        Collection<File> collection = FileUtils
                .listFiles(sdRoot, extensions, true);

        for (File item : collection) {
            Log.d("Name: ", "" + item.getName());
            Log.d("Path: ", "" + item.getAbsolutePath());
            try {
                FileInputStream fis = new FileInputStream(item);
                String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.lastModified()));
                AddFileInfo info = new AddFileInfo(item.getName(), Long.valueOf(fis.available()), time, false, item.getAbsolutePath());
                fis.close();
                list.add(info);
                fileDate = fileDate + item.getAbsolutePath() + ",";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Deleting before replacing makes the table hold only the latest scan; database errors
            // from either call are swallowed.
            DBServer.getDb().delete(AddFileInfo.class);
            DBServer.getDb().replace(list);
        } catch (Exception e) {
        }
    }

    private String json = "";
    myTimerTaskbs timerTaskbs = new myTimerTaskbs();
    Timer timerbs = new Timer(true);

    protected void onStart() {
        super.onStart();
    }

    private Messenger messenger;

    /**
     * Binding with BIND_AUTO_CREATE creates the service when needed and delivers its Messenger to
     * conn, while startService keeps it running apart from this binding.
     */
    private void setupService() {

        Intent intent = new Intent(this, StepService.class);

        bindService(intent, conn, BIND_AUTO_CREATE);
        startService(intent);


    }

    ServiceConnection conn = new ServiceConnection() {

        /**
         * 在建立起于Service的连接时会调用该方法，目前Android是通过IBind机制实现与服务的连接。
         * @param name 实际所连接到的Service组件名称
         * @param service 服务的通信信道的IBind，可以通过Service访问对应服务
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Wraps the binder in a Messenger and sends the first what 0 request; the reply that
            // carries an int "step" arrives as what 1 and starts the polling loop.
            try {
                messenger = new Messenger(service);
                Message msg = Message.obtain(null, 0);
                msg.replyTo = mGetReplyMessenger;

                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * 当与Service之间的连接丢失的时候会调用该方法，
         * 这种情况经常发生在Service所在的进程崩溃或者被Kill的时候调用，
         * 此方法不会移除与Service的连接，当服务重新启动的时候仍然会调用 onServiceConnected()。
         *
         * @param name 丢失连接的组件名称
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    protected void onResume() {
        super.onResume();
        // Runs only once the appointment callback has stored the counts; "count" is replaced by
        // the sum of the four per-type counts, e.g. 1 + 0 + 2 + 0 gives 3, and the other three are
        // read on the assumption they were saved together with transferCount.
        if (!Util.isEmpty(DateShared.getValueString(Config.thisUserSharedName, "count", this))) {

            if (!Util.isEmpty(DateShared.getValueString(Config.thisUserSharedName, "transferCount", this))) {
                int count = Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "objVideoCount", this)) +
                        Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "objCallCount", this)) +
                        Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "objConsulCount", this)) +
                        Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "transferCount", this));
                Map<String, Object> params = new HashMap<>();
                params.put("count", "" + count);
                DateShared.put(Config.thisUserSharedName, params, this);
                if (geren == null) {
                    geren = new BadgeView(mContext, findViewById(R.id.imzhu_geren));
                }
                geren.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                geren.setText("  ");
                geren.setTextColor(Color.WHITE);
                geren.setTextSize(12);
                int b = Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "count", this));
                if (b != 0) {
                    geren.show();
                } else {
                    geren.hide();
                }
            }
        }
        // Runs after the block above and sets the personal-tab badge's visibility again from the
        // task flags, so its result is what remains visible.
        initView();
        //友盟统计
        MobclickAgent.onPageStart("ZhujiemianActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("ZhujiemianActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Moves the whole task to the background even when this activity is not the task root, then
     * lets the default back handling run.
     */
    public void onBackPressed() {
        moveTaskToBack(true);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each call undoes a registration from onCreate: the step service binding, the LiveKit
        // handler, the broadcast receiver, the upload timer, the unread observer and pending
        // polling messages.
        unbindService(conn);
        LiveKit.removeEventHandler(delayHandler);
        unregisterReceiver(broadcastReceiver);
        timerbs.cancel();
        myHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        if (RongIM.getInstance() != null && unReadObserver != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadObserver);
        }
    }

    public void setUpdateListener(XiaomiUpdateListener listener) {

    }

    //小米商店升级回调
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {


    }

    public void arrange() {
    }


    /**
     * The personal-tab badge is hidden only when the integral-task flag is false, the project
     * count is 0 and the health-task flag is false; for example, a false integral flag with a
     * project count of 2 hides it and then shows it again.
     */
    private void initView() {
        if (geren == null) {
            geren = new BadgeView(mContext, findViewById(R.id.imzhu_geren));
        }
        geren.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        geren.setText("  ");
        geren.setTextColor(Color.WHITE);
        geren.setTextSize(12);
        boolean b = DoctorInfoUtil.getUserIntegralTask(this);
        if (b) {
            geren.show();
        } else {
            geren.hide();
        }
        if (Config.getThisPatient(this).getProjectCount() != 0) {
            geren.show();
        }
        if (DoctorInfoUtil.getUserHealthTask(this)) {
            geren.show();
        }
    }


    /**
     * On the first click of a tab its fragment is created; a new fragment is not hidden, so it is
     * added and shown, and later clicks only show it when it is hidden, so clicking the current
     * tab changes no fragment. Then each image is reset and the clicked one, e.g. index 3, gets
     * select_on[3].
     */
    @Override
    public void onClick(View view) {
        // 选中自己,其他不选
        switch (view.getId()) {
            case R.id.imzhu_zhuye:
                if (fragmentZhuye == null) {
                    fragmentZhuye = new FragmentZhuye();
                    if (!fragmentZhuye.isHidden()) {
                        addFragment(fragmentZhuye);
                        showFragment(fragmentZhuye);
                    }
                } else {
                    if (fragmentZhuye.isHidden()) {
                        showFragment(fragmentZhuye);
                    }
                }
                break;
            case R.id.imzhu_wenyisheng:
                if (fragmentWenyisheng == null) {
                    fragmentWenyisheng = new FragmentWenyisheng();
                    if (!fragmentWenyisheng.isHidden()) {
                        addFragment(fragmentWenyisheng);
                        showFragment(fragmentWenyisheng);
                    }
                } else {
                    if (fragmentWenyisheng.isHidden()) {
                        showFragment(fragmentWenyisheng);
                    }
                }
                break;
            case R.id.imzhu_zaixianjiaoyu:
                if (fragmentZaixianjiaoyu == null) {
                    fragmentZaixianjiaoyu = new FragmentTangFriends();
                    if (!fragmentZaixianjiaoyu.isHidden()) {
                        addFragment(fragmentZaixianjiaoyu);
                        showFragment(fragmentZaixianjiaoyu);
                    }
                } else {
                    if (fragmentZaixianjiaoyu.isHidden()) {
                        showFragment(fragmentZaixianjiaoyu);
                    }
                }
                break;
            case R.id.imzhu_shangcheng:
                if (fragmentShangcheng == null) {
                    fragmentShangcheng = new FragmentShangcheng();
                    if (!fragmentShangcheng.isHidden()) {
                        addFragment(fragmentShangcheng);
                        showFragment(fragmentShangcheng);
                    }
                } else {
                    if (fragmentShangcheng.isHidden()) {
                        showFragment(fragmentShangcheng);
                    }
                }
                break;
            case R.id.imzhu_geren:
                if (fragmentGeren == null) {
                    fragmentGeren = new FragmentGeren();
                    if (!fragmentGeren.isHidden()) {
                        addFragment(fragmentGeren);
                        showFragment(fragmentGeren);
                    }
                } else {
                    if (fragmentGeren.isHidden()) {
                        showFragment(fragmentGeren);
                    }
                }
                break;
        }
        for (int i = 0; i < bt_menu.length; i++) {
            bt_menu[i].setImageResource(select_off[i]);
            if (view.getId() == bt_menu_id[i]) {
                bt_menu[i].setImageResource(select_on[i]);
            }
        }
    }

    /**
     * Uses commit, which throws if the activity state has already been saved; showFragment's
     * separate transaction is committed after this one and runs in that order.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.framelayout, fragment);
        ft.commit();
    }

    public void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    /**
     * Hides every non-null tab fragment and shows the target in one transaction, so among the five
     * only the target stays visible; commitAllowingStateLoss does not throw after the state is
     * saved.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragmentZhuye != null) {
            ft.hide(fragmentZhuye);
        }
        if (fragmentWenyisheng != null) {
            ft.hide(fragmentWenyisheng);
        }
        if (fragmentZaixianjiaoyu != null) {
            ft.hide(fragmentZaixianjiaoyu);
        }
        if (fragmentShangcheng != null) {
            ft.hide(fragmentShangcheng);
        }
        if (fragmentGeren != null) {
            ft.hide(fragmentGeren);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }


    /**
     * The back key sends the task to the background and returns true to consume the key;
     * moveTaskToBack(false) only moves the task when this activity is the task root.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    /**
     * Returns the most recently created instance, or null if onCreate has not yet run in this
     * process.
     */
    public static Context getContextObject() {
        return mContext;
    }

    /**
     * Returns the class name of the top activity in the most recent running task, as reported by
     * getRunningTasks(1).
     */
    private String getRunningActivityName() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        return runningActivity;
    }


    /**
     * Kept so that onDestroy can remove the same observer this activity registered.
     */
    private IUnReadMessageObserver unReadObserver;

    /**
     * Registers an observer of unread counts across private, group and discussion conversations
     * and forwards each new total to setNotReading; the field keeps the most recently registered
     * observer.
     */
    public void setNotReadingRed(boolean voice) {

        if (RongIM.getInstance() != null) {

            RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadObserver = new IUnReadMessageObserver() {
                @Override
                public void onCountChanged(int i) {

                    setNotReading(i);
                }
            }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.DISCUSSION);
        }

    }


    /**
     * Drives two badges: a blank dot on the home tab and a numeric badge on the view returned by
     * fragmentZhuye.getright_action_bar(), so fragmentZhuye must be non-null when messagebv is
     * first built; a count of 5 shows "5" on both, and 0 hides both.
     */
    public void setNotReading(int reading) {
        if (zhuyebv == null) {
            zhuyebv = new BadgeView(mContext, findViewById(R.id.imzhu_zhuye));
        }
        zhuyebv.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        zhuyebv.setText("  ");
        zhuyebv.setTextColor(Color.WHITE);
        zhuyebv.setTextSize(12);
        if (messagebv == null) {
            messagebv = new BadgeView(mContext, fragmentZhuye.getright_action_bar());
        }
        messagebv.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        messagebv.setText("" + reading);
        messagebv.setTextColor(Color.WHITE);
        messagebv.setTextSize(12);
        if (reading != 0) {
            zhuyebv.show();
            messagebv.show();

        } else {
            zhuyebv.hide();
            messagebv.hide();
        }
    }

    /**
     * Converts a chat message into an in-app broadcast with the conversation type name, target id,
     * sender id and the content as JSON; OnSiteNotice content is also passed to
     * OnSiteNoticeUtil.up and tagged "OnSiteNotice", while anything else is tagged
     * "messageContent".
     */
    public void putMessageRadio(io.rong.imlib.model.Message message) {
        MessageContent messageContent = message.getContent();

        String targetid = "";
        String typeName = message.getConversationType().getName();

        targetid = message.getTargetId();
        String sendUserId = message.getSenderUserId();
        Intent intent = new Intent(
                "com.jalnora.patient");
        // setPackage restricts delivery to receivers inside this app, including this activity's
        // own receiver.
        intent.setPackage(getPackageName());
        intent.putExtra("typeName", typeName);
        intent.putExtra("targetid", targetid);
        intent.putExtra("sendUserId", sendUserId);

        String json = "";
        if (messageContent instanceof OnSiteNotice) {
            OnSiteNotice n = (OnSiteNotice) messageContent;
            OnSiteNoticeUtil.up(n, this);
            json = new StringToJson().objToString(n);
            intent.putExtra("class", "OnSiteNotice");
        } else {

            json = new StringToJson().objToString(messageContent);
            intent.putExtra("class", "messageContent");
        }
        intent.putExtra("json", json);
        MyApplication.getContextObject().sendBroadcast(intent);
    }

    /**
     * Reacts only to broadcasts tagged "OnSiteNotice": the integral-task type re-reads the stored
     * flag, the project-task type hides the badge only when the content is "false", and the
     * open-medication type starts JiYongyaoActivity; broadcasts tagged "messageContent" do nothing
     * here.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Util.isNotEmpty(intent.getExtras().getString("class"))) {
                if (intent.getExtras().getString("class").equals("OnSiteNotice")) {
                    OnSiteNotice onSiteNotice = new StringToJson().StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_integral_task)) {
                        if (DoctorInfoUtil.getUserIntegralTask(ZhujiemianActivity.this)) {
                            geren.show();
                        } else {
                            geren.hide();
                        }
                    }

                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_project_task)) {
                        if (onSiteNotice.getContent().equals("false")) {
                            geren.hide();
                        } else {
                            geren.show();
                        }
                    }
                    ///启动用药记录
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_openJiYongyaoActivity)) {
                        Util.startToActivity(ZhujiemianActivity.this, JiYongyaoActivity.class);
                    }
                }
            }
        }
    };


    /**
     * Installs the chat user and group info providers; passing true makes the chat kit cache what
     * they return and what the callbacks later push through refreshUserInfoCache and
     * refreshGroupInfoCache.
     */
    public void setRongYunUserInfo() {
        /**
         * 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息。
         *
         * @param userInfoProvider 用户信息提供者。
         * @param isCacheUserInfo  设置是否由 IMKit 来缓存用户信息。<br>
         *                         如果 App 提供的 UserInfoprovider，
         *                         每次都需要通过网络请求用户数据，而不是将用户数据缓存到本地内存，会影响用户信息页面的加载速度；
         *                         此时最好将本参数设置为 true，由 IMKit 将用户信息缓存到本地内存中。
         * @see UserInfoProvider
         */

        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                // The provider returns whatever userServer.getUserInfo returns at once, and when
                // the callback later delivers data, that data refreshes the chat kit's user cache.
                UserInfo userInfoT = userServer.getUserInfo(s, new CallbackFunction.GetObj<UserInfo>() {
                    @Override
                    public void data(UserInfo data) {
                        RongIM.getInstance().refreshUserInfoCache(data);
                    }

                    @Override
                    public void error(String msg, Object obj) {

                    }
                });
                return userInfoT;
            }
        }, true);
        RongIM.getInstance();
        /**
         * 设置群组信息的提供者，供 RongIM 调用获取群组名称和头像信息。
         *
         * @param groupInfoProvider 群组信息提供者。
         * @param isCacheGroupInfo  设置是否由 IMKit 来缓存群组信息。<br>
         *                          如果 App 提供的 GroupInfoProvider
         *                          每次都需要通过网络请求群组数据，而不是将群组数据缓存到本地内存，会影响用户信息页面的加载速度；
         *                          此时最好将本参数设置为 true，由 IMKit 将群组信息缓存到本地内存中。
         * @see GroupInfoProvider
         */
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String s) {
                // An empty group id is replaced by "1" before the lookup, and that same id is used
                // for the placeholder group.
                if (Util.isEmpty(s)) {
                    s = "1";
                }
                QunliaoServer qunliaoServer = new QunliaoServer();
                qunliaoServer.getGroupByName(s, new CallbackFunction.GetObj<Qunzu>() {
                    @Override
                    public void data(Qunzu data) {
                        Group group = new Group(data.getId(), data.getName(), Uri.parse("http://media.example" + data.getImg()));
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    }

                    @Override
                    public void error(String msg, Object obj) {

                    }
                }, ZhujiemianActivity.this);

                // Returns a placeholder at once with the requested id, a fixed name and the
                // current user's avatar path; the real name and image replace it when the lookup
                // callback refreshes the cache.
                Group group = new Group(s, "未知", Uri.parse("http://media.example" + Config.getThisUser(ZhujiemianActivity.this).getHeadPortrait()));
                return group;
            }
        }, true);
    }

    /**
     * Runs on the Timer's thread and only posts what 3, so the query and upload happen on
     * myHandler's thread.
     */
    private class myTimerTaskbs extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 3;
            myHandler.sendMessage(message);
        }
    }

    /**
     * Built with the no-argument constructor in a field initializer, so it uses the looper of the
     * thread that constructs the activity.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 3:
                    duration = 0;
                    List<StepData> listbs = null;
                    try {

                        // Loads the current user's StepData rows whose date equals today in
                        // yyyy-MM-dd form; only the first row is used.
                        listbs = DBServer.getDb().selector(StepData.class).where("userId", "=",
                                Config.getThisUser(ZhujiemianActivity.this).getId()).and("date", "=", Util.getTime("yyyy-MM-dd")).findAll();
                        // Stored duration is in milliseconds and becomes minutes rounded half up,
                        // so 150000 ms becomes 3. If there is no record for today,
                        // get(0) throws and the catch swallows it.
                        duration = Integer.parseInt(listbs.get(0).getDuration());

                        // Dividing by 60000.0 keeps the fraction, so 90000 ms gives 1.5, which
                        // rounds half up to 2 minutes.
                        double minutes = duration / (1000.0 * 60);
                        //四舍五入
                        duration = Integer.parseInt(new BigDecimal("" + minutes).setScale(0, BigDecimal.ROUND_HALF_UP) + "");

                        // The rounded minutes are written back into the first record, so the JSON
                        // built below carries minutes rather than milliseconds.
                        listbs.get(0).setDuration(duration + "");

                    } catch (Exception e) {
                    }
                    String json = null;
                    try {
                        // When the query failed, listbs may still be null here, and the result is
                        // then ignored because duration stayed 0.
                        json = new StringToJson().GoodIn2Json(listbs);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // duration is reset at the start of each tick, so when the query above fails
                    // it stays 0. The upload is skipped only while it is 0.
                    if (duration != 0) {
                        // Sends the serialized records to the server; both callbacks ignore the
                        // result, so a failed upload is simply retried on the next minute's tick.
                        AddUserStepsServer addUserStepsServer = new AddUserStepsServer();
                        addUserStepsServer.addUserSteps(json, new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {

                            }

                            @Override
                            public void error(String msg, Object obj) {

                            }
                        }, ZhujiemianActivity.this);
                    }
                    break;
            }
        }
    };

}
