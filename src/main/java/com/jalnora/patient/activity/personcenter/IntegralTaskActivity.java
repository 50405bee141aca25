/*
 * Shows the user's points task screen. On creation it binds the layout views, fills the points,
 * consecutive-login and invitation counts from the Config user, and attaches a badge dot to each
 * of eight task rows. Each onResume recomputes which dots show through DoctorInfoUtil checks, then
 * broadcasts an integral-task OnSiteNotice on the app action. onClick sends each task row to the
 * activity where that task is done. A receiver, registered in onCreate for the same action and
 * unregistered in onDestroy, updates the shown and stored points when a points notice arrives.
 */
package com.jalnora.patient.activity.personcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.askdoctor.DoctorFindActivity;
import com.jalnora.patient.activity.circlefriends.SendPostActivity;
import com.jalnora.patient.activity.zhuye.WebPinglunActivity;
import com.jalnora.patient.activity.zhuye.xuetang.JixuetangActivity;
import com.jalnora.patient.activity.zhuye.xueya.JiXueyaActivity;
import com.jalnora.patient.activity.zhuye.yinshi.JiYinshiActivity;
import com.jalnora.patient.activity.zhuye.yundong.JiYundongActivity;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.solberio.ScrollView.DampView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.shareUtil;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;
import dorbetia.live.ui.WebActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 积分任务
 */
