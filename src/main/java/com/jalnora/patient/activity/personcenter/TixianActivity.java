/*
 * Collects a withdrawal request. Name and phone come prefilled from the current user, and the user
 * types the bank, card number and amount. On submit, the fields are validated in order and sent
 * through TixianServer.applyForWithdraw. A progress dialog stays up while the request runs, and a
 * successful result opens the withdrawal list.
 */
package com.jalnora.patient.activity.personcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.server.TixianServer;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TixianActivity extends BaseActivity {

    @ViewInject(R.id.tijiaoshenqing)
    private Button tijiaoshenqing;
    /**
     * Name and phone are TextViews filled in onCreate from Config.getThisUser, yet the submit
     * check still rejects them if that user's values are empty.
     */
    @ViewInject(R.id.tx_name)
    private TextView txname;
    @ViewInject(R.id.tx_phone)
    private TextView txphone;
    @ViewInject(R.id.tx_bank)
    private EditText txbank;
    @ViewInject(R.id.tx_number)
    private EditText tx_number;
    @ViewInject(R.id.tx_money)
    private EditText txmoneyl;

    private CustomProgressDialog customProgressDialog;

    TixianServer tixianServer=new TixianServer();

    int money=0;

    /**
     * Reports page start and resume to Umeng analytics under a fixed page name; onPause ends the
     * same name, so the two strings must match.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TixianActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TixianActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        // Injection must follow setContentView because it binds the @ViewInject fields to views in
        // the inflated layout, and the setText calls below depend on it.
        x.view().inject(this);
        setActionBarTitle("申请提现");
        txname.setText(Config.getThisUser(this).getName());
        txphone.setText(Config.getThisUser(this).getPhone());
        customProgressDialog=new CustomProgressDialog(TixianActivity.this,"请等待");

        tijiaoshenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and stop at the first empty field, so each tap shows
                // at most one toast and nothing is sent until all five fields are filled.
                if(Util.isEmpty(txname.getText().toString()))
                {
                    Toast.makeText(TixianActivity.this,"姓名不可为空",Toast.LENGTH_SHORT).show();
                }else if(Util.isEmpty(txphone.getText().toString()))
                {
                    Toast.makeText(TixianActivity.this,"手机号不可为空",Toast.LENGTH_SHORT).show();
                }else if(Util.isEmpty(txbank.getText().toString()))
                {
                    Toast.makeText(TixianActivity.this,"开户行不可为空",Toast.LENGTH_SHORT).show();
                }else if(Util.isEmpty(tx_number.getText().toString()))
                {
                    Toast.makeText(TixianActivity.this,"银行卡号不可为空",Toast.LENGTH_SHORT).show();
                }else if(Util.isEmpty(txmoneyl.getText().toString()))
                {
                    Toast.makeText(TixianActivity.this,"提现金额不可为空",Toast.LENGTH_SHORT).show();
                }else {
                    // The text must be whole-number digits for Integer.valueOf; the value is
                    // scaled by 100 and sent as a string, so an entry of 25 goes out as "2500".
                    money=Integer.valueOf(txmoneyl.getText().toString())*100;
                    customProgressDialog.show();
                    tixianServer.applyForWithdraw(txname.getText().toString(), txphone.getText().toString(), txbank.getText().toString(), tx_number.getText().toString(), money + "", new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean data) {
                            // Only a true result closes the dialog, shows the confirmation and
                            // opens TixianListActivity; the error callback closes the dialog and
                            // shows the server's message instead.
                            if(data){
                                customProgressDialog.dismiss();
                                Toast.makeText(TixianActivity.this,"提交申请成功",Toast.LENGTH_SHORT).show();
                                Util.startToActivity(TixianActivity.this,TixianListActivity.class);
                            }
                        }

                        @Override
                        public void error(String msg, Object error_flag) {
                            customProgressDialog.dismiss();
                            Toast.makeText(TixianActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    },TixianActivity.this);

                }
            }
        });
    }
}
