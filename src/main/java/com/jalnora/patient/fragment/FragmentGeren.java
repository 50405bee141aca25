/*
 * Shows the signed-in user's personal page: a header with name, age and avatar, figures for
 * visits, balance and points, and a set of rows that open settings, orders, follows, appointments,
 * health pages or web pages. Profile data is read from Config's current user and patient. Red
 * badge dots on the appointment, project, points-task and health-goal rows are driven by counts
 * saved under Config.thisUserSharedName through DateShared and by flags from DoctorInfoUtil.
 * onCreateView must run first because it sets the root view that initView and hongdian search. A
 * broadcast receiver on action "com.jalnora.patient" updates balance, points and the points-task
 * dot while the page is shown, and goXiangmuGuanli sends a notice on that same action.
 */
package com.jalnora.patient.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.askdoctor.docmessage.HealthBaogaoActivity;
import com.jalnora.patient.activity.personcenter.HealthDanganActivity;
import com.jalnora.patient.activity.personcenter.HealthMubiaoActivity;
import com.jalnora.patient.activity.personcenter.IntegralTaskActivity;
import com.jalnora.patient.activity.personcenter.MoneyActivity;
import com.jalnora.patient.activity.personcenter.MyFollowActivity;
import com.jalnora.patient.activity.personcenter.MyOrderActivity;
import com.jalnora.patient.activity.personcenter.MyYuyueActivity;
import com.jalnora.patient.activity.personcenter.PersonSettingActivity;
import com.jalnora.patient.activity.zhuye.WebPinglunActivity;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.model.yuyuehongdian;
import com.jalnora.patient.server.MyyuyueServer;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.solberio.ScrollView.DampView;
import com.solberio.util.QiXuanTimeUtile;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;
import dorbetia.live.ui.WebActivity;

import kr.co.namee.permissiongen.PermissionGen;

import org.xutils.x;

/**
 * One fragment handles every row's click itself and switches on the clicked view's id in onClick.
 */
public class FragmentGeren extends Fragment implements View.OnClickListener{

    private ImageView wodefuwu;
    private ImageView jiankangbaogao;
    private ImageView jiankangdangan;
    private ImageView jiankangmubiao;
    private ImageView feiyongmingxi;
    private ImageView jifenrenwu;
    private ImageView jifenshangcheng;
    /**
     * Row containers whose ids are matched in onClick; the rows assigned in initView get this
     * fragment as their click listener.
     */
    private LinearLayout wodefuwull;
    private LinearLayout lianxikefull;
    private LinearLayout xuexijilull;
    private LinearLayout jiankangbaogaoll;
    private LinearLayout jiankangdanganll;
    private LinearLayout jiankangmubiaoll;
    private LinearLayout feiyongmingxill;
    private LinearLayout jifenrenwull;
    private LinearLayout jifenshangchengll;

    private LinearLayout llyue;
    private LinearLayout llyouhuiq;
    private LinearLayout lljinbi;
    /**
     * Package-private row for project management; hongdian collapses it with GONE when the
     * patient's project count is zero.
     */
    LinearLayout xiangmuguanli;
    private LinearLayout myyuyuell;

    private ImageView imtouxiang;
    private ImageView imshezhi;
    private ImageView lianxikefu;
    private ImageView xuexijilu;

    private LinearLayout mydingdanll;
    private LinearLayout mypinglunll;
    private LinearLayout myguanzhull;

    private TextView user_name_text;
    private TextView user_age_text;

    /**
     * Figures filled once in initView from Config; balance and points are later overwritten by the
     * broadcast receiver.
     */
    private TextView user_visits_text;
    private TextView user_balance_text;
    private TextView user_point_text;
    private TextView user_coupon_text;

