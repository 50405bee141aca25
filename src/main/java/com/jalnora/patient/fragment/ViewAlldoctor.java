/*
 * Builds a doctor list view for a host activity: a swipe-to-refresh RecyclerView backed by
 * MydoctorAdapter, with an empty-state layout shown when the server returns nothing. The
 * constructor inflates the layout and requests page 1, and the adapter is created when that first
 * reply arrives. Pull-to-refresh reloads page 1 after a one second delay and replaces the data.
 * Load-more increments the page counter, requests that page, and either appends the results or
 * shows an end-of-list footer. The page field is shared by both paths, and a failed load-more
 * steps it back so the same page is requested again.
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
import com.jalnora.patient.adapter.MydoctorAdapter;
import com.jalnora.patient.model.MydoctorModel;
import com.jalnora.patient.server.MyDoctorServer;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewAlldoctor implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private RecyclerView mRecyclerView;
    private MydoctorAdapter doctoradapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View notLoadingView;
    /**
     * Page last requested. onRefresh resets it to 1, and onLoadMoreRequested increments it before
     * each request.
     */
    private int page = 1;
    private static final int TOTAL_COUNTER = 12;
    private static final int PAGE_SIZE = 6;

    /**
     * Set from the adapter's size after the first load and to 6 after each refresh.
     */
    private int mCurrentCounter = 0;
    private DoctorInfoUtil doctorInfoUtil = new DoctorInfoUtil();
    private LinearLayout kongtaocan;
    private boolean isErr;
    /**
     * Delay in milliseconds before a refresh request goes out and before a loaded page is
     * appended.
     */
    private int delayMillis = 1000;
    MyDoctorServer myDoctorServer = new MyDoctorServer();
    private BaseActivity context;

    /**
     * Construction immediately inflates the layout and sends the first network request, so the
     * context must already be able to inflate layouts.
     */
    public ViewAlldoctor(BaseActivity context) {
        this.context = context;
        onInitView();
        onInitEvent();
    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        // Inflated with a null parent, so layout params from the root tag are not applied until
        // the view is added to a parent.
        view = context.getLayoutInflater().inflate(R.layout.view_alldoctor, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_alldoctor);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        kongtaocan = (LinearLayout) view.findViewById(R.id.kongtaocan);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_alldoctor);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }

    @Override
    public void onInitEvent() {


    }

    /**
     * Shared by the first load and by a refresh that finds no adapter yet. openLoadMore(0) enables
     * paging, and this object is registered as the load-more listener.
     */
    private void createDoctorAdapter(List<MydoctorModel> list) {
        doctoradapter = new MydoctorAdapter(list );
        doctoradapter.openLoadMore(0);
        mRecyclerView.setAdapter(doctoradapter);
        doctoradapter.setOnLoadMoreListener(ViewAlldoctor.this);
        doctoradapter.openLoadAnimation(2);
        doctoradapter.isFirstOnly(true);
    }

    /**
     * Requests page 1 and builds the adapter inside the reply. The item-click listener is added
     * right away, before any adapter exists, and looks the adapter up only at click time.
     */
    private void initAdapter(){
        //我的医生
        myDoctorServer.getRelativeDoctorList("1", new CallbackFunction.Get<MydoctorModel>() {
            @Override
            public void data(List<MydoctorModel> list) {
                if (list.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);

                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                createDoctorAdapter(list);
                // Records the size of the first page, for example 6 for a six-item reply.
                mCurrentCounter = doctoradapter.getData().size();

            }

            @Override
            public void error(String msg, Object obj) {

            }
        }, context);
        //我的医生item点击
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes into the adapter's current data, so the clicked row's id is
                // passed to DoctorInfoUtil.
                doctorInfoUtil.goDoctorInfo(context,doctoradapter.getData().get(position).getId());
            }

        });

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
        // Resetting the page here means the next load-more asks for page 2 again.
        page = 1;
        // The request waits delayMillis (1000 ms) before it is sent. The refresh spinner stays on
        // until a reply or an error arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myDoctorServer.getRelativeDoctorList("1", new CallbackFunction.Get<MydoctorModel>() {
                    @Override
                    public void data(List<MydoctorModel> list) {
                        if (list.size() == 0) {
                            kongtaocan.setVisibility(View.VISIBLE);

                        } else {
                            kongtaocan.setVisibility(View.GONE);
                        }
                        // A refresh can complete before the first load has replied. In that case
                        // no adapter exists yet, so one is created here instead of swapping data.
                        if (doctoradapter == null) {
                            createDoctorAdapter(list);
                        } else {
                            doctoradapter.setNewData(list);
                        }
                        // Re-enabling load-more and removing footers clears any end-of-list footer
                        // left by an earlier load-more.
                        doctoradapter.openLoadMore(0);
                        doctoradapter.removeAllFooterView();
                        mCurrentCounter = 6;
                        mSwipeRefreshLayout.setRefreshing(false);
                        isErr = false;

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
        Log.v("看到了", "加载了");
        // The page is incremented before the request. For example, after the first load it becomes
        // 2, and an error reply brings it back to 1.
        page++;
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {

                // The page is read when the posted runnable runs, not when it was posted.
                myDoctorServer.getRelativeDoctorList(page+"", new CallbackFunction.Get<MydoctorModel>() {
                    @Override
                    public void data(final List<MydoctorModel> list) {
                        // An empty page marks the end of the list. Load-more is completed, and the
                        // footer view is inflated once and reused on later ends.
                        if (list.size() == 0) {
                            doctoradapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            doctoradapter.addFooterView(notLoadingView);

                        } else {
                            // Non-empty pages are appended only after a further delayMillis wait.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doctoradapter.addData(list);
                                }
                            }, delayMillis);
                        }

                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // Rolls the counter back so the next load-more requests the same page
                        // again.
                        page--;
                        doctoradapter.loadComplete();
                    }
                }, context);
            }
        });
    }
}
