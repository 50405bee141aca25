/*
 * Shows the user's followed entries in a paged list with pull-to-refresh and scroll-to-load-more.
 * onCreate injects the annotated views and calls initAdapter, which fetches page "1" and builds
 * the adapter inside the request callback. onRefresh and onLoadMoreRequested then reuse that
 * adapter, so both depend on initAdapter's callback having run first. The shared page counter
 * holds the last page requested: refresh resets it to 1 and load-more raises it before each
 * request. An empty first page hides the list and shows the kongtaocan placeholder instead.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.MyfollowAdapter;
import com.jalnora.patient.model.MyFollow;
import com.jalnora.patient.server.MyFollowServer;
import com.jalnora.patient.util.userinfo.UserInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 文件描述：我的关注界面
 *
 */
public class MyFollowActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 延时加载时间
     */
    private int delayMillis = 1000;
    @ViewInject(R.id.rv_list_myguanzhu)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_myguanzhu)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Assigned only inside initAdapter's callbacks, so it stays null until the first fetch
     * answers.
     */
    private MyfollowAdapter myguanzhuAdapter;
    /**
     * Footer shown when load-more gets an empty page; it is inflated once and reused on later
     * empty pages.
     */
    private View notLoadingView;
    /**
     * Nothing adds to this list in this class, so it serves as the empty data set when the first
     * fetch fails.
     */
    private List<MyFollow> list = new ArrayList<>();
    /**
     * Starts at 1 to match the page that initAdapter fetches.
     */
    int page = 1;
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;
    MyFollowServer myFollowServer = new MyFollowServer();


    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计开始
        MobclickAgent.onPageStart("MyFollowActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计结束
        MobclickAgent.onPageEnd("MyFollowActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myguanzhu);
        setActionBarTitle("我的关注");
        // The injected fields are null until this runs, so it must come after setContentView and
        // before anything touches recyclerView, swipeRefreshLayout or kongtaocan.
        x.view().inject(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout.setOnRefreshListener(this);


        initAdapter();

    }

    private void initAdapter() {

        myFollowServer.getFollowingList("1", new CallbackFunction.Get<MyFollow>() {
            @Override
            public void data(List<MyFollow> datas) {
                // An empty first page swaps the list for the placeholder view, but the adapter
                // below is still built so the other methods have one.
                if (datas.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                myguanzhuAdapter = new MyfollowAdapter(datas);

                // Turns on load-more, so scrolling to the end calls onLoadMoreRequested through
                // the listener set below.
                myguanzhuAdapter.openLoadMore(0);

                recyclerView.setAdapter(myguanzhuAdapter);
                myguanzhuAdapter.setOnLoadMoreListener(MyFollowActivity.this);

                myguanzhuAdapter.openLoadAnimation(2);
                // Limits the load animation to the first time each row appears rather than on
                // every rebind.
                myguanzhuAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String msg, Object obj) {
                // On failure the list is still wired up, with an empty data set, so refresh and
                // load-more find an adapter.
                myguanzhuAdapter = new MyfollowAdapter(list);
                myguanzhuAdapter.openLoadMore(0);
                recyclerView.setAdapter(myguanzhuAdapter);
                myguanzhuAdapter.setOnLoadMoreListener(MyFollowActivity.this);
            }
        }, this);


        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's friend id opens that user's info screen.
                new UserInfoUtil().goUserinfo(MyFollowActivity.this,myguanzhuAdapter.getData().get(position).getFriendId());

            }


        });

    }


    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // Delays the request by delayMillis (1000 ms) before fetching.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh always asks for page "1" and replaces every loaded row with the result.
                myFollowServer.getFollowingList("1", new CallbackFunction.Get<MyFollow>() {
                    @Override
                    public void data(List<MyFollow> datas) {
                        if (datas.size() == 0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        }
                        myguanzhuAdapter.setNewData(datas);
                        myguanzhuAdapter.openLoadMore(0);
                        // Drops any "no more" footer from load-more and resets page, so the next
                        // load-more asks for page 2.
                        myguanzhuAdapter.removeAllFooterView();
                        page = 1;

                        // Stopping the spinner on both the data and error paths keeps it from
                        // spinning forever.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, MyFollowActivity.this);


            }
        }, delayMillis);

    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // The counter rises before the request, e.g. after a refresh it goes from 1 to 2; the
        // error callback lowers it again so a retry asks for the same page.
        page++;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                myFollowServer.getFollowingList(page + "", new CallbackFunction.Get<MyFollow>() {
                    @Override
                    public void data(List<MyFollow> datas) {
                        // Ends the adapter's loading state so a later scroll can trigger load-more
                        // again.
                        myguanzhuAdapter.loadComplete();
                        if (datas.size() == 0) {
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            // The footer appears only when more than 10 rows are loaded, e.g. 8
                            // rows and an empty next page show no footer.
                            if (myguanzhuAdapter.getData().size() > 10) {
                                myguanzhuAdapter.addFooterView(notLoadingView);
                            }

                        } else {
                            myguanzhuAdapter.addData(datas);
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        page--;
                        myguanzhuAdapter.loadComplete();
                    }
                }, MyFollowActivity.this);

            }
        });

    }

}
