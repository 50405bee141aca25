/*
 * Lets the user move the account to a new phone number in two steps: one button asks UserServer to
 * send a verification code to the old number, the other sends old number, new number and code to
 * UserServer.resetPhone. Both buttons go through the single onClick, which switches on the view
 * id. A progress dialog created in onCreate covers the reset request and is dismissed in its
 * callbacks; a successful reset closes the screen.
 */
package com.jalnora.patient.activity.personcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.server.UserServer;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.changephone_oldphone)
    private EditText etoldphone;
    @ViewInject(R.id.changephone_yzm)
    private EditText etyzm;
    @ViewInject(R.id.changephone_newphone)
    private EditText etnewphone;
    @ViewInject(R.id.changephone_bt)
    private Button btyzm;
    @ViewInject(R.id.changephone_xiugai)
    private Button btxiugai;

    private CustomProgressDialog dialog;
    /**
     * Shared by both requests; each call supplies its own callback.
     */
    UserServer userServer = new UserServer();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChangePhoneActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangePhoneActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephone);
        x.view().inject(this);
        setActionBarTitle("修改手机号");
        btxiugai.setOnClickListener(this);
        btyzm.setOnClickListener(this);
        // Created once here and reused for every reset attempt.
        dialog = new CustomProgressDialog(mContext, "修改中");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changephone_bt://验证码
                // The code is sent to the old number, tagged with the purpose string resetPhone;
                // only a true result gives a success toast, while an error shows the server's
                // message.
                userServer.getyanzhengma(etoldphone.getText().toString(), "resetPhone", new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean result) {
                        if (result)
                            Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(String error, Object errorObj) {
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.changephone_xiugai://修改手机号
                // Fields are checked in the order new number, old number, code, and only the first
                // empty one is reported, so leaving all three blank just asks for the new number.
                if (TextUtils.isEmpty(etnewphone.getText().toString())) {
                    Toast.makeText(mContext, "请输入新手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etoldphone.getText().toString())) {
                    Toast.makeText(mContext, "请输入旧手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etyzm.getText().toString())) {
                    Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before the request and dismissed in the callbacks below; on a true
                    // result the activity also finishes.
                    dialog.show();
                    userServer.resetPhone(etoldphone.getText().toString(), etnewphone.getText().toString(), etyzm.getText().toString(), new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean result) {
                            if (result) {
                                dialog.dismiss();
                                Toast.makeText(ChangePhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();

                            }
                        }

                        @Override
                        public void error(String error, Object errorObj) {
                            dialog.dismiss();
                            Toast.makeText(ChangePhoneActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    }, this);
                }
                break;
        }
    }
}
