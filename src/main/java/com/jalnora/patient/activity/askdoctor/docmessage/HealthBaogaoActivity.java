/*
 * Shows the logged-in user's health reports as a paged list with pull-to-refresh and load-more.
 * The header shows the current user's name and portrait. An optional "json" extra holding a
 * DoctorInfo sets docid, which narrows the server query and selects adapter mode 1 when present or
 * 2 when absent. The adapter is created only inside the callback of the first-page request. The
 * page field tracks the last page fetched: refresh resets it to 1, and load-more raises it before
 * each request and lowers it again on error.
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.HealthBaogaoAdapter;
import com.jalnora.patient.model.ReportModel;
import com.jalnora.patient.server.ReportListServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DoctorInfo;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HealthBaogaoActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.rv_list_healthbaogao)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_healthbaogao)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.healthbaogao_back)
    private ImageView imback;
    @ViewInject(R.id.healthbaogao_image)
    private ImageView image;
    @ViewInject(R.id.healthbaogao_title)
    private TextView tvname;

    @ViewInject( R.id.kongtaocan)
    private LinearLayout kongtaocan;

    @ViewInject( R.id.tv_healthbaogao)
    private TextView tv_healthbaogao;

    private HealthBaogaoAdapter healthBaogaoAdapter;
    ReportListServer reportListServer = new ReportListServer();
    /**
     * Last page fetched; it starts at 1 because initAdapter requests page "1".
     */
    private int page = 1;
    private boolean isshow = false;
    /**
     * Refresh waits this many milliseconds (one second) before querying.
     */
    private int delayMillis = 1000;
    private View notLoadingView;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HealthBaogaoActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HealthBaogaoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthbaogao);
        x.view().inject(this);

        tvname.setText(Config.getThisUser(this).getName());
        x.image().bind(image, "http://media.example" + Config.getThisUser(this).getHeadPortrait(), DBServer.imageHeadOptionssanlin);

        // docid stays empty when there is no extra or parsing fails, so the query carries no
        // doctor id and the adapter uses mode 2.
        if (Util.isNotEmpty(getIntent())) {
            try {
                doctorInfo = new StringToJson<DoctorInfo>().StringToobj(getIntent().getStringExtra("json"), DoctorInfo.class);
                docid = doctorInfo.getId();
            } catch (Exception e) {
            }
        }
        initView();
    }
    DoctorInfo doctorInfo = null;

    String docid = "";

    private void initView() {
        imback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }


    private void initAdapter() {

        // A fresh empty list that the error branch uses, so the screen still gets an adapter when
        // the first request fails.
        list = new ArrayList<>();

        reportListServer.getReportList("1", Config.getThisUser(HealthBaogaoActivity.this).getId(), docid, new CallbackFunction.Get<ReportModel>() {
            @Override
            public void data(List<ReportModel> data) {
                // An empty first page hides the list and shows the kongtaocan view instead; the
                // adapter is still created below.
                if (data.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                // Mode 1 is used when the reports are limited to one doctor and mode 2 when they
                // are not; the same rule applies in the error branch.
                if (Util.isNotEmpty(docid)) {
                    healthBaogaoAdapter = new HealthBaogaoAdapter(data, 1);
                } else {
                    healthBaogaoAdapter = new HealthBaogaoAdapter(data, 2);
                }
                healthBaogaoAdapter.openLoadMore(0);
                recyclerView.setAdapter(healthBaogaoAdapter);
                healthBaogaoAdapter.setOnLoadMoreListener(HealthBaogaoActivity.this);
                healthBaogaoAdapter.openLoadAnimation(2);
                healthBaogaoAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String msg, Object obj) {
                // On error the adapter is built over the empty list, using the same mode choice as
                // the success path.
                healthBaogaoAdapter = new HealthBaogaoAdapter(list, Util.isNotEmpty(docid) ? 1 : 2);
                recyclerView.setAdapter(healthBaogaoAdapter);
                healthBaogaoAdapter.setOnLoadMoreListener(HealthBaogaoActivity.this);
            }
        }, this);
    }


    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        // The request for page 1 runs after delayMillis, and the spinner keeps showing until the
        // callback stops it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reportListServer.getReportList("1", Config.getThisUser(HealthBaogaoActivity.this).getId(), docid, new CallbackFunction.Get<ReportModel>() {
                    @Override
                    public void data(List<ReportModel> data) {
                        if (data.size() == 0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        }
                        // Resetting page to 1 makes the next load-more ask for page 2, and
                        // removing the footers clears any end-of-list marker left by an earlier
                        // load.
                        page = 1;
                        healthBaogaoAdapter.setNewData(data);
                        healthBaogaoAdapter.openLoadMore(0);
                        healthBaogaoAdapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // On error only the spinner stops; the shown data and page are kept.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, HealthBaogaoActivity.this);
            }
        }, delayMillis);
    }

    List<ReportModel> list = new ArrayList<>();

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        // page is raised before the request, so after page 1 this asks for "2".
        page++;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                reportListServer.getReportList(page + "", Config.getThisUser(HealthBaogaoActivity.this).getId(), docid, new CallbackFunction.Get<ReportModel>() {
                    @Override
                    public void data(List<ReportModel> data) {
                        // An empty page marks the end of the list: loading stops and the
                        // end-of-list footer is added, inflated once and reused on later calls.
                        if (data.size() == 0) {
                            healthBaogaoAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            healthBaogaoAdapter.addFooterView(notLoadingView);
                        } else {
                            healthBaogaoAdapter.addData(data);
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // Lowering page again makes the next load-more request the same page.
                        page--;
                        healthBaogaoAdapter.loadComplete();
                    }
                }, HealthBaogaoActivity.this);

            }

        });
    }
}
