/*
 * Shows a pull-to-refresh, paged list of Huizhen items fetched with
 * MyyuyueServer.getConsultationList, and opens a detail screen when an item is tapped. The
 * constructor inflates the layout and, through onInitView and initAdapter, requests page 1; the
 * adapter is built only when that data arrives. onRefresh resets pageIndex to 1 and replaces the
 * adapter's data. onLoadMoreRequested, called by the adapter, raises pageIndex and either appends
 * the next page or, when the page is empty, adds a no-more footer. pageIndex, huizhenAdapter and
 * notLoadingView are shared by all these callbacks.
 */
package com.jalnora.patient.fragment.myyuyue;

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
import com.jalnora.patient.adapter.HuizhenAdapter;
import com.jalnora.patient.model.myyuyue.Huizhen;
import com.jalnora.patient.server.MyyuyueServer;
import com.jalnora.patient.util.huizhen.HuizhenUtil;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewHuizhen implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final int PAGE_SIZE = 6;
    private BaseActivity context;
    private View view;
    private HuizhenAdapter huizhenAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout kongtaocan;
    /**
     * Number of the last requested page: it starts at 1, onRefresh resets it to 1, each load-more
     * adds one and a failed request takes one back. After a refresh and two load-mores it is 3.
     */
    private int pageIndex=1;
    /**
     * The no-more footer is inflated on the first empty page and reused after that, so repeated
     * empty pages never inflate it again.
     */
    private View notLoadingView;
    MyyuyueServer myyuyueServer=new MyyuyueServer();
    //下拉刷新的延时时间
    private int delayMillis = 1000;
    /**
     * onInitView runs first because it creates every view the callbacks touch. getView works right
     * after construction, but the list fills only when page 1 comes back.
     */
    public ViewHuizhen(BaseActivity context){
        this.context=context;
        onInitView();
        onInitEvent();
    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        //将布局文件转化为View
        view = context.getLayoutInflater().inflate(R.layout.view_taocan, null);
        //绑定view，一定要带上view
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_taocandoctor);
        //设置固定大小
        mRecyclerView.setHasFixedSize(true);
        //创建线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        //给RecyclerView设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        // Empty-state panel, kept hidden until a page-1 request returns no items.
        kongtaocan = (LinearLayout) view.findViewById(R.id.kongtaocan);
        kongtaocan.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_taocandoctor);
        // Pull gestures on this layout call onRefresh on this object.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Called last because its callbacks use mRecyclerView, kongtaocan and mSwipeRefreshLayout,
        // which are assigned above.
        initAdapter();
    }

    /**
     * Builds an adapter over the list, attaches it and registers this object for load-more. Each
     * call replaces whatever adapter the RecyclerView held before.
     */
    private void createHuizhenAdapter(List<Huizhen> mList) {
        huizhenAdapter = new HuizhenAdapter(mList);
        //上拉加载
        huizhenAdapter.openLoadMore(0);
        mRecyclerView.setAdapter(huizhenAdapter);
        // From here on, when the list scrolls to its end the adapter calls onLoadMoreRequested.
        huizhenAdapter.setOnLoadMoreListener(ViewHuizhen.this);
        //设置加载动画
        huizhenAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        //第一次加载是否有动画
        huizhenAdapter.isFirstOnly(true);
    }

    private void initAdapter() {

        myyuyueServer.getConsultationList("1",new CallbackFunction.Get<Huizhen>() {
            @Override
            public void data(List<Huizhen> mList) {
                // An empty first page swaps the list area for the empty panel. The adapter is
                // still created, so refresh and load-more have one to work on.
                if(mList.size()==0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                }
                createHuizhenAdapter(mList);

            }
            @Override
            public void error(String msg, Object obj) {
            }
        },context);
        //实例化后对recycview添加事件
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                HuizhenUtil huizhenUtil=new HuizhenUtil();
                // The price becomes a string by concatenation with an empty string: a price of 120
                // is passed as "120".
                huizhenUtil.goHuizheninfo(context,huizhenAdapter.getItem(position).getId(),huizhenAdapter.getItem(position).getPrice()+"");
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
        Log.v("看到了","刷新了");
        //刷新后从第一页重新分页
        pageIndex=1;
        // Page 1 is requested only after delayMillis, 1000 ms, so the refresh spinner shows for at
        // least that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myyuyueServer.getConsultationList("1",new CallbackFunction.Get<Huizhen>() {
                    @Override
                    public void data(List<Huizhen> mList) {
                        if(mList.size()==0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                        // Covers a refresh that happens before the first request built an adapter.
                        // The new adapter then also gets setNewData with the same list.
                        if (huizhenAdapter == null) {
                            createHuizhenAdapter(mList);
                        }
                        huizhenAdapter.setNewData(mList);
                        // Reopens load-more after the data is replaced, so paging can go on from
                        // page 2.
                        huizhenAdapter.openLoadMore(0);
                        // Clears the no-more footer that an earlier empty page may have added.
                        huizhenAdapter.removeAllFooterView();
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                    @Override
                    public void error(String msg, Object obj) {
                        // The spinner is stopped on error as well as on success, so a failed
                        // refresh does not leave it spinning.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                },context);
            }
        }, delayMillis);



    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");

        // Raised before the request is posted. The runnable reads pageIndex when it runs: 1
        // becomes 2, and page "2" is requested.
        pageIndex+=1;

        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                myyuyueServer.getConsultationList(pageIndex+"",new CallbackFunction.Get<Huizhen>() {
                    @Override
                    public void data(final List<Huizhen> mList) {
                        // An empty page marks the end of the list. Loading is marked complete and
                        // the footer is shown instead of anything being appended.
                        if(mList.size()==0){
                            huizhenAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            huizhenAdapter.addFooterView(notLoadingView);
                        }else {
                            // Non-empty pages are appended only after delayMillis, which keeps the
                            // loading indicator visible for that time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //add到适配器的数据中
                                    huizhenAdapter.addData(mList);
                                }
                            }, delayMillis);
                        }
                    }
                    @Override
                    public void error(String msg, Object obj) {
                        // The rollback lets the next load-more ask for the same page again. A
                        // failed page 3 leaves pageIndex at 2.
                        pageIndex-=1;
                        huizhenAdapter.loadComplete();
                    }
                },context);
            }
        });
    }
}
