/*
 * Shows the diabetes-friends circle screen as two swipeable pages, "my circles" and "more
 * circles", with a tab bar above them and a button that opens the post-composer activity. When the
 * view is created it asks CircleServer for the forum index. Only when that succeeds are the two
 * pages built, the pager adapter attached and the tab listeners wired. The selected tab index
 * lives in the static titleBarFlag, which tab clicks and page swipes both update. When a swipe
 * settles, the page now shown is asked to load its data.
 */
package com.jalnora.patient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.activity.circlefriends.SendPostActivity;
import com.jalnora.patient.model.tangyouquan.CircleShouye;
import com.jalnora.patient.model.tangyouquan.Gorouplittlt;
import com.jalnora.patient.server.CircleServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;

/*
* 糖友圈
* */
public class FragmentTangFriends extends Fragment {
    private View view;
    private LinearLayout myquanzilin, morequanzilin;
    private TextView myquanzitv, morequanzitv, myquanziline, morequanziline;
    private ViewPager quanzi_viewpager;
    /**
     * Page objects in pager order: index 0 is "my circles" and index 1 is "more circles". The
     * adapter, the tab handlers and setselector all index into this list by the same number.
     */
    private ArrayList<ViewInterface> viewInterfaces;
    /**
     * Static, so it outlives this fragment instance and can be read from elsewhere; it is replaced
     * by each successful index response.
     */
    public static List<Gorouplittlt> list=new ArrayList<>();
    public static ViewInterface myquanziInterface;//我的圈子
    public static ViewInterface morequanziInterface;//更多圈子
    /**
     * Static, so a newly created fragment reopens on the tab that was last selected, because
     * InitViewPager and onInitEvent read it.
     */
    public static int titleBarFlag = 0;//0-我的圈子,1-更多圈子
    private ImageView fabuimg;

    /**
     * Page analytics start here and end in onPause, so each resume/pause pair records one visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FragmentTangFriends");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentTangFriends");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field, but onViewCreated looks up its widgets through the view it is handed,
        // which is the same object.
        view = inflater.inflate(R.layout.fragment_tangfriends, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myquanzilin = (LinearLayout) view.findViewById(R.id.rel_myquanzi);
        morequanzilin = (LinearLayout) view.findViewById(R.id.rel_morequanzi);
        myquanzitv = (TextView) view.findViewById(R.id.text_myquanzi);
        morequanzitv = (TextView) view.findViewById(R.id.text_morequanzi);
        myquanziline = (TextView) view.findViewById(R.id.text_myquanzi_line);
        morequanziline = (TextView) view.findViewById(R.id.text_morequanzi_line);
        quanzi_viewpager = (ViewPager) view.findViewById(R.id.quanzi_viewpager);
        fabuimg=(ImageView)view.findViewById(R.id.fabu_tiezi);
        fabuimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.startToActivity(getActivity(), SendPostActivity.class);
            }
        });
        // All pager setup waits for this response. Until it succeeds there is no adapter and the
        // tabs have no click listeners, and the error callback builds nothing.
        new CircleServer().getForumIndexInfo(new CallbackFunction.GetObj<CircleShouye>() {
            @Override
            public void data(CircleShouye data) {
                // Stored before the pages are created, so page code that reads the static list can
                // already see the new groups.
                list=data.getGorouplittlt(getActivity());
              // This order is required: the adapter's getCount reads viewInterfaces, so the pages
              // must exist before InitViewPager attaches the adapter.
              onInitVariable();
              InitViewPager();
              onInitEvent();
            }

            @Override
            public void error(String msg, Object obj) {

            }
        },getActivity());


    }

    public void onInitEvent() {
        setViewNormal();
        setViewSelect(titleBarFlag);
        initOnclicEvents();
    }

    /**
     * Creates new page objects each time data arrives and republishes them through the static
     * fields.
     */
    protected void onInitVariable() {
        viewInterfaces = new ArrayList<ViewInterface>();
        myquanziInterface = new ViewMyCircle(getActivity());//我的圈子
        morequanziInterface = new ViewMoreCircle(getActivity());//更多圈子
        viewInterfaces.add(myquanziInterface);
        viewInterfaces.add(morequanziInterface);

    }

    //设置默认属性
    public void setViewNormal() {

        myquanzitv.setTextColor(getResources().getColor(R.color.txt_color));
        morequanzitv.setTextColor(getResources().getColor(R.color.txt_color));

        myquanziline.setVisibility(View.GONE);
        morequanziline.setVisibility(View.GONE);

    }

    //设置选中属性
    public void setViewSelect(int index) {
        // Resets both tabs first, so at most one tab is highlighted; an index other than 0 or 1
        // leaves both plain.
        setViewNormal();
        switch (index) {
            case 0:
                myquanzitv.setTextColor(getResources().getColor(R.color.blue));
                myquanziline.setVisibility(View.VISIBLE);
                break;
            case 1:
                morequanzitv.setTextColor(getResources().getColor(R.color.blue));
                morequanziline.setVisibility(View.VISIBLE);

                break;
        }
    }

    private  void InitViewPager() {
        quanzi_viewpager.setAdapter(new myPagerView());
        // Opens on the remembered tab; with titleBarFlag 1 the pager starts on "more circles".
        quanzi_viewpager.setCurrentItem(titleBarFlag);
        quanzi_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public void initOnclicEvents() {
        myquanzilin.setOnClickListener(titleBarClier);
        morequanzilin.setOnClickListener(titleBarClier);
    }

    /**
     * A tab click updates the flag and the highlight at once, then moves the pager. The pager's
     * onPageSelected then sets the same values again, which does no harm.
     */
    public View.OnClickListener titleBarClier = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rel_myquanzi:
                    titleBarFlag = 0;
                    setViewSelect(titleBarFlag);
                    quanzi_viewpager.setCurrentItem(titleBarFlag);
                    break;
                case R.id.rel_morequanzi:
                    titleBarFlag = 1;
                    setViewSelect(titleBarFlag);
                    quanzi_viewpager.setCurrentItem(titleBarFlag);
                    break;

            }
        }
    };

    /**
     * 自定义适配器
     */
    class myPagerView extends PagerAdapter {
        @Override
        public int getCount() {
            // Always 2 once onInitVariable has run.
            return viewInterfaces.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so a plain identity check
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Uses the PagerAdapter default, which treats pages as never moving, so the two pages
            // are not rebuilt.
            return super.getItemPosition(object);
        }

        // 删除View
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ViewPager viewPager = (ViewPager) arg0;
            // Only detaches the view. The ViewInterface object stays in the list, and its view is
            // re-added when the page comes back.
            viewPager.removeView(viewInterfaces.get(arg1).getView());
        }

        // 添加View
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(viewInterfaces.get(arg1).getView());
            // Returns the same view that was just added, which is the key isViewFromObject
            // compares against.
            return viewInterfaces.get(arg1).getView();
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
            // State 0 is ViewPager's idle state, so data is requested once a drag or fling has
            // fully settled, not on every frame.
            if (arg0 == 0) {
                setselector(quanzi_viewpager.getCurrentItem());
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Swipes keep the static flag in step with the visible page, so a tab click and a
            // swipe leave the same state.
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

    private void setselector(int s) {

        // Asks the page at index s to fetch its data; s comes from getCurrentItem, so it is 0 or
        // 1.
        viewInterfaces.get(s).onRequestData();
    }


}
