/*
 * Runs a two-tab medication screen: a ViewPager holds two ViewInterface pages, and clickable tabs
 * with underlines mirror the selected page through titleBarFlag. onCreate only binds views. Every
 * onResume builds new page objects, publishes them through the static fields, sets a fresh adapter
 * and wires the tab listeners. Tab clicks move the pager, and swipes restyle the tabs. When
 * scrolling comes to rest, the visible page is asked to load its data.
 */
package com.jalnora.patient.activity.zhuye.yongyao;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.fragment.ViewJinriyongyao;
import com.jalnora.patient.fragment.ViewLishiyongyao;
import com.jalnora.patient.viewutil.ViewInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import dorbetia.live.ui.BaseActivity;

public class JiYongyaoActivity extends BaseActivity {
    private LinearLayout jinrilin, lishilin;
    private TextView jinritv, lishitv, jinriline, lishiline;
    private ViewPager yongyao_viewpager;
    private int titleBarFlag = 0;
    private ArrayList<ViewInterface> viewInterfaces;
    /**
     * Static, so other classes can reach the current pages without a reference to this activity;
     * both are replaced on every onResume.
     */
    public static ViewInterface alldocInterface;
    public static ViewInterface sirendocInterface;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("JiYongyaoActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // Runs on each resume, after onCreate has found the views. It creates new pages and a new
        // adapter every time, while titleBarFlag keeps the previously selected tab.
        onInitVariable();
        InitViewPager();
        onInitEvent();
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("JiYongyaoActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiyongyao);
        setActionBarTitle("记用药");
        jinrilin = (LinearLayout)findViewById(R.id.rel_jinriyongyao);
        lishilin = (LinearLayout)findViewById(R.id.rel_lishiyongyao);
        jinritv = (TextView)findViewById(R.id.text_jinriyongyao);
        lishitv = (TextView)findViewById(R.id.text_lishiyongyao);
        jinriline = (TextView)findViewById(R.id.text_jinriyongyao_line);
        lishiline = (TextView)findViewById(R.id.text_lishiyongyao_line);
        // No pages, adapter or listeners exist yet; onResume sets all of them up.
        yongyao_viewpager = (ViewPager) findViewById(R.id.yongyao_viewpager);
    }

    public void onInitEvent(){
        setViewNormal();
        setViewSelect(titleBarFlag);
        initOnclicEvents();

    }

    protected void onInitVariable() {
        viewInterfaces = new ArrayList<ViewInterface>();
        alldocInterface = new ViewJinriyongyao(JiYongyaoActivity.this);
        sirendocInterface = new ViewLishiyongyao(JiYongyaoActivity.this);
        viewInterfaces.add(alldocInterface);
        viewInterfaces.add(sirendocInterface);
    }

    public void setViewNormal() {
        jinritv.setTextColor(getResources().getColor(R.color.txt_color));
        lishitv.setTextColor(getResources().getColor(R.color.txt_color));
        jinriline.setVisibility(View.GONE);
        lishiline.setVisibility(View.GONE);
    }

    public void setViewSelect(int index) {
        // Resets both tabs, then highlights index 0 or 1; any other index leaves both plain.
        setViewNormal();
        switch (index) {
            case 0:
                jinritv.setTextColor(getResources().getColor(R.color.blue));
                jinriline.setVisibility(View.VISIBLE);
                break;
            case 1:
                lishitv.setTextColor(getResources().getColor(R.color.blue));
                lishiline.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    /**
     * Shared by both tabs. When the page actually changes, setCurrentItem also triggers
     * onPageSelected, which sets the flag and styling again.
     */
    public View.OnClickListener titleBarClier = new View.OnClickListener() {
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.rel_jinriyongyao:
                    titleBarFlag = 0;
                    setViewSelect(titleBarFlag);
                    yongyao_viewpager.setCurrentItem(titleBarFlag);
                    break;
                case R.id.rel_lishiyongyao:
                    titleBarFlag = 1;
                    setViewSelect(titleBarFlag);
                    yongyao_viewpager.setCurrentItem(titleBarFlag);
                    break;
            }
        }
    };
    private void InitViewPager(){
        // A new adapter each time replaces the old one, so the pages built in onInitVariable are
        // the ones displayed.
        yongyao_viewpager.setAdapter(new myPagerView());//给ViewPager设置适配器
        yongyao_viewpager.setCurrentItem(titleBarFlag);//设置当前页面
        yongyao_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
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
            }
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
            // State 0 is ViewPager.SCROLL_STATE_IDLE; the current page loads its data only once
            // the pager settles.
            if (arg0 == 0) {
                setselector(yongyao_viewpager.getCurrentItem());
            }

        }


    }

    public void initOnclicEvents(){
        jinrilin.setOnClickListener(titleBarClier);
        lishilin.setOnClickListener(titleBarClier);
    }
    private void setselector(int index) {
        viewInterfaces.get(index).onRequestData();
    }

    class myPagerView extends PagerAdapter {

        @Override
        public int getCount() {
            return viewInterfaces.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check holds because instantiateItem returns the page's View as its key.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewInterfaces.get(position)
                    .getView());
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewInterfaces.get(position)
                    .getView());
            return viewInterfaces.get(position).getView();
        }
    }
}
