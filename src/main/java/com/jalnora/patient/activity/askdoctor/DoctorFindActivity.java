/*
 * Shows a doctor list that can be searched by text and city, with paging through
 * FindByDoctor.getDoctor. The list starts from doctors cached in the local DBServer store. Typing,
 * pull-to-refresh and choosing a city each reload page "1" with the current key and cityid and
 * reset page to 1. Reaching the list end fetches the next page and appends it. Tapping a row opens
 * that doctor's info by id, and each visit is reported to MobclickAgent in onResume and onPause.
 */
package com.jalnora.patient.activity.askdoctor;

import android.content.Intent;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.FindDocAdapter;
import com.jalnora.patient.model.FindDoctor;
import com.jalnora.patient.server.FindByDoctor;
import com.jalnora.patient.server.FindByHospital;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.DoctorCityUtil;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DoctorFindActivity extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private FindDocAdapter doctoradapter;

    private View notLoadingView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    // 记录当前页码
    int page = 1;

    /**
     * Wait before the pull-to-refresh reload and the reload after a city change; both post their
     * request through a Handler after this many milliseconds.
     */
    private int delayMillis = 1000;

    @ViewInject(R.id.et_searchdoc)
    private EditText et_searchdoc;

    @ViewInject(R.id.empty_view)
    private ViewGroup emptyView;

    /**
     * Holds the doctors read from the database in initAdapter and is handed to the adapter there;
     * the callback parameters named list shadow this field.
     */
    List<FindDoctor> list = new ArrayList<FindDoctor>();
    FindByDoctor findByDoctor = new FindByDoctor();
    FindByHospital findByHospital = new FindByHospital();
    /**
     * Both start empty and are sent with every getDoctor call. key follows the search box and
     * cityid follows the city picker, so refresh and load-more reuse the latest search.
     */
    String cityid = "", key = "";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DoctorFindActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DoctorFindActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorfind);
        setActionBarTitle("按医生查找");
        rightTitleActionBarEvent("[全国]");
        x.view().inject(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list_finddoc);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout_finddoc);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();

        et_searchdoc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored on every edit so later refresh, load-more and city reloads query with the
                // same text.
                key = s.toString();
                if (TextUtils.isEmpty(key)) {
                    emptyView.setVisibility(View.GONE);

                    findByDoctor.getDoctor(0, "1", key, cityid, new CallbackFunction.Get<FindDoctor>() {
                        @Override
                        public void data(List<FindDoctor> list) {
                            if (list == null || list.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                doctoradapter.setNewData(list);
                                page = 1;
                                // Re-enables load-more and drops any "no more" footer from earlier
                                // paging, so scrolling can continue from page 2.
                                doctoradapter.openLoadMore(0);
                                doctoradapter.removeAllFooterView();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void error(String content, Object tag) {

                        }
                    }, DoctorFindActivity.this);
                } else {
                    // Makes sure the list container is shown once there is search text.
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);

                    findByDoctor.getDoctor(0, "1", key, cityid, new CallbackFunction.Get<FindDoctor>() {
                        @Override
                        public void data(List<FindDoctor> list) {
                            if (list == null || list.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                doctoradapter.setNewData(new ArrayList<FindDoctor>());
                            } else {
                                emptyView.setVisibility(View.GONE);
                                doctoradapter.setNewData(list);
                                page = 1;
                                doctoradapter.openLoadMore(0);
                                doctoradapter.removeAllFooterView();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void error(String content, Object tag) {

                        }
                    }, DoctorFindActivity.this);
                }
            }
        });
    }

    /**
     * Opens the city picker through DoctorCityUtil; its result comes back in onActivityResult
     * below.
     */
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        new DoctorCityUtil().goDoctorCity(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 300 is handled; the returned intent supplies the "city" and "cityid"
        // extras.
        if (resultCode == 300) {
            // The right title shows the chosen city in brackets; a city extra of X becomes "[X]",
            // replacing the initial "[全国]".
            rightTitleActionBarEvent("[" + data.getStringExtra("city") + "]");
            cityid = data.getStringExtra("cityid");
            // After delayMillis (1000 ms), page 1 is reloaded with the current key, so the list shows
            // the matching doctors for the new city.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    findByDoctor.getDoctor(0, "1", key, cityid, new CallbackFunction.Get<FindDoctor>() {
                        @Override
                        public void data(List<FindDoctor> list) {

                            // Page 1 replaces the whole list here, without the empty-view check
                            // that the search path does.
                            doctoradapter.setNewData(list);
                            page = 1;
                            doctoradapter.openLoadMore(0);
                            doctoradapter.removeAllFooterView();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void error(String content, Object tag) {
                        }
                    }, DoctorFindActivity.this);
                }
            }, delayMillis);
        }
    }

    /**
     * Fills the adapter from the doctors cached in the database and wires load-more, row taps and
     * the row animation.
     */
    private void initAdapter() {
        list = new ArrayList<FindDoctor>();
        // A failing database read is caught and ignored, so list keeps the fresh empty list from
        // the line above.
        try {
            list = DBServer.getDb().findAll(FindDoctor.class);
        } catch (Exception e) {

        }
        if (list != null) {
            if (list.size() == 0) {
                // The page number is set from the cache size. With no cached rows, page is 0 and
                // the first load-more asks for "1". With cached rows it is 1, so the next request
                // is "2".
                page = 0;
            } else {
                page = 1;
            }
        } else {
            // findAll returned null, so an empty list is used and page stays at its initial 1.
            list = new ArrayList<FindDoctor>();
        }

        doctoradapter = new FindDocAdapter(list);
        doctoradapter.openLoadMore(0);

        mRecyclerView.setAdapter(doctoradapter);
        // Scrolling to the end calls onLoadMoreRequested on this activity.
        doctoradapter.setOnLoadMoreListener(this);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's current data, so the position matches whatever list was last
                // set or appended, not the cached field list.
                new DoctorInfoUtil().goDoctorInfo(DoctorFindActivity.this,
                        doctoradapter.getData().get(position).getId());
            }
        });

        // 列表项加载动画
        doctoradapter.openLoadAnimation(2);
        // 动画只在首次显示时执行
        doctoradapter.isFirstOnly(true);
    }

    @Override
    public void onRefresh() {
        // Log tags and messages are in Chinese; they only mark that a refresh started.
        Log.v("看到了", "刷新了");
        // Refresh waits delayMillis, then asks for page 1 with the current key and city. The
        // spinner stops when data arrives or the request fails.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                findByDoctor.getDoctor(0, "1", key, cityid, new CallbackFunction.Get<FindDoctor>() {
                    @Override
                    public void data(List<FindDoctor> list) {
                        doctoradapter.setNewData(list);
                        page = 1;
                        doctoradapter.openLoadMore(0);
                        doctoradapter.removeAllFooterView();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String content, Object tag) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, DoctorFindActivity.this);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // page is advanced before the request, so it holds the number of the page being fetched;
        // it is stepped back if the request fails.
        page++;

        // The request is queued with post, so it runs on a later pass of the main loop rather than
        // inside the adapter's load-more callback.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {

                // The page number is sent as a string; for example, page 3 becomes "3".
                findByDoctor.getDoctor(0, page + "", key, cityid, new CallbackFunction.Get<FindDoctor>() {
                    @Override
                    public void data(List<FindDoctor> list) {
                        // An empty page ends paging. loadComplete stops the loader, and the "not
                        // loading" footer is inflated once, reused, and removed again by the next
                        // page-1 reload.
                        if (list.size() == 0) {
                            doctoradapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading,
                                        (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            doctoradapter.addFooterView(notLoadingView);
                        } else {
                            doctoradapter.addData(list);
                        }
                    }

                    @Override
                    public void error(String content, Object tag) {
                        // Undoes the increment made before the request, so the next load-more asks
                        // for the same page number again.
                        page--;
                        doctoradapter.loadComplete();
                    }
                }, DoctorFindActivity.this);
            }
        });
    }
}
