/*
 * Lists the user's withdrawal requests page by page. initAdapter loads page 1 and builds
 * MyTixianAdapter. Pull-to-refresh reloads page 1 after a short delay and replaces the adapter's
 * data, and reaching the end of the list fetches the next page and appends it. The shared page
 * counter tracks the last page requested, and an empty first page swaps the list for an
 * empty-state layout. The action bar's right button opens TixianActivity.
 */
package com.jalnora.patient.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.MyTixianAdapter;
import com.jalnora.patient.model.TixianListModel;
import com.jalnora.patient.server.TixianServer;
import com.jalnora.patient.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TixianListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.rv_list_mytixian)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_mytixian)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Empty-state layout, shown in place of the swipe layout when page 1 comes back empty.
     */
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;

    private int delayMillis = 1000;
    /**
     * Null until the first page-1 request succeeds; onRefresh checks it to decide between building
     * the adapter and refreshing its data.
     */
    private MyTixianAdapter myTixianAdapter;
    /**
     * Footer marking the end of the list; it is inflated on the first empty page and reused after
     * that.
     */
    private View notLoadingView;


    private List<TixianListModel> list = new ArrayList<>();

    /**
     * Last page number requested; it is incremented before each load-more and reset to 1 by a
     * refresh.
     */
    int page = 1;
    TixianServer tixianServer=new TixianServer();


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TixianListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TixianListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixianlist);
        setActionBarTitle("我的提现");
        rightTitleActionBarEvent("申请提现");
        x.view().inject(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }

    /**
     * A new intent delivered to this running instance reloads page 1 through the same path as a
     * pull-to-refresh.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onRefresh();
    }

    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        Util.toActivity(TixianListActivity.this, TixianActivity.class, "", 10, false);
    }

    /**
     * Fetches page 1, creates the adapter from it and registers this activity for load-more; an
     * error leaves the adapter null, so a later refresh retries this method.
     */
    private void initAdapter() {
        tixianServer.getWithdrawList("1", new CallbackFunction.Get<TixianListModel>() {
            @Override
            public void data(List<TixianListModel> list) {
                // An empty first page hides the list and shows the empty-state layout, but the
                // adapter is still created and attached.
                if(list.size()==0){
                    kongtaocan.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                myTixianAdapter=new MyTixianAdapter(list);

                myTixianAdapter.openLoadMore(0);
                recyclerView.setAdapter(myTixianAdapter);

                myTixianAdapter.setOnLoadMoreListener(TixianListActivity.this);
                myTixianAdapter.openLoadAnimation(2);
                myTixianAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String msg, Object error_flag) {

            }
        },TixianListActivity.this);
    }

    /**
     * Waits delayMillis (1000 ms) before requesting; if no adapter exists yet, it stops the
     * spinner and runs initAdapter instead of refreshing.
     */
    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myTixianAdapter == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    initAdapter();
                    return;
                }
                tixianServer.getWithdrawList("1", new CallbackFunction.Get<TixianListModel>() {
                    @Override
                    public void data(List<TixianListModel> list) {
                        // Unlike initAdapter, a refresh also restores the list when data returns,
                        // undoing an earlier empty state.
                        if(list.size()==0){
                            kongtaocan.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            kongtaocan.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // Replacing the data, reopening load-more, dropping the end-of-list footer
                        // and resetting page to 1 together return the list to its first-page
                        // state.
                        myTixianAdapter.setNewData(list);
                        myTixianAdapter.openLoadMore(0);
                        myTixianAdapter.removeAllFooterView();
                        page = 1;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void error(String msg, Object error_flag) {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(TixianListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                },TixianListActivity.this);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");

        // The counter advances before the request so the callbacks see the new page, and the error
        // path undoes it so the next attempt asks for the same page: a failed page 3 leaves page
        // at 2.
        page++;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                tixianServer.getWithdrawList(page+"", new CallbackFunction.Get<TixianListModel>() {
                    @Override
                    public void data(List<TixianListModel> list) {
                        myTixianAdapter.loadComplete();
                        if (list.size() == 0) {
                            if (notLoadingView == null) {
                                notLoadingView =  getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            // The end-of-list footer is added only when more than 10 items are
                            // already shown, so short lists end without it.
                            if (myTixianAdapter.getData().size() > 10) {
                                myTixianAdapter.addFooterView(notLoadingView);
                            }
                        } else {
                            myTixianAdapter.addData(list);
                        }
                    }

                    @Override
                    public void error(String msg, Object error_flag) {
                        page--;
                        myTixianAdapter.loadComplete();
                    }
                },TixianListActivity.this);
            }
        });
    }
}
