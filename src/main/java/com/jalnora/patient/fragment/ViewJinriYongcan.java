/*
 * Shows today's logged meals for the current patient in a pull-to-refresh list, with a calorie
 * progress bar measured against the patient's daily minimum. When nothing is logged today it
 * switches to a clickable list of recommended meal combos. onRefresh drives the screen: it loads
 * page one of today's records and either builds a fresh records adapter or swaps in the combo
 * adapter, setting the record flag that both the click listener and load-more check. Load-more
 * appends later pages to the records adapter, and listVersion lets page replies started before a
 * refresh be dropped. add lets callers push a new record to the top without refetching.
 */
package com.jalnora.patient.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kongtangpatients.util.MyProgress;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.yinshi.DietWebActivity;
import com.jalnora.patient.adapter.JinriyongcanAdapter;
import com.jalnora.patient.adapter.TuijianyinshiAdapter;
import com.jalnora.patient.model.DietComboRecommended;
import com.jalnora.patient.model.DiteCount;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.server.DietServer;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.solberio.util.QiXuanTimeUtile;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

public class ViewJinriYongcan  implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener{
    private BaseActivity context;
    private View view;

    private RecyclerView mRecyclerView;
    private JinriyongcanAdapter jinriyongcanAdapter;
    private View notLoadingView;
    /**
     * Last page number requested for the records list. Refresh resets it to 1, and load-more
     * increments it before each fetch and decrements it on error, so a failed page is asked for
     * again next time.
     */
    private int page=6;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    int delayMillis = 1000;
    DietServer dietServer=new DietServer();
    /**
     * Number of records in the latest page-one reply; together with record it gates item clicks.
     */
    int num=0;

    private TextView jinriyongchan_view_calories_text;
    private TextView noshujusheruliang;
    private MyProgress jinriyongshi_pro;
    private LinearLayout haveshuju;
    private LinearLayout noshuju;
    private LinearLayout tishisheru;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True while the recycler shows today's records, false after an empty refresh switched it to
     * recommended combos. Clicks act only when false, and load-more fetches only when true.
     */
    private boolean record=true;


    private ExpandableListView elv;

    //推荐一餐
    private TuijianyinshiAdapter tuijianyinshiAdapter;

