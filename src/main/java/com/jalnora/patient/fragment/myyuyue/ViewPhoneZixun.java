/*
 * Shows a pull-to-refresh, paged list of PhoneZixun items fetched with
 * MyyuyueServer.getCallConsultList. The constructor inflates the layout and requests page 1, and
 * the adapter is created in initPhoneZixunAdapter once that page arrives. onRefresh resets paging
 * to page 1 and replaces the list. onLoadMoreRequested, called by the adapter, asks for the next
 * page and appends it, or adds a no-more footer when the page is empty. pageIndex,
 * phoneZixunAdapter and notLoadingView are state shared by these callbacks.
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
import com.jalnora.patient.adapter.PhoneZixunAdapter;
import com.jalnora.patient.model.myyuyue.PhoneZixun;
import com.jalnora.patient.server.MyyuyueServer;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewPhoneZixun implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private BaseActivity context;
    private View view;
    private PhoneZixunAdapter phoneZixunAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout kongtaocan;
    /**
     * Last requested page. Refresh sets it to 1, load-more adds one, and a failed load-more
     * subtracts one, so two successful load-mores after a refresh leave it at 3.
     */
    private int pageIndex=1;
    /**
     * Created lazily on the first empty page and added as a footer again on later empty pages.
     */
    private View notLoadingView;
    MyyuyueServer myyuyueServer=new MyyuyueServer();
    //下拉刷新的延时时间
    private int delayMillis = 1000;
    /**
     * The views are built during construction, so getView can be called at once. Items appear only
     * after the page-1 callback runs.
     */
    public ViewPhoneZixun(BaseActivity context){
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
        kongtaocan = (LinearLayout) view.findViewById(R.id.kongtaocan);
        // Stays hidden until an empty first page is reported.
        kongtaocan.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_taocandoctor);
        // A swipe-down gesture calls onRefresh here.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Must follow the findViewById calls above, because the callbacks it registers use those
        // fields.
        initAdapter();
    }

    private void initAdapter() {

        myyuyueServer.getCallConsultList("1",new CallbackFunction.Get<PhoneZixun>() {
            @Override
            public void data(List<PhoneZixun> mList) {
                // With no items, the empty panel replaces the list area, but an adapter is still
                // built so later refresh and load-more calls have one.
                if(mList.size()==0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                }
                initPhoneZixunAdapter(mList);

            }
            @Override
            public void error(String msg, Object obj) {
            }
        },context);
        //实例化后对recycview添加事件
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * Creates and attaches a fresh adapter, then registers this object as its load-more listener.
     * Calling it again replaces the attached adapter.
     */
    private void initPhoneZixunAdapter(List<PhoneZixun> mList) {
        phoneZixunAdapter = new PhoneZixunAdapter(mList);
        //上拉加载
        phoneZixunAdapter.openLoadMore(0);
        mRecyclerView.setAdapter(phoneZixunAdapter);
        // The adapter calls onLoadMoreRequested when the user scrolls to the end of the list.
        phoneZixunAdapter.setOnLoadMoreListener(ViewPhoneZixun.this);
        //设置加载动画
        phoneZixunAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        //第一次加载是否有动画
        phoneZixunAdapter.isFirstOnly(true);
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
        // Waits delayMillis, 1000 ms, before requesting page 1, so the spinner stays visible at
        // least that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myyuyueServer.getCallConsultList("1",new CallbackFunction.Get<PhoneZixun>() {
                    @Override
                    public void data(List<PhoneZixun> mList) {
                        if(mList.size()==0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                        // If no adapter exists yet, the list is built from scratch. Otherwise its
                        // data is replaced and paging is reopened.
                        if (phoneZixunAdapter == null) {
                            initPhoneZixunAdapter(mList);
                        } else {
                            phoneZixunAdapter.setNewData(mList);
                            phoneZixunAdapter.openLoadMore(0);
                            // Removes the no-more footer, so an earlier end-of-list state does not
                            // carry over after the refresh.
                            phoneZixunAdapter.removeAllFooterView();
                        }
                        // Runs on both branches, ending the spinner once the list is updated.
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                    @Override
                    public void error(String msg, Object obj) {
                        // Stops the spinner even when the request fails.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                },context);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");

        // Incremented before the posted request runs. From 1 it becomes 2, and "2" is sent as the
        // page.
        pageIndex+=1;

        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                myyuyueServer.getCallConsultList(pageIndex+"",new CallbackFunction.Get<PhoneZixun>() {
                    @Override
                    public void data(final List<PhoneZixun> mList) {
                        // An empty page ends paging: load-more is completed and the footer is
                        // shown.
                        if(mList.size()==0){
                            phoneZixunAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            phoneZixunAdapter.addFooterView(notLoadingView);
                        }else {
                            // A page with items is appended after a delay of delayMillis.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //add到适配器的数据中
                                    phoneZixunAdapter.addData(mList);
                                }
                            }, delayMillis);
                        }
                    }
                    @Override
                    public void error(String msg, Object obj) {
                        // Undoes the increment so the same page is requested on the next
                        // load-more. A failed page 4 leaves pageIndex at 3.
                        pageIndex-=1;
                        phoneZixunAdapter.loadComplete();
                    }
                },context);
            }
        });
    }
}
