/*
 * Shows a paged list of DrugHistory records for a date range, fetched through
 * YongYaoServer.lishiList, with pull-to-refresh, load-more paging and a start/end date picker.
 * initAdapter requests page 1 of the default range and builds the adapter when the reply arrives.
 * onRefresh and the date dialog replace the list contents, while onLoadMoreRequested appends the
 * next page. All requests share the fields page, oneWeekDate and thisDate, and resets advance
 * listVersion so that load-more replies sent before a reset can be recognised and dropped. The
 * first-page handlers show kongtaocan when the reply is empty and hide it otherwise.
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
import com.jalnora.patient.adapter.YongyaoLishiAdapter;
import com.jalnora.patient.model.DrugHistory;
import com.jalnora.patient.server.YongYaoServer;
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

public class HistoryYongyaoActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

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
     * Built in initView and opened by onClick from either date field; the range request made on
     * success dismisses it in both its data and error callbacks.
     */
    private StartEndDateDialog dataDialog;
    private YongyaoLishiAdapter doctoradapter;
    private YongYaoServer yongYaoServer = new YongYaoServer();
    /**
     * Number of the last requested page: onLoadMoreRequested raises it before sending and lowers
     * it again on a failed reply, and every reset puts it back to 1.
     */
    private int page = 1; // 页数
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    /**
     * Footer added after an empty load-more reply; removeAllFooterView takes it off when the list
     * is reset.
     */
    private View notLoadingView;

    /**
     * Starts the MobclickAgent page span under the class name; onPause ends it with the same
     * string, so the two names must stay equal.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HistoryYongyaoActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HistoryYongyaoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setActionBarTitle("用药历史记录");
        x.view().inject(this);
        tvbegin.setOnClickListener(this);
        tvover.setOnClickListener(this);
        lintitle.setVisibility(View.GONE);
        // substring(0, 10) keeps only the first ten characters of the returned time, so the start
        // date matches the length shown in tvbegin.
        oneWeekDate = QiXuanTimeUtile.getBackTime(-10080).substring(0, 10);
        thisDate = Util.getTime(Util.yyyyMMdd);
        tvbegin.setText(oneWeekDate);
        tvover.setText(thisDate);
        initView();
    }

    /**
     * Configures the RecyclerView and refresh listener, sends the first-page request through
     * initAdapter, then builds the date dialog whose success path loads page 1 of the chosen
     * range.
     */
    private void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
        dataDialog = new StartEndDateDialog(this, new CallbackFunction.StartEndDate() {
            @Override
            public void success(String time1, String time2) {
                // If either date is empty, a toast is shown and the current range and list stay as
                // they are.
                if (Util.isNotEmpty(time1) && Util.isNotEmpty(time2)) {
                    // Asks for page 1 of the new range; the page field is brought back to match
                    // only inside the reply.
                    yongYaoServer.lishiList(1, time1, time2, new dorbetia.live.rtcutil.CallbackFunction.Get<DrugHistory>() {
                        @Override
                        public void data(List<DrugHistory> data) {
                            // The new range is kept only once its first page arrives.
                            tvbegin.setText(time1);
                            tvover.setText(time2);
                            oneWeekDate = time1;
                            thisDate = time2;
                            if (data.size() == 0) {
                                kongtaocan.setVisibility(View.VISIBLE);
                            } else {
                                kongtaocan.setVisibility(View.GONE);
                            }
                            // The first-page reply from initAdapter may still be pending, so the
                            // adapter is created here if it is null.
                            ensureAdapter();
                            doctoradapter.setNewData(data);
                            doctoradapter.openLoadMore(0);
                            doctoradapter.removeAllFooterView();
                            swipeRefreshLayout.setRefreshing(false);
                            // Resetting page and advancing listVersion once the new data is shown
                            // makes any load-more reply still pending for the old range fail its
                            // version check.
                            page = 1;
                            listVersion++;
                            dataDialog.dismiss();
                        }

                        @Override
                        public void error(String msg, Object obj) {
                            // On failure the old range, page and list are kept; only the dialog
                            // closes.
                            dataDialog.dismiss();
                            Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }, HistoryYongyaoActivity.this);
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

    String oneWeekDate;
    String thisDate;
    List<DrugHistory> list;

    //初始化Adapter
    private void initAdapter() {
        // Captures the version when the request is sent. If a refresh or date change advances
        // listVersion first, this reply is ignored so it cannot replace the newer list.
        final int version = listVersion;
        yongYaoServer.lishiList(page, oneWeekDate, thisDate, new dorbetia.live.rtcutil.CallbackFunction.Get<DrugHistory>() {
            @Override
            public void data(List<DrugHistory> data) {
                if (version != listVersion) {
                    return;
                }
                if (data.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                // The adapter is created here when the first page arrives, or earlier by
                // ensureAdapter; until then doctoradapter is null.
                doctoradapter = new YongyaoLishiAdapter(data, HistoryYongyaoActivity.this);
                doctoradapter.openLoadMore(0);
                recyclerView.setAdapter(doctoradapter);
                doctoradapter.setOnLoadMoreListener(HistoryYongyaoActivity.this);
                recyclerView.setAdapter(doctoradapter);
                doctoradapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                doctoradapter.isFirstOnly(true);
            }

            @Override
            public void error(String msg, Object obj) {
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
            }
        }, this);
        // A tap on an item shows its position as a toast.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                Toast.makeText(view.getContext(), Integer.toString(position), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds an empty adapter with the same load-more listener and animation settings as
     * initAdapter, but only when none exists yet, so refresh and date replies have an adapter to
     * call setNewData on.
     */
    private void ensureAdapter() {
        if (doctoradapter == null) {
            doctoradapter = new YongyaoLishiAdapter(new ArrayList<DrugHistory>(), this);
            doctoradapter.setOnLoadMoreListener(this);
            recyclerView.setAdapter(doctoradapter);
            doctoradapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
            doctoradapter.isFirstOnly(true);
        }
    }

    /**
     * page returns to 1 and listVersion advances before the request is sent, so load-more replies
     * already in flight are discarded even if this refresh fails.
     */
    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        page = 1;
        listVersion++;
        yongYaoServer.lishiList(page, oneWeekDate, thisDate, new dorbetia.live.rtcutil.CallbackFunction.Get<DrugHistory>() {
            @Override
            public void data(List<DrugHistory> data) {
                if (data.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                ensureAdapter();
                // Replacing the data, reopening load-more and removing the end-of-list footer
                // together return the list to its first-page state.
                doctoradapter.setNewData(data);
                doctoradapter.openLoadMore(0);
                doctoradapter.removeAllFooterView();
                swipeRefreshLayout.setRefreshing(false);
                page = 1;
            }

            @Override
            public void error(String msg, Object obj) {
                // The spinner is stopped on failure as well; the old list stays in place.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
            }
        }, this);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        page++;
        final int version = listVersion;
        yongYaoServer.lishiList(page, oneWeekDate, thisDate, new dorbetia.live.rtcutil.CallbackFunction.Get<DrugHistory>() {
            @Override
            public void data(List<DrugHistory> data) {
                if (version != listVersion) {
                    return;
                }
                // An empty page marks the end of the data: loading stops and the no-more footer is
                // appended.
                if (data.size() == 0) {
                    doctoradapter.loadComplete();
                    notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                    doctoradapter.addFooterView(notLoadingView);


                } else {
                    doctoradapter.addData(data);
                }
            }

            @Override
            public void error(String msg, Object obj) {
                // A reply for an older list leaves page alone, because the reset has already set
                // it to 1.
                if (version != listVersion) {
                    return;
                }
                page--;
                doctoradapter.loadComplete();
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
            }
        }, this);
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
