/*
 * Shows today's blood-pressure readings for the current user: the latest reading fills a header
 * with three gradient seek bars, each with a level label, and the rest go into a pull-to-refresh,
 * load-more list. The constructor inflates the layout, and initAdapter calls getlist, which reads
 * today's rows from the local database. It fills the header from the first row and removes that
 * row, leaving the rest for the adapter. onRefresh and onLoadMoreRequested call
 * BloodpressureServer asynchronously and update the adapter, its footer and the swipe spinner from
 * the callbacks. All of these share the list, page and view fields.
 */
package com.jalnora.patient.fragment;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.xueya.AddXueyaActivity;
import com.jalnora.patient.activity.zhuye.xueya.XueyajiActivity;
import com.jalnora.patient.adapter.XueyaAdapter;
import com.jalnora.patient.model.Bloodpressure;
import com.jalnora.patient.model.BloodpressureCount;
import com.jalnora.patient.server.BloodpressureServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.MyutilScrollView;
import com.jalnora.patient.viewutil.ViewInterface;
import com.solberio.seekbar.BubbleSeekBar;
import com.solberio.util.QiXuanTimeUtile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

/**
 * Supplies its view through getView and acts as the listener for both the adapter's load-more
 * requests and the swipe layout's refresh.
 */
public class ViewJinriXueya implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private BaseActivity context;
    private View view;
    private RecyclerView mRecyclerView;
    private Button bangding;
    BubbleSeekBar seekBargaoya;
    BubbleSeekBar seekBardiya;
    BubbleSeekBar seekBarxinlv;
    TextView tvgaoya;
    TextView tvdiya;
    TextView tvxinlv;
    LinearLayout llgaoya;
    LinearLayout lldiya;
    LinearLayout llxinlv;
    /**
     * Pixels per unit of seek-bar progress, so a progress value times this factor gives the left
     * margin of the label that floats above the bar.
     */
    private double fDensitygaoya;
    private double fDensityxinlv;
    private double getfDensitydiya;
    private DisplayMetrics displaysMetrics;
    private double width;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private XueyaAdapter xueyaAdapter;
    /**
     * Page of server data last requested by load-more; it starts at 1 and is raised before each
     * load-more request.
     */
    private int page = 1;
    /**
     * Delay in milliseconds before a refresh starts its server call.
     */
    private int delayMillis = 1000;
    private LinearLayout wujilull;
    private Button addxueyabt;
    //最后一条，日期，高压，低压  心率
    TextView time;
    TextView gaoya;
    TextView diya;
    TextView xinlv;
    private MyutilScrollView scrollView;
    /**
     * Footer shown when load-more finds nothing; it is inflated once and reused after that.
     */
    private View notLoadingView;

    /**
     * Field initializers, including bloodpressureServer and list declared at the bottom, run
     * before this body, so onInitView can already use them.
     */
    public ViewJinriXueya(BaseActivity context) {
        this.context = context;
        onInitView();
        onInitEvent();
    }
    //高压、低压的进度条颜色
    int[] mcolor = {0xff82b6f5, 0xff23bc68, 0xffa2d768, 0xffffca23, 0xffff8346, 0xffff2323};
    //心率的进度条颜色
    int[] ncolor = {0xff82b6f5, 0xffa2d768, 0xffffca23};
    @Override
    public void onInitView() {
        // Inflated with a null parent, so root layout params from the XML are not applied until a
        // caller attaches the view.
        view = context.getLayoutInflater().inflate(R.layout.view_jinrixueya, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_jinrixueya);
        bangding = (Button) view.findViewById(R.id.bangding_xueya);
        seekBargaoya = (BubbleSeekBar) view.findViewById(R.id.seekbar_gaoya);
        seekBardiya = (BubbleSeekBar) view.findViewById(R.id.seekbar_diya);
        seekBarxinlv = (BubbleSeekBar) view.findViewById(R.id.seekbar_xinlv);
        tvgaoya = (TextView) view.findViewById(R.id.textview_gaoya);
        tvdiya = (TextView) view.findViewById(R.id.textview_diya);
        tvxinlv = (TextView) view.findViewById(R.id.textview_xinlv);
        llgaoya = (LinearLayout) view.findViewById(R.id.ll_gaoya);
        lldiya = (LinearLayout) view.findViewById(R.id.ll_diya);
        llxinlv = (LinearLayout) view.findViewById(R.id.ll_xinlv);
        time = (TextView) view.findViewById(R.id.jinrixueya_time);
        gaoya = (TextView) view.findViewById(R.id.jinrixueya_gaoya);
        diya = (TextView) view.findViewById(R.id.jinrixueya_diya);
        xinlv = (TextView) view.findViewById(R.id.jinrixueya_xinllv);
        wujilull = (LinearLayout) view.findViewById(R.id.wujilu_ll);
        addxueyabt = (Button) view.findViewById(R.id.addxueya_bt);
        scrollView = (MyutilScrollView)view.findViewById(R.id.xueya_scrollview);

         /* 获取屏幕的宽度 */
        displaysMetrics = context.getResources().getDisplayMetrics();
        width = displaysMetrics.widthPixels;
        // Usable width is the screen width minus 50dp, split over each bar's range (110 high, 60
        // low, 40 rate); e.g. 1080px at density 3 gives (1080 - 150) / 110 ≈ 8.45 px per unit.
        fDensitygaoya = (width - dip2px(context, 50)) / 110.0;
        getfDensitydiya = (width - dip2px(context, 50)) / 60.0;
        fDensityxinlv = (width - dip2px(context, 50)) / 40.0;
        // High and low pressure share the six-colour gradient, while heart rate uses the
        // three-colour one.
        Util.setGradients(seekBargaoya, mcolor);
        Util.setGradients(seekBardiya, mcolor);
        Util.setGradients(seekBarxinlv, ncolor);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_jinrixueya);
        // Must be set before onRefresh below, whose callback clears this layout's spinner.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //设置适配器
        initAdapter();
        //初始刷新数据
        onRefresh();

        //自动获取焦点
        time.setText(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss));
        // The time text set just above replaces the one getlist wrote during initAdapter; a
        // record's time is written back only when a later refresh succeeds and today's list is not
        // empty.
        time.setFocusable(true);
        time.setFocusableInTouchMode(true);
        time.requestFocus();
        //添加数据
        addxueyabt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen for adding a reading manually.
                Util.startToActivity(context, AddXueyaActivity.class);
            }
        });

        //绑定血压计
        bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startToActivity(context, XueyajiActivity.class);
            }
        });

    }

    /**
     * Moves each label container to its bar's progress and picks a level word by adding back each
     * bar's offset (90, 60, 60) to get the real reading. A value outside every band leaves the
     * previous text unchanged.
     */
    private void initSeekBarProgress() {
        //高压
        LinearLayout.LayoutParams paramsStrengthgaoya = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // e.g. progress 40 (high pressure 130) with 8.45 px per unit gives a margin of 338px.
        paramsStrengthgaoya.leftMargin = (int) (seekBargaoya.getProgress() * fDensitygaoya);
        llgaoya.setLayoutParams(paramsStrengthgaoya);
        // High-pressure bands: 90–101, 102–123, 124–145, 146–167, 168–189, 190–200; 130 falls in
        // the third band.
        if (seekBargaoya.getProgress() + 90 >= 90 && seekBargaoya.getProgress() + 90 <= 101) {
            tvgaoya.setText("低");
        } else if (seekBargaoya.getProgress() + 90 > 101 && seekBargaoya.getProgress() + 90 <= 123) {
            tvgaoya.setText("理想");
        } else if (seekBargaoya.getProgress() + 90 > 123 && seekBargaoya.getProgress() + 90 <= 145) {
            tvgaoya.setText("正常");
        } else if (seekBargaoya.getProgress() + 90 > 145 && seekBargaoya.getProgress() + 90 <= 167) {
            tvgaoya.setText("偏高");
        } else if (seekBargaoya.getProgress() + 90 > 167 && seekBargaoya.getProgress() + 90 <= 189) {
            tvgaoya.setText("高");
        } else if (seekBargaoya.getProgress() + 90 > 189 && seekBargaoya.getProgress() + 90 <= 200) {
            tvgaoya.setText("严重");
        }

        //低压
        LinearLayout.LayoutParams paramsStrengthdiya = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Low pressure uses its own factor, based on a range of 60.
        paramsStrengthdiya.leftMargin = (int) (seekBardiya.getProgress() * getfDensitydiya);
        lldiya.setLayoutParams(paramsStrengthdiya);
        // Low-pressure bands: 60–66, 67–78, 79–90, 91–102, 103–114, 115–120; e.g. 85 gives
        // progress 25 and the third band.
        if (seekBardiya.getProgress() + 60 >= 60 && seekBardiya.getProgress() + 60 <= 66) {
            tvdiya.setText("低");
        } else if (seekBardiya.getProgress() + 60 > 66 && seekBardiya.getProgress() + 60 <= 78) {
            tvdiya.setText("理想");
        } else if (seekBardiya.getProgress() + 60 > 78 && seekBardiya.getProgress() + 60 <= 90) {
            tvdiya.setText("正常");
        } else if (seekBardiya.getProgress() + 60 > 90 && seekBardiya.getProgress() + 60 <= 102) {
            tvdiya.setText("偏高");
        } else if (seekBardiya.getProgress() + 60 > 102 && seekBardiya.getProgress() + 60 <= 114) {
            tvdiya.setText("高");
        } else if (seekBardiya.getProgress() + 60 > 114 && seekBardiya.getProgress() + 60 <= 120) {
            tvdiya.setText("严重");
        }
        //心率
        LinearLayout.LayoutParams paramsStrengthxinlv = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Heart rate maps progress 0–40 onto readings 60–100.
        paramsStrengthxinlv.leftMargin = (int) (seekBarxinlv.getProgress() * fDensityxinlv);
        llxinlv.setLayoutParams(paramsStrengthxinlv);
        // Heart-rate bands: 60–70, 71–90, 91–100; e.g. 75 gives progress 15 and the middle band.
        if (seekBarxinlv.getProgress() + 60 >= 60 && seekBarxinlv.getProgress() + 60 <= 70) {
            tvxinlv.setText("偏低");
        } else if (seekBarxinlv.getProgress() + 60 > 70 && seekBarxinlv.getProgress() + 60 <= 90) {
            tvxinlv.setText("正常");
        }else if (seekBarxinlv.getProgress() + 60 > 90 && seekBarxinlv.getProgress() + 60 <= 100) {
            tvxinlv.setText("偏高");
        }
    }

    /**
     * px 转dip
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        // Rounds to the nearest dp by adding 0.5 before truncation; e.g. 100px at density 2 gives
        // 50.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dip 转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel; e.g. 50dp at density 2.75 gives 137.5 + 0.5 = 138.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * These interface hooks have empty bodies; the constructor's call to onInitEvent does nothing.
     */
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
        // Never null once constructed, because the constructor always runs onInitView.
        return view;
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // The Handler uses the looper of the calling thread, the UI thread here, so the callbacks
        // below can touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Always asks for page 1, with empty strings for the two filter arguments.
                bloodpressureServer.listBloodpressure(1, "", "", new CallbackFunction.Get<BloodpressureCount>() {
                    @Override
                    public void data(List<BloodpressureCount> listServer) {
                        // On success the list is rebuilt from the local database with getlist;
                        // listServer itself is not read.
                        getlist();
                        xueyaAdapter.setNewData(list);
                        // Re-enables load-more and drops any "no more data" footer left by an
                        // earlier load-more.
                        xueyaAdapter.openLoadMore(0);
                        xueyaAdapter.removeAllFooterView();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // Only stops the spinner, so the list keeps its earlier contents.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, context);
            }
        }, delayMillis);
    }


    /**
     * getlist must run first, so list already lacks the header record when the adapter receives
     * it.
     */
    private void initAdapter() {
        getlist();
        xueyaAdapter = new XueyaAdapter(list);
        xueyaAdapter.openLoadMore(0);
        mRecyclerView.setAdapter(xueyaAdapter);
        xueyaAdapter.setOnLoadMoreListener(this);
        // Item clicks are caught but do nothing.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        //动画
        xueyaAdapter.openLoadAnimation(2);
        //第一次
        xueyaAdapter.isFirstOnly(true);
    }

    /**
     * Loads today's records for the current user, toggles between the scroll view and the
     * empty-state layout, then moves the first record into the header and seek bars.
     */
    private void getlist() {
        try {
            // If the query throws, the exception is swallowed and list keeps whatever it held
            // before.
            list = DBServer.getDb().selector(Bloodpressure.class)
                    .where("date", "=", QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd))
                    .and("userid", "=", Config.getThisUser(context).getId()).findAll();
            // The header uses list.get(0) after this reversal, which means the last row the query
            // returned.
            Collections.reverse(list);
        }catch (Exception e){

        }
        // Replaces a null result with an empty list, so the size checks below cannot hit a null.
        if (list == null) {
            list = new ArrayList<>();
        }
        // An empty list hides the scroll view and shows the no-record layout.
        if (list.size() == 0){
            scrollView.setVisibility(View.GONE);
            wujilull.setVisibility(View.VISIBLE);
        }else {
            scrollView.setVisibility(View.VISIBLE);
            wujilull.setVisibility(View.GONE);
        }
        if (list.size() > 0) {
            // Kept in the bloodpressure field as the reading currently shown in the header.
            bloodpressure = list.get(0);
            gaoya.setText(bloodpressure.getHigh());
            diya.setText(bloodpressure.getLow());
            xinlv.setText(bloodpressure.getRate());
            time.setText(bloodpressure.getTime());
            seekBargaoya.setMax(110);
            // Progress is the reading minus the bar's lower bound; e.g. a high of 130 gives
            // progress 40 out of 110.
            seekBargaoya.setProgress(Integer.valueOf(gaoya.getText().toString()) - 90);
            seekBardiya.setMax(60);
            seekBardiya.setProgress(Integer.valueOf(diya.getText().toString()) - 60);
            seekBarxinlv.setMax(40);
            seekBarxinlv.setProgress(Integer.valueOf(xinlv.getText().toString()) - 60);
            initSeekBarProgress();
            // Removed so the header record does not also appear in the list given to the adapter.
            list.remove(0);
        }
    }

    /**
     * 加载
     */

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // The page number is raised before the request; the error callback lowers it again so a
        // retry asks for the same page.
        page++;
        // Posting to the RecyclerView runs the request after the current layout pass instead of
        // inside the adapter's callback.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                bloodpressureServer.listBloodpressure(page, "", "", new CallbackFunction.Get<BloodpressureCount>() {
                    @Override
                    public void data(List<BloodpressureCount> listServer) {
                        // An empty page ends load-more and adds the "no more data" footer.
                        if (listServer.size() == 0) {
                            xueyaAdapter.loadComplete();
                            //获取更多数据不足
                            if (notLoadingView == null) {
                                // The parent is used only to resolve layout params; with false it
                                // is not attached there.
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            xueyaAdapter.addFooterView(notLoadingView);
                        } else {
                            List<Bloodpressure> blooList = new ArrayList<>();
                            for (int i = 0; i < listServer.size(); i++) {
                                // Called on each server entry with the context; blooList is the
                                // only thing checked afterwards.
                                listServer.get(i).getLisBloodpressure(context);
                                blooList.addAll(blooList);
                            }
                            // When blooList is empty after the loop, the same footer path as an
                            // empty page is taken; otherwise its items are appended.
                            if (blooList.size() == 0) {
                                xueyaAdapter.loadComplete();
                                //获取更多数据不足
                                if (notLoadingView == null) {
                                    notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                                }
                                xueyaAdapter.addFooterView(notLoadingView);
                            } else {
                                //成功获取更多数据
                                xueyaAdapter.addData(blooList);
                            }
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // Undoes the increment and calls loadComplete so the adapter can ask
                        // again.
                        page--;
                        xueyaAdapter.loadComplete();
                    }
                }, context);

            }
        });
    }

    private boolean isErr;

    private String tag;


    /**
     * Created at construction and shared by refresh and load-more.
     */
    BloodpressureServer bloodpressureServer = new BloodpressureServer();

    /**
     * Today's records minus the header record; getlist replaces it and refresh passes it to the
     * adapter.
     */
    List<Bloodpressure> list = new ArrayList<>();

    /**
     * Record currently shown in the header, or null until a day with data has been loaded.
     */
    Bloodpressure bloodpressure = null;
}
