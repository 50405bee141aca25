/*
 * Lists a doctor's past consultations with the user, starting from a MainCommunication parsed from
 * the "json" intent extra. That object fills the header name and portrait and supplies the first
 * rows through getCommunicationListArry. Load-more asks DoctorMessageServer for the page in page,
 * appends the rows and raises page only on success. Refresh does not query the server; it resets
 * the adapter to the rows from the intent and sets page back to 2. Tapping a row opens that
 * consultation's log through DoctorInfoUtil.
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.HistoryAskAdapter;
import com.jalnora.patient.model.docmessage.MainCommunication;
import com.jalnora.patient.server.DoctorMessageServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONArray;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HistoryAskActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.rv_list_historyask)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_historyask)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.historyask_back)
    private ImageView imback;
    @ViewInject(R.id.historyask_image)
    private ImageView image;
    @ViewInject(R.id.historyask_title)
    private TextView tvname;

    private HistoryAskAdapter historyAskAdapter;
    private int delayMillis = 1000;
    /**
     * Starts at 2 because the rows delivered in the intent extra are shown as the first page.
     */
    private int page = 2;
    private MainCommunication mainCommunication;
    private View notLoadingView;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HistoryAskActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HistoryAskActivity");
        MobclickAgent.onPause(this);
    }

    int requestCode = 0;

    JSONArray jSON = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historyask);
        x.view().inject(this);

        try {
            requestCode = getIntent().getIntExtra("requestCode", 0);

            // Every header field and the initial rows below come from this object.
            mainCommunication = new StringToJson<MainCommunication>().StringToobj(getIntent().getStringExtra("json"), MainCommunication.class);
        } catch (Exception e) {

        }


        x.image().bind(image, "http://media.example" + mainCommunication.getHeadPortrait(), DBServer.imageHeadOptionssanlin);

        tvname.setText(mainCommunication.getName());

        initView();

    }

    private void initView() {
        imback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }

    private DoctorInfoUtil doctorInfoUtil = new DoctorInfoUtil();
    private void initAdapter() {

        historyAskAdapter = new HistoryAskAdapter(mainCommunication.getCommunicationListArry(this));
        // The initial rows come from the intent without any request, so the list fills straight
        // away.
        historyAskAdapter.openLoadMore(0);
        recyclerView.setAdapter(historyAskAdapter);
        historyAskAdapter.setOnLoadMoreListener(HistoryAskActivity.this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which holds both the initial and
                // the appended rows; the row id is passed together with the communication id and
                // name.
                doctorInfoUtil.lookLogConsulting(mContext, historyAskAdapter.getData().get(position).getId(),mainCommunication.getId(),mainCommunication.getName());
            }
        });
        historyAskAdapter.openLoadAnimation(2);
        historyAskAdapter.isFirstOnly(true);
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The rows are rebuilt from the object parsed at start, which load-more never
                // replaces, so a refresh drops every row loaded from later pages.
                historyAskAdapter.setNewData(mainCommunication.getCommunicationListArry(HistoryAskActivity.this));
                page = 2;
                historyAskAdapter.openLoadMore(0);
                historyAskAdapter.removeAllFooterView();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                new DoctorMessageServer().getMainCommunicationList(page, mainCommunication.getId(), new CallbackFunction.GetObj<MainCommunication>() {
                    @Override
                    public void data(MainCommunication mainCommunications) {
                        // A null result means there are no more pages; page is left unchanged.
                        if (mainCommunications == null) {
                            historyAskAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            // The end-of-list footer is added only when more than ten rows are
                            // shown, so a short list ends without that marker.
                            if (historyAskAdapter.getData().size()>10){
                                historyAskAdapter.addFooterView(notLoadingView);
                            }
                        } else {
                            historyAskAdapter.addData(mainCommunications.getCommunicationListArry(HistoryAskActivity.this));
                            // page advances only after rows arrive, so an error or an empty result
                            // makes the next load-more request the same page again.
                            page++;
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // On error the message is shown and loading stops, with the rows and page
                        // unchanged.
                        Toast.makeText(HistoryAskActivity.this, msg, Toast.LENGTH_SHORT).show();
                        historyAskAdapter.loadComplete();
                    }
                },HistoryAskActivity.this);

            }

        });
    }
}
