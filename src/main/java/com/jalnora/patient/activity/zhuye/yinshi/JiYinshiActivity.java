/*
 * Runs a two-page diet screen: a ViewPager shows two ViewInterface pages, and a pair of clickable
 * tabs above it mirror the selected page through titleBarFlag. Tab clicks move the pager, and
 * swipes restyle the tabs. When a scroll comes to rest, the visible page is asked to load its
 * data. onCreate binds the views and builds the pages before the adapter and listeners. It may
 * also prompt for profile completion, and it wires an add button and a recipe action sheet.
 * onActivityResult feeds a returned DiteCount into the first page and tells the second to update,
 * and onNewIntent rebuilds the pages, adapter and listeners.
 */
package com.jalnora.patient.activity.zhuye.yinshi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.ViewFindUtils;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.personcenter.PersonMessActivity;
import com.jalnora.patient.fragment.ViewJinriYongcan;
import com.jalnora.patient.fragment.ViewLishiyongcan;
import com.jalnora.patient.model.DiteCount;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.jalnora.patient.viewutil.ViewInterface;
import com.solberio.popwindow.Options;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import dorbetia.live.ui.BaseActivity;

public class JiYinshiActivity extends BaseActivity {
    private LinearLayout jinrilin, lishilin,anniu;
    private TextView jinritv, lishitv, jinriline, lishiline;
    private Button bttianjia, bttuijian;
    private ViewPager yinshi_viewpager;
    /**
     * Index of the selected tab and page, 0 or 1. onNewIntent leaves it as it is, so the rebuilt
     * pager reopens on the same page.
     */
    private int titleBarFlag = 0;
    /**
     * Ordered page list: an element's index is both its pager position and its tab index. The
     * adapter reads its size and views directly.
     */
    private ArrayList<ViewInterface> viewInterfaces;
    /**
     * Same object as element 0 of viewInterfaces, kept with its concrete type so onActivityResult
     * can call add(DiteCount) and onRefresh() on it.
     */
    ViewJinriYongcan alldocInterface;
    private ViewLishiyongcan sirendocInterface;
    private ExpandableListView elv;
    /**
     * Assigned only when the profile prompt is shown; the button listeners read this field to
     * dismiss it.
     */
    MaterialDialog dialog ;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("JiYinshiActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("JiYinshiActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiyinshi);
        setActionBarTitle("记饮食");
        jinrilin = (LinearLayout)findViewById(R.id.rel_jinriyinshi);
        lishilin = (LinearLayout)findViewById(R.id.rel_lishiyinshi);
        jinritv = (TextView)findViewById(R.id.text_jinriyinshi);
        lishitv = (TextView)findViewById(R.id.text_lishiyinshi);
        jinriline = (TextView)findViewById(R.id.text_jinriyinshi_line);
        lishiline = (TextView)findViewById(R.id.text_lishiyinshi_line);
        anniu = (LinearLayout)findViewById(R.id.anniu);
        bttianjia = (Button)findViewById(R.id.add_yinshi);
        bttuijian  = (Button)findViewById(R.id.add_shipujianyi);
        yinshi_viewpager = (ViewPager) findViewById(R.id.yinshi_viewpager);
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        // Order matters: the pages must exist before InitViewPager gives the adapter a list to
        // read, and all views must be found before onInitEvent styles and wires them.
        onInitVariable();
        InitViewPager();
        onInitEvent();

