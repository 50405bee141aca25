/*
 * Shows a list of hot departments, starting from rows cached in the local database and then paging
 * through the server list. Pull-to-refresh waits a second, asks for page 1 and swaps the adapter's
 * rows. Scrolling to the end asks for the next page and appends it, or shows an end-of-list footer
 * when a page comes back empty. The page field is the shared cursor: refresh sets it to 1, and
 * load-more raises it before each request and lowers it again on error.
 */
package com.jalnora.patient.activity.askdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.RemenkeshiAdapter;
import com.jalnora.patient.model.HotDepartmentModel;
import com.jalnora.patient.server.AskdocServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.hospitalmessage.HospitalInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FindDoctorActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.swipeLayout_remenkeshi)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.rv_list_remenkeshi)
    private RecyclerView recyclerView;
    @ViewInject(R.id.find_andoctor)
    private TextView find_andoctor;
    @ViewInject(R.id.find_anhospital)
    private TextView find_anhospital;
    /**
     * Created once in initAdapter and kept for the life of the screen; refreshes swap its rows
     * with setNewData instead of building a new adapter.
     */
    RemenkeshiAdapter keshiAdapter;
    private View notLoadingView;
    AskdocServer askdocServer = new AskdocServer();
    /**
     * Number of the last page already shown; 0 means none, so the next load-more asks for page 1.
     */
    private int page = 0;

    /**
     * Delay before a pull-to-refresh sends its request.
     */
    private int delayMillis = 1000;
    List<HotDepartmentModel> list;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time counts only while this
        // screen is in the foreground.
        MobclickAgent.onPageStart("FindDoctorActivity"); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindDoctorActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findoctor);
        setActionBarTitle("找医生");
        // Must run after setContentView and before initView, because the @ViewInject fields stay
        // null until they are injected.
        x.view().inject(this);
        initView();
    }

    private void initView() {
        find_andoctor.setOnClickListener(this);
        find_anhospital.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }

    //查找医生  查找医院
    HospitalInfoUtil hospitalInfoUtil = new HospitalInfoUtil();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_andoctor:
                Intent intent = new Intent(FindDoctorActivity.this, DoctorFindActivity.class);
                startActivity(intent);
                break;
            case R.id.find_anhospital:
                hospitalInfoUtil.getproandcity(FindDoctorActivity.this);
                break;
        }
    }

    private void initAdapter() {
        list = new ArrayList<>();
        // If this read throws, list keeps the empty list made above, and the screen starts at page
        // 0 with no refresh.
        try {
            list = DBServer.getDb().findAll(HotDepartmentModel.class);
        } catch (Exception e) {
        }
        // A non-empty cache counts as page 1 already loaded, so load-more goes on from page 2,
        // while an empty cache leaves page 0. Only a null result starts a refresh. That works here
        // because its request runs a second later, after keshiAdapter below has been assigned.
        if (list != null) {
            if (list.size() == 0) {
                page = 0;
            } else {
                page = 1;
            }
        } else {
            onRefresh();
        }

        keshiAdapter = new RemenkeshiAdapter(list);
        // Turns load-more on, so reaching the end of the list calls onLoadMoreRequested.
        keshiAdapter.openLoadMore(0);
        recyclerView.setAdapter(keshiAdapter);
        //设置加载更多
        keshiAdapter.setOnLoadMoreListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's data at click time, so positions match the rows currently
                // shown after a refresh or load-more. A hot department opens its department page.
                hospitalInfoUtil.getdepartmentInfo(FindDoctorActivity.this, keshiAdapter.getData().get(position).getId());
            }
        });

        keshiAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        keshiAdapter.isFirstOnly(true);
    }

    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                askdocServer.getHotDepartmentList(0, "1", new CallbackFunction.Get<HotDepartmentModel>() {
                    @Override
                    public void data(List<HotDepartmentModel> data) {
                        // Page 1 replaces every row and resets the cursor, and removeAllFooterView
                        // drops any end-of-list footer so paging can start again.
                        keshiAdapter.setNewData(data);
                        page = 1;
                        keshiAdapter.openLoadMore(0);
                        keshiAdapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String error, Object obj) {
                        // On failure only the spinner stops; the rows and page stay as they were.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, FindDoctorActivity.this);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        // Raised before the request and lowered again in error, so a failed page is asked for
        // again next time. For example, after a refresh page goes from 1 to 2, and a failure sets
        // it back to 1.
        page++;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                askdocServer.getHotDepartmentList(0, page + "", new CallbackFunction.Get<HotDepartmentModel>() {
                    @Override
                    public void data(List<HotDepartmentModel> data) {
                        // An empty page marks the end: loadComplete ends the loading state, and
                        // the footer, inflated once and kept in notLoadingView, shows that nothing
                        // more is coming.
                        if (data.size() == 0) {
                            keshiAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            keshiAdapter.addFooterView(notLoadingView);
                        } else {
                            keshiAdapter.addData(data);
                        }
                    }

                    @Override
                    public void error(String error, Object obj) {
                        page--;
                        keshiAdapter.loadComplete();
                    }
                }, FindDoctorActivity.this);
            }
        });
    }


}
