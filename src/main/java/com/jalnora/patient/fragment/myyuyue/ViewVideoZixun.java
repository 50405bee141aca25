/*
 * Shows a pull-to-refresh, paged list of video consultations, which getVideoConsultList returns as
 * PhoneZixun items shown with PhoneZixunAdapter. The constructor inflates the layout and requests
 * page 1, and the adapter is built inline in the data callback. onRefresh resets paging to page 1,
 * or reruns that first request if no adapter exists yet. onLoadMoreRequested asks for the next
 * page and appends it, or adds a no-more footer when the page is empty. pageIndex,
 * phoneZixunAdapter and notLoadingView are shared across these callbacks.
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

public class ViewVideoZixun implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private BaseActivity context;
    private View view;
    private PhoneZixunAdapter phoneZixunAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout kongtaocan;
    /**
     * Page counter for getVideoConsultList. It is 1 after a refresh, rises by one per load-more
     * and drops by one when a load-more fails.
     */
    private int pageIndex=1;
    /**
     * Inflated once when a page first comes back empty, then reused as the footer.
     */
    private View notLoadingView;
    MyyuyueServer myyuyueServer=new MyyuyueServer();
    //下拉刷新的延时时间
    private int delayMillis = 1000;
    /**
     * Builds the view tree straight away, so getView is usable at once. The list fills when page 1
     * returns.
     */
    public ViewVideoZixun(BaseActivity context){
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
        // Hidden until page 1 comes back with no items.
        kongtaocan.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_taocandoctor);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Comes after the view lookups because its callbacks use those fields.
        initAdapter();
    }

    private void initAdapter() {

        myyuyueServer.getVideoConsultList("1",new CallbackFunction.Get<PhoneZixun>() {
            @Override
            public void data(List<PhoneZixun> mList) {
                // An empty first page shows the empty panel in place of the list area. The adapter
                // below is still created.
                if(mList.size()==0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                }
                phoneZixunAdapter = new PhoneZixunAdapter(mList);
                //上拉加载
                phoneZixunAdapter.openLoadMore(0);
                mRecyclerView.setAdapter(phoneZixunAdapter);
                // Sends end-of-list events from the adapter to onLoadMoreRequested.
                phoneZixunAdapter.setOnLoadMoreListener(ViewVideoZixun.this);
                //设置加载动画
                phoneZixunAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                //第一次加载是否有动画
                phoneZixunAdapter.isFirstOnly(true);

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
        // Runs after delayMillis, 1000 ms, so the spinner shows for at least that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the first request has not yet built an adapter, the spinner is stopped and
                // initAdapter reruns the page-1 request, which creates the adapter.
                if (phoneZixunAdapter == null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    initAdapter();
                    return;
                }
                myyuyueServer.getVideoConsultList("1",new CallbackFunction.Get<PhoneZixun>() {
                    @Override
                    public void data(List<PhoneZixun> mList) {
                        if(mList.size()==0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                        phoneZixunAdapter.setNewData(mList);
                        // Reopens load-more after new data, so paging resumes at page 2.
                        phoneZixunAdapter.openLoadMore(0);
                        // Clears the end-of-list footer left by an earlier empty page.
                        phoneZixunAdapter.removeAllFooterView();
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                    @Override
                    public void error(String msg, Object obj) {
                        // The spinner is stopped on failure too.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                },context);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");

        // Raised before posting. The runnable reads the value when it runs, so 1 becomes 2 and
        // page "2" is requested.
        pageIndex+=1;

        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                myyuyueServer.getVideoConsultList(pageIndex+"",new CallbackFunction.Get<PhoneZixun>() {
                    @Override
                    public void data(final List<PhoneZixun> mList) {
                        // An empty page means there is nothing more to load: loading is completed
                        // and the footer is added instead of data.
                        if(mList.size()==0){
                            phoneZixunAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            phoneZixunAdapter.addFooterView(notLoadingView);
                        }else {
                            // A page with items is appended after delayMillis.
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
                        // Rolling back makes the next load-more retry the same page. A failed page
                        // 2 leaves pageIndex at 1.
                        pageIndex-=1;
                        phoneZixunAdapter.loadComplete();
                    }
                },context);
            }
        });
    }
}
