/*
 * Shows a pull-to-refresh, paged list built from pages returned by ZhuanyuanServer.getTransferList
 * and displayed through MyZhuanyuanAdapter, with an empty-state layout for when page 1 is empty.
 * The constructor inflates and wires the views, and initAdapter requests page "1" and attaches the
 * item click handler. onInitEvent then calls onRefresh, which requests page "1" again after a
 * delay and either creates the adapter or replaces its data. When the list reaches its end,
 * onLoadMoreRequested requests the next page and appends it, or adds a "not loading" footer if the
 * page is empty. Refresh and load-more share pageIndex, myHuizhenAdapter and the footer state, so
 * a refresh must reset all three.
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
import com.jalnora.patient.adapter.MyZhuanyuanAdapter;
import com.jalnora.patient.model.myyuyue.Zhuanyuan;
import com.jalnora.patient.server.MyyuyueServer;
import com.jalnora.patient.server.ZhuanyuanServer;
import com.jalnora.patient.util.zhuanyuan.ZhuanyuanUtil;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewZhuanyuan implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener ,SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View view;
    private MyZhuanyuanAdapter myHuizhenAdapter;
    /**
     * Page number sent to the server as text. It starts at 1, refresh resets it to 1, load-more
     * raises it before each request, and a failed load-more lowers it back.
     */
    private int pageIndex=1;
    /**
     * Footer shown when a load-more page comes back empty. It is inflated on first use and then
     * reused.
     */
    private View notLoadingView;
    private BaseActivity context;
    MyyuyueServer myyuyueServer=new MyyuyueServer();
    /**
     * Delay in milliseconds applied before a refresh request is sent and before a loaded page is
     * appended.
     */
    private int delayMillis=1000;
    /**
     * Empty-state layout. It is hidden at start and shown whenever a page-1 request returns no
     * items.
     */
    private LinearLayout kongtaocan;
    ZhuanyuanServer zhuanyuanServer=new ZhuanyuanServer();

    /**
     * The order matters because onInitEvent triggers onRefresh, whose callbacks use kongtaocan,
     * mRecyclerView and mSwipeRefreshLayout. onInitView must create these views first.
     */
    public ViewZhuanyuan(BaseActivity context) {
        this.context = context;
        onInitView();
        onInitEvent();
    }


    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        // The layout is inflated with no parent, so the host attaches it through getView.
        view = context.getLayoutInflater().inflate(R.layout.view_taocan, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_taocandoctor);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        kongtaocan= (LinearLayout) view.findViewById(R.id.kongtaocan);
        kongtaocan.setVisibility(View.GONE);
        mSwipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_taocandoctor);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }
    /**
     * Builds a new adapter over the list and registers this object as its load-more listener. It
     * then installs the adapter on the RecyclerView, replacing any earlier one.
     */
    private void createZhuanyuanAdapter(List<Zhuanyuan> list) {
        myHuizhenAdapter=new MyZhuanyuanAdapter(list);
        myHuizhenAdapter.openLoadMore(0);
        mRecyclerView.setAdapter(myHuizhenAdapter);
        myHuizhenAdapter.setOnLoadMoreListener(ViewZhuanyuan.this);
        myHuizhenAdapter.openLoadAnimation(2);
        //动画只在条目首次显示时播放
        myHuizhenAdapter.isFirstOnly(true);
    }

    /**
     * Requests page "1" right away. Its success callback always builds a new adapter, even if
     * onRefresh already made one, and errors are ignored.
     */
    private void initAdapter(){
        zhuanyuanServer.getTransferList("1",new CallbackFunction.Get<Zhuanyuan>() {
            @Override
            public void data(List<Zhuanyuan> list) {
                if(list.size()==0){
                    kongtaocan.setVisibility(View.VISIBLE);
                }else{
                    kongtaocan.setVisibility(View.GONE);
                }
                createZhuanyuanAdapter(list);
            }
            @Override
            public void error(String msg, Object obj) {

            }
        },context);
        // The listener sits on the RecyclerView, not on an adapter. It therefore reads from
        // whichever adapter myHuizhenAdapter holds at click time, and the price is converted to
        // text before it is passed on.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                new ZhuanyuanUtil().goZhuanyuaninfo(context,myHuizhenAdapter.getItem(position).getId(),myHuizhenAdapter.getItem(position).getPrice()+"",1);
            }
        });
    }
    @Override
    public void onInitEvent() {
       // Because this delegates to onRefresh, a second page-1 request follows initAdapter's
       // request after delayMillis.
       onRefresh();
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
        // 刷新重新从第一页开始
        pageIndex=1;
        // new Handler() binds to the calling thread's Looper, so the delayed request is posted
        // back to that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                zhuanyuanServer.getTransferList("1", new CallbackFunction.Get<Zhuanyuan>() {
                    @Override
                    public void data(List<Zhuanyuan> list) {
                        if(list.size()==0){
                            kongtaocan.setVisibility(View.VISIBLE);
                        }else{
                            kongtaocan.setVisibility(View.GONE);
                        }
                        // The adapter can still be null here if initAdapter's request has not yet
                        // returned.
                        if (myHuizhenAdapter == null) {
                            createZhuanyuanAdapter(list);
                        } else {
                            myHuizhenAdapter.setNewData(list);
                        }
                        // Reopening load-more and removing the "not loading" footer lets paging
                        // continue from page 2 after a refresh.
                        myHuizhenAdapter.openLoadMore(0);
                        myHuizhenAdapter.removeAllFooterView();
                        // The spinner is stopped on both success and error, so a failed refresh
                        // does not leave it spinning.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void error(String msg, Object obj) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, context);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        // The counter rises before the request, and the request uses the new value. For example,
        // right after a refresh pageIndex goes from 1 to 2 and "2" is requested.
        pageIndex++;
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                zhuanyuanServer.getTransferList(pageIndex+"", new CallbackFunction.Get<Zhuanyuan>() {
                    @Override
                    public void data(final List<Zhuanyuan> list) {
                        // On an empty page, the load is marked complete and the footer is added.
                        // pageIndex stays raised.
                        if (list.size()==0) {
                            myHuizhenAdapter.loadComplete();
                            if (notLoadingView==null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                          myHuizhenAdapter.addFooterView(notLoadingView);
                        } else {
                            // A non-empty page is appended only after delayMillis has passed.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myHuizhenAdapter.addData(list);
                                }
                            }, delayMillis);
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // Rolls the counter back so that the next load-more asks for the same page
                        // again.
                        pageIndex--;
                        myHuizhenAdapter.loadComplete();
                    }
                },context);
            }
        });
    }
}
