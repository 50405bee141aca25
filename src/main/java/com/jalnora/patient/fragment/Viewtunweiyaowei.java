/*
 * Shows a paged list of waist and hip records from JiTIZhiServer inside an inflated view that the
 * host takes through getView, with pull-to-refresh, load-more and delete on long press. The
 * constructor builds the view, and initAdapter asks for page 1 and creates the adapter inside its
 * callback, so refresh, load-more and delete all rely on that first reply having arrived. page
 * holds the last page asked for, and listVersion rises on each refresh. Load-more captures
 * listVersion before its request and drops any reply once the two no longer match. kongtaocan, the
 * empty-state layout, is shown whenever a page-1 reply is empty and hidden otherwise.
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
import com.jalnora.patient.adapter.PhysiqueWaistHipAdapter;
import com.jalnora.patient.model.PhysiqueWaistHip;
import com.jalnora.patient.server.DeteleServer;
import com.jalnora.patient.server.JiTIZhiServer;
import com.jalnora.patient.viewutil.ViewInterface;
import com.solberio.util.QiXuanTimeUtile;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class Viewtunweiyaowei extends Activity implements ViewInterface,
        BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener{

    //当前页数
    private int page=1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    /**
     * Host activity, used for inflating layouts and for Toasts, and passed as the context to every
     * server call.
     */
    private BaseActivity context;
    private View view;
    private JiTIZhiServer jiTIZhiServer=new JiTIZhiServer();
    private RecyclerView mRecyclerView;
    private PhysiqueWaistHipAdapter physiqueWaistHipAdapter;
    /**
     * Footer for the end of the list, inflated on the first empty load-more page and reused for
     * later ones.
     */
    private View notLoadingView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Wait before the refresh request goes out, in milliseconds: 1000 means the spinner shows for
     * at least one second plus the request time.
     */
    private int delayMillis = 1000;
    private TextView meter0;
    private TextView meter1,meter2,meter3;
    /**
     * Replaced on each long press, and the button listeners read this field rather than a local.
     */
    MaterialDialog dialog;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    private LinearLayout kongtaocan;
    /*空集合*/
    List<PhysiqueWaistHip>  list=new ArrayList<>();

    /**
     * Builds the whole view and starts the page-1 request during construction, so getView has a
     * view to return at once.
     */
    public Viewtunweiyaowei(BaseActivity context) {
        this.context=context;
        onInitView();
    }

    @Override
    protected void onResume() {
        super.onResume();
               // Inflates a fresh view and asks for page 1 again, replacing the view, the adapter
               // and their listeners.
               onInitView();
    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        view = context.getLayoutInflater().inflate(R.layout.view_yaoweitunwei, null);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_list_shengao);

        /*表头部分*/
        meter1=(TextView)view.findViewById(R.id.meter1);
        meter2=(TextView)view.findViewById(R.id.meter2);
        meter3=(TextView)view.findViewById(R.id.meter3);
        meter1.setText("腰围");
        meter2.setText("臀围");
        meter3.setText("HIP");
        meter0=(TextView)view.findViewById(R.id.meter0);
        // The date header is whatever QiXuanTimeUtile.time returns for the first four characters
        // of its yyyMMdd pattern.
        meter0.setText(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd.substring(0, 4)));

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout_shengao);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        kongtaocan=(LinearLayout)view.findViewById(R.id.kongtaocan);
        // bas_in and bas_out are set after this call, which is fine because they are only read
        // when a long press opens the dialog.
        initAdapter();
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
    }

    private void initAdapter() {
        // Page 1 with empty filter strings. physiqueWaistHipAdapter is only assigned in this
        // callback, empty when the request fails, so it stays null until the first response.
        jiTIZhiServer.getWaistHipList(1, "", "", new CallbackFunction.Get<PhysiqueWaistHip>() {
            @Override
            public void data(List<PhysiqueWaistHip> data) {
                if (data.size()==0){
                    kongtaocan.setVisibility(View.VISIBLE);

                }else {
                    kongtaocan.setVisibility(View.GONE);
                }
                physiqueWaistHipAdapter = new PhysiqueWaistHipAdapter(data);
                /*开启加载更多*/
                physiqueWaistHipAdapter.openLoadMore(0);
                mRecyclerView.setAdapter(physiqueWaistHipAdapter);
                /*设置监听*/
                physiqueWaistHipAdapter.setOnLoadMoreListener(Viewtunweiyaowei.this);
                physiqueWaistHipAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                physiqueWaistHipAdapter.isFirstOnly(true);
            }
            @Override
            public void error(String message, Object obj) {
                // Reuses the success path with an empty list, so the adapter is still created and
                // the empty-state layout is shown; loadComplete then ends the loading state.
                data(new ArrayList<PhysiqueWaistHip>());
                physiqueWaistHipAdapter.loadComplete();
            }
        },context);

        //删除
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                super.onItemLongClick(adapter, view, position);
                dialog = new MaterialDialog(view.getContext());
                try {
                    // If showing the dialog throws, the trace is printed and the button listeners
                    // below are still attached.
                    dialog.content("确定删除此数据？")
                            .btnText("取消","确定")
                            .showAnim(bas_in)
                            .dismissAnim(bas_out).show();
                }catch (Exception e){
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
                                // position is the value captured at long-press time, so the id is
                                // read from whatever item sits there when confirm is tapped, and
                                // that same index is removed on success.
                                new DeteleServer().delWaistHip(physiqueWaistHipAdapter.getItem(position).getId(), new CallbackFunction.GetObj<Boolean>() {
                                    @Override
                                    public void data(Boolean data) {
                                        // A false reply leaves the dialog open and the list
                                        // unchanged.
                                        if (data){
                                            dialog.dismiss();
                                            Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                                            physiqueWaistHipAdapter.remove(position);
                                        }
                                    }
                                    @Override
                                    public void error(String message, Object obj) {
                                        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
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

    //刷新
    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        // The Handler is bound to the calling thread, and the request starts delayMillis later.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                jiTIZhiServer.getWaistHipList(1, "", "", new CallbackFunction.Get<PhysiqueWaistHip>() {
                    @Override
                    public void data(List<PhysiqueWaistHip> data) {
                        if (data.size()==0){
                            kongtaocan.setVisibility(View.VISIBLE);

                        }else {
                            kongtaocan.setVisibility(View.GONE);
                        }
                        //刷新后从第一页重新计数
                        page = 1;
                        // Makes any load-more still in flight stale; for example, a page 2 from
                        // the old list that arrives after this is dropped rather than appended.
                        listVersion++;
                        physiqueWaistHipAdapter.setNewData(data);
                        //开启加载更多
                        physiqueWaistHipAdapter.openLoadMore(0);
                        //移除底部视图
                        physiqueWaistHipAdapter.removeAllFooterView();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void error(String message, Object obj) {
                        // On failure only the spinner stops, while page, listVersion and the shown
                        // data stay as they were.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                },context);
            }

        }, delayMillis);
    }

    //加载更多
    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        /*当前页数累加*/
        page++;
        // Captured before the request, so the reply can be matched against a refresh that happened
        // meanwhile.
        final int version = listVersion;
        // Defers the request to the next pass of the UI message loop.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // page is read when the runnable runs, not when it was posted.
                jiTIZhiServer.getWaistHipList(page, "", "", new CallbackFunction.Get<PhysiqueWaistHip>() {
                    @Override
                    public void data(List<PhysiqueWaistHip> data) {
                        if (version != listVersion) {
                            return;
                        }
                        // An empty page is taken as the end of the data: loading stops and the
                        // footer marks the bottom.
                        if (data.size()==0){
                            physiqueWaistHipAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            physiqueWaistHipAdapter.addFooterView(notLoadingView);
                        }else {
                            physiqueWaistHipAdapter.addData(data);
                        }
                    }
                    @Override
                    public void error(String message, Object obj) {
                        if (version != listVersion) {
                            return;
                        }
                        // Undoes the increment so the next load-more asks for the same page again;
                        // for example, a failed page 3 sets page back to 2, and the next request
                        // asks for 3.
                        page--;
                        physiqueWaistHipAdapter.loadComplete();
                    }
                },context);
            }
        });
    }
}
