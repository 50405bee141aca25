/*
 * Shows today's and past sports records as two swipeable pages under a matching pair of tab
 * headers. Every onResume rebuilds both pages, the pager adapter and the tab listeners. The pages
 * are also kept in static fields so AddYundongActivity can refresh the history page after a save.
 * titleBarFlag keeps the selected tab across these rebuilds, and tab clicks and page selection
 * both keep it in step; a page loads its data when a scroll settles on it.
 */
package com.jalnora.patient.activity.zhuye.yundong;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.fragment.ViewJinriyundong;
import com.jalnora.patient.fragment.ViewLishiyundong;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import dorbetia.live.ui.BaseActivity;

/**
 * 记运动
 */
public class JiYundongActivity extends BaseActivity {
    private LinearLayout jinrilin, lishilin;
    private TextView jinritv, lishitv, jinriline, lishiline;
    private ViewPager yundong_viewpager;
    /**
     * Reassigned on every onResume; other screens reach the current pages through them, so both
     * are null until the first onResume.
     */
    public static ViewInterface alldocInterface, sirendocInterface;//接口
    private ArrayList<ViewInterface> viewInterfaces;
    /**
     * Selected tab, 0 for today and 1 for history. It survives the page rebuild, so coming back
     * from the add screen reopens the same tab.
     */
    private int titleBarFlag = 0;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("JiYundongActivity");
        MobclickAgent.onResume(this);
        // Order matters: the pages must exist before the adapter is set, because getCount and
        // instantiateItem read viewInterfaces, and the tab highlight comes after.
        onInitVariable();
        InitViewPager();
        onInitEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("JiYundongActivity");
        MobclickAgent.onPause(this);
        // The today page's timer stops here; onResume builds a new page with its own timer.
        alldocInterface.onUnloadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiyundong);
        setActionBarTitle("记运动");
        rightTitleActionBarEvent("添加");
        jinrilin = (LinearLayout) findViewById(R.id.rel_jinriyundong);
        lishilin = (LinearLayout) findViewById(R.id.rel_lishiyundong);
        jinritv = (TextView) findViewById(R.id.text_jinriyundong);
        lishitv = (TextView) findViewById(R.id.text_lishiyundong);
        jinriline = (TextView) findViewById(R.id.text_jinriyundong_line);
        lishiline = (TextView) findViewById(R.id.text_lishiyundong_line);
        yundong_viewpager = (ViewPager) findViewById(R.id.yundong_viewpager);

    }

    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        // The add screen refreshes sirendocInterface after saving; once it closes, this screen
        // rebuilds both pages in onResume.
        Util.startToActivity(this, AddYundongActivity.class);
    }

    public void onInitEvent() {
        setViewNormal();
        setViewSelect(titleBarFlag);
        initOnclicEvents();
    }

    protected void onInitVariable() {
        // Order in viewInterfaces is the page order: index 0 is today and 1 is history, matching
        // the values of titleBarFlag.
        viewInterfaces = new ArrayList<>();
        alldocInterface = new ViewJinriyundong(this);
        sirendocInterface = new ViewLishiyundong(this);
        viewInterfaces.add(alldocInterface);
        viewInterfaces.add(sirendocInterface);
    }

    //初始化两个按钮为未选中状态

    public void setViewNormal() {

        jinritv.setTextColor(getResources().getColor(R.color.txt_color));
        lishitv.setTextColor(getResources().getColor(R.color.txt_color));
        jinriline.setVisibility(View.GONE);
        lishiline.setVisibility(View.GONE);
    }

    /**
     * Clears both tabs first, then highlights one; any index other than 0 or 1 leaves both tabs
     * plain.
     */
    public void setViewSelect(int index) {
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

    private void InitViewPager() {
        // A new adapter is set on each resume, and setCurrentItem restores the remembered tab.
        yundong_viewpager.setAdapter(new myPagerView());
        yundong_viewpager.setCurrentItem(titleBarFlag);
        yundong_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    public void initOnclicEvents() {
        jinrilin.setOnClickListener(titleBarClier);
        lishilin.setOnClickListener(titleBarClier);

    }

    /**
     * A tab click updates titleBarFlag and the highlight, then moves the pager, which in turn
     * fires the page-change callbacks.
     */
    public View.OnClickListener titleBarClier = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_jinriyundong:
                    titleBarFlag = 0;
                    setViewSelect(titleBarFlag);
                    yundong_viewpager.setCurrentItem(titleBarFlag);
                    break;
                case R.id.rel_lishiyundong:
                    titleBarFlag = 1;
                    setViewSelect(titleBarFlag);
                    yundong_viewpager.setCurrentItem(titleBarFlag);
                    break;

            }

        }

    };

    private void setselector(int id) {
        // Asks the page at this index to load its data.
        viewInterfaces.get(id).onRequestData();

    }

    @SuppressWarnings("deprecation")
    class myPagerView extends PagerAdapter {

        @Override
        public int getCount() {

            return viewInterfaces.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns each page's own view as its key, so a plain identity check
            // matches them.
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
            ((ViewPager) container).addView(viewInterfaces.get(position).getView());
            return viewInterfaces.get(position).getView();
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int index) {
            // State 0 is the idle state, reached when a swipe or a programmatic scroll settles.
            // The page then on screen requests its data, so data loads on every settle, even when
            // the pager settles back on the same page.
            if (index == 0) {
                setselector(yundong_viewpager.getCurrentItem());
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Keeps titleBarFlag and the tab highlight in step with swipes; both cases make the
            // same call.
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

}
