/*
 * Lists blood sugar history records (the action bar title is 血糖历史记录) for a start and end date,
 * fetched page by page from JiXunTangServer.gettimeduanxuetang. onCreate sets a default range and
 * its labels, then initView wires pull-to-refresh, creates the date-range dialog and, through
 * initAdapter, requests page 1 into an adapter that starts empty. A refresh or a newly chosen
 * range resets page to 1 and bumps listVersion, while load-more appends the next page; requests
 * that captured listVersion drop replies whose captured value no longer matches. The action bar's
 * right button fetches chart data for the current range and opens ChartActivity with it.
 */
package com.jalnora.patient.activity.personcenter;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import com.jalnora.patient.adapter.XuetangLishiAdapter;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.model.XuetangJiluData;
import com.jalnora.patient.model.chart.BGModel;
import com.jalnora.patient.server.ChartServer;
import com.jalnora.patient.server.JiXunTangServer;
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
 * Serves as its own click listener for the two date labels, the adapter's load-more listener and
 * the swipe layout's refresh listener.
 */
public class HistoryXuetangActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.over_data)
    private TextView tvover;
    @ViewInject(R.id.begin_data)
    private TextView tvbegin;
    @ViewInject(R.id.liebiao_title)
    private LinearLayout lintitle ;
    @ViewInject(R.id.rv_list_dangan)
    private RecyclerView recyclerView;
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;
    @ViewInject(R.id.swipeLayout_dangan)
    private SwipeRefreshLayout swipeRefreshLayout;
    private XuetangLishiAdapter xuetangLishiAdapter;
    /**
     * Last page requested for the current range: starts at 1 to match the first request, goes up
     * by one per load-more, back down by one when that load fails, and returns to 1 on refresh or
     * a new range.
     */
    private int page=1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    private StartEndDateDialog dataDialog;
    /**
     * Created in the constructor, so every list request in this activity goes through this one
     * server object.
     */
    JiXunTangServer jiXunTangServer;

    /**
     * Range sent with every list and chart request; a newly chosen range replaces these only once
     * its first page has arrived.
     */
    String oneWeekDate,thisDate;//起始时间和结束时间

    public HistoryXuetangActivity(){
        jiXunTangServer=new JiXunTangServer();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HistoryXuetangActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HistoryXuetangActivity");
        MobclickAgent.onPause(this);
    }
    private CustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Switches to landscape when the activity is created in portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        dialog = new CustomProgressDialog(mContext, "数据加载中");
        setContentView(R.layout.activity_history);
        setActionBarTitle("血糖历史记录");
        rightTitleActionBarEvent("统计图");
        x.view().inject(this);
        tvbegin.setOnClickListener(this);
        tvover.setOnClickListener(this);
        // The start is the first ten characters of the string QiXuanTimeUtile.getBackTime(-10080)
        // returns and the end is today formatted with Util.yyyyMMdd; both must be set before
        // initView, because initAdapter's first request reads them.
        oneWeekDate=QiXuanTimeUtile.getBackTime(-10080).substring(0,10);
        thisDate= Util.getTime(Util.yyyyMMdd);
        tvbegin.setText(oneWeekDate);
        tvover.setText(thisDate);

        initView();
    }



    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        dialog.show();
        // Chart data is requested for the range currently shown, not for what is loaded into the
        // list.
        new ChartServer().getBGModel(oneWeekDate, thisDate, new CallbackFunction.Get<BGModel>() {
            @Override
            public void data(List<BGModel> list) {
                WebViewData webViewData=new WebViewData();
                webViewData.setBark(true);
                webViewData.setIshengping("yes");
                webViewData.setContent(new StringToJson<BGModel>().objToString(list));
                // The boolean is concatenated into the string, so the URL ends in
                // "bloodSugar.html?title=false".
                webViewData.setUrl("file:///android_asset/webpage/chart/bloodSugar.html?title="+ false,HistoryXuetangActivity.this );
                String json=  new StringToJson<WebViewData>().objToString(webViewData);
                // The whole WebViewData, including the chart list as JSON in its content, is
                // passed to ChartActivity as one JSON string.
                Util.toActivity(mContext, ChartActivity.class, json, 10, false);
                dialog.dismiss();
            }

            @Override
            public void error(String msg, Object obj) {
                // On failure the progress dialog is closed and nothing else happens: no message
                // and no navigation.
                dialog.dismiss();
            }
        }, this);

    }
    private void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
        dataDialog=new StartEndDateDialog(this, new com.solberio.calendar.CallbackFunction.StartEndDate() {
            @Override
            public void success(String min, String max) {
                // The labels and fields are updated only once the first page of the new range
                // arrives.
                if(Util.isNotEmpty(min)&&Util.isNotEmpty(max)){
                    // The chosen dates are captured here, so the reply applies exactly these
                    // values to the labels and range fields.
                    final String newBegin=min;
                    final String newEnd=max;
                    jiXunTangServer.gettimeduanxuetang(1,newBegin, newEnd, new CallbackFunction.Get<XuetangJiluData>() {
                        @Override
                        public void data(List<XuetangJiluData> list) {
                            tvbegin.setText(newBegin);
                            tvover.setText(newEnd);
                            oneWeekDate=newBegin;
                            thisDate=newEnd;
                            page=1;
                            // Bumping the version makes replies that captured the old value get
                            // ignored: a load-more sent with version 0 that returns after this
                            // sets 1 is dropped, as is a still-pending first load from
                            // initAdapter.
                            listVersion++;
                            if(list.size()==0){
                                kongtaocan.setVisibility(View.VISIBLE);
                            }else {
                                kongtaocan.setVisibility(View.GONE);
                            }
                            xuetangLishiAdapter.setNewData(list);
                            xuetangLishiAdapter.openLoadMore(0);
                            // Removes any "no more" footer left by onLoadMoreRequested, so the new
                            // list can page again.
                            xuetangLishiAdapter.removeAllFooterView();
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void error(String msg, Object obj) {
                            // On failure the labels, range fields and list stay as they were.
                            Toast.makeText(MyApplication.getContextObject(), msg,Toast.LENGTH_SHORT).show();
                        }
                    }, HistoryXuetangActivity.this);
                    // The dialog closes as soon as the request is sent, without waiting for its
                    // reply.
                    dataDialog.dismiss();
                }else {
                    // Shown when either date comes back empty; the dialog stays open.
                    Toast.makeText(MyApplication.getContextObject(), "请重新选择日期", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void close() {

            }

            @Override
            public void error(String msg, Object obj) {
                Toast.makeText(MyApplication.getContextObject(), msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initAdapter() {
        // The adapter is created empty before the first request and filled when the first page
        // arrives. The refresh and range callbacks call setNewData on it.
        xuetangLishiAdapter=new XuetangLishiAdapter(new ArrayList<XuetangJiluData>(),HistoryXuetangActivity.this );
        recyclerView.setAdapter(xuetangLishiAdapter);
        xuetangLishiAdapter.setOnLoadMoreListener(HistoryXuetangActivity.this);
        xuetangLishiAdapter.openLoadAnimation(2);
        xuetangLishiAdapter.isFirstOnly(true);
        // If a refresh or range change bumps listVersion before this first page arrives, the reply
        // is dropped so it cannot overwrite the newer list.
        final int version = listVersion;
        jiXunTangServer.gettimeduanxuetang(1,oneWeekDate, thisDate, new CallbackFunction.Get<XuetangJiluData>() {
            @Override
            public void data(List<XuetangJiluData> list) {
                if (version != listVersion) {
                    return;
                }
                if(list.size()==0){
                    kongtaocan.setVisibility(View.VISIBLE);
                }else {
                    kongtaocan.setVisibility(View.GONE);
                }
                xuetangLishiAdapter.setNewData(list);
                xuetangLishiAdapter.openLoadMore(0);

            }

            @Override
            public void error(String msg, Object obj) {
                // A failed first load shows the empty-state layout along with the error message.
                kongtaocan.setVisibility(View.VISIBLE);
                Toast.makeText(MyApplication.getContextObject(), msg,Toast.LENGTH_SHORT).show();
            }
        }, this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an item only shows its adapter position as a toast.
                Toast.makeText(view.getContext(), Integer.toString(position), Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        page=1;
        // Pending load-more replies are discarded from here on, but this refresh's own reply is
        // not version-checked, so whichever refresh reply arrives last sets the list.
        listVersion++;
        jiXunTangServer.gettimeduanxuetang(1,oneWeekDate, thisDate, new CallbackFunction.Get<XuetangJiluData>() {
            @Override
            public void data(List<XuetangJiluData> list) {
                if(list.size()==0){
                    kongtaocan.setVisibility(View.VISIBLE);
                }else {
                    kongtaocan.setVisibility(View.GONE);
                }
                xuetangLishiAdapter.setNewData(list);
                xuetangLishiAdapter.openLoadMore(0);
                // Drops the "no more" footer, so paging can resume after a refresh.
                xuetangLishiAdapter.removeAllFooterView();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(String msg, Object obj) {
                // Stops the spinner on failure too, otherwise it would keep spinning.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(MyApplication.getContextObject(), msg,Toast.LENGTH_SHORT).show();
            }
        }, this);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // The page is advanced before the request, so the first load-more after page 1 asks for
        // page 2.
        page++;
        // The version is captured to tell whether the list was reset while this page was loading.
        final int version = listVersion;
        jiXunTangServer.gettimeduanxuetang(page,oneWeekDate, thisDate, new CallbackFunction.Get<XuetangJiluData>() {
            @Override
            public void data(List<XuetangJiluData> list) {
                if (version != listVersion) {
                    return;
                }
                // An empty page is taken as the end of the data: loading stops and a "no more"
                // footer is appended.
                if (list.size() == 0) {
                    xuetangLishiAdapter.loadComplete();
                    // A new footer view is inflated each time an empty page arrives.
                    notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                    xuetangLishiAdapter.addFooterView(notLoadingView);
                } else {
                    xuetangLishiAdapter.addData(list);
                }
            }

            @Override
            public void error(String msg, Object obj) {
                if (version != listVersion) {
                    return;
                }
                // Undoes the increment so the next load-more retries the same page: page 2 goes to
                // 3, the request fails, page returns to 2, and the next attempt again asks for 3.
                page--;
                xuetangLishiAdapter.loadComplete();
                Toast.makeText(MyApplication.getContextObject(), msg,Toast.LENGTH_SHORT).show();
            }
        }, this);
    }

    private View notLoadingView;

    @Override
    public void onClick(View v) {
        // Both date labels open the same dialog, which picks the start and end dates together.
        switch (v.getId()) {
            case R.id.begin_data:
                dataDialog.show();
                break;
            case R.id.over_data:
                dataDialog.show();
                break;
            default:
                break;
        }
    }
}
