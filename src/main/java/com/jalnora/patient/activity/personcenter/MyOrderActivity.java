/*
 * Shows the user's orders in a paged list with pull-to-refresh, load-more, long-press deletion and
 * in-place updates driven by app broadcasts. onCreate injects the views and calls initAdapter for
 * page "1". It also builds the dialog animations and progress dialog, and registers
 * broadcastReceiver for the "com.jalnora.patient" action, which onDestroy unregisters. The
 * receiver turns the json extra into an OnSiteNotice, then either refreshes the whole list after a
 * successful payment or edits one row's status or refund field. The page counter is shared by
 * refresh, which resets it to 1, and load-more, which raises it before each request and lowers it
 * on failure.
 */
package com.jalnora.patient.activity.personcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.jalnora.patient.adapter.MyOrderAdapter;
import com.jalnora.patient.model.myorder.OrdersModel;
import com.jalnora.patient.server.MyOrderServer;
import com.jalnora.patient.server.PayServer;
import com.jalnora.patient.server.ShangchengServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 文件描述：我的订单界面
 *
 */
public class MyOrderActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 延时加载时间
     */
    private int delayMillis = 1000;
    @ViewInject(R.id.rv_list_mydingdan)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_mydingdan)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Assigned only in initAdapter's callbacks; the receiver, the delete dialog, refresh and
     * load-more all read it afterwards.
     */
    private MyOrderAdapter mydingdanAdapter;
    /**
     * Footer for an empty load-more page; it is inflated once and reused.
     */
    private View notLoadingView;
    /**
     * Last page requested; starts at 1 to match initAdapter's first fetch.
     */
    int page = 1;
    MyOrderServer myOrderServer = new MyOrderServer();
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;

    /**
     * Kept as a field so both button listeners can dismiss the dialog of the current long-press.
     */
    MaterialDialog dialog;
    /**
     * Built once in onCreate and shown while a delete request is running.
     */
    private CustomProgressDialog customProgressDialog;
    /**
     * Entry and exit animations for the delete dialog; they are set in onCreate before any
     * long-press can read them.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计开始
        MobclickAgent.onPageStart("MyOrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计结束
        MobclickAgent.onPageEnd("MyOrderActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydingdan);
        setActionBarTitle("我的订单");

        // Fills the @ViewInject fields; it has to run before initAdapter and the callbacks touch
        // them.
        x.view().inject(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout.setOnRefreshListener(this);


        initAdapter();
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        customProgressDialog = new CustomProgressDialog(MyOrderActivity.this, "请稍后");
        // Only broadcasts with this action reach broadcastReceiver.
        IntentFilter filter = new IntentFilter("com.jalnora.patient");
        Util.registerAppReceiver(this, broadcastReceiver,filter);

    }



    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast goes on only if its class extra passes Util.isNotEmpty, and then only if
            // that extra equals "OnSiteNotice".
            if (Util.isNotEmpty(intent.getExtras().getString("class"))) {
                if (intent.getExtras().getString("class").equals("OnSiteNotice")) {//OnSiteNotice的广播

                    // The notice is built from the json extra; title and content are read here,
                    // but the branches below call the getters again.
                    OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);
                    String title = onSiteNotice.getContentType();
                    String content = onSiteNotice.getContent();
                    //支付回调广播
                    if(onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_payment)){//支付
                        // The PayServer codes are turned into strings with +"" so they can be
                        // compared with the content text. Success reloads page 1 through
                        // onRefresh, including its 1000 ms delay, while failure only shows a
                        // message.
                        if(onSiteNotice.getContent().equals(PayServer.PAY_CODING_list+"")){//成功
                            Toast.makeText(mContext, "支付成功！", Toast.LENGTH_SHORT).show();
                            MyOrderActivity.this.onRefresh();
                        }else if(onSiteNotice.getContent().equals(PayServer.PAY_CODING_err+"")){//失败
                            Toast.makeText(mContext, "支付未完成", Toast.LENGTH_SHORT).show();
                        }
                    }else if(onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_mallOrder)){//商城订单状态改变
                        //extra为订单在列表中的位置
                        String ORDER_RETURNED ="returned";   //同意退款
                        // Each status word below is compared with the notice content to choose
                        // which field of the row changes.
                        String ORDER_INITIATED ="initiated"; //发起退款
                        String ORDER_TEXIAOBEN ="commented"; //商品已评价
                        if(onSiteNotice.getContent().equals(ORDER_TEXIAOBEN)){//商品已评价
                            // extra is parsed with Integer.valueOf, so non-numeric text throws
                            // NumberFormatException. The row's data is changed in place and only
                            // that row is redrawn, e.g. extra "3" updates the fourth row.
                            mydingdanAdapter.getItem(Integer.valueOf(onSiteNotice.getExtra())).setStatus("commented");
                            mydingdanAdapter.notifyItemChanged(Integer.valueOf(onSiteNotice.getExtra()));
                        }else if(onSiteNotice.getContent().equals(ORDER_RETURNED)){//同意退款
                            // Refund changes set the refund field, not status, so status and
                            // refund state are tracked apart.
                            mydingdanAdapter.getItem(Integer.valueOf(onSiteNotice.getExtra())).setRefund("returned");
                            mydingdanAdapter.notifyItemChanged(Integer.valueOf(onSiteNotice.getExtra()));

                        }else if(onSiteNotice.getContent().equals(ORDER_INITIATED)){//发起退款
                             mydingdanAdapter.getItem(Integer.valueOf(onSiteNotice.getExtra())).setRefund("initiated");
                            mydingdanAdapter.notifyItemChanged(Integer.valueOf(onSiteNotice.getExtra()));
                        }
                    }


                }



            }


        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver stops getting broadcasts once
        // the screen is gone.
        unregisterReceiver(broadcastReceiver);
    }

    private void initAdapter() {
        myOrderServer.getUserOrderList("1", new CallbackFunction.Get<OrdersModel>() {
            @Override
            public void data(List<OrdersModel> datas) {
                // Both branches set visibility, so the list comes back if a later fetch returns
                // orders.
                if (datas.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }else {
                    kongtaocan.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                mydingdanAdapter = new MyOrderAdapter(datas,MyOrderActivity.this);

                // Turns on load-more, so reaching the end of the list calls onLoadMoreRequested.
                mydingdanAdapter.openLoadMore(0);

                recyclerView.setAdapter(mydingdanAdapter);
                mydingdanAdapter.setOnLoadMoreListener(MyOrderActivity.this);

                mydingdanAdapter.openLoadAnimation(2);
                mydingdanAdapter.isFirstOnly(true);

            }

            @Override
            public void error(String msg, Object obj) {
                // On failure an empty adapter is installed so later refreshes have one; unlike the
                // data path, openLoadMore is not called here.
                mydingdanAdapter = new MyOrderAdapter(new ArrayList<OrdersModel>(), MyOrderActivity.this);
                recyclerView.setAdapter(mydingdanAdapter);
                mydingdanAdapter.setOnLoadMoreListener(MyOrderActivity.this);
                Toast.makeText(MyOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        },this);


        // A plain tap does nothing; a long press asks whether to delete that order.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, final int position) {

            }


            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // Each long press builds a new dialog with the bounce-in and slide-out animations
                // made in onCreate.
                dialog = new MaterialDialog(MyOrderActivity.this);
                dialog
                        .content("确定删除此订单？")
                        .btnText("取消", "确定")
                        .showAnim(bas_in)
                        .dismissAnim(bas_out)
                        .show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {//left btn click listener
                            @Override
                            public void onBtnClick() {
                               dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {//right btn click listener
                            @Override
                            public void onBtnClick() {
                                // The progress dialog stays up until the delete callback answers,
                                // while the confirm dialog closes as soon as the request starts.
                                customProgressDialog.show();
                                // The long-pressed position is captured as final and used to take
                                // the order id that is sent for deletion.
                                new ShangchengServer().delOrder(mydingdanAdapter.getItem(position).getId(), new CallbackFunction.GetObj<Boolean>() {
                                    @Override
                                    public void data(Boolean data) {
                                        customProgressDialog.dismiss();
                                        // Only a true result removes the row; false closes the
                                        // progress dialog and shows nothing.
                                        if(data){
                                            Toast.makeText(MyOrderActivity.this, "删除订单成功", Toast.LENGTH_SHORT).show();
                                            // Removes the row at the captured position from the
                                            // adapter's data and updates the list.
                                            mydingdanAdapter.remove(position);

                                        }
                                    }

                                    @Override
                                    public void error(String msg, Object obj) {
                                        Toast.makeText(MyOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        customProgressDialog.dismiss();
                                    }
                                }, MyOrderActivity.this);
                                   dialog.dismiss();
                            }
                        }
                );
                // Passes the long press on to the base listener after the dialog is set up.
                super.onItemLongClick(adapter, view, position);

            }


        });

    }


    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        Handler handler = new Handler();
        // Delays the reload by delayMillis (1000 ms).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh always fetches page "1" and replaces all loaded orders.
                myOrderServer.getUserOrderList("1", new CallbackFunction.Get<OrdersModel>() {
                    @Override
                    public void data(List<OrdersModel> datas) {
                        if (datas.size() == 0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        }else{
                            kongtaocan.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        mydingdanAdapter.setNewData(datas);
                        mydingdanAdapter.openLoadMore(0);
                        // Removes any "no more" footer and resets page, so the next load-more
                        // requests page 2.
                        mydingdanAdapter.removeAllFooterView();
                        page = 1;

                        swipeRefreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // The spinner is stopped here as well, and the error text is shown in a
                        // toast.
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(MyOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                },MyOrderActivity.this);


            }
        }, delayMillis);

    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // The counter rises before the request, e.g. from 1 to 2 after a refresh; the error
        // callback lowers it so a retry asks for the same page.
        page++;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                myOrderServer.getUserOrderList(page + "", new CallbackFunction.Get<OrdersModel>() {
                    @Override
                    public void data(List<OrdersModel> datas) {
                       // loadComplete is called here only for an empty page; a non-empty page is
                       // just appended with addData.
                       if(datas.size()==0){
                           mydingdanAdapter.loadComplete();
                           if (notLoadingView == null) {
                               notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                           }
                           // The footer is shown only when more than 10 orders are loaded, e.g. 7
                           // orders plus an empty page show no footer.
                           if(mydingdanAdapter.getData().size()>10){
                               mydingdanAdapter.addFooterView(notLoadingView);
                           }

                       }else {
                           mydingdanAdapter.addData(datas);
                       }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // Lowering the counter keeps the next load-more on the page that failed.
                        page--;
                        mydingdanAdapter.loadComplete();
                        Toast.makeText(MyOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                },MyOrderActivity.this);

            }
        });

    }

}