    /**
     * Root from onCreateView; initView, hongdian and the badge code all find children through it,
     * so it must be set before any of them run.
     */
    private View view;
    /**
     * Context of the inflated view, used for Config lookups and DateShared reads and writes.
     */
    private Context mContext;
    /**
     * Scroll container that initView hands the title bar, header image and top layout to.
     */
    private DampView damp;
    RelativeLayout relativeLayout;
    private ImageView imageview;
    private RelativeLayout gerentitle;
    //Animation
    private BaseAnimatorSet bas_in;
    /**
     * Show and dismiss animations for the contact dialog, created in initView.
     */
    private BaseAnimatorSet bas_out;
    //提示信息
    MaterialDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.acticity_user_info, null);
        mContext=view.getContext();
        return view;
    }
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext=view.getContext();
        initView();
        // Asks for CALL_PHONE under request code 100 each time the view is created.
        PermissionGen.with(getActivity())
                .addRequestCode(100)
                .permissions(Manifest.permission.CALL_PHONE)
                .request();
        final MyyuyueServer server=new MyyuyueServer();
        // The appointment reminder counts arrive asynchronously; the badge is only touched inside
        // the callback.
        server.appointmentReminders(new CallbackFunction.GetObj<yuyuehongdian>() {
            @Override
            public void data(yuyuehongdian data) {
                // Each count is saved as a string because the readers use getValueString and parse
                // with Integer.valueOf; the five keys are written together, which onResume relies
                // on.
                Map<String, Object> value = new HashMap<>();
                value.put("objVideoCount", data.getObjVideoCount()+"");
                value.put("count", data.getCount() + "");
                value.put("objCallCount", data.getObjCallCount() + "");
                value.put("objConsulCount",data.getObjConsulCount() +"");
                value.put("transferCount",data.getTransferCount() +"");
                DateShared.put(Config.thisUserSharedName, value, getActivity());

                // Created lazily once and anchored on the appointment row; onResume reuses the
                // same badge instead of stacking a second one.
                if (gerenRedDot==null) {
                    gerenRedDot = new BadgeView(mContext, view.findViewById(R.id.myyuyuell));
                }
                gerenRedDot.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                // Two spaces give the badge no digits, so it appears as a plain dot.
                gerenRedDot.setText("  ");
                gerenRedDot.setTextColor(Color.WHITE);
                gerenRedDot.setTextSize(12);
                // Reads back the count just stored: for example "3" shows the dot and "0" hides
                // it.
                if (Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName,"count",mContext))!=0) {
                    gerenRedDot.show();
                }else {
                    gerenRedDot.hide();
                }
            }

            @Override
            public void error(String msg, Object obj) {

            }
        },getActivity());
    }



    @Override
    public void onResume() {
        super.onResume();
        // Runs only once reminder counts have been stored, since "count" and "transferCount" are
        // written together by the callback; before that only hongdian runs.
        if (!Util.isEmpty(DateShared.getValueString(Config.thisUserSharedName, "count", mContext))&&!Util.isEmpty(DateShared.getValueString(Config.thisUserSharedName, "transferCount", mContext))) {
            //在新数据返回前先使用之前保存的数据
            int redDotCount = Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "objVideoCount", mContext))+
                    Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "objCallCount", mContext))+
                    Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "objConsulCount", mContext))+
                    Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "transferCount", mContext));
            // Only the "count" key is put here; the four component counts are left as the callback
            // stored them.
            Map<String, Object> value = new HashMap<>();
            value.put("count", redDotCount + "");
            DateShared.put(Config.thisUserSharedName, value, getActivity());

            if (gerenRedDot==null) {
                gerenRedDot = new BadgeView(mContext, view.findViewById(R.id.myyuyuell));
            }
            gerenRedDot.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            gerenRedDot.setText("  ");
            gerenRedDot.setTextColor(Color.WHITE);
            gerenRedDot.setTextSize(12);
            if (Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName,"count",mContext))!=0) {
                gerenRedDot.show();
            }else {
                gerenRedDot.hide();
            }
        }
        // Refreshes the project, points-task and health-goal badges on every resume, so flags
        // changed on other screens show up on return.
        hongdian();
        // Paired with onPageEnd in onPause so the page's visible time is measured between the two
        // calls.
        MobclickAgent.onPageStart("FragmentGeren");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentGeren");
    }

    private void initView() {
        // 顶部标题栏背景设为透明
        gerentitle = (RelativeLayout)view.findViewById(R.id.gerentitle);
        // mutate() gives this view its own drawable state, so setting alpha 0 makes only this
        // title bar's background transparent and not other users of the same drawable.
        gerentitle.getBackground().mutate().setAlpha(0);
        user_name_text = (TextView) view.findViewById(R.id.user_name_text);
        user_age_text = (TextView) view.findViewById(R.id.user_age_text);
        imshezhi=(ImageView) view.findViewById(R.id.geren_shezhi);
        llyue=(LinearLayout) view.findViewById(R.id.geren_yue);
        llyouhuiq=(LinearLayout)view.findViewById(R.id.geren_youhuiquan);
        lljinbi=(LinearLayout)view.findViewById(R.id.geren_jinbi);

        jifenshangcheng=(ImageView)view.findViewById(R.id.jifenshangcheng);
        jifenrenwu=(ImageView)view.findViewById(R.id.jifenrenwu);
        feiyongmingxi=(ImageView)view.findViewById(R.id.feiyongmingxi);
        jiankangmubiao=(ImageView)view.findViewById(R.id.jiankangmubiao);
        jiankangdangan=(ImageView)view.findViewById(R.id.jiankangdangan);
        jiankangbaogao=(ImageView)view.findViewById(R.id.jiankangbaogao);
        xuexijilu=(ImageView) view.findViewById(R.id.xuexijilu);
        imtouxiang=(ImageView) view.findViewById(R.id.imtouxiang);
        lianxikefu=(ImageView) view.findViewById(R.id.lianxikefu);

        jifenshangchengll=(LinearLayout)view.findViewById(R.id.jifenshangchengll);
        jifenrenwull=(LinearLayout)view.findViewById(R.id.jifenrenwull);
        feiyongmingxill=(LinearLayout)view.findViewById(R.id.feiyongmingxill);
        jiankangmubiaoll=(LinearLayout)view.findViewById(R.id.jiankangmubiaoll);
        jiankangdanganll=(LinearLayout)view.findViewById(R.id.jiankangdanganll);
        jiankangbaogaoll=(LinearLayout)view.findViewById(R.id.jiankangbaogaoll);
        xuexijilull=(LinearLayout) view.findViewById(R.id.xuexijilull);
        lianxikefull=(LinearLayout) view.findViewById(R.id.lianxikefull);
        mydingdanll=(LinearLayout)view.findViewById(R.id.mydingdanll);
        myguanzhull=(LinearLayout)view.findViewById(R.id.myguanzhull);
        mypinglunll=(LinearLayout)view.findViewById(R.id.mypinglunll);
        myyuyuell=(LinearLayout)view.findViewById(R.id.myyuyuell);
        xiangmuguanli=(LinearLayout)view.findViewById(R.id.xiangmuguanli);

        // After this block every row that onClick handles has this fragment as listener.
        xiangmuguanli.setOnClickListener(this);
        mydingdanll.setOnClickListener(this);
        mypinglunll.setOnClickListener(this);
        myyuyuell.setOnClickListener(this);
        myguanzhull.setOnClickListener(this);
        // The avatar path from the current user is appended to the server base and loaded with the
        // xUtils image loader using DBServer's head-image options.
        x.image().bind(imtouxiang,"http://api.example"+Config.getThisUser(mContext).getHeadPortrait(), DBServer.imageHeadOptions);

        imshezhi.setOnClickListener(this);
        llyue.setOnClickListener(this);
        llyouhuiq.setOnClickListener(this);
        lljinbi.setOnClickListener(this);
        jifenshangchengll.setOnClickListener(this);
        jifenrenwull.setOnClickListener(this);
        feiyongmingxill.setOnClickListener(this);
        jiankangmubiaoll.setOnClickListener(this);
        jiankangdanganll.setOnClickListener(this);
        jiankangbaogaoll.setOnClickListener(this);
        xuexijilull.setOnClickListener(this);
        lianxikefull.setOnClickListener(this);

        damp = (DampView)view.findViewById(R.id.dampview);
        // The scroll view is given the title bar, the header image and the top layout it works
        // with.
        damp.setTitle(gerentitle);
        imageview=(ImageView)view.findViewById(R.id.imageview);
        relativeLayout=(RelativeLayout)view.findViewById(R.id.title);
        imageview.setImageDrawable(getResources().getDrawable(R.mipmap.gerenback));
        imshezhi=(ImageView) view.findViewById(R.id.geren_shezhi);
        damp.setImageView(imageview);
        damp.setTitle_top(relativeLayout);
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();

        //我的数据
        user_visits_text=(TextView)view.findViewById(R.id.user_visits_text);
        user_balance_text=(TextView)view.findViewById(R.id.user_balance_text);
        user_coupon_text=(TextView)view.findViewById(R.id.user_coupon_text);
        user_point_text=(TextView)view.findViewById(R.id.user_point_text);



        //填充数据到页面中
        user_name_text.setText(Config.getThisUser(mContext).getName());
        long age = QiXuanTimeUtile.getAge(Config.getThisUser(mContext).getBirthday());
        // An age of 0 hides the text with INVISIBLE, so its space in the header is kept.
        if (age!=0) {
            user_age_text.setText(age + "岁");
        }else {
            user_age_text.setVisibility(View.INVISIBLE);
        }
        user_visits_text.setText(Config.getThisPatient(mContext).getConsultCount()+"次");
        // Balance is divided by 100 at scale 2, so a stored 12345 shows as 123.45; the receiver
        // applies the same conversion to live updates.
        user_balance_text.setText(ArithmeticUtil.div(Config.getThisUser(mContext).getBalance()+"","100",2).toString());
        user_point_text.setText(Config.getThisUser(mContext).getPoint()+"");


//      动态更新数据
        IntentFilter filter = new IntentFilter("com.jalnora.patient");
        Util.registerAppReceiver(mContext, broadcastReceiver,filter);
    }

    /**
     * Sets up three row badges; each is created once, restyled as a number-less dot and shown or
     * hidden from current data.
     */
    public void hongdian(){
        if (xiangmu==null) {
            xiangmu = new BadgeView(mContext, view.findViewById(R.id.xiangmuguanli));
        }
        xiangmu.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        xiangmu.setText("  ");
        xiangmu.setTextColor(Color.WHITE);
        xiangmu.setTextSize(12);
        // A nonzero project count shows both the row and its dot; zero hides the dot and removes
        // the row from layout with GONE.
        if (Config.getThisPatient(mContext).getProjectCount()!=0) {
            xiangmuguanli.setVisibility(View.VISIBLE);
            xiangmu.show();
        }else {
            xiangmu.hide();
            xiangmuguanli.setVisibility(View.GONE);
        }

        if (jifenrenwuhd==null) {
            jifenrenwuhd = new BadgeView(mContext, view.findViewById(R.id.jifenrenwull));
        }
        jifenrenwuhd.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        jifenrenwuhd.setText("  ");
        jifenrenwuhd.setTextColor(Color.WHITE);
        jifenrenwuhd.setTextSize(12);
        // The points-task dot follows DoctorInfoUtil's per-user flag; the receiver re-reads the
        // same flag when a points-task notice arrives.
        if (DoctorInfoUtil.getUserIntegralTask(getActivity())) {
            jifenrenwuhd.show();
        }else {
            jifenrenwuhd.hide();
        }

        if (bvjiankangmubiao==null) {
            bvjiankangmubiao = new BadgeView(mContext, view.findViewById(R.id.jiankangmubiaoll));
        }
        bvjiankangmubiao.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        bvjiankangmubiao.setText("  ");
        bvjiankangmubiao.setTextColor(Color.WHITE);
        bvjiankangmubiao.setTextSize(12);
        // The health-goal dot follows a separate DoctorInfoUtil flag and is only refreshed here,
        // on resume.
        if (DoctorInfoUtil.getUserHealthTask(getActivity())) {
            bvjiankangmubiao.show();
        }else {
            bvjiankangmubiao.hide();
        }
    }
    /**
     * Fields are declared after hongdian, which Java allows; they stay null until hongdian or the
     * reminder callback first creates them.
     */
    BadgeView xiangmu,jifenrenwuhd,bvjiankangmubiao;
    private BadgeView gerenRedDot;

    /**
     * Acts only on intents whose "class" extra is "OnSiteNotice": the "json" extra is parsed into
     * an OnSiteNotice and its content type selects which figure or dot to update; other content
     * types change nothing here.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b =  intent.getExtras();
            if(Util.isNotEmpty(b.getString("class"))){
                if(b.getString("class").equals("OnSiteNotice")){
                    StringToJson<OnSiteNotice> st=new StringToJson<OnSiteNotice>();
                    OnSiteNotice on= st.StringToobj(b.getString("json"),OnSiteNotice.class);
                    if(on.getContentType().equals(OnSiteNotice.ALIAS_balance)){
                        // Balance notices carry the amount in the same hundredths unit as the
                        // stored balance, so the same divide by 100 at scale 2 is applied.
                        user_balance_text.setText(ArithmeticUtil.div(on.getContent(), "100", 2).toString());
                    }
                    if(on.getContentType().equals(OnSiteNotice.ALIAS_integral)){
                        user_point_text.setText(on.getContent());
                    }
                    // For a points-task notice the content is not read; the dot is set from
                    // DoctorInfoUtil's flag, which relies on hongdian having created the badge on
                    // resume.
                    if(on.getContentType().equals(OnSiteNotice.ALIAS_integral_task)) {
                        if(DoctorInfoUtil.getUserIntegralTask(getActivity())) {
                            jifenrenwuhd.show();
                        }else {
                            jifenrenwuhd.hide();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters through the view's context, matching the registration made in initView each
        // time the view is created.
        mContext.unregisterReceiver(broadcastReceiver);
    }
    @Override
    public void onClick(View v) {
        // Each id opens one destination; web pages go through WebActivity with a JSON-serialized
        // WebViewData.
        switch (v.getId()){
            case R.id.geren_shezhi:
                Util.startToActivity(getActivity(), PersonSettingActivity.class);
                break;
            case R.id.geren_yue:
                Util.startToActivity(getActivity(),MoneyActivity.class);
            break;
            // Points detail page: the URL carries the current user id and headerTitle=false, and
            // the object is sent to WebActivity as JSON with code 10.
            case R.id.jifenshangchengll:
                WebViewData webViewData =new WebViewData();
                webViewData.setTitle("积分明细");
                webViewData.setUrl("http://api.example/jalnora/web/point/checkUserPoint?userId="+Config.getThisUser(mContext).getId()+"&headerTitle=false",getActivity());
                String json=new StringToJson< WebViewData>().objToString(webViewData);
                Util.toActivity(mContext, WebActivity.class, json, 10,false);
                break;
            case R.id.jifenrenwull:
                Util.startToActivity(getActivity(),IntegralTaskActivity.class);
                break;
            case R.id.feiyongmingxill:
                // Spending detail follows the same WebViewData, JSON, code 10 path as the points
                // page.
                WebViewData webViewData2 = new WebViewData();
                webViewData2.setTitle("费用明细");
                webViewData2.setUrl("http://api.example/jalnora/web/spend/checkUserSpend?userId="+Config.getThisUser(mContext).getId()+"&headerTitle=false",getActivity());

                String json2=new StringToJson<WebViewData>().objToString(webViewData2);
                Util.toActivity(mContext, WebActivity.class,json2, 10, false);
                break;
            case R.id.xuexijilull:
                // The learning-record URL carries no userId, unlike the other web pages here.
                WebViewData webViewData3 =new WebViewData();
                webViewData3.setTitle("学习记录");
                webViewData3.setUrl("http://api.example/jalnora/web/learnRecord/checkLearnRecord?headerTitle=false",getActivity());
                String json3=new StringToJson<WebViewData>().objToString(webViewData3);
                Util.toActivity(mContext, WebActivity.class,json3, 10, false);
                break;
            case R.id.mydingdanll:
                Util.startToActivity(getActivity(),MyOrderActivity.class);
                break;
            case R.id.myguanzhull:
                Util.startToActivity(getActivity(),MyFollowActivity.class);
                break;
            case R.id.mypinglunll:
                //我的评论
                WebViewData webViewDatapl=new WebViewData();
                webViewDatapl.setTitle("我的评论");
                webViewDatapl.setUrl("http://api.example/jalnora/web/userInfo/getMyComments?userId="
                        +Config.getThisUser(getActivity()).getId()+"&headerTitle=false",getActivity());
                String jsonpl=new StringToJson<WebViewData>().objToString(webViewDatapl);
                Util.toActivity(mContext, WebActivity.class,jsonpl, 10, false);
                break;
            case R.id.myyuyuell:
                Util.startToActivity(getActivity(),MyYuyueActivity.class);
                break;
            case R.id.jiankangmubiaoll:
                Util.startToActivity(getActivity(),HealthMubiaoActivity.class);
                break;
            case R.id.jiankangdanganll:
                Util.startToActivity(getActivity(),HealthDanganActivity.class);
                break;
            case R.id.jiankangbaogaoll:
                Util.startToActivity(getActivity(),HealthBaogaoActivity.class);
                break;
            case R.id.lianxikefull:
                // The first button cancels; the second opens the dialer and then dismisses.
                dialog=new MaterialDialog(getActivity());
                dialog.content("拨打400-000-0000")
                        .btnText("取消","确定").showAnim(bas_in).dismissAnim(bas_out).show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // ACTION_DIAL only fills in the number in the dialer; the user
                                // still has to place the call.
                                Intent intent =new Intent(Intent.ACTION_DIAL);
                                Uri data=Uri.parse("tel:400-000-0000");
                                intent.setData(data);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.xiangmuguanli:
                goXiangmuGuanli();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the patient's project URL in WebActivity with code 20, then broadcasts an OnSiteNotice
     * of project-task type with content "false" on the app-wide action. The JSON is also stored in
     * WebPinglunActivity's static json field, and the receiver in this fragment has no branch for
     * that content type.
     */
    private void goXiangmuGuanli() {
        WebViewData webViewData4 = new WebViewData();
        webViewData4.setUrl(Config.getThisPatient(mContext).getProjectUrl(),getActivity());
        String json4 = new StringToJson<WebViewData>().objToString(webViewData4);
        Util.toActivity(mContext, WebActivity.class, json4, 20, false);

        Intent intent = new Intent("com.jalnora.patient");
        OnSiteNotice onSiteNotice = new OnSiteNotice();
        onSiteNotice.setContentType(OnSiteNotice.ALIAS_project_task);
        onSiteNotice.setContent("false");
        WebPinglunActivity.json = new StringToJson<OnSiteNotice>().objToString(onSiteNotice);
        intent.putExtra("class", "OnSiteNotice");
        intent.putExtra("json", WebPinglunActivity.json);
        MyApplication.getContextObject().sendBroadcast(intent);
    }
}
