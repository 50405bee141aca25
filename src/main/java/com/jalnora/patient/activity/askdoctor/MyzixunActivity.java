/*
 * Shows the patient's consultation records in a paged list with pull-to-refresh and load-more.
 * initAdapter requests page 1 and builds the adapter only inside the response callback, then
 * registers the activity as the load-more listener. onRefresh resets PAGE to 1 and replaces the
 * rows after a delay. onLoadMoreRequested advances PAGE and either appends the rows or shows an
 * end footer, and it rolls PAGE back when the request fails. Tapping a row opens the history for
 * that record through DoctorInfoUtil, using its id, name and head portrait.
 */
package com.jalnora.patient.activity.askdoctor;

import android.os.Bundle;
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
import com.jalnora.patient.adapter.MyzixunAdapter;
import com.jalnora.patient.model.docmessage.CommunicationCount;
import com.jalnora.patient.server.DoctorMessageServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONArray;

public class MyzixunActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener{
    private RecyclerView mRecyclerView;
    private MyzixunAdapter myzixunAdapter;
    private View notLoadingView;
    /**
     * PAGE is the last page number requested. For example, after the first load PAGE is 1, so the
     * first load-more asks for page 2.
     */
    private int PAGE = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Delay in milliseconds that onRefresh waits before it fetches page 1 again.
     */
    private int delayMillis = 1000;
    private LinearLayout kongtaocan;

    @Override
    public void onResume() {
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause so
        // the analytics pair up.
        super.onResume();
        MobclickAgent.onPageStart("MyzixunActivity");   //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyzixunActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myzixun);
        setActionBarTitle("我的咨询");
        // Parses the "json" extra into list and reads requestCode. Any exception is swallowed,
        // which leaves the defaults that the field initializers set when the object was
        // constructed.
        try {
            jSONArray = new JSONArray(getIntent().getStringExtra("json"));
            requestCode = getIntent().getIntExtra("requestCode", 0);
            list = new StringToJson<CommunicationCount>().JsonStringToList(jSONArray, CommunicationCount.class,this);
        } catch (Exception e) {

        }
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list_myzixun);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout_myzixun);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        kongtaocan = (LinearLayout) findViewById(R.id.kongtaocan );
        initAdapter();
    }

    /**
     * These fields are declared after onCreate, but their initializers still run at construction,
     * before onCreate uses them.
     */
    int requestCode = 0;
    JSONArray jSONArray = null;
    private List<CommunicationCount> list = new ArrayList<>();
    private DoctorMessageServer doctorMessageServer = new DoctorMessageServer();

    //获取数据在这里边
    private void initAdapter() {
        // myzixunAdapter stays null until this first response arrives, because the adapter is
        // created only in the callback.
        doctorMessageServer.getPatientCommunicationCount(1, new CallbackFunction.Get<CommunicationCount>() {
            @Override
            public void data(List<CommunicationCount> datalist) {
                myzixunAdapter = new MyzixunAdapter(datalist);
                // Enables load-more so that scrolling to the end calls onLoadMoreRequested through
                // the listener set just below.
                myzixunAdapter.openLoadMore(0);
                mRecyclerView.setAdapter(myzixunAdapter);
                myzixunAdapter.setOnLoadMoreListener(MyzixunActivity.this);
                myzixunAdapter.openLoadAnimation(2);
                myzixunAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String code, Object data) {
                // Failure falls back to data() with an empty list, so an adapter is still built
                // and attached.
                data(new ArrayList<CommunicationCount>());
            }
        }, this);
        // Registered once, outside the callback. It reads myzixunAdapter.getData() at tap time, so
        // it sees rows added later by refresh or load-more.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommunicationCount communicationCount = myzixunAdapter.getData().get(position);
                new DoctorInfoUtil().goHistoryAskActivity(view.getContext(),communicationCount.getId(),
                        communicationCount.getName(),communicationCount.getHeadPortrait());
            }
        });
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        PAGE = 1;
        // The Handler is created on the UI thread here, so the fetch runs on that thread after
        // delayMillis (1000 ms).
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doctorMessageServer.getPatientCommunicationCount(1, new CallbackFunction.Get<CommunicationCount>() {
                    @Override
                    public void data(List<CommunicationCount> data) {
                        // Replaces all rows and re-enables load-more. It also removes the end
                        // footer that a previous empty page added, so paging can continue.
                        myzixunAdapter.setNewData(data);
                        myzixunAdapter.openLoadMore(0);
                        myzixunAdapter.removeAllFooterView();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String code, Object data) {
                        // Stops the spinner on failure as well, leaving the existing rows
                        // unchanged.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, MyzixunActivity.this);

            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        PAGE = PAGE + 1;
        // Defers the request to the view's message queue instead of starting it inside the
        // adapter's load-more callback.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // PAGE is read when the runnable executes, after the increment above.
                doctorMessageServer.getPatientCommunicationCount(PAGE, new CallbackFunction.Get<CommunicationCount>() {
                    @Override
                    public void data(List<CommunicationCount> datalist) {
                        // An empty page marks the end of the list. Loading is finished and the "no
                        // more" footer is shown. That footer is inflated only once and then
                        // reused.
                        if (datalist.size() == 0) {
                            myzixunAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            myzixunAdapter.addFooterView(notLoadingView);
                        } else {
                            myzixunAdapter.addData(datalist);
                        }
                    }

                    @Override
                    public void error(String code, Object data) {
                        // Undoing the increment makes the next load-more retry the same page. For
                        // example, if page 3 fails, PAGE goes back to 2 and the next attempt asks
                        // for 3 again.
                        PAGE = PAGE - 1;
                        myzixunAdapter.loadComplete();
                    }
                }, MyzixunActivity.this);
            }
        });
    }
}
