/*
 * Hosts two tabbed pages, height and weight and waist and hip, in a ViewPager whose pages are the
 * views of two ViewInterface objects. titleBarFlag holds the selected tab: tab clicks set it and
 * move the pager, page selection sets it and restyles the tabs, and the add button reads it to
 * open the matching entry screen. onResume rebuilds the page objects, the adapter and the
 * listeners each time and reopens the last tab, so a return from an entry screen shows freshly
 * built pages. A page is asked for its data through onRequestData once a swipe settles.
 */
package com.jalnora.patient.activity.zhuye.tizhi;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.fragment.ViewShengaotizhong;
import com.jalnora.patient.fragment.Viewtunweiyaowei;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import dorbetia.live.ui.BaseActivity;

/*
 * 记体质
 */
public class JiTizhiActivity extends BaseActivity {
    private TextView shengaotv, tunweitv;
    private LinearLayout tunweilin, shengaolin;
    private TextView shengaoline, tunweiline;
    /**
     * 0 selects the height and weight tab and page, 1 the waist and hip ones; these indices match
     * the order in viewInterfaces.
     */
    private int titleBarFlag = 0;
    private ViewPager tizhi_viewpager;


    private ViewInterface alldocInterface;
    private ViewInterface sirendocInterface;
    private ArrayList<ViewInterface> viewInterfaces;

    /**
     * Both branches restyle the tabs before moving the pager; when the page actually changes,
     * onPageSelected sets the same flag again.
     */
    public View.OnClickListener titleBarClier = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_shengaotizhong:
                    titleBarFlag = 0;
                    setViewSelect(titleBarFlag);
                    tizhi_viewpager.setCurrentItem(titleBarFlag);
                    break;
                case R.id.rel_tunweiyaowei:
                    titleBarFlag = 1;
                    setViewSelect(titleBarFlag);
                    tizhi_viewpager.setCurrentItem(titleBarFlag);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("JiTizhiActivity");
        MobclickAgent.onResume(this);
        // Order matters: the list must exist before the adapter reads its size, and the tab styles
        // and click listeners are applied after the pager is set up.
        onInitVariable();
        InitViewPager();
        onInitEvent();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("JiTizhiActivity");
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jitizhi);
        setActionBarTitle("记体质");
        rightTitleActionBarEvent("添加");
        shengaolin = (LinearLayout) findViewById(R.id.rel_shengaotizhong);
        tunweilin = (LinearLayout) findViewById(R.id.rel_tunweiyaowei);
        shengaotv = (TextView) findViewById(R.id.text_shengaotizhong);
        tunweitv = (TextView) findViewById(R.id.text_tunweiyaowei);
        shengaoline = (TextView) findViewById(R.id.text_shengaotizhong_line);
        tunweiline = (TextView) findViewById(R.id.text_tunweiyaowei_line);
        tizhi_viewpager = (ViewPager) findViewById(R.id.tizhi_viewpager);



    }

    public void onInitEvent() {
        setViewNormal();
        setViewSelect(titleBarFlag);
        initOnclicEvents();
    }

    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        if (titleBarFlag == 0) {
            Util.startToActivity(this, AddShengaoActivity.class);
        } else {
            Util.startToActivity(this, AddTunweiActivity.class);
        }
    }


    protected void onInitVariable() {
        // A new list and new page objects replace the previous ones on every resume; list order
        // fixes the page index, 0 height and weight, 1 waist and hip.
        viewInterfaces = new ArrayList<>();
        alldocInterface = new ViewShengaotizhong(this);
        sirendocInterface = new Viewtunweiyaowei(this);

        viewInterfaces.add(alldocInterface);
        viewInterfaces.add(sirendocInterface);

    }

    public void setViewNormal() {
        shengaotv.setTextColor(getResources().getColor(R.color.txt_color));
        tunweitv.setTextColor(getResources().getColor(R.color.txt_color));

        shengaoline.setVisibility(View.GONE);
        tunweiline.setVisibility(View.GONE);
    }

    public void setViewSelect(int tag) {
        // Clearing both tabs first leaves exactly one highlighted for 0 or 1 and none for any
        // other tag.
        setViewNormal();
        switch (tag) {
            case 0:
                shengaotv.setTextColor(getResources().getColor(R.color.blue));
                shengaoline.setVisibility(View.VISIBLE);
                break;
            case 1:
                tunweitv.setTextColor(getResources().getColor(R.color.blue));
                tunweiline.setVisibility(View.VISIBLE);
                break;

            default:
                break;

        }
    }

    private void InitViewPager() {
        tizhi_viewpager.setAdapter(new myPagerView());
        tizhi_viewpager.setCurrentItem(titleBarFlag);
        tizhi_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public void initOnclicEvents() {
        shengaolin.setOnClickListener(titleBarClier);
        tunweilin.setOnClickListener(titleBarClier);
    }

    private void setselector(int ID) {
        // Only the page at ID is asked to load; ID comes from the pager's current item, so it is 0
        // or 1.
        viewInterfaces.get(ID).onRequestData();
    }

    class myPagerView extends PagerAdapter {

        @Override
        public int getCount() {
            return viewInterfaces.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Removes the page's view from the pager; the page object stays in the list and
         * instantiateItem adds its view again.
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
        public void onPageScrollStateChanged(int arg0) {
            // Data is requested only when scrolling comes to rest, so a swipe across pages asks
            // only the page it lands on.
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                setselector(tizhi_viewpager.getCurrentItem());
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeping the flag in step with swipes makes the add button open the screen for the
            // page shown.
            titleBarFlag = position;
            switch (position) {
                case 0:
                    setViewSelect(titleBarFlag);
                    break;
                case 1:
                    setViewSelect(titleBarFlag);
                    break;

                default:
                    break;

            }
        }

    }
}