public class IntegralTaskActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.jifenrenwu_back)
    private ImageView jifenrenwu_back;
    @ViewInject(R.id.right_title)
    private TextView right_title;

    @ViewInject(R.id.user_point_text)
    private TextView user_point_text;


    @ViewInject(R.id.integral_user_blood_sugar)
    private LinearLayout integral_user_blood_sugar;

    @ViewInject(R.id.integral_user_diet)
    private LinearLayout integral_user_diet;
    @ViewInject(R.id.integral_user_blood_pressure)
    private LinearLayout integral_user_blood_pressure;
    @ViewInject(R.id.integral_user_blood_movement)
    private LinearLayout integral_user_blood_movement;
    @ViewInject(R.id.integral_user_topic)
    private LinearLayout integral_user_topic;

    @ViewInject(R.id.integral_user_data)
    private LinearLayout integral_user_data;
    @ViewInject(R.id.integral_user_health)
    private LinearLayout integral_user_health;

    @ViewInject(R.id.integral_user_consulting)
    private LinearLayout integral_user_consulting;

    @ViewInject(R.id.yaoqinghaoyou)
    private LinearLayout yaoqinghaoyou;
    @ViewInject(R.id.integral_user_login_count)
    private TextView integral_user_login_count;
    @ViewInject(R.id.integral_user_invitation_count)
    private TextView integral_user_invitation_count;
    @ViewInject(R.id.dampview_jifenrenwu)
    private DampView damp;
    @ViewInject(R.id.imageview_jifenrenwu)
    private ImageView imageView;
    @ViewInject(R.id.integral_everyday_task)
    private TextView integral_everyday_task;
    @ViewInject(R.id.integral_new_task)
    private TextView integral_new_task;


    /**
     * One badge per task row, built in onCreate around the matching layout row and shown or hidden
     * by setRedDot on every resume.
     */
    private BadgeView integral_user_blood_movement_view;
    private BadgeView integral_user_blood_pressure_view;
    private BadgeView integral_user_diet_view;
    private BadgeView integral_user_blood_sugar_view;
    private BadgeView integral_user_topic_view;
    private BadgeView integral_user_consulting_view;
    private BadgeView integral_user_health_view;
    private BadgeView integral_user_data_view;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integraltask);
        // Injection has to follow setContentView, because the annotated ids are looked up in the
        // layout that was just set.
        x.view().inject(this);

        // The drawable is set before the ImageView is handed to the DampView.
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.gerenback));
        damp.setImageView(imageView);

        // Each BadgeView wraps the row found by its id. These are the same views that @ViewInject
        // put into the LinearLayout fields, so each dot sits on a clickable row.
        integral_user_blood_movement_view = new BadgeView(mContext, findViewById(R.id.integral_user_blood_movement));
        integral_user_blood_pressure_view = new BadgeView(mContext, findViewById(R.id.integral_user_blood_pressure));
        integral_user_diet_view = new BadgeView(mContext, findViewById(R.id.integral_user_diet));
        integral_user_blood_sugar_view = new BadgeView(mContext, findViewById(R.id.integral_user_blood_sugar));
        integral_user_topic_view = new BadgeView(mContext, findViewById(R.id.integral_user_topic));
        integral_user_consulting_view = new BadgeView(mContext, findViewById(R.id.integral_user_consulting));
        integral_user_health_view = new BadgeView(mContext, findViewById(R.id.integral_user_health));
        integral_user_data_view = new BadgeView(mContext, findViewById(R.id.integral_user_data));

        // The empty-string prefix turns the numeric getters into text, e.g. a point count of 350
        // shows as "350". These three values are read only once here; only the point label is
        // refreshed later, by the receiver.
        user_point_text.setText("" + Config.getThisUser(this).getPoint());
        integral_user_login_count.setText("" + Config.getThisUser(this).getLoginContinuousCount());
        integral_user_invitation_count.setText("" + Config.getThisUser(this).getInvitationCount());
        // Every clickable row and both title controls share this activity as their listener, and
        // onClick tells them apart by view id.
        integral_user_data.setOnClickListener(this);
        integral_user_health.setOnClickListener(this);
        integral_user_blood_sugar.setOnClickListener(this);
        integral_user_diet.setOnClickListener(this);
        integral_user_blood_pressure.setOnClickListener(this);
        integral_user_blood_movement.setOnClickListener(this);
        integral_user_consulting.setOnClickListener(this);
        integral_user_topic.setOnClickListener(this);
        jifenrenwu_back.setOnClickListener(this);
        yaoqinghaoyou.setOnClickListener(this);
        right_title.setOnClickListener(this);

        // The receiver listens on the same action string that onResume broadcasts on, and it is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.jalnora.patient");
        Util.registerAppReceiver(mContext, broadcastReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Badges are recomputed on each resume, so finishing a task in a launched activity and
        // coming back updates its dot.
        setRedDot();

        /**
         * 广播一条积分任务类型的站内通知
         */
        Intent intent = new Intent("com.jalnora.patient");
        // The notice carries only a content type and travels in a "json" extra. It has no "class"
        // extra, which the receiver below checks for.
        OnSiteNotice onSiteNotice = new OnSiteNotice();
        onSiteNotice.setContentType(OnSiteNotice.ALIAS_integral_task);
        // The serialized notice is also stored in the static WebPinglunActivity.json field, which
        // is shared state that other code can read after this resume.
        WebPinglunActivity.json = new StringToJson<OnSiteNotice>().objToString(onSiteNotice);
        intent.putExtra("json", WebPinglunActivity.json);
        MyApplication.getContextObject().sendBroadcast(intent);



        // Page start and onResume here pair with page end and onPause in onPause, under the same
        // page name.
        MobclickAgent.onPageStart("IntegralTaskActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IntegralTaskActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This ends the registration made in onCreate; without it the receiver would keep a
        // reference to the finished activity.
        mContext.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id. The back icon finishes the screen, the right title opens the
        // points rule page in WebActivity, the invite row opens a share, and each task row starts
        // its own activity. Unknown ids do nothing.
        switch (v.getId()) {
            case R.id.jifenrenwu_back:
                finish();
                break;
            case R.id.right_title:

                // The page address is wrapped in a WebViewData, serialized to JSON and passed to
                // WebActivity through Util.toActivity.
                WebViewData webViewData = new WebViewData();
                webViewData.setUrl("http://wei.app-host.example/app/web/point/checkPointRule?headerTitle=false",this);
                String json = new StringToJson<WebViewData>().objToString(webViewData);
                Util.toActivity(mContext, WebActivity.class, json, 10, false);


                break;
            case R.id.yaoqinghaoyou:
                // The share receives a title, a description, a page link and an image link as
                // plain strings.
                shareUtil mshareUtil = new shareUtil();
                mshareUtil.urlShar(this, "糖友助手", "糖友助手好友邀请", "http://wei.app-host.example/web/def/wap/app-wechat-invite_step_1.html", "http://wei.app-host.example/include/public/img/shareImg.jpg");
                break;
            case R.id.integral_user_blood_sugar:
                Util.startToActivity(IntegralTaskActivity.this, JixuetangActivity.class);
                break;
            case R.id.integral_user_diet:
                Util.startToActivity(IntegralTaskActivity.this, JiYinshiActivity.class);
                break;
            case R.id.integral_user_blood_pressure:
                Util.startToActivity(IntegralTaskActivity.this, JiXueyaActivity.class);
                break;
            case R.id.integral_user_blood_movement:
                Util.startToActivity(IntegralTaskActivity.this, JiYundongActivity.class);
                break;
            case R.id.integral_user_topic:
                Util.startToActivity(IntegralTaskActivity.this, SendPostActivity.class);
                break;
            case R.id.integral_user_data:
                Util.startToActivity(IntegralTaskActivity.this, PersonMessActivity.class);
                break;
            case R.id.integral_user_health:
                Util.startToActivity(IntegralTaskActivity.this, HealthMubiaoActivity.class);
                break;
            case R.id.integral_user_consulting:
                Util.startToActivity(IntegralTaskActivity.this, DoctorFindActivity.class);
                break;
            default:
                break;
        }
        integral_user_data.setOnClickListener(this);
    }
    /**
     * Runs the same four steps for each of the eight badges. It places the badge, gives it two
     * spaces of white 12f text so it draws as a small dot, asks a DoctorInfoUtil check, then shows
     * the dot on true or hides it on false. Call it only after onCreate has built the badge views,
     * since every badge field is null before then.
     */
    public void setRedDot() {


        //红点实例
        integral_user_data_view.setBadgePosition(1);
        integral_user_data_view.setText("  ");
        integral_user_data_view.setTextColor(Color.WHITE);
        integral_user_data_view.setTextSize(12f);

        // This Config patient call runs just before the data-row check, and its return value is
        // not used here.
        Config.getThisPatient(this).getInfoPerfect(this);
        if (DoctorInfoUtil.getInfoPerfectSU(IntegralTaskActivity.this)) {
            integral_user_data_view.show();
        } else {
            integral_user_data_view.hide();
        }

        //红点实例
        integral_user_health_view.setBadgePosition(1);
        integral_user_health_view.setText("  ");
        integral_user_health_view.setTextColor(Color.WHITE);
        integral_user_health_view.setTextSize(12f);

        // As above, getHealthPerfect runs just before its check and its return value is not used.
        Config.getThisPatient(this).getHealthPerfect();
        if (DoctorInfoUtil.getHealthPerfectSU(IntegralTaskActivity.this)) {
            integral_user_health_view.show();
        } else {
            integral_user_health_view.hide();
        }

        //红点实例
        integral_user_consulting_view.setBadgePosition(1);
        integral_user_consulting_view.setText("  ");
        integral_user_consulting_view.setTextColor(Color.WHITE);
        integral_user_consulting_view.setTextSize(12f);

        // The remaining six rows go straight to their DoctorInfoUtil check, with no preceding
        // Config call.
        if (DoctorInfoUtil.getConsultCountSU(IntegralTaskActivity.this)) {
            integral_user_consulting_view.show();
        } else {
            integral_user_consulting_view.hide();
        }

        //红点实例
        integral_user_topic_view.setBadgePosition(1);
        integral_user_topic_view.setText("  ");
        integral_user_topic_view.setTextColor(Color.WHITE);
        integral_user_topic_view.setTextSize(12f);
        if (DoctorInfoUtil.getLastPostingTimePerfectSU(IntegralTaskActivity.this)) {
            integral_user_topic_view.show();
        } else {
            integral_user_topic_view.hide();
        }

        //红点实例
        integral_user_blood_sugar_view.setBadgePosition(1);
        integral_user_blood_sugar_view.setText("  ");
        integral_user_blood_sugar_view.setTextColor(Color.WHITE);
        integral_user_blood_sugar_view.setTextSize(12f);

        if (DoctorInfoUtil.getLastBloodGlucoseTimeSU(IntegralTaskActivity.this)) {
            integral_user_blood_sugar_view.show();
        } else {
            integral_user_blood_sugar_view.hide();
        }

        //红点实例
        integral_user_diet_view.setBadgePosition(1);
        integral_user_diet_view.setText("  ");
        integral_user_diet_view.setTextColor(Color.WHITE);
        integral_user_diet_view.setTextSize(12f);

        if (DoctorInfoUtil.getLastDietTimeSU(IntegralTaskActivity.this)) {
            integral_user_diet_view.show();
        } else {
            integral_user_diet_view.hide();
        }

        //红点实例
        integral_user_blood_pressure_view.setBadgePosition(1);
        integral_user_blood_pressure_view.setText("  ");
        integral_user_blood_pressure_view.setTextColor(Color.WHITE);
        integral_user_blood_pressure_view.setTextSize(12f);

        if (DoctorInfoUtil.getLastBloodPressureTimeSU(IntegralTaskActivity.this)) {
            integral_user_blood_pressure_view.show();
        } else {
            integral_user_blood_pressure_view.hide();
        }

        //红点实例
        integral_user_blood_movement_view.setBadgePosition(1);
        integral_user_blood_movement_view.setText("  ");
        integral_user_blood_movement_view.setTextColor(Color.WHITE);
        integral_user_blood_movement_view.setTextSize(12f);
        // Like every other badge, this one is hidden whenever its check returns false, so a dot
        // shown on an earlier resume is cleared.
        if (DoctorInfoUtil.getLastSportsTimeSU(IntegralTaskActivity.this)) {
            integral_user_blood_movement_view.show();
        } else {
            integral_user_blood_movement_view.hide();
        }

    }
    /**
     * Receives every broadcast on the app action but acts only when the "class" extra is
     * "OnSiteNotice" and the parsed notice has the points content type. Other notices are ignored,
     * including the integral-task notice sent from onResume.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent2) {
            if (Util.isNotEmpty(intent2.getExtras().getString("class")) && intent2.getExtras().getString("class").equals("OnSiteNotice")) {
                OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent2.getExtras().getString("json"), OnSiteNotice.class);
                // The content is read as a decimal integer string: "350" is shown as text and
                // stored as 350 on the Config user.
                if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_integral)) {
                    user_point_text.setText(onSiteNotice.getContent());
                    // The point is first set on the user object, and that same object is then
                    // passed back to Config.setThisUser.
                    Config.getThisUser(IntegralTaskActivity.this).setPoint(Integer.valueOf(onSiteNotice.getContent()));
                    Config.setThisUser(Config.getThisUser(IntegralTaskActivity.this), IntegralTaskActivity.this);
                }
            }
        }
    };
}
