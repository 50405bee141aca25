/*
 * Changes the account password: a single button checks that the old, new and confirm fields are
 * filled and that new and confirm match, then calls UserServer.resetPassword. A progress dialog
 * made in onCreate covers the request, and both callbacks dismiss it; the data callback also
 * closes the screen.
 */
package com.jalnora.patient.activity.personcenter;

import android.os.Bundle;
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

public class ChangePwdActivity extends BaseActivity {

    @ViewInject(R.id.et_jiumima)
    private EditText etjiumima;
    @ViewInject(R.id.et_xinmima)
    private EditText etxinmima;
    @ViewInject(R.id.et_querenmima)
    private EditText etquerenmima;
    @ViewInject(R.id.bt_changepass)
    private Button btchange;
    private CustomProgressDialog inTheLoad;
    UserServer userServer = new UserServer();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChangePwdActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangePwdActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        x.view().inject(this);
        setActionBarTitle("修改密码");
        inTheLoad = new CustomProgressDialog(mContext, "数据保存中...");

        btchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run old, new, confirm, then match, and stop at the first failure, so only
                // one toast appears per tap; with new "abc" and confirm "abd" both filled, the
                // mismatch message is shown.
                if (Util.isEmpty(etjiumima.getText().toString())) {
                    Toast.makeText(ChangePwdActivity.this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (Util.isEmpty(etxinmima.getText().toString())) {
                    Toast.makeText(ChangePwdActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (Util.isEmpty(etquerenmima.getText().toString())) {
                    Toast.makeText(ChangePwdActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!etxinmima.getText().toString().equals(etquerenmima.getText().toString())) {
                    Toast.makeText(ChangePwdActivity.this, "新密码和确认密码需一致", Toast.LENGTH_SHORT).show();
                } else {
                    inTheLoad.show();
                    String lastpass = etjiumima.getText().toString();
                    String newpass = etxinmima.getText().toString();
                    // The confirm value is still sent, although it already equals newpass at this
                    // point.
                    String confirmpass = etquerenmima.getText().toString();
                    userServer.resetPassword(lastpass, newpass, confirmpass, new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean result) {
                            inTheLoad.dismiss();
                            Toast.makeText(ChangePwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void error(String error, Object errorObj) {
                            inTheLoad.dismiss();
                            Toast.makeText(ChangePwdActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    }, ChangePwdActivity.this);
                }
            }
        });
    }
}
