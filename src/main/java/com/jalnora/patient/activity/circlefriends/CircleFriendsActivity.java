/*
 * Shows the members of one circle, whose id arrives in the "json" intent extra, as a paged list
 * with pull-to-refresh and load-more. initAdapter fetches page 1, builds the adapter, and wires
 * row clicks to open a member's profile. onRefresh waits delayMillis, refetches page 1 and
 * replaces the data. onLoadMoreRequested asks for the next page. The three paths share page,
 * circleFriendsAdapter and notLoadingView, and page must always name the last page that loaded.
 */
package com.jalnora.patient.activity.circlefriends;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.CircleFriendsAdapter;
import com.jalnora.patient.model.tangyouquan.CirclefriendsModel;
import com.jalnora.patient.server.CircleGroupServer;
import com.jalnora.patient.util.userinfo.UserInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查看圈子所有圈友
 */
public class CircleFriendsActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    String id;
    /**
     * Set to an empty list in initAdapter, but each callback's own list parameter shadows it, so
     * the adapter never holds this list.
     */
    List<CirclefriendsModel> list ;
    /**
     * Inflated once, on the first empty page, then reused; refresh removes it through
     * removeAllFooterView.
     */
    private View notLoadingView;
    @ViewInject(R.id.swipeLayout_cf)
    private SwipeRefreshLayout swipeRefreshLayout;//刷新布局
    @ViewInject(R.id.rv_list_cf)
    private RecyclerView recyclerView;//圈友列表

    CircleFriendsAdapter circleFriendsAdapter;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CircleFriendsActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CircleFriendsActivity");// 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circlefriends);
        x.view().inject(this);
        setActionBarTitle("圈友");
        // The circle id is read from the "json" extra; every member request sends it.
        id = getIntent().getStringExtra("json");//圈子ID

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }

    CircleGroupServer circleGroupServer = new CircleGroupServer();

    /**
     * The page last requested: starts at 1, grows by one per load-more, and goes back to 1 after a
     * successful refresh.
     */
    int page=1;
    private void initAdapter() {
        list = new ArrayList<>();
        // The adapter is created only when this first page arrives, so until then a refresh must
        // build it itself.
        circleGroupServer.getForumUserList(id,page, new CallbackFunction.Get<CirclefriendsModel>() {
            @Override
            public void data(List<CirclefriendsModel> list) {
                circleFriendsAdapter = new CircleFriendsAdapter(list);
                circleFriendsAdapter.openLoadMore(0);
                circleFriendsAdapter.setOnLoadMoreListener(CircleFriendsActivity.this);
                recyclerView.setAdapter(circleFriendsAdapter);
                circleFriendsAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                circleFriendsAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String msg, Object err) {

            }
        },CircleFriendsActivity.this);


        // Row clicks read the member id from the adapter's item at the touched position.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                new UserInfoUtil().goUserinfo(CircleFriendsActivity.this,circleFriendsAdapter.getItem(position).getId());

            }
        });
    }
    /**
     * Refresh waits this many milliseconds, here one second, before it sends its request.
     */
    private int delayMillis = 1000;
    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                circleGroupServer.getForumUserList(id,1, new CallbackFunction.Get<CirclefriendsModel>() {
                    @Override
                    public void data(List<CirclefriendsModel> list) {
                        // page is reset only on success, so a failed refresh leaves the paging
                        // position unchanged.
                        page=1;
                        // Covers a refresh that finishes before the first load has built the
                        // adapter.
                        if (circleFriendsAdapter == null) {
                            circleFriendsAdapter = new CircleFriendsAdapter(list);
                            circleFriendsAdapter.setOnLoadMoreListener(CircleFriendsActivity.this);
                            recyclerView.setAdapter(circleFriendsAdapter);
                        }
                        circleFriendsAdapter.setNewData(list);
                        circleFriendsAdapter.openLoadMore(0);
                        // Removes the end-of-list footer so load-more can show it again when the
                        // list runs out.
                        circleFriendsAdapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void error(String msg, Object err) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },CircleFriendsActivity.this);
            }
        }, delayMillis);

    }



    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        // Incremented before the request so the callback and any retry see the new page; for
        // example, after page 1 this asks for page 2.
        page=page+1;
        // Posting defers the request until the RecyclerView's current pass has finished.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {



                circleGroupServer.getForumUserList(id,page, new CallbackFunction.Get<CirclefriendsModel>() {
                    @Override
                    public void data(List<CirclefriendsModel> list) {
                        // An empty page means the list has ended: loading stops and the footer is
                        // shown; page stays incremented.
                        if (list.size()==0){
                            circleFriendsAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            circleFriendsAdapter.addFooterView(notLoadingView);
                        }else {
                            circleFriendsAdapter.addData(list);
                        }
                    }

                    @Override
                    public void error(String msg, Object err) {
                        // Steps page back on failure, so page 2 failing leaves it at 1 and the
                        // next load-more asks for 2 again.
                        page=page-1;
                        circleFriendsAdapter.loadComplete();
                    }
                },CircleFriendsActivity.this);
            }
        });
    }
}
