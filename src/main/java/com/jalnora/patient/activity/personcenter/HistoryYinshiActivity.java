/*
 * Shows a paged, pull-to-refresh list of DiteCount entries for a date range, which defaults from
 * QiXuanTimeUtile.getBackTime(-60 * 24 * 7) to today. An action bar button opens a chart for the
 * same range. List data comes from dietServer.getUserDietList with a page number and the range in
 * oneWeekDate and thisDate, and the chart uses ChartServer.getDietIntake. The adapter is created
 * empty before any request and is then filled by the first reply. The date dialog and refresh
 * replace the list, load-more appends to it, and listVersion lets replies meant for an earlier
 * list be dropped.
 */
package com.jalnora.patient.activity.personcenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.JinriyongcanAdapter;
import com.jalnora.patient.model.DiteCount;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.model.chart.DietIntake;
import com.jalnora.patient.server.ChartServer;
import com.jalnora.patient.server.DietServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.calendar.StartEndDateDialog;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as the click listener for both date views, the adapter's load-more listener and the swipe
 * layout's refresh listener.
 */
public class HistoryYinshiActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.begin_data)
    private TextView tvbegin;
    @ViewInject(R.id.over_data)
    private TextView tvover;
    @ViewInject(R.id.liebiao_title)
    private LinearLayout lintitle;
    @ViewInject(R.id.rv_list_dangan)
    private RecyclerView recyclerView;
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;
    @ViewInject(R.id.swipeLayout_dangan)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Range in use by the list and the chart. The date dialog replaces it only after its first
     * page arrives.
     */
    String oneWeekDate;
    String thisDate;
    DietServer dietServer = new DietServer();
    /**
     * 历史页面获取到的list
     */
    List<DiteCount> list = new ArrayList<>();
    private JinriyongcanAdapter jinriyongcanAdapter;
    /**
     * 不加载的布局
     */
    private View notLoadingView;
    /**
     * 当前页码数
     */
    private int page = 1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    private StartEndDateDialog dataDialog;
    /**
     * Progress dialog shown only while chart data is being fetched.
     */
    private CustomProgressDialog dialog;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HistoryYinshiActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HistoryYinshiActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setActionBarTitle("饮食历史记录");
        // Adds the right-hand action bar text whose press leads to actionBarRightGoPressed.
        rightTitleActionBarEvent("统计图");
        // Injection must run before any @ViewInject field is used, which is why the listeners and
        // texts come after it.
        x.view().inject(this);
        tvbegin.setOnClickListener(this);
        dialog = new CustomProgressDialog(mContext, "数据加载中");
        tvover.setOnClickListener(this);
        lintitle.setVisibility(View.GONE);
        // The argument is -10080 (60 × 24 × 7, negated), and only the first ten characters of the
        // returned time string are kept as the start date.
        oneWeekDate = QiXuanTimeUtile.getBackTime(-60 * 24 * 7).substring(0, 10);
        thisDate = Util.getTime(Util.yyyyMMdd);
        tvbegin.setText(oneWeekDate);
        tvover.setText(thisDate);
        initView();
    }

    /**
     * Fetches diet intake for the range currently held in oneWeekDate and thisDate. It serializes
     * that data as JSON into a WebViewData's content next to a local asset page URL, then
     * serializes the whole WebViewData and passes the string to ChartActivity.
     */
    @Override
    protected void actionBarRightGoPressed() {
        dialog.show();
        new ChartServer().getDietIntake(oneWeekDate, thisDate, new CallbackFunction.Get<DietIntake>() {
            @Override
            public void data(List<DietIntake> data) {
                WebViewData webViewData = new WebViewData();
                webViewData.setBark(true);
                webViewData.setIshengping("yes");
                webViewData.setContent(new StringToJson<>().objToString(data));
                webViewData.setUrl("file:///android_asset/webpage/chart/diet.html?title=false", HistoryYinshiActivity.this);
                String jsonShuju = new StringToJson<>().objToString(webViewData);
                Util.toActivity(mContext, ChartActivity.class, jsonShuju, 10, false);
                // The progress dialog is dismissed on both success and error so it does not stay up.
                dialog.dismiss();
            }

            @Override
            public void error(String code, Object obj) {
                // On failure the dialog is closed and nothing is opened or shown.
                dialog.dismiss();
            }
        }, HistoryYinshiActivity.this);
    }

    private void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(HistoryYinshiActivity.this));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter is created before this first request is sent, so the date dialog, refresh
        // and load-more callbacks can always call into it.
        initAdapter();
        // A range pick reaches the fields only if its first page succeeds. Until then the old
        // range, texts and list stay as they were.
        dataDialog = new StartEndDateDialog(this, new com.solberio.calendar.CallbackFunction.StartEndDate() {
            @Override
            public void success(String startTime, String endTime) {
                // Both ends must be non-empty; otherwise no request is sent and a toast asks for
                // another choice.
                if (Util.isNotEmpty(startTime) && Util.isNotEmpty(endTime)) {
                    dietServer.getUserDietList(1, startTime, endTime, new CallbackFunction.Get<DiteCount>() {
                        @Override
                        public void data(List<DiteCount> data) {
                            // The new range is kept only once its first page arrives.
                            tvbegin.setText(startTime);
                            tvover.setText(endTime);
                            oneWeekDate = startTime;
                            thisDate = endTime;
                            if (data.size() == 0) {
                                // 什么都没有
                                kongtaocan.setVisibility(View.VISIBLE);
                            } else {
                                kongtaocan.setVisibility(View.GONE);
                            }
                            jinriyongcanAdapter.setNewData(data);
                            // These two calls undo what load-more does at the end of a list
                            // (loadComplete plus the not-loading footer), so the new range can
                            // page again.
                            jinriyongcanAdapter.openLoadMore(0);
                            jinriyongcanAdapter.removeAllFooterView();
                            // Resetting page and bumping listVersion makes load-more replies still
                            // pending for the old range return early.
                            page = 1;
                            listVersion++;
                            swipeRefreshLayout.setRefreshing(false);
                            dataDialog.dismiss();
                        }

                        @Override
                        public void error(String code, Object obj) {
                            // The dialog closes on failure as well, leaving the earlier range in
                            // force.
                            dataDialog.dismiss();
                            Toast.makeText(MyApplication.getContextObject(), code, Toast.LENGTH_SHORT).show();
                        }
                    }, HistoryYinshiActivity.this);
                } else {
                    Toast.makeText(MyApplication.getContextObject(), "请重新选择日期", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void close() {

            }

            @Override
            public void error(String code, Object obj) {
                Toast.makeText(MyApplication.getContextObject(), code, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initAdapter() {
        // The adapter wraps the list field, which is still empty here, so nothing is shown until
        // the first reply fills it.
        jinriyongcanAdapter = new JinriyongcanAdapter(list, false, HistoryYinshiActivity.this);
        recyclerView.setAdapter(jinriyongcanAdapter);
        jinriyongcanAdapter.setOnLoadMoreListener(HistoryYinshiActivity.this);
        jinriyongcanAdapter.openLoadAnimation(2);
        jinriyongcanAdapter.isFirstOnly(true);
        // Captured before the request. If a refresh or range reply bumps listVersion before this
        // first reply lands, this reply is dropped so it cannot overwrite the newer list.
        final int version = listVersion;
        dietServer.getUserDietList(1, oneWeekDate, thisDate, new CallbackFunction.Get<DiteCount>() {
            @Override
            public void data(List<DiteCount> data) {
                if (version != listVersion) {
                    return;
                }
                if (data.size() == 0) {
                    // 什么都没有
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                jinriyongcanAdapter.setNewData(data);
                jinriyongcanAdapter.openLoadMore(0);
            }

            // A failed first load leaves the empty list in place with no message.
            @Override
            public void error(String code, Object obj) {

            }
        }, this);
        // Tapping a row only shows its position in a toast.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                Toast.makeText(view.getContext(), Integer.toString(position), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // Unlike the date dialog, refresh sends at once. It resets page and listVersion only in
        // its reply, so a load-more reply that arrives before that still appends to the old list.
        dietServer.getUserDietList(1, oneWeekDate, thisDate, new CallbackFunction.Get<DiteCount>() {
            @Override
            public void data(List<DiteCount> data) {
                if (data.size() == 0) {
                    // 什么都没有
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                jinriyongcanAdapter.setNewData(data);
                jinriyongcanAdapter.openLoadMore(0);
                jinriyongcanAdapter.removeAllFooterView();
                page = 1;
                // From here on, pending load-more replies for the list before the refresh return
                // early.
                listVersion++;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(String code, Object obj) {
                // The spinner is stopped on failure too, and page and listVersion are left
                // unchanged.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(MyApplication.getContextObject(), code, Toast.LENGTH_SHORT).show();
            }
        }, this);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // page is raised first so it names the page being fetched; after a refresh it goes from 1
        // to 2.
        page++;
        // Replies are matched against this captured version, so a refresh or range change that
        // lands first makes them return early.
        final int version = listVersion;
        // The request runs on a later pass of the UI thread and reads page at that moment.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                dietServer.getUserDietList(page, oneWeekDate, thisDate, new CallbackFunction.Get<DiteCount>() {

                    @Override
                    public void data(List<DiteCount> data) {
                        if (version != listVersion) {
                            return;
                        }
                        // An empty page means the end of the list: loading stops and the "not
                        // loading" footer, inflated once and reused, is appended.
                        if (data.size() == 0) {
                            jinriyongcanAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            jinriyongcanAdapter.addFooterView(notLoadingView);
                        } else {
                            // Non-empty pages are appended after the rows already shown.
                            jinriyongcanAdapter.addData(data);
                        }
                    }

                    @Override
                    public void error(String code, Object obj) {
                        if (version != listVersion) {
                            return;
                        }
                        // Rolling page back lets the next load-more retry the same page. For
                        // example, a failed page 2 returns page to 1, and the retry asks for 2
                        // again.
                        page--;
                        jinriyongcanAdapter.loadComplete();
                    }
                }, HistoryYinshiActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both date views open the same dialog, which picks the start and end together.
        switch (v.getId()) {
            case R.id.begin_data:
                dataDialog.show();
                break;
            case R.id.over_data:
                dataDialog.show();
                break;
        }
    }
}
