/*
 * Lists blood pressure history records (the action bar title is 血压历史记录) for a start and end date,
 * fetched page by page from BloodpressureServer.listBloodpressure. onCreate sets the default range
 * and labels, then initView wires refresh and the date-range dialog, while initAdapter requests
 * page 1 and builds the adapter only inside that reply; its error path runs the same code with an
 * empty list. A refresh waits delayMillis before requesting, and a chosen range is applied only
 * when its first page arrives; both reset page to 1 and bump listVersion. Load-more requests are
 * posted to the RecyclerView's queue and drop replies whose captured listVersion no longer
 * matches.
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
import com.jalnora.patient.adapter.XueyaLishiAdapter;
import com.jalnora.patient.model.BloodpressureCount;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.model.chart.BPModel;
import com.jalnora.patient.server.BloodpressureServer;
import com.jalnora.patient.server.ChartServer;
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

public class HistoryXueyaActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.over_data)
    private TextView tvover;
    @ViewInject(R.id.begin_data)
    private TextView tvbegin;
    @ViewInject(R.id.liebiao_title)
    private LinearLayout lintitle ;
    @ViewInject(R.id.rv_list_dangan)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_dangan)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;
    private XueyaLishiAdapter xueyaLishiAdapter;
    /**
     * Range sent with every list and chart request; these change only when a chosen range's first
     * page has arrived.
     */
    String oneWeekDate,thisDate;
    private StartEndDateDialog dataDialog;
    /**
     * One server object, created with the activity, is shared by every list request.
     */
    private BloodpressureServer bloodpressureServer=new BloodpressureServer();
    /**
     * Last page requested for the current range; reset to 1 on refresh or a new range, and lowered
     * again when a load-more fails.
     */
    private int page=1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HistoryXueyaActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HistoryXueyaActivity");
        MobclickAgent.onPause(this);
    }
    /**
     * Delay in milliseconds before a pull-to-refresh sends its request.
     */
    private int delayMillis = 1000;
    private CustomProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setActionBarTitle("血压历史记录");
        rightTitleActionBarEvent("统计图");
        x.view().inject(this);
        dialog = new CustomProgressDialog(mContext, "数据加载中");
        tvbegin.setOnClickListener(this);
        tvover.setOnClickListener(this);
        // Hides the liebiao_title layout that activity_history includes.
        lintitle.setVisibility(View.GONE);
        // The start is the first ten characters of QiXuanTimeUtile.getBackTime(-10080) and the end
        // is today formatted with Util.yyyyMMdd.
        oneWeekDate=QiXuanTimeUtile.getBackTime(-10080).substring(0,10);
        thisDate= Util.getTime(Util.yyyyMMdd);
        tvbegin.setText(oneWeekDate);
        tvover.setText(thisDate);
        // Called only after the range is set, because initAdapter's first request reads it.
        initView();
    }

    @Override
    protected void actionBarRightGoPressed() {
        dialog.show();
        // Chart data covers the range currently kept in oneWeekDate and thisDate.
        new ChartServer().getBPModel(oneWeekDate, thisDate, new CallbackFunction.Get<BPModel>() {
            @Override
            public void data(List<BPModel> list) {
                WebViewData webViewData=new WebViewData();
                webViewData.setBark(true);
                webViewData.setIshengping("yes");
                webViewData.setContent(new StringToJson<BPModel>().objToString(list));
                // The boolean is concatenated into the string, so the URL ends in
                // "bloodPressure.html?title=false".
                webViewData.setUrl("file:///android_asset/webpage/chart/bloodPressure.html?title="+ false,HistoryXueyaActivity.this );
                String json=  new StringToJson<WebViewData>().objToString(webViewData);
                Util.toActivity(mContext, ChartActivity.class, json, 10, false);
                dialog.dismiss();
            }

            @Override
            public void error(String msg, Object obj) {
                // On failure only the progress dialog closes; no message is shown.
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
                // Both dates must be non-empty; otherwise a toast asks for a new choice and the
                // dialog stays open.
                if(Util.isNotEmpty(min)&&Util.isNotEmpty(max)){
                    bloodpressureServer.listBloodpressure(1,min, max, new CallbackFunction.Get<BloodpressureCount>() {
                        @Override
                        public void data(List<BloodpressureCount> list) {
                            // The new range is kept only once its first page arrives.
                            tvbegin.setText(min);
                            tvover.setText(max);
                            oneWeekDate=min;
                            thisDate=max;
                            page=1;
                            // Bumping the version makes any load-more reply for the old range that
                            // comes back later return without touching the list, for example one
                            // sent while the version was still 0.
                            listVersion++;
                            if(list.size()==0){
                                kongtaocan.setVisibility(View.VISIBLE);
                            }else {
                                kongtaocan.setVisibility(View.GONE);
                            }
                            xueyaLishiAdapter.setNewData(list);
                            xueyaLishiAdapter.openLoadMore(0);
                            // Clears the "no more" footer so the new range can page again.
                            xueyaLishiAdapter.removeAllFooterView();
                            swipeRefreshLayout.setRefreshing(false);
                            // The date dialog closes only when the reply arrives, on success here
                            // and on failure below.
                            dataDialog.dismiss();
                        }
                        @Override
                        public void error(String msg, Object obj) {
                            // On failure the old range and list are kept, and the dialog still
                            // closes.
                            dataDialog.dismiss();
                            Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }, HistoryXueyaActivity.this );
                }else {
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
        // The adapter is constructed inside this reply, so xueyaLishiAdapter stays null until the
        // first page, or its failure, comes back.
        bloodpressureServer.listBloodpressure(1,oneWeekDate, thisDate, new CallbackFunction.Get<BloodpressureCount>() {
            @Override
            public void data(List<BloodpressureCount> list) {
                if(list.size()==0){
                    kongtaocan.setVisibility(View.VISIBLE);
                }else {
                    kongtaocan.setVisibility(View.GONE);
                }
                // The returned list becomes the adapter's initial data.
                xueyaLishiAdapter=new XueyaLishiAdapter(list,HistoryXueyaActivity.this );
                xueyaLishiAdapter.openLoadMore(0);
                recyclerView.setAdapter(xueyaLishiAdapter);
                xueyaLishiAdapter.setOnLoadMoreListener(HistoryXueyaActivity.this);
                xueyaLishiAdapter.openLoadAnimation(2);
                xueyaLishiAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String msg, Object obj) {
                // Failure is handled as an empty first page, so the adapter and its load-more
                // listener are still set up and the empty-state layout is shown.
                data(new ArrayList<BloodpressureCount>());
            }
        },this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                view.getId();
            }
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

           }
        });
    }


    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        page=1;
        // The version is bumped at once, so load-more replies still pending when the pull happens
        // are dropped even during the delay below.
        listVersion++;
        // The request runs delayMillis (1000 ms) later and reads oneWeekDate and thisDate at that
        // moment, not when the pull began.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bloodpressureServer.listBloodpressure(1,oneWeekDate, thisDate, new CallbackFunction.Get<BloodpressureCount>() {
                    @Override
                    public void data(List<BloodpressureCount> list) {
                        if(list.size()==0){
                            kongtaocan.setVisibility(View.VISIBLE);
                        }else {
                            kongtaocan.setVisibility(View.GONE);
                        }
                        // This reply carries no version check, so it replaces the list even if a
                        // range was chosen during the delay.
                        xueyaLishiAdapter.setNewData(list);
                        xueyaLishiAdapter.openLoadMore(0);
                        xueyaLishiAdapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // Stops the spinner on failure as well.
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
                    }
                },HistoryXueyaActivity.this);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
                // Incremented before the post, so the first load-more after page 1 targets page 2.
                page++;
                final int version = listVersion;
                // The request is posted to the RecyclerView's message queue, and page is read when
                // the runnable runs, not captured here.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        bloodpressureServer.listBloodpressure(page,oneWeekDate, thisDate, new CallbackFunction.Get<BloodpressureCount>() {
                            @Override
                            public void data(List<BloodpressureCount> list) {
                                // A reply whose captured version no longer matches belongs to a
                                // list that has since been reset, so it is ignored.
                                if (version != listVersion) {
                                    return;
                                }
                                if (list.size() == 0) {
                                    xueyaLishiAdapter.loadComplete();
                                    // The "no more" footer is inflated once and reused on later
                                    // empty pages.
                                    if (notLoadingView == null) {
                                        notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                                    }
                                    xueyaLishiAdapter.addFooterView(notLoadingView);
                                } else {
                                    xueyaLishiAdapter.addData(list);
                                }
                            }

                            @Override
                            public void error(String msg, Object obj) {
                                if (version != listVersion) {
                                    return;
                                }
                                // Restores the page so the next load-more retries it: 2 goes to 3,
                                // the request fails, and page is back to 2. No message is shown
                                // here.
                                page--;
                                xueyaLishiAdapter.loadComplete();
                            }
                        },HistoryXueyaActivity.this);

                    }
                });
    }

    private View notLoadingView;

    @Override
    public void onClick(View v) {
        // Either date label opens the same dialog for choosing both dates.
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
