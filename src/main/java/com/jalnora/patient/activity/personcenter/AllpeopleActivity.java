/*
 * Shows the people in a consultation: a header card for the patient and a list of doctors below
 * it, both taken from a JSON string passed in the intent extra "json". onCreate parses that string
 * into a HuizhenAllpeople, then initAdaptertz builds the adapter from its doctor list and
 * getHeaderView fills the header from the first patient, so the parse has to happen before either
 * runs. Tapping a doctor opens that doctor's info page by id, and pull-to-refresh reinstalls the
 * same list held in the list field.
 */
package com.jalnora.patient.activity.personcenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.HuizhenDoctorAdapter;
import com.jalnora.patient.model.huizhen.HuizhenAllpeople;
import com.jalnora.patient.model.huizhen.HuizhenDoctor;
import com.jalnora.patient.model.huizhen.HuizhenPatient;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AllpeopleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.rv_list_allpeople)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_allpeople)
    private SwipeRefreshLayout swipeRefreshLayout;

    HuizhenDoctorAdapter doctorAdapter;
    HuizhenAllpeople huizhenAllpeople;
    /**
     * Doctor list read once from the parsed data in initAdaptertz; onRefresh hands this same list
     * back to the adapter.
     */
    List<HuizhenDoctor> list = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // The page name given here must match the one passed to onPageEnd in onPause so the
        // analytics pair the two calls into one page visit.
        MobclickAgent.onPageStart("AllpeopleActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllpeopleActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allpeople);
        // Fills the @ViewInject fields from the layout just set, so it must follow setContentView
        // and precede any use of recyclerView or swipeRefreshLayout.
        x.view().inject(this);
        setActionBarTitle("会诊人员");

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        try {
            String json = getIntent().getStringExtra("json");
            // The extra is expected to be the JSON form of a HuizhenAllpeople.
            huizhenAllpeople = new StringToJson<HuizhenAllpeople>().StringToobj(json, HuizhenAllpeople.class);
        } catch (Exception e) {

        }
        initAdaptertz();
    }

    private void initAdaptertz() {

        list = huizhenAllpeople.getDoctorList(this);
        doctorAdapter = new HuizhenDoctorAdapter(list);
        // The patient card is added as a header before the adapter is attached, so it sits above
        // the first doctor row.
        doctorAdapter.addHeaderView(getHeaderView());
        doctorAdapter.openLoadMore(0);
        recyclerView.setAdapter(doctorAdapter);
        doctorAdapter.openLoadAnimation();
        doctorAdapter.openLoadAnimation(2);
        doctorAdapter.isFirstOnly(true);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the doctor from the adapter's current data, which is whatever onRefresh
                // last installed.
                String id = doctorAdapter.getData().get(position).getId();
                DoctorInfoUtil doctorInfoUtil = new DoctorInfoUtil();
                doctorInfoUtil.goDoctorInfo(AllpeopleActivity.this, id);
            }
        });
    }

    @Override
    public void onRefresh() {
        // No new data is fetched: the list parsed in onCreate is put back, load-more is reopened,
        // footers are cleared, then the spinner is stopped.
        doctorAdapter.setNewData(list);
        doctorAdapter.openLoadMore(0);
        doctorAdapter.removeAllFooterView();
        swipeRefreshLayout.setRefreshing(false);
    }

    private View getHeaderView() {
        // Only the first patient of the patient list is shown.
        HuizhenPatient huizhenPatient = huizhenAllpeople.getPatientList(this).get(0);
        // Inflated against the RecyclerView's parent with attachToRoot false, so the parent's
        // layout params apply while the adapter owns the view.
        View notLoadingView = getLayoutInflater().inflate(R.layout.item_patientshuizhen, (ViewGroup) recyclerView.getParent(), false);
        int mYear = Calendar.getInstance().get(Calendar.YEAR);
        TextView name = (TextView) notLoadingView.findViewById(R.id.patient_name);
        TextView age = (TextView) notLoadingView.findViewById(R.id.patient_age);
        TextView asknum = (TextView) notLoadingView.findViewById(R.id.patient_asknum);
        name.setText(huizhenPatient.getName());
        if (Util.isNotEmpty(huizhenPatient.getBirthday())) {
            // Age is the current year minus the first four characters of the birthday, so month
            // and day are ignored; a birthday starting 1990 read in 2020 shows 30岁. An empty
            // birthday leaves the age field as laid out.
            String nn = huizhenPatient.getBirthday().substring(0, 4);
            age.setText(mYear - Integer.valueOf(nn) + "岁");
        }
        asknum.setVisibility(View.INVISIBLE);
        TextView sex = (TextView) notLoadingView.findViewById(R.id.patient_sex);
        // Sex code 0 shows 男; any other value shows 女.
        if (huizhenPatient.getSex().equals("0")) {
            sex.setText("男");
        } else {
            sex.setText("女");
        }
        TextView tnbtype = (TextView) notLoadingView.findViewById(R.id.patient_tnbtype);
        // Diabetes-type codes 0 to 4 each pick one label; any other code leaves the text as the
        // layout set it.
        if (huizhenPatient.getDiabetesType().equals("0"))
            tnbtype.setText("一型糖尿病");
        if (huizhenPatient.getDiabetesType().equals("1"))
            tnbtype.setText("二型糖尿病");
        if (huizhenPatient.getDiabetesType().equals("2"))
            tnbtype.setText("妊娠糖尿病");
        if (huizhenPatient.getDiabetesType().equals("3"))
            tnbtype.setText("其他糖尿病");
        if (huizhenPatient.getDiabetesType().equals("4"))
            tnbtype.setText("未知类型");
        ImageView daibanphoto = (ImageView) notLoadingView.findViewById(R.id.patient_photo);
        // The head-portrait path from the data is appended to a fixed host prefix and loaded with
        // the shared image options from DBServer.
        x.image().bind(daibanphoto, "http://app.example" + huizhenPatient.getHeadPortrait(), DBServer.imageHeadOptionswulin);
        return notLoadingView;
    }
}
