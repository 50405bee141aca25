/*
 * Shows a list of live rooms split into a preview page and a history page inside a ViewPager, with
 * the first preview room pulled out into a clickable banner at the top. onCreate parses the JSON
 * passed in the launching intent into a RoomInfoList and looks up the views. It then builds the
 * page list, attaches the adapter and wires the tab highlight and clicks. Tab taps and pager
 * swipes both write titleBarFlag and call setViewSelect, so the highlighted tab follows the shown
 * page. When a scroll settles, the visible page is asked to request its data.
 */
package com.jalnora.patient.activity.live;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.fragment.ViewLivelishi;
import com.jalnora.patient.fragment.ViewLiveyugao;
import com.jalnora.patient.model.RoomInfoList;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.doctormessage.LiveUtil;
import com.jalnora.patient.viewutil.ViewInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.model.RoomInfo;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

import org.xutils.x;

public class LivelistActivity extends BaseActivity {
    private FragmentManager mFragmentManager;
    private TextView yugaoTextView, lishiTextView;
    private TextView yugaoline, lishiline;
    private ViewPager zhibo_viewpager;
    /**
     * Selected tab index: 0 highlights the preview tab and 1 the history tab. It is also passed to
     * the pager as its current item.
     */
    private int titleBarFlag = 0;
    /**
     * Pages in pager order. The adapter reads its count and views from this list, so it must be
     * filled before InitViewPager sets the adapter.
     */
    private ArrayList<ViewInterface> viewInterfaces;
    private ViewInterface yugaoInterface;
    private ViewInterface lishiInterface;

    private LinearLayout llyugao, lllishi, live_top_img_lay;
    private LiveUtil liveUtil = new LiveUtil();

    private ImageView live_img;
    private TextView live_title;
    private TextView live_time;


