/*
 * Shows a paged list of SportsCount records for a date range, fetched through
 * SportsServer.getUserSportsList, with pull-to-refresh, load-more paging, a start/end date picker
 * and an action-bar action that opens a chart. initAdapter loads page 1 of the default range and
 * creates the adapter. The date dialog and onRefresh replace the list, and onLoadMoreRequested
 * appends later pages. All requests share page, oneWeekDate and thisDate, and listVersion lets a
 * load-more reply tell whether the list was reset after it was sent. The chart action fetches
 * SportsModel data for the current range from ChartServer and hands it to ChartActivity as JSON.
 */
package com.jalnora.patient.activity.personcenter;

import android.os.Bundle;
import android.os.Handler;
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
import com.jalnora.patient.adapter.LishiyundongAdapter;
import com.jalnora.patient.model.SportsCount;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.model.chart.SportsModel;
import com.jalnora.patient.server.ChartServer;
import com.jalnora.patient.server.SportsServer;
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

public class HistoryYundongActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.rv_list_dangan)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_dangan)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;
    @ViewInject(R.id.begin_data)
    private TextView tvbegin;
    @ViewInject(R.id.over_data)
    private TextView tvover;
    @ViewInject(R.id.liebiao_title)
    private LinearLayout lintitle;
    /**
     * Built in initView; the range request made on its success path dismisses it in both its data
     * and error callbacks.
     */
    private StartEndDateDialog dataDialog;

    /**
     * Opens the MobclickAgent page span under the class name; onPause closes it with the same
     * string.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HistoryYundongActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HistoryYundongActivity");
        MobclickAgent.onPause(this);
    }


    private LishiyundongAdapter lishiyundongAdapter;
    List<SportsCount> list = new ArrayList<>();
    private SportsServer sportsServer = new SportsServer();
    /**
     * Number of the last requested page: raised by onLoadMoreRequested, lowered on a failed
     * load-more reply, and set to 1 by every reset.
     */
    private int page = 1; // 页数
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    /**
     * Time in milliseconds that onRefresh waits before sending its request.
     */
    private int delayMillis = 1000;
    /**
     * Inflated on the first empty load-more reply and reused afterwards; removeAllFooterView takes
     * it off on each reset.
     */
    private View notLoadingView;

    String oneWeekDate;
    String thisDate;
    /**
     * Progress dialog shown while the chart data is requested.
     */
    private CustomProgressDialog dialog;

    /**
     * Injection must come before any injected view is used, and both dates and the progress dialog
     * must be set before initView starts the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setActionBarTitle("运动历史记录");
        x.view().inject(this);
        rightTitleActionBarEvent("统计图");
        tvbegin.setOnClickListener(this);
        tvover.setOnClickListener(this);
        lintitle.setVisibility(View.GONE);
        // substring(0, 10) keeps only the first ten characters of the returned time for the start
        // date.
        oneWeekDate = QiXuanTimeUtile.getBackTime(-10080).substring(0, 10);
        thisDate = Util.getTime(Util.yyyyMMdd);
        tvbegin.setText(oneWeekDate);
        tvover.setText(thisDate);
        dialog = new CustomProgressDialog(mContext, "数据加载中");
        initView();
    }

    /**
     * Requests chart data for the range in oneWeekDate and thisDate. These two fields change only
     * after a date-dialog request succeeds, so the chart matches the range of the list.
     */
    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        // Dismissed in both callbacks, so the progress dialog does not stay up after the
        // request ends.
        dialog.show();
        new ChartServer().getSportsModel(oneWeekDate, thisDate, new CallbackFunction.Get<SportsModel>() {
            @Override
            public void data(List<SportsModel> list) {
                // The SportsModel list is turned into a JSON string and placed in a WebViewData.
                // That object is serialised to JSON in turn and passed to ChartActivity through
                // Util.toActivity.
                WebViewData webViewData = new WebViewData();
                webViewData.setBark(true);
                webViewData.setIshengping("yes");
                webViewData.setContent(new StringToJson<List<SportsModel>>().objToString(list));
                webViewData.setUrl("file:///android_asset/webpage/chart/sports.html?title=false", HistoryYundongActivity.this);
                String json = new StringToJson<WebViewData>().objToString(webViewData);

                Util.toActivity(mContext, ChartActivity.class, json, 10, false);
                dialog.dismiss();
            }

            @Override
            public void error(String msg, Object obj) {
                dialog.dismiss();
            }
        }, this);
    }

    /**
     * Configures the RecyclerView and refresh listener, starts the first-page request through
     * initAdapter, then builds the date dialog whose success path loads page 1 of the chosen
     * range.
     */
    private void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);

        initAdapter();
        dataDialog = new StartEndDateDialog(this, new com.solberio.calendar.CallbackFunction.StartEndDate() {
            @Override
            public void success(String time1, String time2) {
                // If either date is empty, a toast is shown and the range, page and list stay as
                // they are.
                if (Util.isNotEmpty(time1) && Util.isNotEmpty(time2)) {
                    // Asks for page 1 of the new range. The fields are updated only in the data
                    // callback, so a failed request leaves the old range in use.
                    sportsServer.getUserSportsList(1, time1, time2, new CallbackFunction.Get<SportsCount>() {
                        @Override
                        public void data(List<SportsCount> data) {
                            // The new range is kept only once its first page arrives.
                            tvbegin.setText(time1);
                            tvover.setText(time2);
                            oneWeekDate = time1;
                            thisDate = time2;
                            // Resetting page and advancing listVersion here makes load-more
                            // replies still pending for the old range fail their version check.
                            page = 1;
                            listVersion++;
                            if (data.size() == 0) {
                                kongtaocan.setVisibility(View.VISIBLE);
                            } else {
                                kongtaocan.setVisibility(View.GONE);
                            }
                            // Replacing the data, reopening load-more and removing the end-of-list
                            // footer together return the list to its first-page state.
                            lishiyundongAdapter.setNewData(data);
                            lishiyundongAdapter.openLoadMore(0);
                            lishiyundongAdapter.removeAllFooterView();
                            dataDialog.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void error(String msg, Object obj) {
                            dataDialog.dismiss();
                            Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }, HistoryYundongActivity.this);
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

    /**
     * Requests page 1 of the default range. The data callback is the only place in this class that
     * creates lishiyundongAdapter, and it also wires up load-more and the animation.
     */
    private void initAdapter() {
        sportsServer.getUserSportsList(1, oneWeekDate, thisDate, new CallbackFunction.Get<SportsCount>() {

            @Override
            public void data(List<SportsCount> data) {
                if (data.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                lishiyundongAdapter = new LishiyundongAdapter(data, HistoryYundongActivity.this);
                lishiyundongAdapter.openLoadMore(0);
                recyclerView.setAdapter(lishiyundongAdapter);
                lishiyundongAdapter.setOnLoadMoreListener(HistoryYundongActivity.this);
                lishiyundongAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                lishiyundongAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String msg, Object obj) {
                // On error the data callback runs with an empty list, so the adapter is still
                // created and kongtaocan is shown; the toast then reports the message.
                data(new ArrayList<SportsCount>());
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
            }
        }, this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(final BaseQuickAdapter adapter, View view, final int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                super.onItemChildClick(adapter, view, position);
                // findViewById searches the clicked child view and its descendants, not the whole
                // list.
                LinearLayout lindonglist = (LinearLayout) view.findViewById(R.id.lishiyundong_addview);
                switch (view.getId()) {
                    case R.id.lishiyundonglin:
                        // Each click on lishiyundonglin shows the panel found under the clicked
                        // view if hidden, else hides it.
                        if (lindonglist.getVisibility() != View.VISIBLE) {
                            lindonglist.setVisibility(View.VISIBLE);
                        } else {
                            lindonglist.setVisibility(View.GONE);
                        }

                        break;
                }
            }


        });
    }

    /**
     * page and listVersion are reset at once, before the delayed request, so load-more replies
     * that arrive during the delay are already discarded.
     */
    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        page = 1;
        listVersion++;
        // The request is posted delayMillis later through a Handler on the calling thread's
        // looper. It reads oneWeekDate and thisDate when it runs, not when the refresh began.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks for page 1; this request has no version check, so its reply always replaces
                // the list.
                sportsServer.getUserSportsList(1, oneWeekDate, thisDate, new CallbackFunction.Get<SportsCount>() {

                    @Override
                    public void data(List<SportsCount> data) {
                        if (data.size() == 0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                        } else {
                            kongtaocan.setVisibility(View.GONE);
                        }
                        lishiyundongAdapter.setNewData(data);
                        lishiyundongAdapter.openLoadMore(0);
                        lishiyundongAdapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // The spinner is stopped on failure as well; the old list stays in place.
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
                    }
                }, HistoryYundongActivity.this);
            }
        }, delayMillis);

    }

    /**
     * page is raised here, but the posted Runnable reads page only when it runs. Example: with
     * page 1 shown, page becomes 2 and the request asks for 2; a failed reply lowers it back to 1.
     */
    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        page++;
        // The version is captured before posting, so a reset between this call and the reply makes
        // both callbacks return early.
        final int version = listVersion;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                sportsServer.getUserSportsList(page, oneWeekDate, thisDate, new CallbackFunction.Get<SportsCount>() {

                    @Override
                    public void data(List<SportsCount> data) {
                        if (version != listVersion) {
                            return;
                        }
                        // An empty page marks the end of the data: loading stops and the shared
                        // no-more footer is appended.
                        if (data.size() == 0) {
                            lishiyundongAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            lishiyundongAdapter.addFooterView(notLoadingView);
                        } else {
                            lishiyundongAdapter.addData(data);
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // A reply for an older list leaves page alone, because the reset has
                        // already set it to 1.
                        if (version != listVersion) {
                            return;
                        }
                        page--;
                        lishiyundongAdapter.loadComplete();
                        Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
                    }
                }, HistoryYundongActivity.this);
            }
        });
    }

    /**
     * Both date fields open the same dialog, which returns a start and an end date together.
     */
    @Override
    public void onClick(View v) {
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
