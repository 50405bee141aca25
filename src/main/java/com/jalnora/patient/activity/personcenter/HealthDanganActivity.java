/*
 * A menu screen with nine rows, each opening one history screen through Util.startToActivity. The
 * risk row leads to FilterResultListActivity. onResume and onPause report the page and session
 * time to Umeng analytics in matched pairs.
 */
package com.jalnora.patient.activity.personcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnora.patient.R;
import com.jalnora.patient.util.Util;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as the click listener for all nine rows and dispatches on the clicked view's id.
 */
public class HealthDanganActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.lishi_xuetang)
    private LinearLayout lishi_xuetang;
    @ViewInject(R.id.lishi_xueya)
    private LinearLayout lishi_xueya;
    @ViewInject(R.id.lishi_yongyao)
    private LinearLayout lishi_yongyao;
    @ViewInject(R.id.lishi_yundong)
    private LinearLayout lishi_yundong;
    @ViewInject(R.id.lishi_yinshi)
    private LinearLayout lishi_yinshi;
    @ViewInject(R.id.lishi_bmi)
    private LinearLayout lishi_bmi;
    @ViewInject(R.id.lishi_yaotunbi)
    private LinearLayout lishi_yaotunbi;
    @ViewInject(R.id.lishi_bingli)
    private LinearLayout lishi_bingli;
    @ViewInject(R.id.lishi_fengxian)
    private LinearLayout lishi_fengxian;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HealthDanganActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HealthDanganActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthdangan);
        // Injection must follow setContentView so the annotated fields resolve, and must come
        // before the listener calls so the fields are not null.
        x.view().inject(this);
        setActionBarTitle("健康档案");
        lishi_bingli.setOnClickListener(this);
        lishi_bmi.setOnClickListener(this);
        lishi_fengxian.setOnClickListener(this);
        lishi_xuetang.setOnClickListener(this);
        lishi_xueya.setOnClickListener(this);
        lishi_yaotunbi.setOnClickListener(this);
        lishi_yinshi.setOnClickListener(this);
        lishi_yongyao.setOnClickListener(this);
        lishi_yundong.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An id not listed here falls through and does nothing.
        switch (view.getId()) {
            case R.id.lishi_xuetang:
                Util.startToActivity(HealthDanganActivity.this,HistoryXuetangActivity.class);
                break;
            case R.id.lishi_xueya:
                Util.startToActivity(HealthDanganActivity.this,HistoryXueyaActivity.class);
                break;
            case R.id.lishi_yongyao:
                Util.startToActivity(HealthDanganActivity.this,HistoryYongyaoActivity.class);
                break;
            case R.id.lishi_yundong:
                Util.startToActivity(HealthDanganActivity.this,HistoryYundongActivity.class);
                break;
            case R.id.lishi_yinshi:
                Util.startToActivity(HealthDanganActivity.this,HistoryYinshiActivity.class);
                break;
            case R.id.lishi_bmi:
                Util.startToActivity(HealthDanganActivity.this,HistoryBMIActivity.class);
                break;
            case R.id.lishi_yaotunbi:
                Util.startToActivity(HealthDanganActivity.this,HistoryYaotunbiActivity.class);
                break;
            case R.id.lishi_bingli:
                Util.startToActivity(HealthDanganActivity.this,HistoryBingliActivity.class);
                break;
            case R.id.lishi_fengxian:
                // The risk row opens the assessment result list rather than a History screen.
                Util.startToActivity(HealthDanganActivity.this,FilterResultListActivity.class);
                break;
        }
    }
}
