/*
 * A two-tab screen that switches between two ViewInterface pages held in a ViewPager, with two
 * title-bar layouts acting as the tabs. The tab index lives in titleBarFlag, which the tab click
 * listener, the page change listener and the rebuild in onActivityResult all read or write, so the
 * highlighted tab and the pager stay in step. Setup must run in the order onInitVariable,
 * InitViewPager, onInitEvent, because the adapter reads the page list. A page is asked for its
 * data only when the pager comes to rest on it.
 */
package com.jalnora.patient.activity.zhuye.bingli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.fragment.ViewBingliFenlei;
import com.jalnora.patient.fragment.ViewBingliShijian;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import dorbetia.live.ui.BaseActivity;

public class JiBingliActivity extends BaseActivity {
    private LinearLayout binglishijian, binglifenlei;
    private TextView tvshijian, tvfenlei,lineshijian, linefenlei;
    /**
     * Selected tab index, 0 or 1. It is not reset on rebuild, so after a result of 11 the pager
     * reopens on the tab that was showing.
     */
    private int titleBarFlag = 0;
    private ViewPager bingli_viewpager;
    /**
     * Order is the contract: index 0 is ViewBingliShijian and index 1 is ViewBingliFenlei,
     * matching cases 0 and 1 in setViewSelect and the click listener.
     */
    private ArrayList<ViewInterface> viewInterfaces;
    private ViewInterface alldocInterface, sirendocInterface;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("JiBingliActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("JiBingliActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jibingli);
        setActionBarTitle("记病例");
        rightTitleActionBarEvent("添加");
        binglishijian = (LinearLayout) findViewById(R.id.rel_binglishijian);
        binglifenlei = (LinearLayout) findViewById(R.id.rel_binglifenlei);
        tvshijian = (TextView) findViewById(R.id.text_binglishijian);
        tvfenlei = (TextView) findViewById(R.id.text_binglifenlei);
        lineshijian = (TextView) findViewById(R.id.text_binglishijian_line);
        linefenlei = (TextView) findViewById(R.id.text_binglifenlei_line);
        bingli_viewpager = (ViewPager) findViewById(R.id.bingli_viewpager);
        // onInitVariable must come before InitViewPager, since the adapter's getCount and
        // instantiateItem read viewInterfaces.
        onInitVariable();
        InitViewPager();
        onInitEvent();
    }

    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        // Opens BingliAddActivity through Util.toActivity, passing 10; onActivityResult below
        // reacts only to a result code of 11.
        Util.toActivity(JiBingliActivity.this,BingliAddActivity.class,"",10,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the current pages as they are. On 11, new page objects and
        // a new adapter replace the old ones.
        if(resultCode == 11){
            onInitVariable();
            InitViewPager();
            onInitEvent();
        }

    }

    public void onInitEvent() {
        setViewNormal();
        // The initial highlight comes from here, not from the page listener, because that listener
        // is attached after setCurrentItem in InitViewPager.
        setViewSelect(titleBarFlag);
        initOnclicEvents();
    }

    protected void onInitVariable() {
        viewInterfaces = new ArrayList<>();
        alldocInterface = new ViewBingliShijian(this);
        sirendocInterface = new ViewBingliFenlei(this);
        viewInterfaces.add(alldocInterface);
        viewInterfaces.add(sirendocInterface);
    }

    public void setViewNormal() {
        tvfenlei.setTextColor(getResources().getColor(R.color.txt_color));
        tvshijian.setTextColor(getResources().getColor(R.color.txt_color));
        linefenlei.setVisibility(View.GONE);
        lineshijian.setVisibility(View.GONE);
    }

    /**
     * Every tab is reset first, so only one stays highlighted; an index other than 0 or 1 leaves
     * both tabs plain.
     */
    public void setViewSelect(int index) {
        setViewNormal();
        switch (index) {
            case 0:
                tvshijian.setTextColor(getResources().getColor(R.color.blue));
                lineshijian.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvfenlei.setTextColor(getResources().getColor(R.color.blue));
                linefenlei.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void InitViewPager() {
        bingli_viewpager.setAdapter(new myPagerView());
        // This runs before the listener on the next line is attached, so this jump fires no
        // onPageSelected or data request from MyOnPageChangeListener.
        bingli_viewpager.setCurrentItem(titleBarFlag);
        bingli_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public void initOnclicEvents() {
        binglishijian.setOnClickListener(titleBarClier);
        binglifenlei.setOnClickListener(titleBarClier);
    }

    public View.OnClickListener titleBarClier = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_binglishijian:
                    titleBarFlag = 0;
                    setViewSelect(titleBarFlag);
                    // The pager then reports the page to its listener, which sets the same flag
                    // again and requests data once scrolling stops.
                    bingli_viewpager.setCurrentItem(titleBarFlag);
                    break;
                case R.id.rel_binglifenlei:
                    titleBarFlag = 1;
                    setViewSelect(titleBarFlag);
                    bingli_viewpager.setCurrentItem(titleBarFlag);
                    break;
            }
        }
    };

    /**
     * id is a pager position, which doubles as an index into viewInterfaces.
     */
    private void setselector(int id) {
        viewInterfaces.get(id).onRequestData();
    }

    /**
     * Each page's view comes from its ViewInterface. instantiateItem returns that view itself as
     * the page key, which is why isViewFromObject compares by identity.
     */
    class myPagerView extends PagerAdapter {

        @Override
        public int getCount() {
            return viewInterfaces.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default result tells the pager that pages never move, so a rebuild attaches a
            // new adapter instead of notifying this one.
            return super.getItemPosition(object);

        }

        /**
         * Removes the same view that instantiateItem added for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewInterfaces.get(position).getView());
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewInterfaces.get(position).getView());
            return viewInterfaces.get(position).getView();
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the flag in sync after a swipe, so later tab clicks and rebuilds start from
            // the page on screen.
            titleBarFlag = i;

            switch (i) {
                case 0:
                    setViewSelect(titleBarFlag);
                    break;
                case 1:
                    setViewSelect(titleBarFlag);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // State 0 is the idle state. Data is requested when a scroll ends, not on every page
            // change, so the first page gets no request from here until the pager has been
            // scrolled.
            if (i == 0) {
                setselector(bingli_viewpager.getCurrentItem());
            }
        }
    }
}
