/*
 * Shows the "communicate" screen: four entry tiles that open doctor-related activities, and a
 * pull-to-refresh list of recommended doctors. The list is first filled from RecommendedDoctor
 * rows in the local database. A pull then replaces it with data from IndexRecommendedDao. Tapping
 * a doctor opens that doctor's profile by id. The "my consultations" tile first fetches
 * communication counts and passes them, serialized to a string, to the next activity.
 */
package com.jalnora.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.askdoctor.FindDoctorActivity;
import com.jalnora.patient.activity.askdoctor.MoreDoctorActivity;
import com.jalnora.patient.activity.askdoctor.MydoctorActivity;
import com.jalnora.patient.activity.askdoctor.MyzixunActivity;
import com.jalnora.patient.adapter.DoctorAdapter;
import com.jalnora.patient.dao.IndexRecommendedDao;
import com.jalnora.patient.model.RecommendedDoctor;
import com.jalnora.patient.model.docmessage.CommunicationCount;
import com.jalnora.patient.server.DoctorMessageServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;

import org.xutils.ex.DbException;

/**
 * 沟通
 */
public class FragmentWenyisheng extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View view;
    private LinearLayout finddoc;
    private LinearLayout mydoc;
    private LinearLayout myzixun;
    private LinearLayout moredoc;

    private RecyclerView mRecyclerView;
    private DoctorAdapter doctoradapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View notLoadingView;

    /**
     * Helpers built once per fragment: one opens doctor profiles, the other makes the
     * consultation-count request.
     */
    private DoctorInfoUtil doctorInfoUtil = new DoctorInfoUtil();

    private DoctorMessageServer doctorMessageServer = new DoctorMessageServer();

    @Override
    public void onResume() {
        super.onResume();
        // Begins page analytics for this screen; onPause ends it.
        MobclickAgent.onPageStart("FragmentWenyisheng");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentWenyisheng");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wenyisheng, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_doctor);
        // Tells the RecyclerView that content changes do not change its own size, so it can skip
        // re-measuring itself when data changes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_doctor);
        // Pull-to-refresh calls onRefresh on this fragment.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // initView reads the view field set in onCreateView, which is the same view this method
        // receives.
        initAdapter();
        initView();
    }

    private void initView() {
        finddoc = (LinearLayout) view.findViewById(R.id.find_doctor);
        mydoc = (LinearLayout) view.findViewById(R.id.my_doctor);
        myzixun = (LinearLayout) view.findViewById(R.id.my_zixun);
        moredoc = (LinearLayout) view.findViewById(R.id.more_doctor);

        finddoc.setOnClickListener(this);
        mydoc.setOnClickListener(this);
        myzixun.setOnClickListener(this);
        moredoc.setOnClickListener(this);
    }

    private void initAdapter() {
        // Starts as an empty list, so if the database read throws, the adapter still gets a
        // non-null empty list.
        List<RecommendedDoctor> list = new ArrayList<>();
        try {
            // Reads every cached RecommendedDoctor row, so the list can show something before any
            // network refresh.
            list = DBServer.getDb().selector(RecommendedDoctor.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        doctoradapter = new DoctorAdapter(list);
        doctoradapter.openLoadMore(0);
        mRecyclerView.setAdapter(doctoradapter);//添加适配器
        //RecyclerView点击跳转
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data rather than the original list, so after a
                // refresh the tap maps to the new doctor at that position.
                doctorInfoUtil.goDoctorInfo(getActivity(), doctoradapter.getData().get(position).getId());
            }
        });
      mRecyclerView.setAdapter(doctoradapter);
        doctoradapter.openLoadAnimation(2);
        // The entry animation plays only the first time each item appears, not every time it
        // scrolls back into view.
        doctoradapter.isFirstOnly(true);

    }

    @Override
    public void onClick(View view) {
        // Three tiles start their activities directly; "my consultations" must load data first.
        switch (view.getId()) {
            case R.id.find_doctor:
                Intent intent = new Intent(getActivity(), FindDoctorActivity.class);
                startActivity(intent);
                break;
            case R.id.my_zixun:
                goMyzixunActivity();
                break;
            case R.id.my_doctor:
                Intent intent2 = new Intent(getActivity(), MydoctorActivity.class);
                startActivity(intent2);
                break;
            case R.id.more_doctor:
                Intent intent3 = new Intent(getActivity(), MoreDoctorActivity.class);
                startActivity(intent3);
                break;
        }
    }

    private void goMyzixunActivity() {
        // The activity opens only when this request succeeds; the error callback does nothing, so
        // a failed request leaves the user on this screen.
        doctorMessageServer.getPatientCommunicationCount(1, new CallbackFunction.Get<CommunicationCount>() {
            @Override
            public void data(List<CommunicationCount> list) {
                // The list is turned into one string so it can be handed to the next activity.
                String Content = new StringToJson<CommunicationCount>().objToString(list);
                Util.toActivity(view.getContext(), MyzixunActivity.class, Content, 1000, false);
            }

            @Override
            public void error(String msg, Object obj) {

            }
        }, getActivity());
    }

    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        IndexRecommendedDao recommendedDao = new IndexRecommendedDao();
        // Loads the recommended doctors from the server to replace the cached list.
        recommendedDao.getList(-1, new CallbackFunction.Get<RecommendedDoctor>() {
            @Override
            public void data(List<RecommendedDoctor> list) {
                // Swaps in the fresh list, resets load-more and removes footers, then hides the
                // spinner once the new data is in place.
                doctoradapter.setNewData(list);
                doctoradapter.openLoadMore(0);
                doctoradapter.removeAllFooterView();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(String msg, Object obj) {
                // Stops the spinner on failure too; otherwise the refresh indicator would keep
                // spinning and the old list stays shown.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, getActivity());
    }
}
