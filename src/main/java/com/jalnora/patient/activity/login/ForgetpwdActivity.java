/*
 * Resets a forgotten password in two steps: first it requests a verification code for the entered
 * phone, then it submits the phone, the code and the new password twice. Both requests go through
 * UserServer, whose callbacks report either a Boolean result or an error message. A true code
 * result starts a 60-second TimeCount that keeps the code button disabled while it counts down. A
 * true reset result dismisses the progress dialog and opens LoginActivity.
 */
package com.jalnora.patient.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ForgetpwdActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.et_xgmm_phone)
    private EditText etphone;
    @ViewInject(R.id.et_xgmm_newpass)
    private EditText etpass;
    @ViewInject(R.id.et_xgmm_yzm)
    private EditText etyzm;
    @ViewInject(R.id.et_xgmm_renewpass)
    private EditText etrepass;
    @ViewInject(R.id.bt_xgmm_queding)
    private Button btqueding;
    @ViewInject(R.id.bt_xgmm_getyzm)
    private Button btyzm;
    public TimeCount timeCount;
    UserServer userServer = new UserServer();
	private CustomProgressDialog dialog;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ForgetpwdActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetpwdActivity");
        MobclickAgent.onPause(this);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        setActionBarTitle("忘记密码");
        // Fills the @ViewInject fields from the layout. It must come after setContentView and
        // before the listeners below touch btqueding and btyzm.
        x.view().inject(this);
        btqueding.setOnClickListener(this);
        btyzm.setOnClickListener(this);
        
        dialog = new CustomProgressDialog(mContext, "修改中");
        
        // 60000 ms counted in 1000 ms steps gives a 60-second cooldown on the code button.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_xgmm_getyzm:
                // Sends the phone text with the "password" argument. The countdown starts only
                // when the callback reports true; a false result does nothing visible.
                userServer.getyanzhengma(etphone.getText().toString(), "password", new CallbackFunction.GetObj<Boolean>() {

                    @Override
                    public void data(Boolean data) {
                        if (data) {
                            Toast.makeText(mContext, "验证码获取成功", Toast.LENGTH_SHORT).show();
                            timeCount.start();
                        }
                    }

                    @Override
                    public void error(String msg, Object param) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.bt_xgmm_queding:
                // Fields are checked in this order: phone, code, password, confirmation. The first
                // empty one shows its toast, and break skips the request.
                if (TextUtils.isEmpty(etphone.getText().toString())) {
                    Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(etyzm.getText().toString())) {
                    Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(etpass.getText().toString())) {
                    Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(etrepass.getText().toString())) {
                    Toast.makeText(mContext, "请确认密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The dialog is shown before the request. The callbacks dismiss it on error or
                // when the result is true.
                dialog.show();
                // Both password entries are passed unchanged to mimaxiugai; this method does not
                // compare them.
                userServer.mimaxiugai(etyzm.getText().toString(), etphone.getText().toString(), etpass.getText().toString(), etrepass.getText().toString(), new CallbackFunction.GetObj<Boolean>() {

                    @Override
                    public void data(Boolean data) {
                        if (data) {
                            dialog.dismiss();
                            Util.startToActivity(ForgetpwdActivity.this,LoginActivity.class );
                        }
                    }

                    @Override
                    public void error(String msg, Object param) {
                        dialog.dismiss();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            default:
                break;
        }

    }

    /**
     * Drives the code button: each tick disables it and shows the remaining whole seconds, and the
     * finish restores the label and enables it again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btyzm.setText("获取验证码");
            btyzm.setEnabled(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btyzm.setEnabled(false);
            // Integer division truncates, so 59999 ms left shows "已发送59s".
            btyzm.setText("已发送" + millisUntilFinished / 1000 + "s");
        }
    }
}
