/*
 * Shows a pull-to-refresh, paged list fetched through DietServer.getUserDietList. When the first
 * page is empty, it shows a placeholder layout instead of the list. Construction inflates the
 * layout and sends a page-1 request, and the reply to that request creates the adapter. onRefresh,
 * also reached through add, replaces the items with page 1 again, and onLoadMoreRequested appends
 * the next page. page holds the last page requested, and listVersion counts resets so that
 * load-more replies from before a refresh can be dropped. onRefresh's reply uses the adapter that
 * initAdapter's reply creates.
 */
package com.jalnora.patient.fragment;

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
import com.jalnora.patient.adapter.JinriyongcanAdapter;
import com.jalnora.patient.model.DiteCount;
import com.jalnora.patient.server.DietServer;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewLishiyongcan implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private View view;
    private JinriyongcanAdapter jinriyongcanAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View notLoadingView;
    /**
     * Last page requested. It starts at 1 to match the page-1 requests from initAdapter and
     * onRefresh, so the first load-more asks for page 2.
     */
    private int page = 1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;

    /**
     * kongtaocan is the placeholder shown for an empty first page, and listll holds the list shown
     * otherwise. Only page-1 replies switch between them.
     */
    private LinearLayout kongtaocan;
    private LinearLayout listll;
    DietServer dietServer=new DietServer();
    List<DiteCount> list=new ArrayList<>();
    private BaseActivity context;
    public ViewLishiyongcan(BaseActivity context) {
        this.context=context;
        onInitView();
        onInitEvent();
    }
    @Override
    public void onInitVariable() {

    }
    @Override
    public void onInitView() {
        // Inflated without a parent; getView hands out this root.
        view = context.getLayoutInflater().inflate(R.layout.view_lishiyongcan, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_lishiyongcan);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mSwipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_lishiyongcan);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        this.kongtaocan= (LinearLayout) view.findViewById(R.id.kongtaocan);
        this.listll= (LinearLayout) view.findViewById(R.id.listll);
        initAdapter();
    }

    private void initAdapter() {

        // Asks for page 1 with two empty strings as the other arguments. The reply, not this call,
        // creates jinriyongcanAdapter, so the field stays null until the reply arrives.
        dietServer.getUserDietList(1, "", "", new CallbackFunction.Get<DiteCount>() {
            @Override
            public void data(List<DiteCount> list) {
                if(list.size()==0) {
                  kongtaocan.setVisibility(View.VISIBLE);
                    listll.setVisibility(View.GONE);
                }else {
                    kongtaocan.setVisibility(View.GONE);
                    listll.setVisibility(View.VISIBLE);
                }
                jinriyongcanAdapter = new JinriyongcanAdapter(list,false,context);
                // Load-more is enabled and this view is registered as the listener only here, so
                // onLoadMoreRequested cannot fire before this reply.
                jinriyongcanAdapter.openLoadMore(0);
                mRecyclerView.setAdapter(jinriyongcanAdapter);
                jinriyongcanAdapter.setOnLoadMoreListener(ViewLishiyongcan.this);
                jinriyongcanAdapter.openLoadAnimation(2);
                jinriyongcanAdapter.isFirstOnly(true);
            }
            @Override
            public void error(String msg, Object obj) {
                // A failure is handled as an empty first page: an adapter with no items is still
                // created and the placeholder is shown, so later refresh and load-more replies
                // find an adapter.
                data(new ArrayList<DiteCount>());
                jinriyongcanAdapter.loadComplete();
            }
        },context);

        // Neither item handler adds anything; the long click only runs the library default.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);

            }
        });
    }

       /**
        * Reloads the list from page 1 through the same path a swipe takes.
        */
       public void add(){

           onRefresh();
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
        // Resets paging and bumps listVersion before the request, so any load-more reply still in
        // flight is ignored when it lands.
        page=1;
        listVersion++;

        dietServer.getUserDietList(1, "", "", new CallbackFunction.Get<DiteCount>() {
            @Override
            public void data(List<DiteCount> list) {
                if(list.size()==0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                    listll.setVisibility(View.GONE);
                }else {
                    kongtaocan.setVisibility(View.GONE);
                    listll.setVisibility(View.VISIBLE);
                }
                // Replaces all items, then removes the end-of-list footer that an earlier
                // load-more may have added, so paging can start again at page 2.
                jinriyongcanAdapter.setNewData(list);
                jinriyongcanAdapter.openLoadMore(0);
                jinriyongcanAdapter.removeAllFooterView();
                    // page is reset again when the reply lands, after any load-more begun during
                    // the request had raised it.
                    page=1;
                    mSwipeRefreshLayout.setRefreshing(false);
            }
            @Override
            public void error(String msg, Object obj) {
                // On failure the current items stay as they were, and only the spinner stops.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        },context);

    }



    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        // Raised before the request, so page names the page being fetched. For example, right
        // after a refresh it goes from 1 to 2 and page 2 is requested.
        page++;
        // Captures the reset count now. If onRefresh runs before the reply, the counts differ and
        // the reply is dropped, so an old page is not appended to the new list and page-- does not
        // undo the reset to 1.
        final int version = listVersion;
        // The request goes out from the main thread's queue, and page is read when the runnable
        // runs, not at the time of posting.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {

                dietServer.getUserDietList(page, "", "", new CallbackFunction.Get<DiteCount>() {
                    @Override
                    public void data(List<DiteCount> list) {
                        if (version != listVersion) {
                            return;
                        }
                        // An empty page marks the end: load-more is completed and notLoadingView
                        // is added as a footer. That view is inflated once and reused on later
                        // ends.
                        if (list.size() == 0) {


                            jinriyongcanAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            jinriyongcanAdapter.addFooterView(notLoadingView);


                        } else {

                            jinriyongcanAdapter.addData(list);
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        if (version != listVersion) {
                            return;
                        }
                        // Rolls page back so the next load-more asks for the same page. For
                        // example, a failed page 3 leaves page at 2.
                        page--;
                        jinriyongcanAdapter.loadComplete();
                    }
                }, context);
            }
        });
    }
}
