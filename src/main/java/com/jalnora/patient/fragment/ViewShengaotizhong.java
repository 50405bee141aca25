/*
 * Shows a pull-to-refresh list of height and weight records that JiTIZhiServer fetches page by
 * page, and shows an empty-state layout when page 1 is empty. initAdapter loads page 1 and creates
 * the TizhiAdapter only in the reply; refresh and load-more then reuse that adapter. onRefresh and
 * onLoadMoreRequested share page and listVersion: a refresh resets page to 1 and bumps listVersion
 * so that load-more replies for the replaced list are ignored. Long pressing a record asks for
 * confirmation, deletes it on the server, and removes it from the adapter.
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
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.TizhiAdapter;
import com.jalnora.patient.model.PhysiqueHeightWeight;
import com.jalnora.patient.server.DeteleServer;
import com.jalnora.patient.server.JiTIZhiServer;
import com.jalnora.patient.viewutil.ViewInterface;
import com.solberio.util.QiXuanTimeUtile;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewShengaotizhong implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private BaseActivity context;
    private View view;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView meter0;
    /**
     * Made visible when a page-1 reply is empty and hidden otherwise.
     */
    private LinearLayout kongtaocan;
    private TizhiAdapter tizhiAdapter;
    private int page = 1;//页面索引
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    /**
     * End-of-list footer, inflated once on the first empty page and reused.
     */
    private View notLoadingView;
    private boolean isErr;
    /**
     * Milliseconds onRefresh waits before requesting page 1.
     */
    private int delayMillis = 1000;

    List<PhysiqueHeightWeight> list = new ArrayList<>();
    private JiTIZhiServer jiTIZhiServer = new JiTIZhiServer();

    /**
     * onInitView starts the page-1 request; onInitEvent does nothing in this class.
     */
    public ViewShengaotizhong(BaseActivity context) {
        this.context = context;
        onInitView();
        onInitEvent();
    }


    @Override
    public void onInitView() {
        view = context.getLayoutInflater().inflate(R.layout.view_shengaotizhong, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_shengao);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        meter0 = (TextView) view.findViewById(R.id.meter0);
        meter0.setText(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd.substring(0, 4)));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_shengao);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        kongtaocan = (LinearLayout) view.findViewById(R.id.kongtaocan);
        // Starts the first request; the adapter exists only once its reply or error arrives.
        initAdapter();

        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
    }

    private void initAdapter() {

        // Requests page 1 with two empty string arguments, the same call onRefresh repeats.
        jiTIZhiServer.getHeightWeightList(1, "", "", new CallbackFunction.Get<PhysiqueHeightWeight>() {
            @Override
            public void data(List<PhysiqueHeightWeight> list) {
                if (list.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);

                }
                // Until this line runs, tizhiAdapter is null, so refresh, load-more and deletion
                // all depend on this first reply having arrived.
                tizhiAdapter = new TizhiAdapter(list);

                //如果是异步获取数据，则应该在获取数据后调用此方法打开加载更多
                tizhiAdapter.openLoadMore(0); //第一个参数表示每页获取多少条数据
                mRecyclerView.setAdapter(tizhiAdapter);
                tizhiAdapter.setOnLoadMoreListener(ViewShengaotizhong.this);
                //设置Adapter的加载动画
                tizhiAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                //动画只在第一次显示时播放
                tizhiAdapter.isFirstOnly(true);

            }

            @Override
            public void error(String msg, Object obj) {
                // Feeding an empty list through data shows the empty state and still creates the
                // adapter before loadComplete is called on it.
                data(new ArrayList<PhysiqueHeightWeight>());
                tizhiAdapter.loadComplete();
            }
        }, context);

        // Attached immediately, independent of the page-1 reply.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                super.onItemLongClick(adapter, view, position);
                dialog = new MaterialDialog(view.getContext());
                try {
                    dialog.content("确定删除此数据？")
                            .btnText("取消", "确定").showAnim(bas_in).dismissAnim(bas_out).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {

                                DeteleServer deteleServer = new DeteleServer();
                                // The record id is read from the adapter at the long-pressed
                                // position when the confirm button is tapped.
                                deteleServer.delHeightWeight(tizhiAdapter.getItem(position).getId(),
                                        new CallbackFunction.GetObj<Boolean>() {
                                            @Override
                                            public void data(Boolean data) {
                                                if (data) {
                                                    dialog.dismiss();
                                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                                    // Removes only that row locally; no reload follows.
                                                    tizhiAdapter.remove(position);

                                                }
                                            }

                                            @Override
                                            public void error(String msg, Object obj) {
                                                // Shows the server's message, then closes the
                                                // dialog.
                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                            }
                                        }, context);
                            }
                        });
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // Waits delayMillis, 1000 ms, on a Handler created here, then requests page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jiTIZhiServer.getHeightWeightList(1, "", "",
                        new CallbackFunction.Get<PhysiqueHeightWeight>() {
                            @Override
                            public void data(List<PhysiqueHeightWeight> list) {
                                if (list.size() == 0) {
                                    kongtaocan.setVisibility(View.VISIBLE);
                                } else {
                                    kongtaocan.setVisibility(View.GONE);

                                }
                                // Replaces the whole list instead of appending to it.
                                tizhiAdapter.setNewData(list);
                                //如果是异步获取数据，则应该在获取数据后调用此方法打开加载更多
                                tizhiAdapter.openLoadMore(0); //第一个参数表示每页获取多少条数据
                                //重置数据没有footerView的时候不会存在OpenLoadMore不在，也就是上拉虽然也会监听到，但是也不会调用到onLoadMoreRequested
                                //方法里面去，造成实际上没有数据加载，但是FooterView也没隐藏。
                                tizhiAdapter.removeAllFooterView();
                                // After a refresh, page is 1 again, so the next load-more asks for
                                // page 2; bumping listVersion makes pending load-more replies
                                // stale.
                                page = 1;
                                listVersion++;
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void error(String msg, Object obj) {
                                // On failure only the spinner stops; the list, page and
                                // listVersion stay unchanged.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, context);

            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // page counts the pages requested so far: the first load is 1, so the first load-more asks
        // for 2. It is raised before the request and stepped back when the request fails.
        page++;
        // Captured before posting, so a refresh between now and the reply marks that reply as
        // stale.
        final int version = listVersion;
        // The request runs from the view's message queue and reads page at that moment.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                jiTIZhiServer.getHeightWeightList(page, "", "", new CallbackFunction.Get<PhysiqueHeightWeight>() {
                    @Override
                    public void data(List<PhysiqueHeightWeight> list) {
                        if (version != listVersion) {
                            return;
                        }
                        // An empty page ends loading and attaches the end-of-list footer; page
                        // keeps the number just requested.
                        if (list.size() == 0) {
                            tizhiAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            tizhiAdapter.addFooterView(notLoadingView);
                        } else {
                            // page already points at the page just appended, for example 2, so the
                            // next load-more asks for 3.
                            tizhiAdapter.addData(list);
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        if (version != listVersion) {
                            return;
                        }
                        // Steps back so the same page is asked for again: page 1 rises to 2, the
                        // request fails, page returns to 1, and the next pull asks for 2 again.
                        page--;
                        tizhiAdapter.loadComplete();
                    }
                }, context);

            }
        });

    }

    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    MaterialDialog dialog;

    @Override
    public void onInitVariable() {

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
        // Returns the view inflated in onInitView, which the host attaches.
        return view;
    }
}
