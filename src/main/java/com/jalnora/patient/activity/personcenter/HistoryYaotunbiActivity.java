/*
 * Shows a paged, pull-to-refresh list of PhysiqueWaistHip records for a date range. The range
 * starts from QiXuanTimeUtile.getBackTime(-60 * 24 * 7), ends today, and both ends are shown in
 * two tappable text views. Every load goes through jiTIZhiServer.getWaistHipList with a page
 * number and the range held in oneWeekDate and thisDate. The first reply creates the adapter, and
 * the date dialog, refresh and load-more then reset or extend that adapter's data. page and
 * listVersion are shared by these paths: a reset sets page back to 1 and bumps listVersion, so
 * load-more replies for the earlier list are dropped.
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
import com.jalnora.patient.adapter.PhysiqueWaistHipAdapter;
import com.jalnora.patient.model.PhysiqueWaistHip;
import com.jalnora.patient.server.JiTIZhiServer;
import com.jalnora.patient.util.Util;
import com.solberio.calendar.CallbackFunction;
import com.solberio.calendar.StartEndDateDialog;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as the click listener for both date views, the adapter's load-more listener and the swipe
 * layout's refresh listener.
 */
public class HistoryYaotunbiActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{

    @ViewInject(R.id.begin_data)
    private TextView tvbegin;
    @ViewInject(R.id.over_data)
    private TextView tvover;
    @ViewInject(R.id.liebiao_title)
    private LinearLayout lintitle;
    @ViewInject(R.id.shengaotizhong)
    private LinearLayout shengaotizhong;
    @ViewInject(R.id.meter0)
    private TextView meter0;
    @ViewInject(R.id.meter1)
    private TextView meter1;
    @ViewInject(R.id.meter2)
    private TextView meter2;
    @ViewInject(R.id.meter3)
    private TextView meter3;
    @ViewInject(R.id.rv_list_dangan)
    private RecyclerView recyclerView;
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;
    @ViewInject(R.id.swipeLayout_dangan)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Start and end of the range in use. The date dialog replaces them only after its request
     * succeeds, and refresh and load-more read them when their requests are sent.
     */
    String oneWeekDate;
    String thisDate;
    /**
     * 历史页面获取到的list
     */
    List<PhysiqueWaistHip> list = new ArrayList<>();
    private PhysiqueWaistHipAdapter physiqueWaistHipAdapter;
    private JiTIZhiServer jiTIZhiServer = new JiTIZhiServer();
    /**
     * 不加载的布局
     */
    private View notLoadingView;
    /**
     * 当前页码数
     */
    private  int page = 1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    private int delayMillis = 1000;
    /**
     * Built once in initView and reused for every pick. Both date text views open this same
     * dialog.
     */
    private StartEndDateDialog dataDialog;

    @Override
    public void onResume() {
        super.onResume();
        // The page name given to onPageStart must match the one passed to onPageEnd in onPause so
        // the two calls pair up.
        MobclickAgent.onPageStart("HistoryYaotunbiActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HistoryYaotunbiActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setActionBarTitle("腰臀比历史记录");
        // Injection must run before any @ViewInject field is touched, so every view access below
        // depends on this call coming first.
        x.view().inject(this);
        shengaotizhong.setVisibility(View.VISIBLE);
        meter1.setText("腰围");
        meter2.setText("臀围");
        meter3.setText("HIP");
        meter0.setText(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd.substring(0,4)));
        tvbegin.setOnClickListener(this);
        tvover.setOnClickListener(this);
        lintitle.setVisibility(View.GONE);
        lintitle.setVisibility(View.GONE);
        // The argument is -10080 (60 × 24 × 7, negated), and only the first ten characters of the
        // returned time string are kept as the start date.
        oneWeekDate = QiXuanTimeUtile.getBackTime(-60 * 24 * 7).substring(0, 10);
        thisDate = Util.getTime(Util.yyyyMMdd);
        tvbegin.setText(oneWeekDate);
        tvover.setText(thisDate);
        // Runs last so the first list request is sent with the default range already in both
        // fields.
        initView();
    }

