/*
 * Builds a pull-to-refresh, load-more list of past live rooms for a host activity and hands the
 * inflated view out through getView. Construction inflates the layout and sends a request for page
 * 1, and the adapter is built only when that answer arrives. A tap on a row opens that room
 * through LiveUtil. Pull-to-refresh fetches page 1 again after a one-second delay and resets the
 * page counter, while scrolling to the end fetches the next page. All three paths read
 * getListHistoryList from the same LiveServer call and share the page field and the adapter.
 */
package com.jalnora.patient.fragment;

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
import com.jalnora.patient.adapter.ActivityliveAdapter;
import com.jalnora.patient.model.RoomInfoList;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.server.MyDoctorServer;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.jalnora.patient.util.doctormessage.LiveUtil;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.model.RoomInfo;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewLivelishi implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private BaseActivity context;
    private RecyclerView mRecyclerView;// 声明RecyclerView
    private ActivityliveAdapter activityliveAdapter;
    private List<RoomInfo> historyList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Number of the last page requested. Refresh sets it back to 1 and each load-more advances it
     * before fetching, so the first load-more after startup asks for page 2.
     */
    private int page =1;
    private DoctorInfoUtil doctorInfoUtil = new DoctorInfoUtil();
    /**
     * Delay in milliseconds used both before a refresh request is sent and before rows from a
     * load-more page are appended.
     */
    private int delayMillis = 1000;
    private View notLoadingView;
    List<RoomInfo> list=new ArrayList<>();
    MyDoctorServer myDoctorServer = new MyDoctorServer();
    LiveServer liveServer = new LiveServer();
    private LiveUtil liveUtil = new LiveUtil();

    public ViewLivelishi(BaseActivity context) {

    }

    /**
     * Inflates the layout, wires refresh and starts the page-1 request before returning, so
     * getView has a view at once, but the list stays empty until that request answers.
     */
    public ViewLivelishi(BaseActivity context, List<RoomInfo> historyList) {
        this.context = context;
        this.historyList = historyList;
        onInitView();
        onInitEvent();
    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        view = this.context.getLayoutInflater().inflate(R.layout.view_alldoctor, null);
        //RecyclerView
        mRecyclerView = view.findViewById(R.id.rv_list_alldoctor);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_alldoctor);
        //设置下拉刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }

    /**
     * Builds the adapter around one page of rooms, attaches it and registers this object for
     * load-more callbacks. It runs from the page-1 callback in initAdapter, or from onRefresh when
     * that has not happened yet.
     */
    private void createLiveAdapter(List<RoomInfo> list) {
        activityliveAdapter = new ActivityliveAdapter(list, 1);
        activityliveAdapter.openLoadMore(0);
        mRecyclerView.setAdapter(activityliveAdapter);
        activityliveAdapter.setOnLoadMoreListener(ViewLivelishi.this);
        activityliveAdapter.openLoadAnimation(2);
        activityliveAdapter.isFirstOnly(true);
    }

    private void initAdapter() {
        // The adapter is only created once page 1 arrives, here or in onRefresh.
        // onLoadMoreRequested calls activityliveAdapter, so it depends on that having run first.
        liveServer.getZhiboList(1, new CallbackFunction.GetObj<RoomInfoList>() {
            @Override
            public void data(RoomInfoList data) {
                List<RoomInfo>  list =data.getListHistoryList();
                createLiveAdapter(list);
            }

            // A failed first request leaves activityliveAdapter null, so the null check in
            // onRefresh is then the only path that builds it.
            @Override
            public void error(String msg, Object obj) {
            }
        });
        // The listener is registered on the RecyclerView, not on an adapter, so it keeps working
        // after a refresh replaces the data; position indexes the adapter's current data list.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                RoomInfo roomInfo =(RoomInfo) adapter.getData().get(position);
                liveUtil.goLive(roomInfo.getId(),context);
            }
        });

    }

    @Override
    public void onInitEvent() {

    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onUnloadData() {

    }

    @Override
    public void onRequestData() {

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // The Handler is bound to the looper of the thread calling onRefresh. The request goes out
        // one second after the swipe, and the spinner stays on until one of the callbacks turns it
        // off.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                liveServer.getZhiboList(1, new CallbackFunction.GetObj<RoomInfoList>() {
                    @Override
                    public void data(RoomInfoList data) {
                        List<RoomInfo>  list =data.getListHistoryList();
                        // 刷新后从第一页重新分页
                        page = 1;
                        // Covers a startup request that has not answered yet or has failed, so a
                        // refresh can be what first builds the adapter.
                        if (activityliveAdapter == null) {
                            createLiveAdapter(list);
                        } else {
                            // Replaces every row, dropping the pages appended by load-more, in
                            // step with page going back to 1.
                            activityliveAdapter.setNewData(list);
                        }
                        //恢复上拉加载状态
                        activityliveAdapter.openLoadMore(0);
                        // Clears the end-of-list footer that an empty load-more page adds, so the
                        // list can grow again after a refresh.
                        activityliveAdapter.removeAllFooterView();   //删除所有footerView
                        //SwipeRefreshLayout设置为刷新结束
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // Advances before the request. An empty page leaves it advanced; an error steps it back.
        page++;
        // The request is posted to the RecyclerView's message queue rather than sent inside the
        // adapter callback; page is read when the runnable runs.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                liveServer.getZhiboList(page, new CallbackFunction.GetObj<RoomInfoList>() {
                    @Override
                    public void data(RoomInfoList data) {
                        final List<RoomInfo>  list =data.getListHistoryList();
                        // An empty page is taken as the end of data: load-more is marked complete
                        // and a footer is shown. The footer view is inflated only once and then
                        // reused.
                        if (list.size() == 0) {
                            activityliveAdapter.loadComplete();//完全加载完毕
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading,(ViewGroup) mRecyclerView.getParent(),false);
                            }
                            activityliveAdapter.addFooterView(notLoadingView);
                        }else {
                            // A non-empty page is appended after another one-second delay; list is
                            // final so the inner runnable can capture it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activityliveAdapter.addData(list);
                                }
                            }, delayMillis);
                        }
                    }
                    @Override
                    public void error(String msg, Object obj) {
                        // Steps page back so a retry asks for the same page again. For example, a
                        // failed request for page 3 leaves page at 2, and the next load-more asks
                        // for page 3.
                        page--;
                        activityliveAdapter.loadComplete();
                    }
                });
            }
        });
    }
}