    RoomInfoList roomInfoList = new RoomInfoList();
    /**
     * The preview room shown in the banner. It stays null when the preview list is empty; in that
     * case the banner is hidden and gets no click listener.
     */
    RoomInfo thisRoomInfo = null;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LivelistActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LivelistActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_liveweb);
        setActionBarTitle("直播列表");

        String json = getIntent().getStringExtra("json");

        roomInfoList = new RoomInfoList(json);


        // These lookups must happen before onInitVariable, which hides or fills these views.
        llyugao = ((LinearLayout)findViewById(R.id.rel_yuyao));
        lllishi = ((LinearLayout)findViewById(R.id.rel_lishi));
        yugaoTextView = ((TextView)findViewById(R.id.text_yugao));
        lishiTextView = ((TextView)findViewById(R.id.text_lishi));
        yugaoline = ((TextView)findViewById(R.id.text_yugao_line));
        lishiline = ((TextView)findViewById(R.id.text_lishi_line));
        zhibo_viewpager = ((ViewPager) findViewById(R.id.zhibo_viewpager));

        live_top_img_lay = (LinearLayout)findViewById(R.id.live_top_img_lay);
        live_img = (ImageView)findViewById(R.id.live_img);
        live_title = (TextView)findViewById(R.id.live_title);
        live_time = (TextView)findViewById(R.id.live_time);


        // onInitVariable fills viewInterfaces, which the adapter set in InitViewPager needs for
        // getCount.
        onInitVariable();
        InitViewPager();
        onInitEvent();
    }

    /*********************************************初始化************************************************/
    public void onInitEvent() {

        setViewNormal();
        setViewSelect(titleBarFlag);
        initOnclicEvents();
    }

    protected void onInitVariable() {
        viewInterfaces = new ArrayList<ViewInterface>();

        List<RoomInfo> listPreview = roomInfoList.getListPreviewList();


        // With no preview rooms, both the banner and the preview tab are hidden.
        if(listPreview.size() == 0){

            live_top_img_lay.setVisibility(View.GONE);
            llyugao.setVisibility(View.GONE);

        }

        // The first preview room is moved out of the list into the banner, so the preview page
        // gets only the rest. For example, three preview rooms give one banner and two listed
        // rooms.
        if(listPreview.size() != 0){
            thisRoomInfo = listPreview.get(0);
            listPreview.remove(0);


            x.image().bind(live_img, Config.getHeadPortrait(thisRoomInfo.getImg()), DBServer.imageOptions);
            live_title.setText(thisRoomInfo.getRoomName());
            live_time.setText("开始时间:" + thisRoomInfo.getStartTime());
            live_top_img_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field thisRoomInfo, set above, at tap time.
                    liveUtil.goLive(thisRoomInfo.getId(), mContext);
                }
            });
        }

        List<RoomInfo> historyList = roomInfoList.getListHistoryList();

        yugaoInterface = new ViewLiveyugao(this, listPreview);
        lishiInterface = new ViewLivelishi(this, historyList);

        // This re-reads the preview list from roomInfoList instead of reusing the earlier size
        // check. When the preview page is not added, the history page becomes pager position 0.
        if(roomInfoList.getListPreviewList().size() != 0){
            viewInterfaces.add(yugaoInterface);
            llyugao.setVisibility(View.VISIBLE);
        }else{
            llyugao.setVisibility(View.GONE);
        }
        viewInterfaces.add(lishiInterface);
    }

    public void setViewNormal() {

        yugaoTextView.setTextColor(getResources().getColor(R.color.txt_color));
        lishiTextView.setTextColor(getResources().getColor(R.color.txt_color));
        yugaoline.setVisibility(View.GONE);
        lishiline.setVisibility(View.GONE);
    }

    /**
     * Resets both tabs first, then highlights one: 0 the preview tab, 1 the history tab. Any other
     * value leaves both tabs unhighlighted.
     */
    public void setViewSelect(int i) {
        setViewNormal();
        switch (i) {
            case 0:
                yugaoTextView.setTextColor(getResources().getColor(R.color.blue));
                yugaoline.setVisibility(View.VISIBLE);
                break;
            case 1:
                lishiTextView.setTextColor(getResources().getColor(R.color.blue));
                lishiline.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * @category 初始化ViewPager
     */
    private void InitViewPager() {
        zhibo_viewpager.setAdapter(new myPagerView());
        zhibo_viewpager.setCurrentItem(titleBarFlag);
        zhibo_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 标题栏事件
     */
    public void initOnclicEvents() {
        llyugao.setOnClickListener(titleBarClier);
        lllishi.setOnClickListener(titleBarClier);
    }

    /**
     * A tab tap sets titleBarFlag and the highlight directly, then moves the pager.
     * MyOnPageChangeListener also updates both values when the page changes.
     */
    public View.OnClickListener titleBarClier = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.rel_yuyao:
                    titleBarFlag = 0;
                    setViewSelect(titleBarFlag);
                    zhibo_viewpager.setCurrentItem(titleBarFlag);
                    break;
                case R.id.rel_lishi:
                    titleBarFlag = 1;
                    setViewSelect(titleBarFlag);
                    zhibo_viewpager.setCurrentItem(titleBarFlag);
                    break;
            }
        }
    };

    /*********************************************ViewPager点击事件************************************************/
    class myPagerView extends PagerAdapter {

        @Override
        public int getCount() {

            return viewInterfaces.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page's view itself as the key object, so comparing
            // identity is enough.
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
            return viewInterfaces.get(position)
                    .getView();
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

            // State 0 is ViewPager's idle state, reached once a scroll settles. Data is requested
            // for the visible page only at that point.
            if (arg0 == 0) {

                setselector(zhibo_viewpager.getCurrentItem());
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps titleBarFlag in step with swipes so that the next tab highlight matches the
            // page.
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
    }

    /**
     * id is a pager position, used directly as an index into viewInterfaces.
     */
    private void setselector(int id) {
        viewInterfaces.get(id).onRequestData();
    }
}
