package com.jalnora.patient.activity.personcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.fragment.myyuyue.ViewHuizhen;
import com.jalnora.patient.fragment.myyuyue.ViewPhoneZixun;
import com.jalnora.patient.fragment.myyuyue.ViewVideoZixun;
import com.jalnora.patient.fragment.myyuyue.ViewZhuanyuan;
import com.jalnora.patient.viewutil.ViewInterface;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;
import dorbetia.live.ui.BaseActivity;

public class MyYuyueActivity extends BaseActivity {
    private int titleBarFlag = 0;
    private LinearLayout phonezixunLayout;
    private LinearLayout videozixunLayout;
    private LinearLayout huizhenLayout;
    private LinearLayout zhuanyuanLayout;
    private TextView phonezixunTextView;
    private TextView videozixunTextView;
    private TextView huizhenTextView;
    private TextView zhuanyuanTextView;
    private TextView phonezixunline;
    private TextView videozixunline;
    private TextView huizhenline;
    private TextView zhuanyuanline;
    private ViewPager yuyue_viewpager;
    private ArrayList<ViewInterface> viewInterfaces;
    public static ViewInterface phonezixunInterface;
    public static ViewInterface videozixunInterface;
    public static ViewInterface huizhenInterface;
    public static ViewInterface zhuanyuanInterface;
    private BadgeView videoRedDot;
    private BadgeView callRedDot;
    private BadgeView consulRedDot;
    private BadgeView zhuanyuanRedDot;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyYuyueActivity"); //友盟方法（统计页面）
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyYuyueActivity");
        MobclickAgent.onPause(this);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myyuyue);
        setActionBarTitle("我的预约");
        phonezixunLayout = (LinearLayout) findViewById(R.id.rel_phonezixun);
        videozixunLayout = (LinearLayout) findViewById(R.id.rel_videozixun);
        huizhenLayout = (LinearLayout) findViewById(R.id.rel_huizhen);
        zhuanyuanLayout = (LinearLayout) findViewById(R.id.rel_zhuanyuan);
        phonezixunTextView = (TextView) findViewById(R.id.text_phonezixun);
        videozixunTextView = (TextView) findViewById(R.id.text_videozixun);
        huizhenTextView = (TextView) findViewById(R.id.text_huizhen);
        zhuanyuanTextView = (TextView) findViewById(R.id.text_zhuanyuan);
        phonezixunline = (TextView) findViewById(R.id.text_phonezixun_line);
        videozixunline = (TextView) findViewById(R.id.text_videozixun_line);
        huizhenline = (TextView) findViewById(R.id.text_huizhen_line);
        zhuanyuanline = (TextView) findViewById(R.id.text_zhuanyuan_line);
        yuyue_viewpager = (ViewPager) findViewById(R.id.yuyue_viewpager);
        onInitVariable();
        InitViewPager();

        onInitEvent();
    }


    public void onInitEvent() {
        setViewNormal();
        setViewSelect(titleBarFlag);
        initOnclicEvents();
    }

    /**
     * 初始化变量
     */
    protected void onInitVariable() {

        viewInterfaces = new ArrayList<>();
        phonezixunInterface = new ViewPhoneZixun(this);
        videozixunInterface = new ViewVideoZixun(this);
        huizhenInterface = new ViewHuizhen(this);
        zhuanyuanInterface = new ViewZhuanyuan(this);
        viewInterfaces.add(phonezixunInterface);
        viewInterfaces.add(videozixunInterface);
        viewInterfaces.add(huizhenInterface);
        viewInterfaces.add(zhuanyuanInterface);

        /*
        红点
         */
        if (videoRedDot == null) {
            videoRedDot = new BadgeView(mContext, findViewById(R.id.text_videozixun));
        }
        videoRedDot.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);//位置
        videoRedDot.setText("" + DateShared.getValueString(Config.thisUserSharedName, "objVideoCount", this));
        videoRedDot.setTextColor(Color.WHITE);//文字颜色
        videoRedDot.setTextSize(12);//大小
        if (Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "objVideoCount", this)) != 0) {
            videoRedDot.show();
        } else {
            videoRedDot.hide();
        }

        if (callRedDot == null) {
            callRedDot = new BadgeView(mContext, findViewById(R.id.text_phonezixun));
        }
        callRedDot.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);//位置
        callRedDot.setText("" + DateShared.getValueString(Config.thisUserSharedName, "objCallCount", this));
        callRedDot.setTextColor(Color.WHITE);//文字颜色
        callRedDot.setTextSize(12);//大小
        if (Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "objCallCount", this)) != 0) {
            callRedDot.show();
        } else {
            callRedDot.hide();
        }

        if (consulRedDot == null) {
            consulRedDot = new BadgeView(mContext, findViewById(R.id.text_huizhen));
        }
        consulRedDot.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);//位置
        consulRedDot.setText("" + DateShared.getValueString(Config.thisUserSharedName, "objConsulCount", this));
        consulRedDot.setTextColor(Color.WHITE);//文字颜色
        consulRedDot.setTextSize(12);//大小
        if (Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "objConsulCount", this)) != 0) {
            consulRedDot.show();
        } else {
            consulRedDot.hide();
        }


        if (zhuanyuanRedDot == null) {
            zhuanyuanRedDot = new BadgeView(mContext, findViewById(R.id.text_zhuanyuan));
        }
        zhuanyuanRedDot.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);//位置
        zhuanyuanRedDot.setText("" + DateShared.getValueString(Config.thisUserSharedName, "transferCount", this));
        zhuanyuanRedDot.setTextColor(Color.WHITE);//文字颜色
        zhuanyuanRedDot.setTextSize(12);//大小
        if (Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "transferCount", this)) != 0) {
            zhuanyuanRedDot.show();
        } else {
            zhuanyuanRedDot.hide();
        }

    }

    public void setViewNormal() {
        phonezixunTextView.setTextColor(getResources().getColor(R.color.txt_color));
        videozixunTextView.setTextColor(getResources().getColor(R.color.txt_color));
        huizhenTextView.setTextColor(getResources().getColor(R.color.txt_color));
        zhuanyuanTextView.setTextColor(getResources().getColor(R.color.txt_color));
        phonezixunline.setVisibility(View.GONE);
        videozixunline.setVisibility(View.GONE);
        huizhenline.setVisibility(View.GONE);
        zhuanyuanline.setVisibility(View.GONE);
    }

    public void setViewSelect(int index) {
        setViewNormal();
        switch (index) {
            case 0:
                phonezixunTextView.setTextColor(getResources().getColor(R.color.blue));
                phonezixunline.setVisibility(View.VISIBLE);
                callRedDot.hide();
                Map<String, Object> phonesMap = new HashMap<>();
                phonesMap.put("objCallCount", "0");
                DateShared.put(Config.thisUserSharedName, phonesMap, this);
                break;
            case 1:
                videozixunTextView.setTextColor(getResources().getColor(R.color.blue));
                videozixunline.setVisibility(View.VISIBLE);
                videoRedDot.hide();
                Map<String, Object> itemMap = new HashMap<>();
                itemMap.put("objVideoCount", "0");
                DateShared.put(Config.thisUserSharedName, itemMap, this);
                break;
            case 2:
                huizhenTextView.setTextColor(getResources().getColor(R.color.blue));
                huizhenline.setVisibility(View.VISIBLE);
                consulRedDot.hide();
                Map<String, Object> callCountMap = new HashMap<>();
                callCountMap.put("objConsulCount", "0");
                DateShared.put(Config.thisUserSharedName, callCountMap, this);
                break;
            case 3:
                zhuanyuanTextView.setTextColor(getResources().getColor(R.color.blue));
                zhuanyuanline.setVisibility(View.VISIBLE);
                zhuanyuanRedDot.hide();
                Map<String, Object> callMap = new HashMap<>();
                callMap.put("transferCount", "0");
                DateShared.put(Config.thisUserSharedName, callMap, this);
                break;
            default:
                break;
        }
    }


    private void InitViewPager() {
        yuyue_viewpager.setAdapter(new myPagerView());
        yuyue_viewpager.setCurrentItem(titleBarFlag);
        yuyue_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public void initOnclicEvents() {

        phonezixunLayout.setOnClickListener(titleBarClier);
        videozixunLayout.setOnClickListener(titleBarClier);
        huizhenLayout.setOnClickListener(titleBarClier);
        zhuanyuanLayout.setOnClickListener(titleBarClier);
    }

    public View.OnClickListener titleBarClier = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_phonezixun:
                    titleBarFlag = 0;
                    setViewSelect(titleBarFlag);
                    yuyue_viewpager.setCurrentItem(titleBarFlag);
                    callRedDot.hide();//电话设为0
                    Map<String, Object> callCountMap = new HashMap<>();
                    callCountMap.put("objCallCount", "0");
                    DateShared.put(Config.thisUserSharedName, callCountMap, MyYuyueActivity.this);
                    break;
                case R.id.rel_videozixun:
                    titleBarFlag = 1;
                    setViewSelect(titleBarFlag);
                    yuyue_viewpager.setCurrentItem(titleBarFlag);
                    videoRedDot.hide();//点击视频咨询 设为0
                    Map<String, Object> videoCountMap = new HashMap<>();
                    videoCountMap.put("objVideoCount", "0");
                    DateShared.put(Config.thisUserSharedName, videoCountMap, MyYuyueActivity.this);
                    break;
                case R.id.rel_huizhen:
                    titleBarFlag = 2;
                    setViewSelect(titleBarFlag);
                    yuyue_viewpager.setCurrentItem(titleBarFlag);
                    consulRedDot.hide();//点击会诊设为0
                    Map<String, Object> consulCountMap = new HashMap<>();
                    consulCountMap.put("objConsulCount", "0");
                    DateShared.put(Config.thisUserSharedName, consulCountMap, MyYuyueActivity.this);
                    break;
                case R.id.rel_zhuanyuan:
                    titleBarFlag = 3;
                    setViewSelect(titleBarFlag);
                    yuyue_viewpager.setCurrentItem(titleBarFlag);
                    zhuanyuanRedDot.hide();
                    Map<String, Object> transferCountMap = new HashMap<>();
                    transferCountMap.put("transferCount", "0");
                    DateShared.put(Config.thisUserSharedName, transferCountMap, MyYuyueActivity.this);
                    break;
                default:
                    break;

            }

        }

    };


    private void setselector(int id) {
        ViewInterface fragmentInterface = viewInterfaces.get(id);
        fragmentInterface.onRequestData();
    }

    class myPagerView extends PagerAdapter {
        @Override
        public int getCount() {
            return viewInterfaces.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int arg1, Object view) {
            ((ViewPager) container).removeView(viewInterfaces.get(arg1).getView());
        }

        @Override
        public Object instantiateItem(View container, int arg1) {
            ((ViewPager) container).addView(viewInterfaces.get(arg1).getView());

            return viewInterfaces.get(arg1).getView();
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            if (arg0 == 0) {
                setselector(yuyue_viewpager.getCurrentItem());
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            titleBarFlag = arg0;
            switch (arg0) {
                case 0:
                    setViewSelect(titleBarFlag);
                    break;
                case 1:
                    setViewSelect(titleBarFlag);
                    break;
                case 2:
                    setViewSelect(titleBarFlag);
                case 3:
                    setViewSelect(titleBarFlag);
                    break;
                default:
                    break;

            }

        }

    }
}
