/*
 * Shows a paged list of daily blood glucose records for a start–end date range and opens a chart
 * page for the same range. The range is kept twice: as text in the two date TextViews and in the
 * fields oneWeekDate and thisDate. The date dialog updates both copies, and onCreate sets both to
 * the same defaults. Refresh and load-more read the range from the TextViews, and the chart button
 * reads the fields. The first page is requested from initAdapter. Pull-to-refresh and a newly
 * picked range replace the list with page 1, and load-more appends the following pages.
 */
package com.jalnora.patient.activity.zhuye.xuetang;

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
import com.jalnora.patient.activity.personcenter.ChartActivity;
import com.jalnora.patient.adapter.XthistoryAdapter;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.model.chart.BGModel;
import com.jalnora.patient.model.xuetang.XtDay;
import com.jalnora.patient.server.ChartServer;
import com.jalnora.patient.server.JiXunTangServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.calendar.CallbackFunction;
import com.solberio.calendar.StartEndDateDialog;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class XtHistoryActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @ViewInject(R.id.rv_list_xthistory)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_xthistory)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in initAdapter, which onCreate calls before the date dialog is built; every data
     * callback in this class dereferences it.
     */
    private XthistoryAdapter xthistoryAdapter;
    @ViewInject(R.id.begin_data)
    private TextView tvbegin;
    @ViewInject(R.id.over_data)
    private TextView tvover;
    /**
     * Made visible when a page-1 response (initial, refresh or new range) is empty and hidden
     * otherwise; load-more responses never change it.
     */
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;

    //这一个代码是在合适的时机记录改页面
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("XtHistoryActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("XtHistoryActivity"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    /**
     * Inflated on the first empty load-more page and reused afterwards; refresh and a new date
     * range drop it again through removeAllFooterView.
     */
    private View notLoadingView;
    private StartEndDateDialog dataDialog;
    /**
     * The range sent with the chart request; only onCreate and the date dialog assign these, so
     * they must be kept equal to the TextView texts.
     */
    String oneWeekDate;
    String thisDate;
    /**
     * 1-based number of the last requested page: reset to 1 on refresh or a new range, raised by
     * load-more and lowered again if that request fails.
     */
    int pageIndex = 1;
    List<XtDay> list = new ArrayList<>();
    JiXunTangServer jxtServer = new JiXunTangServer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xthistory);
        x.view().inject(this);
        setActionBarTitle("血糖历史记录");
        rightTitleActionBarEvent("统计图");
        // Shown by the chart button and hidden by both the data and error callbacks of the chart
        // request.
        dialog = new CustomProgressDialog(this, "请稍后...");
        list = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        tvbegin.setOnClickListener(this);
        tvover.setOnClickListener(this);
        // The default start is the first ten characters of the time string returned for offset
        // -10080, and the default end is today formatted with Util.yyyyMMdd.
        oneWeekDate = QiXuanTimeUtile.getBackTime(-10080).substring(0, 10);
        thisDate = Util.getTime(Util.yyyyMMdd);
        // These texts must be set before initAdapter runs, because its first request reads the
        // range back from the TextViews.
        tvbegin.setText(oneWeekDate);
        tvover.setText(thisDate);
        initAdapter();
        dataDialog = new StartEndDateDialog(this, new CallbackFunction.StartEndDate() {
            @Override
            public void success(String startTime, String endTime) {
                tvbegin.setText(startTime);
                tvover.setText(endTime);
                oneWeekDate = startTime;
                thisDate = endTime;
                // A range is only requested when both dates are non-empty; otherwise a toast asks
                // the user to pick again and the dialog stays open.
                if (Util.isNotEmpty(startTime) && Util.isNotEmpty(endTime)) {
                    // Uses xthistoryAdapter, which initAdapter creates before its first request.
                    pageIndex = 1;
                    jxtServer.getAllBloodGlucoseByDay(1, oneWeekDate, thisDate, new dorbetia.live.rtcutil.CallbackFunction.Get<XtDay>() {
                        @Override
                        public void data(List<XtDay> list) {
                            if (list.size() == 0) {
                                kongtaocan.setVisibility(View.VISIBLE);
                            } else {
                                kongtaocan.setVisibility(View.GONE);
                            }
                            xthistoryAdapter.setNewData(list);
                            // Re-enables load-more for the new range, and the next call drops any
                            // end-of-list footer left from the previous range.
                            xthistoryAdapter.openLoadMore(0);
                            xthistoryAdapter.removeAllFooterView();
                            // Stops the refresh spinner in case a pull-to-refresh is still
                            // showing.
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void error(String msg, Object obj) {
                        }
                    }, XtHistoryActivity.this);
                    // The dialog closes right after the request is sent, without waiting for the
                    // response.
                    dataDialog.dismiss();
                } else {
                    Toast.makeText(MyApplication.getContextObject(), "请重新选择日期", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void close() {

            }

            @Override
            public void error(String msg, Object obj) {
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
            }
        });


    }

    CustomProgressDialog dialog;//请稍后

    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();

        dialog.show();
        new ChartServer().getBGModel(oneWeekDate, thisDate, new dorbetia.live.rtcutil.CallbackFunction.Get<BGModel>() {
            @Override
            public void data(List<BGModel> list) {
                WebViewData webViewData = new WebViewData();
                webViewData.setBark(true);
                webViewData.setIshengping("yes");
                // The chart data is serialized to JSON and carried as the page content. The whole
                // WebViewData is serialized again and handed to ChartActivity with request code
                // 10.
                webViewData.setContent(new StringToJson<>().objToString(list));
                webViewData.setUrl("file:///android_asset/webpage/chart/bloodSugar.html?title=false", XtHistoryActivity.this);
                String json = new StringToJson<>().objToString(webViewData);
                Util.toActivity(mContext, ChartActivity.class, json, 10, false);
                dialog.hide();
            }

            @Override
            public void error(String msg, Object obj) {
                dialog.hide();
            }
        }, this);
    }

    /**
     * The adapter is created empty before the first request and filled when the first page
     * arrives. Load-more is opened and the animation attached only after that page arrives.
     */
    private void initAdapter() {
        xthistoryAdapter = new XthistoryAdapter(new ArrayList<XtDay>(), this);
        recyclerView.setAdapter(xthistoryAdapter);
        xthistoryAdapter.setOnLoadMoreListener(this);
        // The range comes from the TextView texts that onCreate has just set.
        jxtServer.getAllBloodGlucoseByDay(pageIndex, tvbegin.getText().toString(), tvover.getText().toString(), new dorbetia.live.rtcutil.CallbackFunction.Get<XtDay>() {
            @Override
            public void data(List<XtDay> list) {
                if (list.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }

                xthistoryAdapter.setNewData(list);
                xthistoryAdapter.openLoadMore(0);
                recyclerView.setAdapter(xthistoryAdapter);
                xthistoryAdapter.setOnLoadMoreListener(XtHistoryActivity.this);

                // Items scale in, and isFirstOnly(true) limits the animation to the first time
                // each position is shown.
                xthistoryAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                xthistoryAdapter.isFirstOnly(true);


            }

            @Override
            public void error(String msg, Object obj) {
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
            }
        }, this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });


    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        pageIndex = 1;
        // The page number is reset first, so that a later load-more asks for page 2 of the
        // reloaded list.
        jxtServer.getAllBloodGlucoseByDay(1, tvbegin.getText().toString(), tvover.getText().toString(), new dorbetia.live.rtcutil.CallbackFunction.Get<XtDay>() {
            @Override
            public void data(List<XtDay> list) {
                if (list.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                xthistoryAdapter.setNewData(list);
                xthistoryAdapter.openLoadMore(0);
                xthistoryAdapter.removeAllFooterView();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(String msg, Object obj) {
                // The spinner is also stopped on failure, so the layout does not stay in the
                // refreshing state.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
            }
        }, XtHistoryActivity.this);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");

        // The page number advances before the response, and the error callback steps it back.
        pageIndex++;

        // Example: with pages 1 and 2 loaded, pageIndex goes from 2 to 3 here. If page 3 fails,
        // the error callback sets it back to 2, and the next attempt requests page 3 again.
        jxtServer.getAllBloodGlucoseByDay(pageIndex, tvbegin.getText().toString(), tvover.getText().toString(), new dorbetia.live.rtcutil.CallbackFunction.Get<XtDay>() {
            @Override
            public void data(List<XtDay> list) {
                xthistoryAdapter.addData(list);


                // An empty page marks the end of the list: loading is completed and the shared "no
                // more" footer is appended.
                if (list.size() == 0) {
                    xthistoryAdapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                    }

                    xthistoryAdapter.addFooterView(notLoadingView);
                }
            }

            @Override
            public void error(String msg, Object obj) {
                pageIndex--;
                // loadComplete ends the loading state so the list can request the same page again.
                xthistoryAdapter.loadComplete();
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
            }
        }, this);

    }


    @Override
    public void onClick(View view) {
        // Both date fields open the same start–end dialog, which sets the two dates together.
        switch (view.getId()) {
            case R.id.begin_data:
                dataDialog.show();
                break;
            case R.id.over_data:
                dataDialog.show();
                break;
        }
    }
}
