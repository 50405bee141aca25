/*
 * Shows today's medication reminders in a pull-to-refresh list, lets the user confirm a dose or
 * delete a reminder, and opens the add screen from a button. initAdapter makes the first request
 * and creates the adapter, and onRefresh later refills that same adapter. Both pass the reply
 * through paixu to reorder it by each reminder's time of day relative to now, and both toggle
 * between the empty placeholder and the list. Confirm and delete each go through the shared
 * MaterialDialog, call the server with the item's id and reload the list on success, with the
 * progress dialog covering the request. Load-more fetches nothing, so only page one appears.
 */
package com.jalnora.patient.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.jalnora.patient.activity.zhuye.yongyao.AddYongyaoActivity;
import com.jalnora.patient.activity.zhuye.yongyao.JiYongyaoActivity;
import com.jalnora.patient.adapter.YongyaoAdapter;
import com.jalnora.patient.model.DrugTime;
import com.jalnora.patient.server.YongYaoServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.util.QiXuanTimeUtile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewJinriyongyao implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener{
    private BaseActivity context;
    private View view;
    private RecyclerView mRecyclerView;
    private YongyaoAdapter doctoradapter;
    private View notLoadingView;
    private int delayMillis = 1000;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CustomProgressDialog dialog;
    private YongYaoServer yongYaoServer=new YongYaoServer();
    /**
     * One dialog instance serves both confirm and delete. Each use sets its text and buttons,
     * shows it, then replaces both button listeners.
     */
    MaterialDialog dialogWindos;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    private int thisPage=0;
    private Button addtixing;
    private LinearLayout kongtaocan;
    private LinearLayout listll;



    public ViewJinriyongyao(BaseActivity context){
        this.context=context;
        onInitView();
        onInitEvent();
    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        view = context.getLayoutInflater().inflate(R.layout.view_sirendoctor, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_sirendoctor);
        addtixing = (Button) view.findViewById(R.id.add_yongyaotixing);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        dialog=new CustomProgressDialog(context,"请等待");
        dialogWindos = new MaterialDialog(context);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_sirendoctor);
        //设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(this);
        listll = (LinearLayout) view.findViewById(R.id.listll);
        kongtaocan= (LinearLayout) view.findViewById(R.id.kongtaocan);
        initAdapter();
        addtixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.toActivity(context, AddYongyaoActivity.class, "add", 10, false);
            }
        });


    }

    /**
     * doctoradapter is assigned by this first response, empty when it fails. onRefresh
     * dereferences it, so this response has to arrive before any refresh.
     */
    private void initAdapter() {
        yongYaoServer.drugTimeList(1, new CallbackFunction.Get<DrugTime>() {
            @Override
            public void data(List<DrugTime> data) {
                // An empty reply shows the empty placeholder and hides the list. A failed request
                // takes this same path through the error handler below.
                if(data.size()==0){
                    kongtaocan.setVisibility(View.VISIBLE);
                    listll.setVisibility(View.GONE);
                }else{
                    kongtaocan.setVisibility(View.GONE);
                    listll.setVisibility(View.VISIBLE);
                }
                // Items reach the adapter already reordered by paixu, and the load animation plays
                // only the first time each row appears.
                doctoradapter = new YongyaoAdapter(paixu(data));
                doctoradapter.openLoadMore(0);
                mRecyclerView.setAdapter(doctoradapter);
                doctoradapter.openLoadAnimation(2);
                doctoradapter.isFirstOnly(true);
            }

            @Override
            public void error(String errorMsg, Object data) {
                // Failure is treated as an empty list, so the adapter is still created and later
                // refreshes have one to refill.
                data(new ArrayList<DrugTime>());
            }
        },context);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Child views are told apart by id: the taken button confirms a dose and the
                // delete button removes the reminder. Other child clicks are ignored.
                switch (view.getId()){
                    case R.id.wochiguoyaole:
                        drugConfirm(position,view);
                        break;
                    case R.id.shanchu:
                        del(position);
                        break;
                }
            }
        });
    }

    private void drugConfirm(int position, View view) {
        // A todayConfirm other than "0" means today's dose is already recorded, so only a notice
        // is shown and no dialog opens.
        if(!doctoradapter.getItem(position).getTodayConfirm().equals("0")){
            Toast.makeText(context,"您已经服用过",Toast.LENGTH_SHORT).show();
             return;
        }

        // The left button only closes the dialog; the right one sends the confirmation.
        dialogWindos.content("您已经服用过了？").btnText("没有","是的").showAnim(bas_in).dismissAnim(bas_out).show();
        dialogWindos.setOnBtnClickL(new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialogWindos.dismiss();
                                        }
                                    },
            new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.show();
                    // The id is read when the user presses confirm, using the position captured
                    // from the original click.
                    yongYaoServer.drugConfirm(doctoradapter.getData().get(position).getId(), new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean data) {
                            onRefresh();
                            dialog.dismiss();
                            // The clicked row's button is switched to the taken look directly,
                            // alongside the list reload started above.
                            Button button= (Button) view.findViewById(R.id.wochiguoyaole);
                            button.setText("已服用");
                            button.setBackgroundResource(R.drawable.shape_button_huikuang);
                            // The static reference must be set by the time a confirmation
                            // succeeds, or this line throws.
                            JiYongyaoActivity.sirendocInterface.onInitEvent();

                        }
                        @Override
                        public void error(String errorMsg, Object data) {
                            dialog.dismiss();
                            Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
                        }
                    },context);
                    // The dialog closes as soon as the request is sent, while the progress dialog
                    // stays until a reply arrives.
                    dialogWindos.dismiss();
                }
            });
    }

    private void del(int position) {
        dialogWindos.content("您确定要删除么?").btnText("取消","确定").showAnim(bas_in).dismissAnim(bas_out).show();
        dialogWindos.setOnBtnClickL(new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialogWindos.dismiss();
                                        }
                                    },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.show();
                        // Deletion is by the item's id. On success the whole list is reloaded
                        // rather than the row being removed locally.
                        yongYaoServer.del(doctoradapter.getData().get(position).getId(), new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                onRefresh();
                                dialog.dismiss();
                            }
                            @Override
                            public void error(String errorMsg, Object data) {
                                dialog.dismiss();
                                Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
                            }
                        },context);
                        dialogWindos.dismiss();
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
        Log.v("看到了","刷新了");
        thisPage=0;
        yongYaoServer.drugTimeList(1, new CallbackFunction.Get<DrugTime>() {
            @Override
            public void data(List<DrugTime> data) {
                if(data.size()==0){
                    kongtaocan.setVisibility(View.VISIBLE);
                    listll.setVisibility(View.GONE);
                }else{
                    kongtaocan.setVisibility(View.GONE);
                    listll.setVisibility(View.VISIBLE);
                }
                // Footers are cleared before the new data goes in, and the list is refilled in the
                // same paixu order as the first load.
                doctoradapter.removeAllFooterView();
                doctoradapter.setNewData(paixu(data));
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(String errorMsg, Object data) {
                // A failed refresh keeps the current rows and visibility.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        },context);
    }

    @Override
    public void onLoadMoreRequested() {
        // The posted task is empty, so no further page is fetched.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Builds each target as today's date plus the reminder's time with ":00" seconds, compares it
     * with now via timeIsPresupposed and stores the result on the item. Negative results form one
     * group and the rest another. The output is the first item of the non-negative group, then the
     * negative group reversed, then the remaining non-negative items. For example, results -, +,
     * -, + for A, B, C, D give [B, C, A, D]. The input list keeps its order but its items are the
     * same objects, now carrying the stored result; empty input gives an empty list.
     */
    public List<DrugTime> paixu(List<DrugTime> data){
        List<DrugTime> list = new ArrayList<>();
        // 将集合日期数据标注大小
        List<DrugTime> datali = new ArrayList<DrugTime>();
        // 将集合日期数据标注大小
        List<DrugTime> dataliliang = new ArrayList<DrugTime>();
        // 现在
        String nowTime = null;
        for (int a = 0; a < data.size(); a++) {
            // 通过data 的长度循环取Util里的方法判断现在时间是否大于用药时间
            String targetTime = QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd) + " " + data.get(a).getDrugTime() + ":00";

            // Now is read again for each item, so items are compared against slightly different
            // moments.
            nowTime = QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss);
            long date = QiXuanTimeUtile.timeIsPresupposed(targetTime, nowTime);
            if (date < 0) {
                data.get(a).setShijiancha(date);
                datali.add(data.get(a));
                // 小的时间
            } else {
                data.get(a).setShijiancha(date);
                dataliliang.add(data.get(a));
                // 大的时间
            }
        }
        Collections.reverse(datali);
        // Only index 0 is taken here; the rest of this group is appended after the reversed group
        // below.
        for (int a = 0; a < dataliliang.size(); a++) {
            if (a == 0) {
                list.add(dataliliang.get(a));
            }
        }

        for (int b = 0; b < datali.size(); b++) {
            list.add(datali.get(b));
        }
        for (int c = 0; c < dataliliang.size(); c++) {
            if (c != 0) {
                list.add(dataliliang.get(c));
            }
        }

        return list;
    }
}
