/*
 * Registers a patient account by phone number. Tapping the code button asks the server for a
 * verification code and starts a 60-second countdown that locks that button. Registration checks
 * the phone, code and password, then calls UserServer.register with the role "patient". If the
 * activity was started with a "json" extra, that third-party profile is decoded into thridLogin.
 * On success the profile is merged with the phone and password and sent as JSON to
 * WanshanMessageActivity. App version, device ID, model and OS string are also gathered at create
 * time.
 */
package com.jalnora.patient.activity.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.model.ThridLogin;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_register_yanzm)
    private EditText yanzm;
    @ViewInject(R.id.et_register_num)
    private EditText etnum;
    @ViewInject(R.id.et_register_pwd)
    private EditText pwd;
    @ViewInject(R.id.bt_register_yanzm)
    private Button getyanzm;
    @ViewInject(R.id.register)
    private Button register;
    private Context mContext;
    private CustomProgressDialog dialog;


    /**
     * Created in onCreate and cancelled in onDestroy. It drives the label and enabled state of the
     * code button.
     */
    public TimeCount timeCount;
    UserServer userServer = new UserServer();
    String json;
    /**
     * Starts empty and is replaced by the decoded "json" extra when one is present.
     */
    ThridLogin thridLogin = new ThridLogin();
    /**
     * App and device details filled in onCreate; each one stays null if its lookup fails.
     */
    String banben;
    String xuliehao;
    String xinghao;
    String xitong;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Cancelled first, so no later tick or finish callback touches the button after the
        // activity is destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setActionBarTitle("");
        x.view().inject(this);
        mContext=this;
        // Set only when the activity is opened from a third-party login that found no linked
        // account.
        json = getIntent().getStringExtra("json");
        if (Util.isNotEmpty(json)) {
            thridLogin = new StringToJson<ThridLogin>().StringToobj(json, ThridLogin.class);
        }
        dialog = new CustomProgressDialog(mContext, "注册中");
        getyanzm.setOnClickListener(this);
        register.setOnClickListener(this);
        // Counts 60000 ms in steps of 1000 ms, so the button stays locked for one minute.
        timeCount = new TimeCount(60000, 1000);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(),
                    0);
            // If the package lookup throws NameNotFoundException, banben stays null.
            banben=info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // getDeviceId throws SecurityException when the phone-state permission is missing; the
            // exception is caught and xuliehao stays null.
            xuliehao=tm.getDeviceId();//设备序列号
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        xinghao=Build.MODEL;//设备型号
        // Joins "Android" and the release string with no separator.
        xitong="Android"+Build.VERSION.RELEASE;//设备系统

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register_yanzm:

                // Sends the phone text as typed with the purpose "register". A false reply shows
                // nothing; only an error shows a toast.
                userServer.getyanzhengma(etnum.getText().toString(), "register", new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean data) {
                        if (data) {
                            Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                // Starts straight away rather than on the reply, so the button is locked for the
                // full minute however the request ends.
                timeCount.start();
                break;

            case R.id.register:
                // Checks the fields in order and shows the first missing one. The text is not
                // trimmed, so input made only of spaces passes.
                if (TextUtils.isEmpty(etnum.getText().toString())) {
                    Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(yanzm.getText().toString())) {
                    Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd.getText().toString())) {
                    Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.show();
                    // Arguments go in the order code, role, phone, password.
                    userServer.register(yanzm.getText().toString(), "patient", etnum.getText().toString(), pwd.getText().toString(), new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean data) {
                            if (data) {
                                Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                // Adds the new credentials to thridLogin, which may already hold a
                                // third-party profile, and passes the result on as JSON.
                                thridLogin.setPassword(pwd.getText().toString());
                                thridLogin.setPhonenum(etnum.getText().toString());
                                String json = new StringToJson<ThridLogin>().objToString(thridLogin);
                                Util.toActivity(RegisterActivity.this, WanshanMessageActivity.class, json, 1, true);//然后加一个int值，起标识符的作用
                            }
                        }

                        @Override
                        public void error(String msg, Object obj) {
                            dialog.dismiss();
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }, this);
                }
                break;
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Puts back the original label and unlocks the button once the minute is over.
            getyanzm.setText("获取验证码");
            getyanzm.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getyanzm.setEnabled(false);
            // Integer division rounds down: 59400 ms left shows "已发送59s".
            getyanzm.setText("已发送" + millisUntilFinished / 1000 + "s");


        }
    }


}