    private void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(HistoryYaotunbiActivity.this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
        // A successful pick replaces the whole list with page 1 of the new range rather than
        // appending to it.
        dataDialog = new StartEndDateDialog(this, new CallbackFunction.StartEndDate() {
            @Override
            public void success(String startTime, String endTime) {
                // Both ends must be non-empty; otherwise no request is sent and a toast asks for
                // another choice.
                if (Util.isNotEmpty(startTime) && Util.isNotEmpty(endTime)) {
                    jiTIZhiServer.getWaistHipList(1, startTime, endTime, new dorbetia.live.rtcutil.CallbackFunction.Get<PhysiqueWaistHip>() {
                        @Override
                        public void data(List<PhysiqueWaistHip> data) {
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
                            physiqueWaistHipAdapter.setNewData(data);
                            // These two calls undo what load-more does at the end of a list
                            // (loadComplete plus the not-loading footer), so the new list can page
                            // again.
                            physiqueWaistHipAdapter.openLoadMore(0);
                            physiqueWaistHipAdapter.removeAllFooterView();
                            // Resetting page and bumping listVersion together makes any load-more
                            // reply still pending for the old range return early.
                            page = 1;
                            listVersion++;
                            swipeRefreshLayout.setRefreshing(false);
                            dataDialog.dismiss();
                        }

                        @Override
                        public void error(String code, Object obj) {
                            dataDialog.dismiss();
                            Toast.makeText(MyApplication.getContextObject(), code, Toast.LENGTH_SHORT).show();
                        }
                    }, HistoryYaotunbiActivity.this);
                    // The dialog is closed as soon as the request goes out, not only when the
                    // reply arrives; the callbacks dismiss it again.
                    dataDialog.dismiss();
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
        // Sent with page 1 and the default range. physiqueWaistHipAdapter is assigned only inside
        // this callback or its error branch, so refresh, the date dialog and load-more all rely on
        // one of them having run.
        jiTIZhiServer.getWaistHipList(1, oneWeekDate, thisDate, new dorbetia.live.rtcutil.CallbackFunction.Get<PhysiqueWaistHip>() {
            @Override
            public void data(List<PhysiqueWaistHip> data) {
                if (data.size() == 0) {
                    // 什么都没有
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                // A new adapter is built around the reply list, then attached with load-more
                // enabled and an animation limited to first display.
                physiqueWaistHipAdapter = new PhysiqueWaistHipAdapter(data);
                physiqueWaistHipAdapter.openLoadMore(0);
                recyclerView.setAdapter(physiqueWaistHipAdapter);
                physiqueWaistHipAdapter.setOnLoadMoreListener(HistoryYaotunbiActivity.this);
                physiqueWaistHipAdapter.openLoadAnimation(2);
                physiqueWaistHipAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String code, Object obj) {
                // An empty adapter is still attached on failure, so later refresh, date and
                // load-more paths have an adapter to call.
                physiqueWaistHipAdapter = new PhysiqueWaistHipAdapter(new ArrayList<PhysiqueWaistHip>());
                recyclerView.setAdapter(physiqueWaistHipAdapter);
                physiqueWaistHipAdapter.setOnLoadMoreListener(HistoryYaotunbiActivity.this);
            }
        }, HistoryYaotunbiActivity.this);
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
        // page and listVersion are reset at once, before the delayed request is sent, so any
        // load-more reply arriving in the meantime is discarded.
        page = 1;
        listVersion++;
        // Refresh always fetches page 1 of the current range after delayMillis (1000 ms). The
        // spinner stays until the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jiTIZhiServer.getWaistHipList(1, oneWeekDate, thisDate, new dorbetia.live.rtcutil.CallbackFunction.Get<PhysiqueWaistHip>() {
                    @Override
                    public void data(List<PhysiqueWaistHip> data) {
                        if (data.size() == 0) {
                            // 什么都没有
                            kongtaocan.setVisibility(View.VISIBLE);
                        } else {
                            kongtaocan.setVisibility(View.GONE);
                        }
                        // Replaces the list and clears the end-of-list footer, the same reset the
                        // date dialog performs.
                        physiqueWaistHipAdapter.setNewData(data);
                        physiqueWaistHipAdapter.openLoadMore(0);
                        physiqueWaistHipAdapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String code, Object obj) {
                        // The spinner is stopped on failure too, and the list shown before the
                        // refresh stays in place.
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(MyApplication.getContextObject(), code, Toast.LENGTH_SHORT).show();
                    }
                }, HistoryYaotunbiActivity.this);
            }
        }, delayMillis);



    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // page is raised before the request so it names the page being fetched; after the first
        // page it becomes 2.
        page++;
        // The version is captured now; if a refresh or a new range bumps listVersion before the
        // reply, that reply is ignored.
        final int version = listVersion;
        // Posting defers the request to a later pass of the UI thread, and page is read when the
        // runnable runs rather than being captured here.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                jiTIZhiServer.getWaistHipList(page, oneWeekDate, thisDate, new dorbetia.live.rtcutil.CallbackFunction.Get<PhysiqueWaistHip>() {
                    @Override
                    public void data(List<PhysiqueWaistHip> data) {
                        if (version != listVersion) {
                            return;
                        }
                        // An empty page marks the end of the list: loading stops and a single "not
                        // loading" footer, inflated once and reused, is appended.
                        if (data.size() == 0) {
                            physiqueWaistHipAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup)recyclerView.getParent(), false);
                            }
                            physiqueWaistHipAdapter.addFooterView(notLoadingView);
                        } else {
                            // Non-empty pages are appended after the rows already shown.
                            physiqueWaistHipAdapter.addData(data);
                        }
                    }

                    @Override
                    public void error(String code, Object obj) {
                        if (version != listVersion) {
                            return;
                        }
                        // Undoing the increment makes the next load-more ask for the same page
                        // again. For example, a failed page 3 sets page back to 2, and the retry
                        // requests 3.
                        page--;
                        physiqueWaistHipAdapter.loadComplete();
                    }
                }, HistoryYaotunbiActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
            // Both date views open the same dialog, which picks the start and end together.
            switch (v.getId()){
                case R.id.begin_data:
                    dataDialog.show();
                    break;
                case R.id.over_data:
                    dataDialog.show();
                    break;
            }
    }
}
