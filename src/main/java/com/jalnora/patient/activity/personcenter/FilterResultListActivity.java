/*
 * Shows a paged list of FilterResultData from FilterResultListServer, with pull-to-refresh and
 * load-more. initAdapter fetches page "1" and builds the adapter. onRefresh fetches page 1 again
 * after a delay, replaces the data and resets page and listVersion. onLoadMoreRequested bumps
 * page, appends each reply and drops any reply whose captured version no longer matches
 * listVersion. The three flows share page, listVersion and filterResultListAdapter, all on the
 * main thread.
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
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.FilterResultListAdapter;
import com.jalnora.patient.model.FilterResultData;
import com.jalnora.patient.model.MyFollow;
import com.jalnora.patient.server.FilterResultListServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FilterResultListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.rv_list_pinggu)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_pinggu)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;
    /**
     * Inflated lazily on the first empty load-more page and then reused as the end-of-list footer.
     */
    private View notLoadingView;
    /**
     * Stays null until the first reply in initAdapter arrives, and onRefresh checks for that.
     */
    private FilterResultListAdapter filterResultListAdapter;
    /**
     * Delay in milliseconds before a pull-to-refresh sends its request.
     */
    private int delayMillis = 1000;
    private List<MyFollow> list = new ArrayList<>();
    /**
     * Last page number requested: load-more raises it before asking, an error lowers it back, and
     * a refresh resets it to 1.
     */
    int page = 1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;

    FilterResultListServer filterResultListServer = new FilterResultListServer();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FilterResultListActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FilterResultListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filterresultlist);
        setActionBarTitle("风险评估");
        x.view().inject(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();

    }

    private void initAdapter() {
            // The error callback is empty, so a failed first load leaves the adapter null until
            // onRefresh retries.
            filterResultListServer.getFilterResultList("1", new CallbackFunction.Get<FilterResultData>() {
                @Override
                public void data(List<FilterResultData> data) {
                    // An empty first page swaps the list for the empty view, but the adapter is
                    // still built below.
                    if (data.size()==0) {
                        kongtaocan.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                    filterResultListAdapter = new FilterResultListAdapter(data);
                    filterResultListAdapter.openLoadMore(0);
                    recyclerView.setAdapter(filterResultListAdapter);
                    // Registers this activity, so the adapter calls onLoadMoreRequested when the
                    // list nears its end.
                    filterResultListAdapter.setOnLoadMoreListener(FilterResultListActivity.this);
                    filterResultListAdapter.openLoadAnimation(2);
                    filterResultListAdapter.isFirstOnly(true);
                }

                @Override
                public void error(String msg, Object obj) {

                }
            }, this);
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // The Handler is bound to the looper of the calling thread, so the delayed request starts
        // on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the first load never built an adapter, stop the spinner and redo the initial
                // setup instead of calling setNewData on null.
                if (filterResultListAdapter == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    initAdapter();
                    return;
                }
                filterResultListServer.getFilterResultList("1", new CallbackFunction.Get<FilterResultData>() {
                    @Override
                    public void data(List<FilterResultData> data) {
                        if (data.size()==0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        }
                        // Resets page so the next load-more asks for page 2, and raises
                        // listVersion so older load-more replies are dropped. Example: a page-4
                        // request sent under version 0 returns after this sets version 1, so 0 !=
                        // 1 and it is ignored.
                        filterResultListAdapter.setNewData(data);
                        filterResultListAdapter.openLoadMore(0);
                        // Removes the end-of-list footer a previous load-more may have added.
                        filterResultListAdapter.removeAllFooterView();
                        page = 1;
                        listVersion++;
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // On failure only the spinner and a toast change, and page and listVersion
                        // keep their values.
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(FilterResultListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                },FilterResultListActivity.this);
            }
        }, delayMillis);

    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // The new page number is used for the request, and the version is captured now so the
        // reply can be checked against refreshes that happen in between.
        page++;
        final int version = listVersion;

        // The request runs in a runnable posted to the RecyclerView and reads the page field when
        // it runs.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                filterResultListServer.getFilterResultList(page+"", new CallbackFunction.Get<FilterResultData>() {
                    @Override
                    public void data(List<FilterResultData> data) {
                        // A refresh completed since this request was sent, so this page belongs to
                        // the old list.
                        if (version != listVersion) {
                            return;
                        }
                        filterResultListAdapter.loadComplete();
                        // An empty page means no more data, and the footer is shown only when the
                        // list holds more than 10 items (8 items: no footer).
                        if (data.size() == 0) {
                            if (notLoadingView == null) {
                                // The parent is passed for layout params only, with attach false,
                                // because the adapter adds the view itself.
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);

                            }
                            if(filterResultListAdapter.getData().size() > 10) {
                                filterResultListAdapter.addFooterView(notLoadingView);

                            }

                        } else {
                            filterResultListAdapter.addData(data);
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        if (version != listVersion) {
                            return;
                        }
                        filterResultListAdapter.loadComplete();
                        // Rolls back the increment so the next load-more asks for the same page
                        // again (2 becomes 3, fails, returns to 2, and the retry requests 3).
                        page--;
                    }
                },FilterResultListActivity.this);
            }
        });

    }

}
