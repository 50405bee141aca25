/*
 * Shows blood pressure records on a two-page ViewPager with a tab row above it, and opens
 * AddXueyaActivity from the action bar. Every onResume rebuilds both page views, installs a fresh
 * adapter and reselects the tab stored in titleBarFlag. A broadcast carrying a blood pressure
 * notice triggers the same rebuild. The page views are also published in static fields, so
 * AddXueyaActivity can ask one to reload after saving. Tab clicks and swipes keep titleBarFlag,
 * the highlighted tab and the current page in step, and a page requests its data when the pager
 * comes to rest.
 */
package com.jalnora.patient.activity.zhuye.xueya;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.fragment.ViewJinriXueya;
import com.jalnora.patient.fragment.ViewLishiXueya;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.ui.BaseActivity;

public class JiXueyaActivity extends BaseActivity {

    private LinearLayout jinrilin;//今日血压标题布局
    private LinearLayout lishilin;//历史血压标题布局
    private TextView jinritv;//今日血压TextView
    private TextView lishitv;//历史血压TextView
    private TextView jinriline;//今日血压TextView下方的横线
    private TextView lishiline;//历史血压TextView下方的横线
    private ViewPager xueya_viewpager;
    private ArrayList<ViewInterface> viewInterfaces;//viewpager集合
    /**
     * Static so other activities can reach the current page views; onInitVariable replaces both
     * with new instances, so a reference taken before a later resume points at an old view.
     */
    public static ViewInterface alldocInterface;//今日血压页面
    public static ViewInterface sirendocInterface;//历史血压页面
    /**
     * Index of the selected tab and page, 0 or 1; it survives resumes, so a rebuild returns to the
     * same page.
     */
    private int titleBarFlag= 0;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("JiXueyaActivity");
        MobclickAgent.onResume(this);
        // Order matters: onInitVariable must build the page list before the adapter from
        // InitViewPager reads it. Recreating the views on each resume is how new readings appear
        // after returning from AddXueyaActivity.
        onInitVariable();
        InitViewPager();
        onInitEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("JiXueyaActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jixueya);
        setActionBarTitle("记血压");
        rightTitleActionBarEvent("添加");
        jinrilin = (LinearLayout) findViewById(R.id.rel_jinrixueya);
        lishilin = (LinearLayout) findViewById(R.id.rel_lishixueya);
        jinritv = (TextView) findViewById(R.id.text_jinrixueya);
        lishitv = (TextView) findViewById(R.id.text_lishixueya);
        jinriline = (TextView) findViewById(R.id.text_jinrixueya_line);
        lishiline = (TextView) findViewById(R.id.text_lishixueya_line);
        xueya_viewpager= (ViewPager) findViewById(R.id.xueya_viewpager);
        // Paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter("com.jalnora.patient");
        Util.registerAppReceiver(this, broadcastReceiver, filter);
    }

    //-------------------------------------------------------
    //初始化控件事件
    //-------------------------------------------------------
    public void onInitEvent() {
        setViewNormal();
        setViewSelect(titleBarFlag);
        // Attaches the same titleBarClier to both tab rows; running this again on each rebuild
        // just sets the listener again.
        initOnclicEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    //广播接收者
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the intent to carry extras; only a "class" extra of OnSiteNotice is parsed,
            // and only the blood pressure notice content type triggers the rebuild.
            if (Util.isNotEmpty(intent.getExtras().getString("class"))) {
                if (intent.getExtras().getString("class").equals("OnSiteNotice")) {
                    // The "json" extra is parsed into an OnSiteNotice through StringToJson.
                    OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().
                            StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_BloodPressureNotice)) {
                        onInitVariable();
                        InitViewPager();
                        onInitEvent();
                    }
                }
            }
        }
    };

    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        // Opens the entry screen; when it finishes, onResume here rebuilds the pages.
        Util.startToActivity(this, AddXueyaActivity.class);
    }

    //-------------------------------------------------------
    //初始化变量
    //-------------------------------------------------------
    protected void onInitVariable() {
        // A new list each time; the order added below fixes indices 0 and 1, which titleBarFlag
        // and setViewSelect rely on.
        viewInterfaces=new ArrayList<>();
        alldocInterface=new ViewJinriXueya(JiXueyaActivity.this);
        sirendocInterface=new ViewLishiXueya(JiXueyaActivity.this);
        viewInterfaces.add(alldocInterface);
        viewInterfaces.add(sirendocInterface);
    }
    //-------------------------------------------------------
    //重置标题栏选中状态
    //-------------------------------------------------------
    public void setViewNormal() {
        jinritv.setTextColor(this.getResources().getColor(R.color.txt_color));
        lishitv.setTextColor(this.getResources().getColor(R.color.txt_color));
        jinriline.setVisibility(View.GONE);
        lishiline.setVisibility(View.GONE);
    }
    /**
     * Clears both tabs first, then highlights only flag 0 or 1; any other value leaves both
     * unselected.
     */
    public void setViewSelect(int flag) {
        setViewNormal();
        switch (flag) {
            case 0:
                jinritv.setTextColor(this.getResources().getColor(R.color.blue));
                jinriline.setVisibility(View.VISIBLE);
                break;
            case 1:
                lishitv.setTextColor(this.getResources().getColor(R.color.blue));
                lishiline.setVisibility(View.VISIBLE);
                break;
        }
    }
    private void InitViewPager() {
        // A new adapter on each call, so the rebuilt view list is shown; the current item is
        // restored from titleBarFlag.
        xueya_viewpager.setAdapter(new myPagerView());
        xueya_viewpager.setCurrentItem(titleBarFlag);
        xueya_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    public void initOnclicEvents() {
        jinrilin.setOnClickListener(titleBarClier);
        lishilin.setOnClickListener(titleBarClier);
    }
    /**
     * Each page object is the ViewInterface's own view, which is why isViewFromObject compares by
     * identity. Pages are added to and removed from the pager by their position in viewInterfaces.
     */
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
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewInterfaces
                    .get(position).getView());
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewInterfaces
                    .get(position).getView());
            return viewInterfaces.get(position).getView();
        }
    }

    /**
     * Clicking a tab row sets titleBarFlag, updates the highlight and moves the pager; other view
     * ids are ignored.
     */
    public View.OnClickListener titleBarClier = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //今日血压
                case R.id.rel_jinrixueya:
                    titleBarFlag = 0;
                    setViewSelect(titleBarFlag);
                    xueya_viewpager.setCurrentItem(titleBarFlag);
                    break;
                //历史血压
                case R.id.rel_lishixueya:
                    titleBarFlag = 1;
                    setViewSelect(titleBarFlag);
                    xueya_viewpager.setCurrentItem(titleBarFlag);
                    break;
            }
        }
    };

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // State 0 is ViewPager.SCROLL_STATE_IDLE, so once a scroll settles the page now shown
            // is asked to request its data.
            if (arg0 == 0) {
                setselector(xueya_viewpager.getCurrentItem());
            }
        }

        @Override
        public void onPageSelected(int index) {
            // Keeps titleBarFlag in step with swipes so the next rebuild restores this page; both
            // indices just re-highlight the matching tab.
            titleBarFlag = index;
            switch (index) {
                case 0:
                    setViewSelect(titleBarFlag);
                    break;
                case 1:
                    setViewSelect(titleBarFlag);
                    break;
            }
        }
    }
    /**
     * mark is the pager's current item, used as an index into viewInterfaces.
     */
    private void setselector(int mark) {
        viewInterfaces.get(mark).onRequestData();
    }
}
