/*
 * Shows today's exercise records in a paged, pull-to-refresh list, next to a step-progress bar
 * measured against the patient's daily step target. The first page is requested while the view is
 * built, and the adapter is created only when that reply arrives. After that, refresh replaces the
 * adapter's data and load-more extends it, and each keeps only the server entry dated today. A
 * daemon Timer posts a message every 500 ms to myHandler, which rereads the stored step count and
 * target and redraws the bar. onUnloadData stops that cycle; the view is built once in the
 * constructor and handed out through getView.
 */
package com.jalnora.patient.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongtangpatients.util.ColorRunProgressBar;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.personcenter.HealthMubiaoActivity;
import com.jalnora.patient.adapter.JinriyundongAdapter;
import com.jalnora.patient.model.Sports;
import com.jalnora.patient.model.SportsCount;
import com.jalnora.patient.server.SportsServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;
import dorbetia.live.ui.BaseActivity;

public class ViewJinriyundong implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private BaseActivity context;
    private View view;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Wait in milliseconds between a pull-to-refresh and its request.
     */
    private int delayMillis = 1000;

    private JinriyundongAdapter jinriyundongAdapter;
    /**
     * Today's exercise entries; the initial load and each refresh replace the reference rather
     * than editing it, so it stays empty when no entry carries today's date.
     */
    List<Sports> list = new ArrayList<>();
    private SportsServer sportsServer = new SportsServer();
    myTimerTask timerTask = new myTimerTask();
    /**
     * Passing true makes the timer thread a daemon; the task is scheduled once, in onInitView, and
     * after onUnloadData cancels the timer it accepts no further tasks.
     */
    Timer timer = new Timer(true);
    private LinearLayout kongtaocan;
    private View notLoadingView;

    //每天目标设置
    private Button btshezhimubiao;
    ColorRunProgressBar colorRunProgressBar;
    private TextView mubiaotv;

    /**
     * Runs on the Timer's background thread, so it touches no views; it only hands message code 2
     * to myHandler, which does the drawing.
     */
    private class myTimerTask extends TimerTask {
        public void run() {
            Message message = new Message();
            message.what = 2;
            myHandler.sendMessage(message);
        }
    }


    public ViewJinriyundong(BaseActivity context) {
        this.context = context;
        onInitView();
        onInitEvent();

    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {

        // Inflated with no parent, so the container that adds getView's result decides the layout
        // params.
        view = context.getLayoutInflater().inflate(R.layout.view_jinriyundong, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_jinriyundong);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_jinriyundong);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        kongtaocan = (LinearLayout) view.findViewById(R.id.kongtaocan);
        // Starts the first-page request now; the adapter exists only once that reply arrives, and
        // load-more and refresh work on it from then on.
        initAdapter();
        mubiaotv = (TextView) view.findViewById(R.id.mubiao_bushu);
        btshezhimubiao = (Button) view.findViewById(R.id.bt_yundongmubiao);
        colorRunProgressBar = (ColorRunProgressBar) view.findViewById(R.id.colorrunprogressbar_run);

        // The "bushu" value must parse as a decimal integer here, or Integer.valueOf throws; the
        // step target is set below once there is one.
        colorRunProgressBar.setCurrentValues(Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "bushu", context)));
        colorRunProgressBar.setcolor(new int[]{context.getResources().getColor(R.color.gao),
                context.getResources().getColor(R.color.gao), context.getResources().getColor(R.color.gao),
                context.getResources().getColor(R.color.gao)});
        // Starting text: the handler replaces it only when a nonzero target is set, so without a
        // target it stays as written.
        colorRunProgressBar.setUnit("完成50%");
        // 每 500 毫秒刷新一次步数进度
        timer.schedule(timerTask, 0, 500);

        btshezhimubiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startToActivity(context, HealthMubiaoActivity.class);
            }
        });
        // An empty or "0" target leaves the bar's maximum unset and only prompts the user; a
        // target set later is picked up by the next handler tick.
        if (Util.isEmpty(Config.getThisPatient(context).getStepNumber())
                || Config.getThisPatient(context).getStepNumber().equals("0")) {
            Toast.makeText(context, "请设置目标步数", Toast.LENGTH_SHORT).show();
        } else {
            colorRunProgressBar.setMaxValues(Integer.valueOf(Config.getThisPatient(context).getStepNumber()));
        }

    }

    /**
     * Each code-2 message rereads the stored step count under "bushu" and the patient's target, so
     * changed values show within one 500 ms tick.
     */
    public Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    colorRunProgressBar.setCurrentValues(Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "bushu", context)));
                    // Target text, maximum and percentage are updated only for a nonempty target
                    // other than "0", which also keeps the division below from dividing by zero.
                    if (Util.isNotEmpty(Config.getThisPatient(context).getStepNumber())) {
                        if (!Config.getThisPatient(context).getStepNumber().equals("0")) {
                            Util.objToString(Config.getThisPatient(context).getStepNumber());
                            mubiaotv.setText("目标：" + Config.getThisPatient(context).getStepNumber());
                            colorRunProgressBar.setMaxValues(Integer.valueOf(Config.getThisPatient(context).getStepNumber()));
                            // Integer percentage, truncated: 4500 steps against a 6000 target
                            // gives 450000 / 6000 = 75, shown as 完成75%; 7000 steps gives 116,
                            // which the branch below caps at 完成100%.
                            int b = Integer.valueOf(DateShared.getValueString(Config.thisUserSharedName, "bushu", context)) * 100 / Integer.valueOf(Config.getThisPatient(context).getStepNumber());
                            if (b >= 100) {
                                colorRunProgressBar.setUnit("完成100%");
                            } else {
                                colorRunProgressBar.setUnit("完成" + b + "%");
                            }

                        }
                    }


                    break;
            }
        }

        ;
    };

    private void initAdapter() {
        sportsServer.getUserSportsList(1, "", "", new CallbackFunction.Get<SportsCount>() {
            @Override
            public void data(List<SportsCount> list2) {
                for (int i = 0; i < list2.size(); i++) {
                    // When several entries match today's yyyyMMdd date the last one wins; with
                    // none, list keeps its earlier value.
                    if (list2.get(i).getDate().equals(Util.getTime(Util.yyyyMMdd))) {
                        list = list2.get(i).getListSports(context);
                    }
                }
                if (list.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                // A new adapter is built around list on each successful initial reply, and this
                // view registers itself for its load-more callbacks.
                jinriyundongAdapter = new JinriyundongAdapter(list);
                jinriyundongAdapter.openLoadMore(0);

                mRecyclerView.setAdapter(jinriyundongAdapter);

                jinriyundongAdapter.setOnLoadMoreListener(ViewJinriyundong.this);
                jinriyundongAdapter.isFirstOnly(true);
                jinriyundongAdapter.openLoadAnimation(2);
                jinriyundongAdapter.isFirstOnly(true);
                page = 1;
            }

            @Override
            public void error(String msg, Object obj) {
                // Failure goes through the success path with no entries, so the empty placeholder
                // shows and an adapter exists before loadComplete is called on it.
                data(new ArrayList<SportsCount>());
                jinriyundongAdapter.loadComplete();
            }
        }, context);
    }

    @Override
    public void onInitEvent() {

    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onUnloadData() {
        // Cancels the timer first, then drops any code-2 message it already posted, so no tick
        // redraws the bar after unloading.
        timer.cancel();
        myHandler.removeMessages(2);
    }

    @Override
    public void onRequestData() {

    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Number of the last page asked for by load-more; set back to 1 after the initial load or a
     * successful refresh.
     */
    private int page = 1;


    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // Incremented before the request; a failure decrements it, so a request for page 2 that
        // fails sets it back to 1 and the next scroll asks for page 2 again.
        page++;
        // The request is posted to the RecyclerView's queue and reads page when it runs, not when
        // it is posted.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                sportsServer.getUserSportsList(page, "", "", new CallbackFunction.Get<SportsCount>() {
                    @Override
                    public void data(List<SportsCount> list2) {
                        List<Sports> listSportss = new ArrayList<>();
                        for (int i = 0; i < list2.size(); i++) {
                            // Only today's entry is taken from each page, so a page without one
                            // counts as empty and ends paging.
                            if (list2.get(i).getDate().equals(Util.getTime(Util.yyyyMMdd))) {
                                listSportss = list2.get(i).getListSports(context);
                            }
                        }


                        // An empty page stops the loading indicator and appends an end-of-list
                        // footer; the footer is inflated anew each time and cleared by a
                        // successful refresh.
                        if (listSportss.size() == 0) {
                            jinriyundongAdapter.loadComplete();
                            notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading,
                                    (ViewGroup) mRecyclerView.getParent(), false);
                            jinriyundongAdapter.addFooterView(notLoadingView);
                        } else {
                            jinriyundongAdapter.addData(listSportss);
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        page--;
                        jinriyundongAdapter.loadComplete();
                    }
                }, context);

            }
        });
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // The request goes out delayMillis (1000 ms) after the pull, and page keeps its old value
        // until the reply succeeds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sportsServer.getUserSportsList(1, "", "", new CallbackFunction.Get<SportsCount>() {
                    @Override
                    public void data(List<SportsCount> list2) {
                        // Reset first so that a reply with no entry for today clears the list and
                        // shows the placeholder.
                        list = new ArrayList<>();
                        for (int i = 0; i < list2.size(); i++) {
                            if (list2.get(i).getDate().equals(Util.getTime(Util.yyyyMMdd))) {
                                list = list2.get(i).getListSports(context);
                            }
                        }

                        if (list.size() == 0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                        } else {
                            kongtaocan.setVisibility(View.GONE);
                        }
                        // Replaces the shown data, re-enables load-more and clears any end-of-list
                        // footer before stopping the spinner.
                        jinriyundongAdapter.setNewData(list);
                        jinriyundongAdapter.openLoadMore(0);
                        jinriyundongAdapter.removeAllFooterView();
                        mSwipeRefreshLayout.setRefreshing(false);
                        page = 1;
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // On failure only the spinner stops; the old rows and the page number
                        // stay.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, context);
            }
        }, delayMillis);
    }
}
