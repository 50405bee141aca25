/*
 * Shows the preview list of live rooms in the same pull-to-refresh, load-more layout, with rows
 * taken from getListPreviewList of the LiveServer page request. Unlike the history view, the
 * adapter is built at once from the list given to the constructor, so refresh and load-more can
 * use it without waiting for a request. Refresh fetches page 1 again after a one-second delay and
 * resets the page counter, and reaching the end of the list fetches the next page. Tapping a row
 * opens that room through LiveUtil.
 */
package com.jalnora.patient.fragment;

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
import com.jalnora.patient.adapter.ActivityliveAdapter;
import com.jalnora.patient.model.RoomInfoList;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.server.MyDoctorServer;
import com.jalnora.patient.util.doctormessage.LiveUtil;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.List;

import dorbetia.live.model.RoomInfo;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewLiveyugao implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private BaseActivity context;
    private RecyclerView mRecyclerView;// 声明RecyclerView
    private ActivityliveAdapter activityliveAdapter;
    private List<RoomInfo> previewList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Last page requested. It starts at 1 and refresh resets it to 1, so the first load-more after
     * either one asks for page 2.
     */
    private int page =1;
    private int delayMillis = 1000;
    private View notLoadingView;

    MyDoctorServer myDoctorServer = new MyDoctorServer();
    LiveServer liveServer = new LiveServer();
    private LiveUtil liveUtil = new LiveUtil();
    private LinearLayout kongtaocan;

    public ViewLiveyugao(BaseActivity context) {

    }

    /**
     * previewList must be assigned before onInitView runs, because initAdapter hands it straight
     * to the adapter.
     */
    public ViewLiveyugao(BaseActivity context, List<RoomInfo> previewList) {
        this.context = context;
        this.previewList = previewList;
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
        kongtaocan = view.findViewById(R.id.kongtaocan);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_alldoctor);
        //设置下拉刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(this);

        initAdapter();


    }

    private void initAdapter() {
                // Built synchronously from the constructor's list, so activityliveAdapter is never
                // null by the time a refresh or load-more callback uses it.
                activityliveAdapter = new ActivityliveAdapter(previewList, 0);
                //初始化Adapter
                activityliveAdapter.openLoadMore(0);
                mRecyclerView.setAdapter(activityliveAdapter);
                activityliveAdapter.setOnLoadMoreListener(ViewLiveyugao.this);
                activityliveAdapter.openLoadAnimation(2);
                activityliveAdapter.isFirstOnly(true);
         // The listener is on the RecyclerView, so it reads the adapter's current data; after a
         // refresh, positions refer to the new list.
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
        // The Handler is bound to the looper of the thread calling onRefresh, and the page-1
        // request goes out one second after the swipe.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                liveServer.getZhiboList(1, new CallbackFunction.GetObj<RoomInfoList>() {
                    @Override
                    public void data(RoomInfoList data) {
                        List<RoomInfo>  list =data.getListPreviewList();
                        // Drops the first entry of a non-empty page before showing it, so a page
                        // of 5 rooms shows 4. The size check keeps an empty page from failing on
                        // remove.
                        if(list.size()!=0){
                            list.remove(0);
                        }
                        // 刷新后从第一页重新分页
                        page = 1;
                        // Replaces every row, discarding pages appended by load-more, in step with
                        // page going back to 1.
                        activityliveAdapter.setNewData(list);
                        //恢复上拉加载状态
                        activityliveAdapter.openLoadMore(0);
                        // Clearing the footers removes the end-of-list marker added by an empty
                        // load-more page, so further pages can load.
                        activityliveAdapter.removeAllFooterView();   //删除所有footerView
                        //SwipeRefreshLayout设置为刷新结束
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    // On failure only the spinner stops; the rows, the page counter and the
                    // load-more state stay as they were.
                    @Override
                    public void error(String msg, Object obj) {
                        //SwipeRefreshLayout设置为刷新结束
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
        // The request runs from the RecyclerView's message queue, and page is read when the
        // runnable executes.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                liveServer.getZhiboList(page, new CallbackFunction.GetObj<RoomInfoList>() {
                    @Override
                    public void data(RoomInfoList data) {
                        // Load-more pages are appended in full; their first entry is not dropped
                        // the way refresh drops it.
                        final List<RoomInfo>  list =data.getListPreviewList();
                        // An empty page ends loading: load-more is marked complete and a footer is
                        // added. The footer view is inflated once and reused.
                        if (list.size() == 0) {
                            activityliveAdapter.loadComplete();//完全加载完毕
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading,(ViewGroup) mRecyclerView.getParent(),false);
                            }
                            activityliveAdapter.addFooterView(notLoadingView);
                        }else {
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
                        // Restores the page counter so the next load-more asks for the same page.
                        // A failed request for page 2 leaves page at 1.
                        page--;
                        activityliveAdapter.loadComplete();
                    }
                });
            }
        });
    }
}
