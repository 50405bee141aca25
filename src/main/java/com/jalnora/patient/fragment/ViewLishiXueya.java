/*
 * Shows the patient's blood-pressure history as a paged, pull-to-refresh list. initAdapter
 * requests page 1 and creates the adapter when that reply arrives. Meanwhile onInitEvent schedules
 * a refresh from the constructor that replaces the same data about a second later. Load-more
 * raises page and appends each reply; refresh resets page to 1 and bumps listVersion, and
 * load-more replies carrying an older version are dropped. An empty first page shows the
 * kongtaocan placeholder.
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
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.XueyaLishiAdapter;
import com.jalnora.patient.model.BloodpressureCount;
import com.jalnora.patient.server.BloodpressureServer;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewLishiXueya  implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
private BaseActivity context;
private View view;
private RecyclerView mRecyclerView;
private SwipeRefreshLayout mSwipeRefreshLayout;
/**
 * Delay in milliseconds between a pull, or the constructor's refresh, and its request.
 */
private int delayMillis = 1000;
private BaseAnimatorSet bas_in;
private BaseAnimatorSet bas_out;
MaterialDialog dialog;
private boolean isErr;
private XueyaLishiAdapter xueyaLishiAdapter;
private BloodpressureServer bloodpressureServer = new BloodpressureServer();
    private LinearLayout kongtaocan;

    public ViewLishiXueya(BaseActivity context) {
        this.context = context;
        onInitView();
        onInitEvent();
    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        // Inflated with no parent, so the container that adds getView's result supplies the layout
        // params.
        view = context.getLayoutInflater().inflate(R.layout.view_lishixueya, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_lishixueya);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_lishixueya);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        kongtaocan =(LinearLayout)view.findViewById(R.id.kongtaocan);
        initAdapter();
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
    }

    @Override
    public void onInitEvent() {
        // Runs a refresh at construction, so page 1 is requested twice: once right away from
        // initAdapter, and once here after delayMillis.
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

    /**
     * Last page number requested by load-more; each refresh sets it back to 1 before its delay.
     */
    private int page = 1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    List<BloodpressureCount> lishiXueyas = new ArrayList<>();
    private void initAdapter() {



            // The adapter is made when this response arrives, empty when it fails. Load-more
            // callbacks use it; a refresh reply that comes before it leaves the list to it.
            bloodpressureServer.listBloodpressure(1, "", "", new CallbackFunction.Get<BloodpressureCount>() {
                @Override
                public void data(List<BloodpressureCount> list) {
                    if (list.size()==0){
                        kongtaocan.setVisibility(View.VISIBLE);
                    }else{
                        kongtaocan.setVisibility(View.GONE);
                    }
                    // Built from the first reply, or from an empty list on failure; this view
                    // registers itself for load-more callbacks on it.
                    xueyaLishiAdapter = new XueyaLishiAdapter(list,context);
                    xueyaLishiAdapter.openLoadMore(0);
                    mRecyclerView.setAdapter(xueyaLishiAdapter);
                    xueyaLishiAdapter.setOnLoadMoreListener(ViewLishiXueya.this);
                    xueyaLishiAdapter.openLoadAnimation(2);
                    xueyaLishiAdapter.isFirstOnly(true);

                }

                @Override
                public void error(String msg, Object obj) {
                    // Failure reuses the success path with no rows, so the placeholder shows and
                    // the adapter exists before loadComplete is called on it.
                    data(new ArrayList<BloodpressureCount>());
                    xueyaLishiAdapter.loadComplete();
                }
            }, context);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void SimpleOnItemClick(final BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                view.getId();
            }


            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
            }
        });
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // Both are reset at pull time, before the delay, so a load-more reply that lands during
        // the 1000 ms wait is already stale and ignored.
        page = 1;
        listVersion++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bloodpressureServer.listBloodpressure(1, "", "", new CallbackFunction.Get<BloodpressureCount>() {
                    @Override
                    public void data(List<BloodpressureCount> list) {
                        if (xueyaLishiAdapter == null) {
                            // Stops the spinner so it does not stay on when there is no adapter to
                            // fill.
                            mSwipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        if (list.size() == 0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                        } else {
                            kongtaocan.setVisibility(View.GONE);
                        }
                        // Replaces all rows, re-enables load-more and drops the end-of-list footer
                        // added by an earlier empty page.
                        xueyaLishiAdapter.setNewData(list);
                        xueyaLishiAdapter.openLoadMore(0);
                        xueyaLishiAdapter.removeAllFooterView();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // On failure only the spinner stops; the rows shown stay.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, context);
                isErr = false;
            }

        }, delayMillis);
    }

    private View notLoadingView;

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // Incremented before the request and decremented on a current failure, so a failed request
        // for page 2 sets it back to 1 and the next scroll asks for page 2 again.
        page++;
        // Captures the list generation: a request made at version 3 whose reply arrives after a
        // refresh raised it to 4 returns without touching page or the adapter.
        final int version = listVersion;
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // page is read when the posted runnable runs, not when it was posted.
                bloodpressureServer.listBloodpressure(page, "", "", new CallbackFunction.Get<BloodpressureCount>() {
                    @Override
                    public void data(List<BloodpressureCount> list) {
                        if (version != listVersion) {
                            return;
                        }

                        if (list.size() == 0) {
                            xueyaLishiAdapter.loadComplete();
                            // The footer is inflated once and reused for each later empty page.
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading,
                                    (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            xueyaLishiAdapter.addFooterView(notLoadingView);
                        } else {
                            xueyaLishiAdapter.addData(list);
                        }

                    }

                    @Override
                    public void error(String msg, Object obj) {
                        if (version != listVersion) {
                            return;
                        }
                        // Only a current failure rolls page back; a stale one leaves the value the
                        // refresh already reset.
                        page--;
                        xueyaLishiAdapter.loadComplete();
                    }
                }, context);
            }
        });
    }
 
        }
