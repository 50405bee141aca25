/*
 * Lets the user browse hospitals by city and by keyword. The province and city list arrives as
 * JSON in the intent extra "json" and is shown as a tree of provinces, each holding its cities.
 * Picking a city sets cityid, typing sets keyword, and each then asks for page 1 again. The
 * opening load, refresh, city pick and every text change reset page to 1, while load-more raises
 * it and appends rows. Every request sends the current cityid and keyword, so paging and refresh
 * follow the last filter chosen.
 */
package com.jalnora.patient.activity.askdoctor;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.BuddyAdapter;
import com.jalnora.patient.adapter.HosfindAdapter;
import com.jalnora.patient.model.Hospital;
import com.jalnora.patient.model.ProvinceAndCity;
import com.jalnora.patient.model.proandCity;
import com.jalnora.patient.server.FindByHospital;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.group.Goroup;
import com.jalnora.patient.util.hospitalmessage.HospitalInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HospitalFindActivity extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.swipeLayout_hosfind)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.rv_list_hosfind)
    private RecyclerView recyclerView;
    @ViewInject(R.id.buddy_expandablelistview)
    private ExpandableListView expandableListView;
    @ViewInject(R.id.et_searchhos)
    private EditText et_searchhos;
    /**
     * Null until the first response arrives; the opening load, refresh and search each build a new
     * one, while a city pick reuses the current one.
     */
    private HosfindAdapter hosfindAdapter;
    private View notLoadingView;
    /**
     * Last page requested; each page-1 fetch sets it to 1, and load-more counts up from there.
     */
    private int page = 0;

    private int delayMillis = 1000;
    List<Hospital> list = new ArrayList<>();
    List<ProvinceAndCity> provinceAndCityList = new ArrayList<>();
    FindByHospital findByHospital = new FindByHospital();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HospitalFindActivity"); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HospitalFindActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anhosfind);
        setActionBarTitle("按医院查找");
        x.view().inject(this);
        try {
            // If the extra cannot be parsed, provinceAndCityList keeps its empty list and the tree
            // below gets no groups.
            jsonArray = new JSONArray(getIntent().getStringExtra("json"));
            provinceAndCityList = new StringToJson<ProvinceAndCity>().JsonStringToList(jsonArray, ProvinceAndCity.class, HospitalFindActivity.this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //按省份分组城市
        for (int i = 0; i < provinceAndCityList.size(); i++) {
            Goroup goroup = new Goroup();
            goroup.setName(provinceAndCityList.get(i).getProvinceName());
            List<proandCity> listCity = provinceAndCityList.get(i).getlistproandCity(this);
            for (int j = 0; j < listCity.size(); j++) {
                Goroup goroup1 = new Goroup();
                goroup1.setId(listCity.get(j).getId());
                goroup1.setName(listCity.get(j).getCityName());
                goroup.getListGoroup().add(goroup1);
            }
            listgroup.add(goroup);
        }
        expandableListView.setGroupIndicator(null);

        ExpandableListAdapter buddyadapter = new BuddyAdapter(this, listgroup);

        expandableListView.setAdapter(buddyadapter);

        // Expands every province up front, so all cities are visible without tapping a group.
        for (int i = 0; i < buddyadapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        // Starts the first hospital request while cityid and keyword still hold their empty
        // starting values.
        initView();
        //点击分组时不收起
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        final int groupPosition, final int childPosition, long id) {
                list = new ArrayList<>();
                // Reads the id stored on the tapped city; later refreshes and load-more requests
                // send it as well.
                cityid = listgroup.get(groupPosition).getListGoroup().get(childPosition).getId();
                page=1;
                // The current keyword is passed too, so a city pick keeps the search text, and
                // later pages and refreshes use the same query.
                findByHospital.getDoctorHospitalList(0, "1", cityid, keyword, new CallbackFunction.Get<Hospital>() {
                    @Override
                    public void data(List<Hospital> data) {
                        // Unlike the other paths, this reuses the current adapter when there is one.
                        // setNewData replaces the rows and removeAllFooterView drops any end-of-list footer.
                        if (hosfindAdapter == null) {
                            hosfindAdapter = new HosfindAdapter(data);
                            recyclerView.setAdapter(hosfindAdapter);
                        }
                        hosfindAdapter.setNewData(data);
                        hosfindAdapter.openLoadMore(0);
                        hosfindAdapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);
                        hosfindAdapter.setOnLoadMoreListener(HospitalFindActivity.this);
                    }

                    @Override
                    public void error(String error, Object obj) {

                    }
                }, HospitalFindActivity.this);

                // Returning false leaves the click unconsumed, so the list view's default
                // child-click handling still runs.
                return false;
            }
        });
    }

    /**
     * Province groups built in onCreate. Child-click positions index into this same list, so its
     * order must match what BuddyAdapter shows.
     */
    private List<Goroup> listgroup = new ArrayList<>();
    /**
     * Empty until a city is picked; every hospital request sends it.
     */
    String cityid = "";

    private void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
        et_searchhos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                // Captured for each text change, so a response can be checked against the text in
                // the box when it arrives.
                final String requestKeyword = keyword;
                page=1;
                if (TextUtils.isEmpty(keyword)) {
                    findByHospital.getDoctorHospitalList(0, "1", cityid, keyword, new CallbackFunction.Get<Hospital>() {
                        @Override
                        public void data(List<Hospital> data) {
                            // Drops a response if the text has changed since it was sent. For
                            // example, typing a then ab fires two requests, and if the one for a
                            // returns after ab was typed, it is ignored so the list matches the
                            // box.
                            if (!requestKeyword.equals(keyword)) {
                                return;
                            }
                            // The first page of a new search gets a new adapter, which replaces
                            // the old adapter's rows and its footer on screen.
                            hosfindAdapter = new HosfindAdapter(data);
                            hosfindAdapter.openLoadMore(0);
                            recyclerView.setAdapter(hosfindAdapter);
                            swipeRefreshLayout.setRefreshing(false);
                            hosfindAdapter.setOnLoadMoreListener(HospitalFindActivity.this);
                        }

                        @Override
                        public void error(String error, Object obj) {

                        }
                    }, HospitalFindActivity.this);
                } else {
                    // Sends the same page-1 request as the empty-text branch, this time carrying
                    // the typed keyword.
                    findByHospital.getDoctorHospitalList(0, "1", cityid, keyword, new CallbackFunction.Get<Hospital>() {
                        @Override
                        public void data(List<Hospital> data) {
                            if (!requestKeyword.equals(keyword)) {
                                return;
                            }
                            hosfindAdapter = new HosfindAdapter(data);
                            hosfindAdapter.openLoadMore(0);
                            recyclerView.setAdapter(hosfindAdapter);
                            swipeRefreshLayout.setRefreshing(false);
                            hosfindAdapter.setOnLoadMoreListener(HospitalFindActivity.this);
                        }

                        @Override
                        public void error(String error, Object obj) {

                        }
                    }, HospitalFindActivity.this);
                }
            }
        });
    }

    String keyword = "";//搜索框中的数据

    JSONArray jsonArray = null;
    HospitalInfoUtil hospitalInfoUtil = new HospitalInfoUtil();

    private void initAdapter() {
        page=1;
        // The adapter and its load-more listener exist only once this response arrives, so
        // load-more cannot fire before the first page is shown.
        findByHospital.getDoctorHospitalList(0, "1", cityid, keyword, new CallbackFunction.Get<Hospital>() {
            @Override
            public void data(List<Hospital> data) {
                hosfindAdapter = new HosfindAdapter(data);
                hosfindAdapter.openLoadMore(0);
                recyclerView.setAdapter(hosfindAdapter);
                //设置加载更多
                hosfindAdapter.setOnLoadMoreListener(HospitalFindActivity.this);
                // Rows scale in as they appear, and isFirstOnly keeps the animation to the first
                // time each position is shown.
                hosfindAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                hosfindAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String error, Object obj) {

            }
        }, this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads hosfindAdapter at tap time, so positions map onto whichever adapter a
                // search, refresh or city pick last installed; the id is passed on as a string.
                hospitalInfoUtil.gethospitalInfo(HospitalFindActivity.this, hosfindAdapter.getData().get(position).getId() + "");
            }
        });

    }

    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        page=1;
        // Waits delayMillis before asking for page 1 again. On success a new adapter replaces the
        // old one, and on error only the spinner stops.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findByHospital.getDoctorHospitalList(0, "1", cityid, keyword, new CallbackFunction.Get<Hospital>() {
                    @Override
                    public void data(List<Hospital> data) {
                        hosfindAdapter = new HosfindAdapter(data);
                        hosfindAdapter.openLoadMore(0);
                        recyclerView.setAdapter(hosfindAdapter);
                        swipeRefreshLayout.setRefreshing(false);
                        hosfindAdapter.setOnLoadMoreListener(HospitalFindActivity.this);
                    }

                    @Override
                    public void error(String error, Object obj) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, HospitalFindActivity.this);

            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        // Raised before the request and lowered again in error, so a failed page is asked for
        // again next time. After a page-1 load, page goes from 1 to 2, and a failure brings it
        // back to 1.
        page++;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                findByHospital.getDoctorHospitalList(0, page + "", cityid, keyword, new CallbackFunction.Get<Hospital>() {
                    @Override
                    public void data(List<Hospital> data) {
                        // An empty page marks the end of the list; the footer view is inflated
                        // once and then reused.
                        if (data.size() == 0) {
                            hosfindAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            // A view can have only one parent, and an earlier adapter may still
                            // hold this footer after a search or refresh built a new one.
                            // Detaching it first keeps addFooterView from throwing an
                            // IllegalStateException.
                            if (notLoadingView.getParent() != null) {
                                ((ViewGroup) notLoadingView.getParent()).removeView(notLoadingView);
                            }
                            hosfindAdapter.addFooterView(notLoadingView);
                        } else {
                            hosfindAdapter.addData(data);
                        }
                    }

                    @Override
                    public void error(String error, Object obj) {
                        page--;
                        hosfindAdapter.loadComplete();
                    }
                }, HospitalFindActivity.this);
            }
        });
    }
}
