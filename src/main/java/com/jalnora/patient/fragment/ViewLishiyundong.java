/*
 * Shows a pull-to-refresh, paged list of SportsCount entries fetched through
 * SportsServer.getUserSportsList. A placeholder appears when the first page is empty, and each row
 * has a detail area that opens and closes on tap. Construction inflates the layout, and
 * initAdapter sends a page-1 request whose reply creates the adapter. onInitEvent then calls
 * onRefresh, which sets page to 1 at once but waits delayMillis before sending its own page-1
 * request. onLoadMoreRequested appends the next page, with page as the last page requested and
 * listVersion used to drop load-more replies that a refresh has overtaken.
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
import com.jalnora.patient.adapter.LishiyundongAdapter;
import com.jalnora.patient.model.SportsCount;
import com.jalnora.patient.server.SportsServer;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewLishiyundong implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private View view;
    private LishiyundongAdapter lishiyundongAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View notLoadingView;
    /**
     * Starts at 0, but the constructor's onRefresh sets it to 1 synchronously, before the adapter
     * that triggers load-more can exist. So the first load-more requests page 2.
     */
    private int page = 0;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    /**
     * Milliseconds onRefresh waits before sending its request.
     */
    private int delayMillis=1000;
    /**
     * Placeholder for an empty first page. It is the only view toggled here; the list itself is
     * never hidden.
     */
    private LinearLayout kongtaocan;
    List <SportsCount> list=new ArrayList<>();
    private SportsServer sportsServer =new SportsServer();
    private BaseActivity context;
    public ViewLishiyundong(BaseActivity context) {
        this.context=context;
        onInitView();
        onInitEvent();
    }

    @Override
    public void onInitVariable() {
    }

    @Override
    public void onInitView() {

        // Inflated without a parent; getView returns this root.
        view = context.getLayoutInflater().inflate(R.layout.view_lishiyundong, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_lishiyundong);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mSwipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_lishiyundong);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        this.kongtaocan= (LinearLayout) view.findViewById(R.id.kongtaocan);
        initAdapter();
    }

    private void initAdapter() {

        // Page-1 request sent without delay; lishiyundongAdapter stays null until its reply
        // arrives.
        sportsServer.getUserSportsList(1, "", "", new CallbackFunction.Get<SportsCount>() {
            @Override
            public void data(List<SportsCount> list) {
                if(list.size()==0){
                    kongtaocan.setVisibility(View.VISIBLE);
                }else {
                    kongtaocan.setVisibility(View.GONE);
                }
                // lishiyundongAdapter is created only here, empty when the request fails;
                // onLoadMoreRequested uses it directly, onRefresh once it exists.
                lishiyundongAdapter = new LishiyundongAdapter(list,context);
                // Load-more is enabled and this view becomes its listener only here, so load-more
                // can start only after this reply.
                lishiyundongAdapter.openLoadMore(0);
                mRecyclerView.setAdapter(lishiyundongAdapter);
                lishiyundongAdapter.setOnLoadMoreListener(ViewLishiyundong.this);
                lishiyundongAdapter.openLoadAnimation(2);
                lishiyundongAdapter.isFirstOnly(true);
            }
            @Override
            public void error(String msg, Object obj) {
                // A failure is handled as an empty first page, which still creates the adapter and
                // shows the placeholder.
                data(new ArrayList<SportsCount>());
                lishiyundongAdapter.loadComplete();
            }
        },context);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {


            }
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // findViewById searches only the clicked view and its descendants. In the
                // lishiyundonglin case, the detail area is therefore looked up inside that view.
                LinearLayout morelin= (LinearLayout) view.findViewById(R.id.lishiyundong_addview);
                switch (view.getId()) {
                    // Only clicks on lishiyundonglin are handled; any other child id matches no
                    // case and does nothing.
                    case R.id.lishiyundonglin:
                        // toggle the expandable detail area
                        if (morelin.getVisibility() != View.VISIBLE) {
                            morelin.setVisibility(View.VISIBLE);
                        } else {
                            morelin.setVisibility(View.GONE);
                        }

                        break;
                }
            }
        });
    }
    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");

        // page and listVersion change at once, before the delay. A load-more reply in flight is
        // therefore dropped even though the new request has not yet been sent.
        page=1;
        listVersion++;
        // new Handler() binds to the calling thread's looper. page is already 1 before the
        // delayMillis (1000 ms) wait. The initAdapter request goes out without delay; if its
        // reply comes after this one, it fills the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                sportsServer.getUserSportsList(1, "", "", new CallbackFunction.Get<SportsCount>() {
                    @Override
                    public void data(List<SportsCount> list) {
                        if (lishiyundongAdapter == null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        if(list.size()==0){
                            kongtaocan.setVisibility(View.VISIBLE);
                        }else {
                            kongtaocan.setVisibility(View.GONE);
                        }
                        // Replaces all rows and removes the end-of-list footer, so paging
                        // continues from page 2.
                        lishiyundongAdapter.setNewData(list);
                        lishiyundongAdapter.openLoadMore(0);
                        lishiyundongAdapter.removeAllFooterView();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void error(String msg, Object obj) {
                        // On failure the current rows stay, and only the spinner stops.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                },context);
            }
        }, delayMillis);
    }


    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");

        // Raised before the request. The posted runnable reads page only when it runs, so the page
        // number sent is whatever page holds at that moment.
        page++;
        // Reset count captured before the post. A refresh in between, or before the reply, makes
        // the counts differ, so the reply neither appends to the new list nor rolls page back
        // after the reset.
        final int version = listVersion;

        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {

                sportsServer.getUserSportsList(page, "", "", new CallbackFunction.Get<SportsCount>() {
                    @Override
                    public void data(List<SportsCount> list) {
                        if (version != listVersion) {
                            return;
                        }
                        if (list.size() == 0) {

                            lishiyundongAdapter.loadComplete();
                            // Inflated once and reused as the footer each later time the list
                            // reaches its end.
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            lishiyundongAdapter.addFooterView(notLoadingView);


                        } else {


                            // Appends the rows of the fetched page after the ones already shown.
                            lishiyundongAdapter.addData(list);
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        if (version != listVersion) {
                            return;
                        }
                        // Rolls page back so the next load-more retries the same page. For
                        // example, a failed page 2 returns page to 1.
                        page--;
                        lishiyundongAdapter.loadComplete();
                    }
                }, context);
            }
        });
    }

    @Override
    public void onInitEvent() {
        // Runs the first refresh from the constructor. It sets page to 1 and schedules a second
        // page-1 request after delayMillis.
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
}
