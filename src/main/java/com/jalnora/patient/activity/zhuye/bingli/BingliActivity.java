/*
 * Shows a paged list of medical-record entries for the category passed in the "type" extra, with
 * pull-to-refresh, load-more paging and long-press delete. onCreate reads the intent, sets the
 * title and wires the list, then initAdapter fetches page 1 and builds the adapter only when that
 * request succeeds. onRefresh and onLoadMoreRequested share the page counter and the adapter:
 * refresh resets page to 1 and replaces the data, while load-more advances page and appends. The
 * empty-state view kongtaocan is shown whenever a first-page fetch fails or returns nothing.
 */
package com.jalnora.patient.activity.zhuye.bingli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalnora.patient.server.BingLiServer;
import com.jalnora.patient.server.DeteleServer;
import com.jalnora.patient.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 病例列表页面
 */
public class BingliActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan; //空套餐View

    @ViewInject(R.id.rv_list_bingli)
    RecyclerView rv_list_bingli;

    @ViewInject(R.id.swipeLayout_bingli)
    SwipeRefreshLayout swipeLayout_bingli;
    private BingliShijianAdapter bingliShijianAdapter; //病例适配器
    /**
     * One-based page number sent to the server. It is advanced before each load-more request,
     * rolled back if that request fails, and reset to 1 by a refresh.
     */
    private int page = 1; //加载的page
    /**
     * Delay in milliseconds before a refresh sends its request, so the spinner shows for at least
     * this long.
     */
    private int delayMillis = 1000; //加载的延迟时间
    private BingLiServer bingLiServer = new BingLiServer();
    MaterialDialog dialog;
    Intent intent;
    private Context context;
    /**
     * Footer shown once paging returns an empty page. It is inflated on first use and reused after
     * that.
     */
    private View notLoadingView;  //   没有数据的展示

