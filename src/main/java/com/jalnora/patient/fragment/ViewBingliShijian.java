/*
 * Presents a paged, swipe-to-refresh list of record entries, where each row can be removed after a
 * long-press confirmation. Construction inflates the layout and requests page 1, and the adapter
 * is created inside that reply. Refresh, load-more and deletion all use the adapter created there.
 * Refresh waits one second, reloads page 1 and replaces the list. Load-more increments a shared
 * page counter and either appends the results or adds an end-of-list footer. A version counter,
 * bumped by each refresh, lets load-more replies that arrive after a refresh be dropped instead of
 * being applied to the new list.
 */
package com.jalnora.patient.fragment;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.BingliShijianAdapter;
import com.jalnora.patient.model.BingLi;
import com.jalnora.patient.model.BingliShijianData;
import com.jalnora.patient.server.BingLiServer;
import com.jalnora.patient.server.DeteleServer;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewBingliShijian extends Activity implements ViewInterface,BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener{
    private View view;
    private RecyclerView mRecyclerView;
    private BingliShijianAdapter bingliShijianAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View notLoadingView;
    /**
     * Page last requested. Refresh resets it to 1 and load-more increments it. A load-more failure
     * that is still current decrements it again.
     */
    private int page=1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    private LinearLayout kongtaocan;
    /**
     * Delay in milliseconds before a refresh request is sent.
     */
    private int delayMillis=1000;
    private LinearLayout listll;
    private Button addtixing;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * Replaced on every long press. The button callbacks read this field rather than a local, so
     * they act on whichever dialog was created last.
     */
    MaterialDialog dialog  ;
    private BingLiServer bingLiServer=new BingLiServer();
    List<BingliShijianData> list=new ArrayList<>();
    private BaseActivity context;
    /**
     * Construction inflates the layout and sends the first request at once, using the host
     * BaseActivity for inflation, toasts and the server calls.
     */
    public ViewBingliShijian(BaseActivity context) {
        this.context=context;
        onInitView();
        onInitEvent();
    }

    @Override
    public void onInitVariable() {

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onInitView() {
        view=context.getLayoutInflater().inflate(R.layout.view_sirendoctor,null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_sirendoctor);
        addtixing=(Button) view.findViewById(R.id.add_yongyaotixing);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_sirendoctor);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        kongtaocan=(LinearLayout) view.findViewById(R.id.kongtaocan);
        listll=(LinearLayout) view.findViewById(R.id.listll);

        initAdapter();
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        // The add button in this layout is hidden for this list.
        addtixing.setVisibility(View.GONE);


    }

    //我的病例时间列表
    private void initAdapter() {
        // Requests page 1 with three empty-string arguments. Refresh and load-more use the same
        // call and change only the page.
        bingLiServer.bingListServer(1, "", "", "", new CallbackFunction.Get<BingLi>() {
            @Override
            public void data(List<BingLi> list) {

                if (list.size()==0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                    listll.setVisibility(View.GONE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                    listll.setVisibility(View.VISIBLE);
                }
                // The adapter is created here, either from the first reply or from the error path,
                // which calls this method with an empty list.
                bingliShijianAdapter = new BingliShijianAdapter(list,context);
                bingliShijianAdapter.openLoadMore(0);
                mRecyclerView.setAdapter(bingliShijianAdapter);
                bingliShijianAdapter.setOnLoadMoreListener(ViewBingliShijian.this);
                bingliShijianAdapter.openLoadAnimation(2);
                bingliShijianAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String msg, Object obj) {
                // An error is treated as an empty first page. Calling data with an empty list
                // shows the empty state and still creates the adapter, so the following
                // loadComplete has an adapter to act on.
                data(new ArrayList<BingLi>());
                bingliShijianAdapter.loadComplete();
            }
        }, context);
        //病例item点击
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                super.onItemLongClick(adapter, view, position);

                dialog = new MaterialDialog(view.getContext() );
                // Exceptions from configuring or showing the dialog are printed, and the button
                // listeners below are still attached.
                try {
                    dialog.content( "确定删除此数据？" )
                            .btnText("取消", "确定" )
                            .showAnim( bas_in )
                            .dismissAnim( bas_out )
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The first listener only closes the dialog. The second listener deletes the row
                // that was long-pressed.
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                DeteleServer deteleServer=new DeteleServer();
                                // The position is captured at long-press time. The item id is read
                                // from the adapter only when the confirm button is pressed.
                                deteleServer.delRecord(bingliShijianAdapter.getItem(position).getId(),
                                        new CallbackFunction.GetObj<Boolean>() {
                                    @Override
                                    public void data(Boolean data) {
                                        // Only a true result closes the dialog and removes the
                                        // row. A false result leaves both as they are.
                                        if (data==true){
                                            dialog.dismiss();
                                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                            // Removes the row at the position captured at long
                                            // press.
                                            bingliShijianAdapter.remove(position);
                                        }
                                    }
                                    @Override
                                    public void error(String msg, Object obj) {
                                        // On failure the server's message is shown and the dialog
                                        // closed, and the list is left unchanged.
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                },context);

                            }
                        });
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

        page = 1;
        // Invalidates any load-more still in flight: its captured version no longer matches, so
        // its reply is ignored.
        listVersion++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bingLiServer.bingListServer(1, "", "", "", new CallbackFunction.Get<BingLi>() {
                    @Override
                    public void data(List<BingLi> list) {
                        if (list.size()==0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                            listll.setVisibility(View.GONE);
                        } else {
                            kongtaocan.setVisibility(View.GONE);
                            listll.setVisibility(View.VISIBLE);
                        }
                        // Unlike the first load, a refresh expects the adapter to already exist
                        // and swaps its data.
                        bingliShijianAdapter.setNewData(list);
                        bingliShijianAdapter.openLoadMore(0);
                        // openLoadMore(0) re-enables paging, and removing footers clears an
                        // end-of-list footer left by an earlier load-more.
                        bingliShijianAdapter.removeAllFooterView();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void error(String msg, Object obj) {
                        // On failure only the spinner stops. The list keeps its contents, and the
                        // page counter stays at 1.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, context);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        page++;
        // Snapshot of listVersion for this request. For example, if it is 3 and a refresh bumps
        // the field to 4 before the reply, the reply is discarded.
        final int version = listVersion;
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                bingLiServer.bingListServer(page, "", "", "", new CallbackFunction.Get<BingLi>() {
                    @Override
                    public void data(List<BingLi> list) {
                        // A stale reply is ignored entirely, including the page rollback in error,
                        // because refresh has already set page back to 1.
                        if (version != listVersion) {
                            return;
                        }
                        // An empty page ends paging: loadComplete is called, then the end-of-list
                        // footer is added, inflated once and reused.
                        if (list.size() == 0) {
                            bingliShijianAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            bingliShijianAdapter.addFooterView(notLoadingView);

                        } else {
                            // Non-empty pages are appended straight to the adapter's data.
                            bingliShijianAdapter.addData(list);
                        }
                    }
                    @Override
                    public void error(String msg, Object obj) {
                        if (version != listVersion) {
                            return;
                        }
                        // Rolls the counter back so the next load-more asks for the same page
                        // again. For example, a failed page 3 leaves the page at 2.
                        page--;
                        bingliShijianAdapter.loadComplete();
                    }
                }, context);

            }
        });}
}