        // Prompt only when getInfoPerfectSU returns true. The first button just dismisses; the
        // second dismisses and opens PersonMessActivity.
        if(DoctorInfoUtil.getInfoPerfectSU(this)){
            dialog = new MaterialDialog(this);
            // If building or showing the dialog throws, the error is printed and the button
            // listeners are still attached below.
            try {
                dialog.content("请完善个人资料")
                        .btnText("取消", "确定")
                        .showAnim(bas_in)
                        .dismissAnim(bas_out)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                            Util.startToActivity(JiYinshiActivity.this,PersonMessActivity.class);
                        }
                    }
            );
        }
        bttianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddYinshiActivity with an empty string payload. onActivityResult below
                // reacts only to request code 0 paired with result code 10.
                Util.toActivity(JiYinshiActivity.this, AddYinshiActivity.class, "",0 ,false);
            }
        });
        bttuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooselist();
            }
        });
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces both pages with fresh instances and sets a new adapter, so the pager shows the
        // new objects; titleBarFlag keeps the previously selected page.
        onInitVariable();
        InitViewPager();
        onInitEvent();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code is ignored.
        if (requestCode == 0 && resultCode == 10) {
            // With extras, the returned DiteCount is appended to the first page; with no Intent at
            // all, the first page reloads instead. The second page gets add() either way, and an
            // Intent without extras changes nothing.
            if (Util.isNotEmpty(data)) {
                Bundle b = data.getExtras();
                if (Util.isNotEmpty(b)) {
                    DiteCount diteCount = (DiteCount) data.getSerializableExtra("data");
                    alldocInterface.add(diteCount);
                    sirendocInterface.add();
                }
            } else {
                alldocInterface.onRefresh();
                sirendocInterface.add();
            }
        }
    }
    /**
     * 选择饮食菜谱
     */
    public void chooselist(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate(R.layout.flyco_list,null);
        elv= ViewFindUtils.find(view,R.id.elv);
        // Item position picks the Options id: 0 is breakfast, 1 is lunch, 2 is dinner, and
        // anything else is anytime. For example, tapping the third item gives id "dinner" with its
        // matching name.
        final String[] stringItems = {"早餐食谱", "午餐食谱", "晚餐食谱", "随机"};
        final ActionSheetDialog dialog = new ActionSheetDialog(JiYinshiActivity.this, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                Options items = new Options();
                if(position==0){
                    items.setId("breakfast");
                    items.setName("早餐食谱");
                }else if(position==1){
                    items.setName("午餐食谱");
                    items.setId("lunch");

                }else if(position==2){
                    items.setName("晚餐食谱");
                    items.setId("dinner");
                }else{
                    items.setName("随机");
                    items.setId("anytime");
                }
                StringToJson<Options> str = new StringToJson<Options>();
                // The chosen Options is serialized to a JSON string and passed as the payload to
                // DietComboActivity, and the sheet closes after the launch.
                String jsString = str.objToString(items);
                Util.toActivity(JiYinshiActivity.this, DietComboActivity.class, jsString, 0, false);
                dialog.dismiss();
            }
        });
    }

    public void onInitEvent(){
        // setViewSelect resets both tabs itself; after styling, the two tabs get the shared click
        // listener.
        setViewNormal();
        setViewSelect(titleBarFlag);
        initOnclicEvents();
    }

    protected void onInitVariable() {
        viewInterfaces = new ArrayList<ViewInterface>();
        // Both pages are built with this activity as context, and adding them in this order fixes
        // the first as position 0.
        alldocInterface = new ViewJinriYongcan(JiYinshiActivity.this);
        sirendocInterface = new ViewLishiyongcan(JiYinshiActivity.this);
        viewInterfaces.add(alldocInterface);
        viewInterfaces.add(sirendocInterface);
    }
    public void setViewNormal() {
        jinritv.setTextColor(getResources().getColor(R.color.txt_color));
        lishitv.setTextColor(getResources().getColor(R.color.txt_color));
        jinriline.setVisibility(View.GONE);
        lishiline.setVisibility(View.GONE);
    }

    /**
     * Resets both tabs, then highlights one. Index 0 also shows the anniu bar, 1 hides it, and any
     * other index leaves both tabs plain and anniu unchanged.
     */
    public void setViewSelect(int index) {
        setViewNormal();
        switch (index) {
            case 0:
                jinritv.setTextColor(getResources().getColor(R.color.blue));
                jinriline.setVisibility(View.VISIBLE);
                anniu.setVisibility(View.VISIBLE);
                break;
            case 1:
                lishitv.setTextColor(getResources().getColor(R.color.blue));
                lishiline.setVisibility(View.VISIBLE);
                anniu.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * Shared by both tabs. When the page actually changes, setCurrentItem also fires
     * onPageSelected, which sets the same flag and styling again.
     */
    public View.OnClickListener titleBarClier = new View.OnClickListener() {
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.rel_jinriyinshi:
                    titleBarFlag = 0;
                    setViewSelect(titleBarFlag);
                    yinshi_viewpager.setCurrentItem(titleBarFlag);
                    anniu.setVisibility(View.VISIBLE);
                    break;
                case R.id.rel_lishiyinshi:
                    titleBarFlag = 1;
                    setViewSelect(titleBarFlag);
                    yinshi_viewpager.setCurrentItem(titleBarFlag);
                    anniu.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private void InitViewPager(){

        // A new adapter on every call; since getItemPosition keeps the default POSITION_UNCHANGED,
        // setting a fresh adapter is how rebuilt pages reach the pager.
        yinshi_viewpager.setAdapter(new myPagerView());//给ViewPager设置适配器
        yinshi_viewpager.setCurrentItem(titleBarFlag);//设置当前页面
        yinshi_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            // Keeps titleBarFlag in step with swipes so tab styling and later tab clicks agree
            // with the visible page.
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
            // State 0 is ViewPager.SCROLL_STATE_IDLE, so data is requested once the pager settles
            // on a page, not during the drag.
            if (arg0 == 0) {
                setselector(yinshi_viewpager.getCurrentItem());
            }

        }


    }

    public void initOnclicEvents(){
        jinrilin.setOnClickListener(titleBarClier);
        lishilin.setOnClickListener(titleBarClier);
    }
    private void setselector(int index) {
        // The index comes from getCurrentItem, which stays inside the two-element list.
        viewInterfaces.get(index).onRequestData();
    }
    class myPagerView extends PagerAdapter {

        @Override
        public int getCount() {
            // Page count follows the list, which holds two pages after onInitVariable.
            return viewInterfaces.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page's View itself as
            // the key object.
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
            // The returned key is the same View just added, matching isViewFromObject.
            return viewInterfaces.get(position).getView();
        }
    }
}
