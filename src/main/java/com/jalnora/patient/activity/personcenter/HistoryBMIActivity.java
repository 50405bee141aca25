/*
 * Shows a paged list of height, weight and BMI records for a date range, starting from a default
 * range set in onCreate. onCreate fills the labels and dates, then initView requests page 1 and
 * builds the date dialog. Every request goes through getHeightWeightList with the page number and
 * the dates held in oneWeekDate and thisDate. Pull to refresh and a new date range both reset page
 * to 1, bump listVersion and replace the adapter's data, while load-more appends the next page.
 * All these callbacks share page, the two dates and listVersion, and load-more replies are dropped
 * if listVersion changed after they were requested.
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
import com.jalnora.patient.adapter.TizhiAdapter;
import com.jalnora.patient.model.PhysiqueHeightWeight;
import com.jalnora.patient.server.JiTIZhiServer;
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

public class HistoryBMIActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    List<PhysiqueHeightWeight> list = new ArrayList<>();
    private TizhiAdapter tizhiAdapter;
    private JiTIZhiServer jiTIZhiServer = new JiTIZhiServer();
    /**
     * Number of the last page requested: 1 after any reset, raised by load-more and lowered again
     * when that load fails.
     */
    private int page = 1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    /**
     * Wait before a pull-to-refresh request is sent, in milliseconds.
     */
    private int delayMillis = 1000;
    private StartEndDateDialog dataDialog;
    @ViewInject(R.id.rv_list_dangan)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_dangan)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;
    /**
     * Start and end dates sent with every request; they follow the two date labels and are
     * replaced by the date dialog.
     */
    String oneWeekDate;
    String thisDate;
    @ViewInject(R.id.meter0)
    private TextView meter0;
    @ViewInject(R.id.meter1)
    private TextView meter1;
    @ViewInject(R.id.meter2)
    private TextView meter2;
    @ViewInject(R.id.meter3)
    private TextView meter3;
    @ViewInject(R.id.begin_data)
    private TextView tvbegin;
    @ViewInject(R.id.over_data)
    private TextView tvover;
    @ViewInject(R.id.shengaotizhong)
    private LinearLayout shengaotizhong;
    @ViewInject(R.id.liebiao_title)
    private LinearLayout lintitle;

    /**
     * Footer shown once a load-more page comes back empty; it is inflated on first need and reused
     * after that.
     */
    private View notLoadingView;


    /**
     * The page name passed to onPageStart must match the one onPause passes to onPageEnd, or the
     * analytics SDK cannot pair the two calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        //umeng
        MobclickAgent.onPageStart("HistoryBMIActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //umeng
        MobclickAgent.onPageEnd("HistoryBMIActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setActionBarTitle("BMI历史记录");
        x.view().inject(this);
        // The shared history layout is reused: this screen shows the height-weight header, hides
        // the list title and sets its own column labels.
        shengaotizhong.setVisibility(View.VISIBLE);
        meter1.setText("体重(kg)");
        meter2.setText("身高(cm)");
        meter3.setText("BMI");
        meter0.setText(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd.substring(0, 4)));
        tvbegin.setOnClickListener(this);
        tvover.setOnClickListener(this);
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
        // The request is asynchronous, and tizhiAdapter is only assigned in its data callback.
        // Until the first page arrives, the refresh and date-range callbacks create it themselves.
        initAdapter();
        // A chosen range is applied at once, both to the labels and to the request fields, and is
        // undone only if its page-1 request fails.
        dataDialog = new StartEndDateDialog(this, new CallbackFunction.StartEndDate() {
            @Override
            public void success(String startYear, String endYear) {
                // Both dates must be non-empty; otherwise nothing changes and the user is asked to
                // pick again.
                if (Util.isNotEmpty(startYear) && Util.isNotEmpty(endYear)) {

                    // The current dates and page are saved before being overwritten, so error()
                    // can put them back.
                    final String oldStart = oneWeekDate;
                    final String oldEnd = thisDate;
                    final int oldPage = page;
                    tvbegin.setText(startYear);
                    tvover.setText(endYear);
                    oneWeekDate = startYear;
                    thisDate = endYear;
                    page = 1;
                    // Raising listVersion here makes any load-more reply still in flight for the
                    // old range get dropped.
                    listVersion++;
                    jiTIZhiServer.getHeightWeightList(1, oneWeekDate, thisDate, new Get<PhysiqueHeightWeight>() {
                        @Override
                        public void data(List<PhysiqueHeightWeight> list) {
                            if (list.size() == 0) {
                                kongtaocan.setVisibility(View.VISIBLE);
                            } else {
                                kongtaocan.setVisibility(View.GONE);
                            }
                            // If the first-page request never succeeded there is no adapter yet,
                            // so an empty one is attached before the new data is set.
                            if (tizhiAdapter == null) attachAdapter(new ArrayList<PhysiqueHeightWeight>());
                            tizhiAdapter.setNewData(list);
                            // Load-more is opened again and the end-of-list footer removed, since
                            // the new first page is not known to be the last.
                            tizhiAdapter.openLoadMore(0);
                            tizhiAdapter.removeAllFooterView();
                            swipeRefreshLayout.setRefreshing(false);
                            dataDialog.dismiss();
                        }

                        @Override
                        public void error(String err, Object tag) {
                            // On failure the previous dates and page are restored, matching the
                            // list that is still shown.
                            oneWeekDate = oldStart;
                            thisDate = oldEnd;
                            page = oldPage;
                            tvbegin.setText(oldStart);
                            tvover.setText(oldEnd);
                            Toast.makeText(MyApplication.getContextObject(), err, Toast.LENGTH_SHORT).show();
                            dataDialog.dismiss();
                        }
                    }, HistoryBMIActivity.this);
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
        // tizhiAdapter is assigned only in data(); on error it stays null until a refresh or a
        // date-range change attaches one.
        jiTIZhiServer.getHeightWeightList(1, oneWeekDate, thisDate, new Get<PhysiqueHeightWeight>() {
            @Override
            public void data(List<PhysiqueHeightWeight> list) {
                if (list.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                tizhiAdapter = new TizhiAdapter(list);
                tizhiAdapter.openLoadMore(0);
                recyclerView.setAdapter(tizhiAdapter);
                tizhiAdapter.setOnLoadMoreListener(HistoryBMIActivity.this);
                tizhiAdapter.openLoadAnimation(2);
                tizhiAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String err, Object tag) {
                Toast.makeText(MyApplication.getContextObject(), err, Toast.LENGTH_SHORT).show();
            }
        }, this);

        // Tapping a row only shows its position in a toast.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                Toast.makeText(view.getContext(), Integer.toString(position), Toast.LENGTH_LONG).show();
            }
        });

        // The scroll listener does nothing beyond calling the base methods.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Repeats the setup from initAdapter's success path: wraps data in a new adapter, sets it on
     * the RecyclerView and registers this activity for load-more.
     */
    private void attachAdapter(List<PhysiqueHeightWeight> data) {
        tizhiAdapter = new TizhiAdapter(data);
        tizhiAdapter.openLoadMore(0);
        recyclerView.setAdapter(tizhiAdapter);
        tizhiAdapter.setOnLoadMoreListener(HistoryBMIActivity.this);
        tizhiAdapter.openLoadAnimation(2);
        tizhiAdapter.isFirstOnly(true);
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // page and listVersion are reset before the delay. A load-more reply that arrives during
        // that second is therefore dropped, and no page past 1 is appended to the list being
        // replaced.
        page = 1;
        listVersion++;
        // new Handler() binds to the main thread's looper, because the refresh callback runs
        // there, so the request is sent on that thread delayMillis later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jiTIZhiServer.getHeightWeightList(1, oneWeekDate, thisDate, new Get<PhysiqueHeightWeight>() {
                    @Override
                    public void data(List<PhysiqueHeightWeight> list) {
                        if (list.size() == 0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                        } else {
                            kongtaocan.setVisibility(View.GONE);
                        }
                        if (tizhiAdapter == null) attachAdapter(new ArrayList<PhysiqueHeightWeight>());
                        tizhiAdapter.setNewData(list);
                        tizhiAdapter.openLoadMore(0);
                        tizhiAdapter.removeAllFooterView();
                        // Both the reply and the error callback clear the refresh indicator.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String err, Object tag) {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(MyApplication.getContextObject(), err, Toast.LENGTH_SHORT).show();
                    }
                }, HistoryBMIActivity.this);
            }
        }, delayMillis);

    }

    /**
     * page is incremented before the request and is rolled back if the request fails.
     */
    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        page++;
        // version is captured when the load starts. For example, if 4 is captured and a refresh
        // raises listVersion to 5 before the reply, the reply is ignored and page stays as the
        // refresh set it.
        final int version = listVersion;
        // The request is posted so it starts on a later main-thread pass; page is read when the
        // runnable runs, not when it is posted.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                jiTIZhiServer.getHeightWeightList(page, oneWeekDate, thisDate, new Get<PhysiqueHeightWeight>() {
                    @Override
                    public void data(List<PhysiqueHeightWeight> list) {
                        if (version != listVersion) {
                            return;
                        }
                        // An empty page marks the end: loadComplete ends this load and the
                        // not-loading footer is added below the rows.
                        if (list.size() == 0) {
                            tizhiAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            tizhiAdapter.addFooterView(notLoadingView);
                        } else {
                            // A non-empty page is appended after the rows already shown.
                            tizhiAdapter.addData(list);
                        }

                    }

                    @Override
                    public void error(String err, Object tag) {
                        if (version != listVersion) {
                            return;
                        }
                        // Undoes the increment, so the next load-more asks for the same page
                        // again. For example, a failure while fetching page 3 sets page back to 2.
                        page--;
                        // loadComplete ends the current load, so the adapter can ask for more
                        // later.
                        tizhiAdapter.loadComplete();
                        Toast.makeText(MyApplication.getContextObject(), err, Toast.LENGTH_SHORT).show();
                    }
                }, HistoryBMIActivity.this);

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