    public ViewJinriYongcan(BaseActivity context){
        this.context=context;
        onInitView();
        onInitEvent();
    }



    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        view = context.getLayoutInflater().inflate(R.layout.view_jinriyongcan, null);
        haveshuju= (LinearLayout) view.findViewById(R.id.ll_haveshuju);
        tishisheru= (LinearLayout) view.findViewById(R.id.tishisheru);
        jinriyongchan_view_calories_text= (TextView) view.findViewById(R.id.jinriyongchan_view_calories_text);
        noshujusheruliang= (TextView) view.findViewById(R.id.noshujusheruliang);
        // A minimum of 0 means no daily target, so the target text and the tip about it are hidden
        // instead of showing 0. The refresh reply also keeps the summary hidden in that case.
        if (Config.getThisPatient(context).getMinCalsNeeded()!=0) {
            jinriyongchan_view_calories_text.setText(Config.getThisPatient(context).getMinCalsNeeded() + "");
            noshujusheruliang.setText("提示：今日需摄入量" + Config.getThisPatient(context).getMinCalsNeeded() + "大卡");
        }else{
            haveshuju.setVisibility(View.GONE);
            tishisheru.setVisibility(View.GONE);
        }
        jinriyongshi_pro= (MyProgress) view.findViewById(R.id.jinriyongshi_pro);
        jinriyongshi_pro.setProgress(0);
        noshuju= (LinearLayout) view.findViewById(R.id.ll_noshuju);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_jinriyongcan);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_jinriyongcan);
        //设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(this);

        initAdapter();
    }

    private void initAdapter() {
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // only the recommended combo list (shown when there are no records today) is clickable
                if (record||num>=1) return;
                // The position indexes the combo adapter's data directly, which holds because that
                // adapter is the attached one whenever the guard above lets a click through.
                DietComboRecommended dietCombo = tuijianyinshiAdapter.getData().get(position);
                WebViewData webViewData = new WebViewData();
                // The page URL is the getComboContent endpoint plus query flags and the combo id.
                // The whole WebViewData, including the combo object, is serialized to JSON and
                // handed to DietWebActivity as a string.
                webViewData.setUrl(InterfaceManager.getInstance().getURL("getComboContent")+ "?header=false&comboId=" + dietCombo.getId() + "&headerTitle=false",context);
                webViewData.setBark(true);
                webViewData.setObject(dietCombo);
                webViewData.setTitle(dietCombo.getName());
                String strJson = new StringToJson<>().objToString(webViewData);
                Util.toActivity(context, DietWebActivity.class, strJson, 10, false);
            }
        });
        // Building the view ends with a first load, so data is requested as soon as the
        // constructor runs.
        onRefresh();

    }

    /**
     * Inserts a record at the top and scrolls to it. Before any non-empty refresh the records
     * adapter is still null, so the insert throws and the catch falls back to a full refresh,
     * which fetches the record from the server instead.
     */
    public void add(DiteCount diteCount) {
        try {
            jinriyongcanAdapter.add(0, diteCount);
            mRecyclerView.scrollToPosition(0);
        } catch (Exception e) {
            onRefresh();
        }
    }


    @Override
    public void onRequestData() {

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
    public View getView() {
        return view;
    }

    @Override
    public void onRefresh() {
       Log.v("看到了","刷新了");
        // Start and end dates are both today, so the query covers today only. Page 1 is always
        // asked for because a refresh rebuilds the list from scratch.
        dietServer.getUserDietList(1, QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd), QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd), new CallbackFunction.Get<DiteCount>() {
            @Override
            public void data(List<DiteCount> data) {
                num=data.size();
                // An empty day hands off to the recommended combos. The swipe spinner is stopped
                // by that request's callbacks, not here.
                if (data.size()==0) {
                    noshuju.setVisibility(View.VISIBLE);
                    haveshuju.setVisibility(View.GONE);
                    getRecommendedComboList();
                    record=false;
                }else{
                    if (Util.isNotEmpty(Config.getThisPatient(context).getMinCalsNeeded())&&Util.isNotEmpty(data.get(0).getCalories())){
                        jinriyongshi_pro.setMax(100);
                        // Progress is the first record's calories as a percentage of the daily
                        // minimum, truncated and capped at 100. For example, 900 of 1800 gives 50,
                        // and 2000 of 1800 gives 111, which shows as 100.
                        if ((new Double(Double.valueOf(data.get(0).getCalories())/Double.valueOf(Config.getThisPatient(context).getMinCalsNeeded())*100)).intValue()>=100){
                            jinriyongshi_pro.setProgress(100);
                        }else{
                            jinriyongshi_pro.setProgress((new Double(Double.valueOf(data.get(0).getCalories())/Double.valueOf(Config.getThisPatient(context).getMinCalsNeeded())*100)).intValue());
                        }
                    }
                    noshuju.setVisibility(View.GONE);
                    haveshuju.setVisibility(Config.getThisPatient(context).getMinCalsNeeded()!=0 ? View.VISIBLE : View.GONE);

                        // A new adapter is built and attached on every refresh, replacing the
                        // combo adapter if it was showing. setNewData then loads the same list
                        // into it and clears any footer.
                        jinRiComboList(data);
                        jinriyongcanAdapter.setNewData(data);
                        jinriyongcanAdapter.openLoadMore(0);
                        jinriyongcanAdapter.removeAllFooterView();
                        page =1;
                        // Any page reply requested before this point now fails the version check
                        // in onLoadMoreRequested and is discarded.
                        listVersion++;
                    mSwipeRefreshLayout.setRefreshing(false);
                    record=true;
                }
            }

            @Override
            public void error(String errorMsg, Object data) {
                // On failure the previous list and views stay as they were; only the spinner
                // stops.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        },context);
    }


    public void jinRiComboList(List<DiteCount> data){
        jinriyongcanAdapter = new JinriyongcanAdapter(data, true,context);
        jinriyongcanAdapter.openLoadMore(0);
        mRecyclerView.setAdapter(jinriyongcanAdapter);
        jinriyongcanAdapter.setOnLoadMoreListener(this);
        jinriyongcanAdapter.openLoadAnimation(2);
        jinriyongcanAdapter.isFirstOnly(true);
    }


    public void getRecommendedComboList(){
        // The empty combo adapter is attached before the request, so the recycler stops showing
        // old records at once. The reply then fills it with page 1 of recommended combos.
        tuijianyinshiAdapter= new TuijianyinshiAdapter(new ArrayList<>());
        tuijianyinshiAdapter.openLoadMore(0);

        tuijianyinshiAdapter.isFirstOnly(true);
        mRecyclerView.setAdapter(tuijianyinshiAdapter);
        page=1;
        dietServer.getRecommendedComboList(1, new CallbackFunction.Get<DietComboRecommended>() {
            @Override
            public void data(List<DietComboRecommended> data) {
                tuijianyinshiAdapter.setNewData(data);
                tuijianyinshiAdapter.openLoadMore(0);
                tuijianyinshiAdapter.removeAllFooterView();
                page =1;
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(String errorMsg, Object data) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        },context);
    }




    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        // The page number is advanced and the list version captured right away, before the posted
        // task runs.
        page++;
        final int version = listVersion;
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Only the records list pages; while combos are shown, no request is made.
                if (!record) return;
                dietServer.getUserDietList(page, QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd), QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd), new CallbackFunction.Get<DiteCount>() {
                    @Override
                    public void data(List<DiteCount> data) {
                        // A refresh finished after this request started, so this page belongs to
                        // the replaced list and is dropped.
                        if (version != listVersion) {
                            return;
                        }
                        // An empty page ends paging: loading stops and the "no more" footer is
                        // shown. The footer view is inflated once and reused on later lists.
                        if (data.size()==0) {
                            jinriyongcanAdapter.loadComplete();
                            if(notLoadingView == null) {
                                //改成你自己定义的布局
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            //通过addFooterView来设置自定义的footer
                            jinriyongcanAdapter.addFooterView(notLoadingView);
                        }else{
                            jinriyongcanAdapter.addData(data);
                        }
                    }

                    @Override
                    public void error(String errorMsg, Object data) {
                        if (version != listVersion) {
                            return;
                        }
                        // Stepping back means the next load-more asks for the same page again.
                        page--;
                        jinriyongcanAdapter.loadComplete();
                    }
                }, context);
            }
        });



    }
}
