/*
 * Shows a paged list of BingLi records for a date range, starting from a default range set in
 * onCreate. initView requests page 1 and builds the date dialog, and every request goes through
 * bingListServer with the page, the two dates held in oneWeekDate and thisDate, and an empty
 * string. Pull to refresh and a new date range both reset page to 1, bump listVersion and replace
 * the adapter's data, while load-more appends the next page. The first-page reply and the
 * load-more replies are discarded if listVersion changed after they were requested, and
 * createAdapter is the single place the adapter is built.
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
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.BingliShijianAdapter;
import com.jalnora.patient.model.BingLi;
import com.jalnora.patient.model.BingliShijianData;
import com.jalnora.patient.server.BingLiServer;
import com.jalnora.patient.util.Util;
import com.solberio.calendar.CallbackFunction;
import com.solberio.calendar.StartEndDateDialog;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction.Get;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HistoryBingliActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private StartEndDateDialog dataDialog;
    @ViewInject(R.id.rv_list_dangan)
    private RecyclerView recyclerView;
    /**
     * Number of the last page requested: 1 after any reset, raised by load-more and lowered again
     * when that load fails.
     */
    private int page = 1;
    /**
     * Wait before a pull-to-refresh request is sent, in milliseconds.
     */
    private int delayMillis = 1000;
    @ViewInject(R.id.swipeLayout_dangan)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;
    @ViewInject(R.id.liebiao_title)
    private LinearLayout lintitle;
    @ViewInject(R.id.begin_data)
    private TextView tvbegin;
    @ViewInject(R.id.over_data)
    private TextView tvover;
    /**
     * Start and end dates sent with every request; they follow the two date labels and are
     * replaced by the date dialog.
     */
    String oneWeekDate;
    String thisDate;
    private BingliShijianAdapter bingliShijianAdapter;
    /**
     * Footer shown once a load-more page comes back empty; it is inflated on first need and reused
     * after that.
     */
    private View notLoadingView;
    private BingLiServer bingLiServer = new BingLiServer();
    List<BingliShijianData> list = new ArrayList<>();
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;

    /**
     * The page name passed to onPageStart must match the one onPause passes to onPageEnd, or the
     * analytics SDK cannot pair the two calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        //umeng
        MobclickAgent.onPageStart("HistoryBingliActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //umeng
        MobclickAgent.onPageEnd("HistoryBingliActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        x.view().inject(this);
        setActionBarTitle("病例历史记录");
        tvbegin.setOnClickListener(this);
        tvover.setOnClickListener(this);
        // The shared history layout is reused with its list title hidden.
        lintitle.setVisibility(View.GONE);
        /*时间选择器初始化*/
        oneWeekDate = QiXuanTimeUtile.getBackTime(-10080).substring(0, 10);
        thisDate = Util.getTime(Util.yyyyMMdd);
        tvbegin.setText(oneWeekDate);
        tvover.setText(thisDate);
        // initView must run after the dates are set, because it requests page 1 with them straight
        // away.
        initView();
    }

    private void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The request is asynchronous, and bingliShijianAdapter is assigned when a first page
        // arrives. Until then there is no adapter, and the refresh and date-range callbacks build
        // it if it is still missing.
        initAdapter();
        dataDialog = new StartEndDateDialog(this, new CallbackFunction.StartEndDate() {
            @Override
            public void success(String startYear, String endYear) {
                // Both dates must be non-empty; otherwise nothing changes and the user is asked to
                // pick again.
                if (Util.isNotEmpty(startYear) && Util.isNotEmpty(endYear)) {
                    // The current dates and page are saved before being overwritten, so error()
                    // can restore them.
                    final String oldBegin = oneWeekDate;
                    final String oldOver = thisDate;
                    final int oldPage = page;
                    tvbegin.setText(startYear);
                    tvover.setText(endYear);
                    oneWeekDate = startYear;
                    thisDate = endYear;
                    page = 1;
                    // Raising listVersion drops both a load-more reply and a first initAdapter
                    // reply still in flight for the old range.
                    listVersion++;
                    // Every request in this screen passes the same empty string as the fourth
                    // argument.
                    bingLiServer.bingListServer(1, oneWeekDate, thisDate, "", new Get<BingLi>() {
                        @Override
                        public void data(List<BingLi> list) {
                            if (list.size() == 0) {
                                kongtaocan.setVisibility(View.VISIBLE);
                            } else {
                                kongtaocan.setVisibility(View.GONE);
                            }
                            // With no adapter yet, createAdapter builds one over the same list
                            // that setNewData then sets again.
                            if (bingliShijianAdapter == null) {
                                createAdapter(list);
                            }
                            bingliShijianAdapter.setNewData(list);
                            // Load-more is opened again and the end-of-list footer removed, since
                            // the new first page is not known to be the last.
                            bingliShijianAdapter.openLoadMore(0);
                            bingliShijianAdapter.removeAllFooterView();
                            swipeRefreshLayout.setRefreshing(false);
                            dataDialog.dismiss();
                        }

                        @Override
                        public void error(String err, Object tag) {
                            // On failure the previous dates and page are put back, so they match
                            // the list that is still shown.
                            oneWeekDate = oldBegin;
                            thisDate = oldOver;
                            page = oldPage;
                            tvbegin.setText(oldBegin);
                            tvover.setText(oldOver);
                            Toast.makeText(MyApplication.getContextObject(), err, Toast.LENGTH_SHORT).show();
                            dataDialog.dismiss();
                        }
                    }, HistoryBingliActivity.this);
                    // The dialog closes as soon as the request is sent; the callbacks call dismiss
                    // again when the reply arrives.
                    dataDialog.dismiss();
                } else {
                    Toast.makeText(MyApplication.getContextObject(), "请重新选择日期", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void close() {

            }

            // The dialog reports its own error; the dates and the list stay as they were.
            @Override
            public void error(String err, Object tag) {
                Toast.makeText(MyApplication.getContextObject(), err, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the adapter from the first page only. If that request fails, a message is shown and
     * a later refresh or date-range change builds the adapter.
     */
    private void initAdapter() {
        // For example, if 0 is captured here and a refresh raises listVersion to 1 before this
        // reply, the reply is ignored, so it cannot replace the adapter the refresh set up.
        final int version = listVersion;
        bingLiServer.bingListServer(1, oneWeekDate, thisDate, "", new Get<BingLi>() {
            @Override
            public void data(List<BingLi> list) {
                if (version != listVersion) {
                    return;
                }
                if (list.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                createAdapter(list);
            }

            @Override
            public void error(String err, Object tag) {
                Toast.makeText(MyApplication.getContextObject(), err, Toast.LENGTH_SHORT).show();
            }
        }, this);
    }

    /**
     * Builds the adapter over list, sets it on the RecyclerView and registers this activity for
     * load-more. All three loading paths use it, the other two only when no adapter exists yet.
     */
    private void createAdapter(List<BingLi> list) {
        bingliShijianAdapter = new BingliShijianAdapter(list, HistoryBingliActivity.this);
        bingliShijianAdapter.openLoadMore(0);
        recyclerView.setAdapter(bingliShijianAdapter);
        bingliShijianAdapter.setOnLoadMoreListener(HistoryBingliActivity.this);
        bingliShijianAdapter.openLoadAnimation(2);
        bingliShijianAdapter.isFirstOnly(true);
    }


    /**
     * Waits delayMillis (1000 ms) before asking for page 1 on the main thread. Either reply clears
     * the refresh indicator.
     */
    @Override
    public void onRefresh() {
        // The reset happens at once, before the delay, so a load-more reply that arrives during
        // the wait is dropped.
        page = 1;
        listVersion++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bingLiServer.bingListServer(1, oneWeekDate, thisDate, "", new Get<BingLi>() {
                    @Override
                    public void data(List<BingLi> list) {
                        if (list.size() == 0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                        } else {
                            kongtaocan.setVisibility(View.GONE);
                        }
                        if (bingliShijianAdapter == null) {
                            createAdapter(list);
                        }
                        bingliShijianAdapter.setNewData(list);
                        bingliShijianAdapter.openLoadMore(0);
                        bingliShijianAdapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String err, Object tag) {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(MyApplication.getContextObject(), err, Toast.LENGTH_SHORT).show();
                    }
                }, HistoryBingliActivity.this);
            }
        }, delayMillis);

    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // page is incremented before the request and is rolled back if the request fails.
        page++;
        // version is captured when the load starts. For example, if 2 is captured and a date
        // change raises listVersion to 3, the reply is ignored and page stays at 1.
        final int version = listVersion;
        // The request is posted so it starts on a later main-thread pass; page is read when the
        // runnable runs.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                bingLiServer.bingListServer(page, oneWeekDate, thisDate, "", new Get<BingLi>() {
                    @Override
                    public void data(List<BingLi> list) {
                        if (version != listVersion) {
                            return;
                        }
                        // An empty page marks the end: loadComplete ends this load and the
                        // not-loading footer is added below the rows.
                        if (list.size() == 0) {
                            bingliShijianAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            bingliShijianAdapter.addFooterView(notLoadingView);
                        } else {
                            // A non-empty page is appended after the rows already shown.
                            bingliShijianAdapter.addData(list);
                        }
                    }

                    @Override
                    public void error(String err, Object tag) {
                        if (version != listVersion) {
                            return;
                        }
                        page--;
                        // Ends this load; a pull to refresh opens load-more again.
                        bingliShijianAdapter.loadComplete();
                        Toast.makeText(MyApplication.getContextObject(), err, Toast.LENGTH_SHORT).show();
                    }
                }, HistoryBingliActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both date labels open the same dialog, which always returns a start and an end date
        // together.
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
