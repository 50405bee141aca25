/*
 * Edits four health goals: fasting glucose, post-meal glucose, HbA1c and daily steps. Tapping a
 * row toggles its ruler, and moving a ruler writes formatted text into the row label and, for the
 * three decimal goals, into a String field. Submitting copies non-empty values into the patient
 * from Config, stores that patient, then sends all four goals through HealthmbServer.updateGoal. A
 * successful reply closes the screen. Stored goals prefill the labels on creation.
 */
package com.jalnora.patient.activity.personcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.server.HealthmbServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.OnRulerChangeListener;
import com.jalnora.patient.viewutil.OnRulerChangeListenerbushu;
import com.jalnora.patient.viewutil.RulerViewBushu;
import com.jalnora.patient.viewutil.RulerViewdanbai;
import com.jalnora.patient.viewutil.RulerViewmubiao;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//健康目标设置
public class HealthMubiaoActivity extends BaseActivity implements View.OnClickListener,OnRulerChangeListenerbushu {
    /**
     * The three decimal rulers report through the OnRulerChangeListener fields below, and the step
     * ruler reports to this activity through onChangedbushu.
     */
    @ViewInject(R.id.rule_xuetang)
    private RulerViewmubiao rulexuetang;
    @ViewInject(R.id.rule_xuetanghou)
    private RulerViewmubiao rulexuetanghou;
    @ViewInject(R.id.rule_danbai)
    private RulerViewdanbai ruledanbai;
    @ViewInject(R.id.rule_bushu)
    private RulerViewBushu rulebushu;
    @ViewInject(R.id.tv_kongfuxuetang)
    private TextView tvkongfu;
    @ViewInject(R.id.tv_canhouxuetang)
    private TextView tvcanhou;
    @ViewInject(R.id.tv_xuehongdanbai)
    private TextView tvdanbai;
    @ViewInject(R.id.tv_yundongbushu)
    private TextView tvbushu;
    @ViewInject(R.id.ll_canhouxuetang)
    private LinearLayout llcanhou;
    @ViewInject(R.id.ll_xuehongdanbai)
    private LinearLayout lldanbai;
    @ViewInject(R.id.ll_kongfuxuetang)
    private LinearLayout llkongfu;
    @ViewInject(R.id.ll_yundongbushu)
    private LinearLayout llyundongbushu;
    @ViewInject(R.id.healthmubiao_tijiao)
    private Button bttijiao;
    /**
     * One toggle flag per row, each flipped only by its own row. After opening row 1 and then row
     * 2, isshow1 is still true, so the next tap on row 1 hides every ruler.
     */
    boolean isshow1 = false;
    boolean isshow2 = false;
    boolean isshow3 = false;
    boolean isshow4 = false;
    /**
     * These stay null until the matching ruler reports a change, so on submit an untouched goal
     * keeps its stored value.
     */
    String xuetang;
    String xuetanghou;
    String danbai;
    HealthmbServer healthmbServer = new HealthmbServer();
    private CustomProgressDialog customProgressDialog;
    int bfb = 0;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HealthMubiaoActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HealthMubiaoActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthmubiao);
        x.view().inject(this);
        setActionBarTitle("健康目标");
        // Shown on submit and dismissed when the server replies.
        customProgressDialog = new CustomProgressDialog(this,"请稍后");
        llkongfu.setOnClickListener(this);
        llcanhou.setOnClickListener(this);
        lldanbai.setOnClickListener(this);
        llyundongbushu.setOnClickListener(this);
        bttijiao.setOnClickListener(this);

        rulexuetang.setOnRulerChangeListener(changeListener1);
        rulexuetang.setCurrLocation(0);
        rulexuetang.setValue(70);
        rulexuetanghou.setOnRulerChangeListener(changeListener2);
        rulexuetanghou.setCurrLocation(0);
        rulexuetanghou.setValue(70);
        ruledanbai.setOnRulerChangeListener(changeListener3);
        ruledanbai.setCurrLocation(0);
        ruledanbai.setValue(70);
        rulebushu.setOnRulerChangeListener(this);
        rulebushu.setCurrLocation(60);

       //显示数
        if (Util.isNotEmpty(Config.getThisPatient(this).getStepNumber())){
            tvbushu.setText(Config.getThisPatient(this).getStepNumber());
        }
        if (Util.isNotEmpty(Config.getThisPatient(this).getGoalBeforemeal())){
            tvkongfu.setText(Config.getThisPatient(this).getGoalBeforemeal()+"mmol/L");

        }
        if (Util.isNotEmpty(Config.getThisPatient(this).getGoalAftermeal())){
            tvcanhou.setText(Config.getThisPatient(this).getGoalAftermeal()+"mmol/L");

        }
        if (Util.isNotEmpty(Config.getThisPatient(this).getGoalHba1c())){
            tvdanbai.setText(Config.getThisPatient(this).getGoalHba1c()+"%");

        }
        //判断按钮显示文字
        if (Util.isNotEmpty(Config.getThisPatient(this).getStepNumber())){
            if (Util.isNotEmpty(Config.getThisPatient(this).getGoalBeforemeal())){
                if (Util.isNotEmpty(Config.getThisPatient(this).getGoalAftermeal())){
                    if (Util.isNotEmpty(Config.getThisPatient(this).getGoalHba1c())){
                        bttijiao.setText("修改");

                    }
                }
            }
        }
    }
    //空腹血糖监听
    public OnRulerChangeListener changeListener1 = new OnRulerChangeListener() {
        @Override
        public void onChanged(int newValue) {
            // The ruler reports tenths as an int, and integer division and remainder turn it into
            // one decimal place: 70 gives "7.0", 125 gives "12.5".
            xuetang = newValue/10+"."+newValue%10;
            tvkongfu.setText(xuetang + "mmol/L");
        }
    };
    //餐后血糖监听
    public OnRulerChangeListener changeListener2= new OnRulerChangeListener() {
        @Override
        public void onChanged(int newValue) {
            xuetanghou = newValue/10+"."+newValue%10;
            tvcanhou.setText(xuetanghou + "mmol/L");

        }
    };
    //血红蛋白监听
    public OnRulerChangeListener changeListener3 = new OnRulerChangeListener() {
        @Override
        public void onChanged(int newValue) {
            // Same tenths formatting, shown as a percentage: 65 gives "6.5%".
            danbai = newValue/10+"."+newValue%10;
            tvdanbai.setText(danbai+ "%");
        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_kongfuxuetang:
                if (isshow1 == false){
                    rulexuetang.setVisibility(View.VISIBLE);
                    rulexuetanghou.setVisibility(View.GONE);
                    ruledanbai.setVisibility(View.GONE);
                    isshow1 = true;
                }else {
                    rulexuetang.setVisibility(View.GONE);
                    rulexuetanghou.setVisibility(View.GONE);
                    ruledanbai.setVisibility(View.GONE);
                    isshow1 = false;
                }
                break;
            case R.id.ll_canhouxuetang:
                if (isshow2 == false){
                    rulexuetang.setVisibility(View.GONE);
                    rulexuetanghou.setVisibility(View.VISIBLE);
                    ruledanbai.setVisibility(View.GONE);
                    isshow2 = true;
                }else {
                    rulexuetang.setVisibility(View.GONE);
                    rulexuetanghou.setVisibility(View.GONE);
                    ruledanbai.setVisibility(View.GONE);
                    isshow2 = false;
                }
                break;
            case R.id.ll_xuehongdanbai:
                if (isshow3 == false){
                    rulexuetang.setVisibility(View.GONE);
                    rulexuetanghou.setVisibility(View.GONE);
                    ruledanbai.setVisibility(View.VISIBLE);
                    isshow3 = true;
                }else {
                    rulexuetang.setVisibility(View.GONE);
                    rulexuetanghou.setVisibility(View.GONE);
                    ruledanbai.setVisibility(View.GONE);
                    isshow3 = false;
                }
                break;
            case R.id.ll_yundongbushu:
                if (isshow4 == false){
                    rulexuetang.setVisibility(View.GONE);
                    rulexuetanghou.setVisibility(View.GONE);
                    ruledanbai.setVisibility(View.GONE);
                    // Only this row shows or hides the step ruler, so it stays visible when
                    // another row is opened afterwards.
                    rulebushu.setVisibility(View.VISIBLE);
                    isshow4 = true;
                }else {
                    rulexuetang.setVisibility(View.GONE);
                    rulexuetanghou.setVisibility(View.GONE);
                    ruledanbai.setVisibility(View.GONE);
                    rulebushu.setVisibility(View.GONE);
                    isshow4 = false;
                }
                break;
            case R.id.healthmubiao_tijiao:
                // Shown before the local save so it covers the whole submit.
                customProgressDialog.show();
                // Steps are read from the label text, either the "…00" value from onChangedbushu
                // or the prefilled stored value.
                if (Util.isNotEmpty(tvbushu.getText().toString())){
                    Config.getThisPatient(this).setStepNumber(tvbushu.getText().toString());
                }
                if (Util.isNotEmpty(xuetang)){
                    Config.getThisPatient(this).setGoalBeforemeal(xuetang);

                }
                if (Util.isNotEmpty(xuetanghou)){
                    Config.getThisPatient(this).setGoalAftermeal(xuetanghou);

                }
                if (Util.isNotEmpty(danbai)){
                    Config.getThisPatient(this).setGoalHba1c(danbai);

                }
                // Stores the patient locally before the request, so local goals change even if the
                // server call then fails.
                Config.setThisPatient(Config.getThisPatient(this), this);
                // All four values come from the stored patient, so goals that were not edited are
                // sent unchanged. A true reply dismisses the dialog, shows a toast and closes the
                // screen, while an error dismisses the dialog and shows the server message.
                healthmbServer.updateGoal(Config.getThisPatient(this).getStepNumber(), Config.getThisPatient(this).getGoalBeforemeal(), Config.getThisPatient(this).getGoalAftermeal(),
                        Config.getThisPatient(this).getGoalHba1c(), new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                if (data) {
                                    customProgressDialog.dismiss();
                                    Toast.makeText(HealthMubiaoActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }

                            @Override
                            public void error(String msg, Object obj) {
                                customProgressDialog.dismiss();
                                Toast.makeText(HealthMubiaoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }, this);

                break;
        }
    }

    @Override
    public void onChangedbushu(int newValue) {
            // The ruler counts hundreds of steps, so appending "00" scales it: 65 shows as "6500".
            tvbushu.setText(newValue+"00");
    }
}
