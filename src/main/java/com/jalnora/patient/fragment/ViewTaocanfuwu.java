/*
 * Builds a view that lists package doctors from MyDoctorServer page by page, in a RecyclerView
 * inside a SwipeRefreshLayout, and shows kongtaocan instead when a page-1 reply is empty. The
 * constructor inflates the layout and requests page "1", but the adapter is only created when that
 * reply arrives, so doctoradapter stays null until then. Pull-to-refresh fetches page 1 again
 * after delayMillis, resets pageIndex and increments refreshCount. Load-more increments pageIndex
 * and appends the next page. Both paths share refreshCount, so a page fetched before a refresh is
 * dropped rather than appended to the new list.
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

public class ViewTaocanfuwu implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View view;
    private MydoctorAdapter doctoradapter;
    private LinearLayout kongtaocan;
    private BaseActivity context;
    private View notLoadingView;
    /**
     * Number of the last page requested. The first load and every refresh fetch page 1, so the
     * first load-more after either one asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Counts completed refreshes, so a page requested before a refresh is not applied after it.
     */
    private int refreshCount = 0;

    //调用的网络请求接口
    MyDoctorServer myDoctorServer = new MyDoctorServer();

    //相关工具类
    private DoctorInfoUtil doctorInfoUtil = new DoctorInfoUtil();

    /**
     * Used for two waits: the delay before a refresh request starts and the delay before a loaded
     * page is appended.
     */
    private int delayMillis = 1000;

    public ViewTaocanfuwu(BaseActivity context) {
        this.context = context;
        onInitView();
        onInitEvent();
    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        view = this.context.getLayoutInflater().inflate(R.layout.view_taocan, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_taocandoctor);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        kongtaocan = (LinearLayout) view.findViewById(R.id.kongtaocan);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_taocandoctor);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }

    /**
     * Builds a new adapter over dataList and attaches it to the list. It is called from the first
     * reply and from a refresh reply when no adapter exists yet. Because the load-more listener is
     * registered only here, load-more cannot start before one of those replies has succeeded.
     */
    private void createDoctorAdapter(List<MydoctorModel> dataList) {
        doctoradapter = new MydoctorAdapter(dataList);
        doctoradapter.openLoadMore(0);
        mRecyclerView.setAdapter(doctoradapter);
        doctoradapter.setOnLoadMoreListener(ViewTaocanfuwu.this);
        doctoradapter.openLoadAnimation(2);
        doctoradapter.isFirstOnly(true);
    }

    private void initAdapter() {
        //套餐医生项目
        myDoctorServer.getPackageDoctorList("1", new CallbackFunction.Get<MydoctorModel>() {
            @Override
            public void data(List<MydoctorModel> dataList) {
                // An empty page 1 hides the swipe layout and shows kongtaocan. The adapter is
                // still created in both cases, so later code that reads doctoradapter finds one.
                if (dataList.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                createDoctorAdapter(dataList);
            }

            @Override
            public void error(String json, Object data) {

            }
        }, context);

        //单个点击监听事件
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                doctorInfoUtil.goDoctorInfo(context, doctoradapter.getData().get(position).getId());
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
        // The request starts only after delayMillis. The refresh spinner is cleared when the request
        // returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myDoctorServer.getPackageDoctorList("1", new CallbackFunction.Get<MydoctorModel>() {
                    @Override
                    public void data(List<MydoctorModel> dataList) {
                        if (dataList.size() == 0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            kongtaocan.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // 刷新后从第一页重新分页
                        pageIndex = 1;
                        // Any load-more reply that is still in flight, or still waiting out its
                        // delay, compares against this count, sees that it changed, and discards
                        // its page.
                        refreshCount++;
                        if (doctoradapter == null) {
                            createDoctorAdapter(dataList);
                        } else {
                            doctoradapter.setNewData(dataList);
                        }
                        // Load-more is switched back on and the footers are removed, because an
                        // empty page fetched before this refresh may have added the end-of-list
                        // footer.
                        doctoradapter.openLoadMore(0);
                        doctoradapter.removeAllFooterView();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String json, Object data) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, context);
            }
        }, delayMillis);

    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // This is not undone when a page comes back empty, so the next load-more asks for the page
        // after it. A failed page is undone so it is requested again.
        pageIndex++;
        // Snapshot of refreshCount at request time. The callbacks compare against it to ignore
        // replies that a refresh has overtaken.
        final int refreshAtRequest = refreshCount;
        // The request is made on a later turn of the UI thread rather than inside this listener
        // callback.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // pageIndex is read when the runnable runs. For example, after a refresh the first
                // load-more moves pageIndex from 1 to 2 and requests "2".
                myDoctorServer.getPackageDoctorList(pageIndex + "", new CallbackFunction.Get<MydoctorModel>() {
                    @Override
                    public void data(List<MydoctorModel> dataList) {
                        if (dataList.size() == 0) {
                            doctoradapter.loadComplete();
                            // The footer view is inflated once and reused for every later empty
                            // page.
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            doctoradapter.addFooterView(notLoadingView);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If a refresh finished during the delay, this page belongs to
                                    // the old list and is dropped.
                                    if (refreshAtRequest == refreshCount) {
                                        doctoradapter.addData(dataList);
                                    }
                                }
                            }, delayMillis);
                        }
                    }

                    @Override
                    public void error(String json, Object data) {
                        // The rollback happens only when no refresh came in between. After a
                        // refresh, pageIndex has already been reset to 1, and decrementing it
                        // would leave it at 0.
                        if (refreshAtRequest == refreshCount) {
                            pageIndex--;
                            doctoradapter.loadComplete();
                        }
                    }
                }, context);
            }
        });
    }
}