//    动画选择
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;

    /**
     * This default is overwritten in onCreate by the "type" extra, and getStringExtra returns null
     * when that extra is absent.
     */
    private String type = "test"; //病例分类

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BingliActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BingliActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bingli);

        x.view().inject(this);

        intent = getIntent();
        context = this;

        type =  intent.getStringExtra("type"); //获取内容的类型

        // A title other than the four listed leaves the action bar title unchanged.
        if(Util.isNotEmpty(intent)){
            if (intent.getStringExtra("title").equals("化验单")){
                setActionBarTitle("化验单");
            }else if (intent.getStringExtra("title").equals("医学影像")){
                setActionBarTitle("医学影像");
            }else if (intent.getStringExtra("title").equals("医嘱单")){
                setActionBarTitle("医嘱单");
            }else if (intent.getStringExtra("title").equals("其他病例")){
                setActionBarTitle("其他病例");
            }
        }

        rv_list_bingli.setHasFixedSize(true);

        rv_list_bingli.setLayoutManager(new LinearLayoutManager(this));

        swipeLayout_bingli.setOnRefreshListener(this);

        initAdapter();

        bas_in    = new BounceTopEnter();
        bas_out   = new SlideBottomExit();


    }

    private void initAdapter(){

        // Fetches the first page with two empty filter strings. The adapter only exists after this
        // success callback runs, so onRefresh must handle a null adapter.
        bingLiServer.bingListServer(1, "", "", type, new CallbackFunction.Get<BingLi>() {
            @Override
            public void error(String msg, Object e) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                kongtaocan.setVisibility(View.VISIBLE);
            }

            @Override
            public void data(List<BingLi> data) {

                if(data.size() == 0){
                    kongtaocan.setVisibility(View.VISIBLE);
                }else {
                    kongtaocan.setVisibility(View.GONE);
                }
                // The adapter is built around the returned list; load-more and the one-time load
                // animation are configured here.
                bingliShijianAdapter = new BingliShijianAdapter(data, context);

                bingliShijianAdapter.openLoadMore(0);

                rv_list_bingli.setAdapter(bingliShijianAdapter);

                bingliShijianAdapter.setOnLoadMoreListener(BingliActivity.this);
                bingliShijianAdapter.openLoadAnimation(2);
                bingliShijianAdapter.isFirstOnly(true); //点开一次动画
            }
        }, this);

        // Registered once, whatever the fetch outcome. A tap only toasts the position, and a long
        // press asks to confirm deletion.
        rv_list_bingli.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, final int position) {
                Toast.makeText(view.getContext(), Integer.toString(position), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                super.onItemLongClick(adapter, view, position);
                dialog = new MaterialDialog(view.getContext());
                try{
                    dialog.content("确定删除此数据？")
                            .btnText("取消","确定")
                            .showAnim(bas_in)
                            .dismissAnim(bas_out)
                            .show();

                }catch (Exception e){
                    e.printStackTrace();
                }
                // The first button (cancel) only closes the dialog. The second deletes by the id
                // of the item at the position captured at the long press.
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
                                new DeteleServer().delRecord(bingliShijianAdapter.getItem(position).getId(), new CallbackFunction.GetObj<Boolean>() {
                                    @Override
                                    public void data(Boolean data) {
                                        // The row is removed locally only when the server reports
                                        // true. A false result leaves the dialog open and the list
                                        // unchanged.
                                        if (data){
                                            dialog.dismiss();
                                            Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                                            bingliShijianAdapter.remove(position);
                                        }
                                    }

                                    @Override
                                    public void error(String msg, Object e) {
                                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                },BingliActivity.this);

                            }
                        }
                );
            }
        });
    }



    @Override
    public void onRefresh() {
        // Reset first, so the next load-more after this refresh requests page 2.
        page = 1;
        // The Handler is created on the UI thread, so the request starts on that thread once
        // delayMillis (1000 ms) has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bingLiServer.bingListServer(1, "", "", type, new CallbackFunction.Get<BingLi>() {
                    @Override
                    public void error(String msg, Object e) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        swipeLayout_bingli.setRefreshing(false);
                    }

                    @Override
                    public void data(List<BingLi> data) {
                        if(data.size() == 0){
                            kongtaocan.setVisibility(View.VISIBLE);
                        }else {
                            kongtaocan.setVisibility(View.GONE);
                        }
                        // The adapter is still null if the initial fetch failed. It is built here
                        // with the same setup as initAdapter; openLoadMore is applied below for
                        // both cases.
                        if (bingliShijianAdapter == null) {
                            bingliShijianAdapter = new BingliShijianAdapter(data, context);
                            rv_list_bingli.setAdapter(bingliShijianAdapter);
                            bingliShijianAdapter.setOnLoadMoreListener(BingliActivity.this);
                            bingliShijianAdapter.openLoadAnimation(2);
                            bingliShijianAdapter.isFirstOnly(true);
                        }
                        // Replaces the whole list, then drops the "no more" footer a previous
                        // load-more may have added, so paging can run again. The spinner is
                        // stopped on both the success and the error path.
                        bingliShijianAdapter.setNewData(data);
                        bingliShijianAdapter.openLoadMore(0);
                        bingliShijianAdapter.removeAllFooterView();
                        swipeLayout_bingli.setRefreshing(false);
                    }
                }, BingliActivity.this);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        // Example: after a refresh page is 1, so this request asks for page 2. If it fails,
        // error() sets page back to 1 and the next attempt asks for page 2 again.
        page++;
        // Posting to the view's queue starts the request after the adapter's load-more callback
        // has returned.
        rv_list_bingli.post(new Runnable() {
            @Override
            public void run() {
                bingLiServer.bingListServer(page, "", "", type, new CallbackFunction.Get<BingLi>() {
                    @Override
                    public void error(String msg, Object e) {
                        page--;
                        bingliShijianAdapter.loadComplete();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void data(List<BingLi> data) {
                        // An empty page ends paging: the loading state is completed and the footer
                        // is added. page stays advanced in this case.
                        if(data.size() == 0){
                            bingliShijianAdapter.loadComplete();
                            if (notLoadingView == null) {
                                // The parent is passed only for layout parameters; the view is not
                                // attached here (false), because addFooterView attaches it.
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) rv_list_bingli.getParent(),false);
                            }
                            bingliShijianAdapter.addFooterView(notLoadingView);
                        }else {
                            bingliShijianAdapter.addData(data);
                        }
                    }
                }, BingliActivity.this);
            }
        });
    }
}
