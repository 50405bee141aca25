/*
 * Binds and unbinds a "bloodPressureYS" blood pressure device for the current patient by its SN
 * code, and keeps two layouts in step with the result. onCreate reads the stored patient's code to
 * pick the bound or unbound layout and to set tag. The bind button and the right action-bar button
 * both check tag before they call DeviceServer. A successful bind or unbind writes the code to the
 * server through setUpDatE and to the stored patient through Config, then swaps the views. A
 * broadcast carrying a blood pressure notice closes the screen; its receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.jalnora.patient.activity.zhuye.xueya;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.binddevice.DottedProgressBar;
import com.jalnora.patient.R;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.server.DeviceServer;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;
import dorbetia.live.ui.WebActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class XueyajiActivity extends BaseActivity {
    @ViewInject(R.id.xty_line)
    private ImageView imxty;
    @ViewInject(R.id.bindprogress)
    private DottedProgressBar progressBar;
    @ViewInject(R.id.tv_tishi)
    private TextView tv_tishi;
    @ViewInject(R.id.learn_device)
    private TextView tvlearn_device;
    @ViewInject(R.id.et_snma)
    private EditText etma;
    @ViewInject(R.id.tv_snma)
    private TextView tvma;
    @ViewInject(R.id.bt_bangdingdevice)
    private Button bt_bangdingdevice;
    @ViewInject(R.id.ll_default)
    private LinearLayout lldefault;
    @ViewInject(R.id.ll_succ)
    private LinearLayout llsucc;
    DeviceServer deviceServer = new DeviceServer();
    UserServer userServer = new UserServer();
    /**
     * Bind state: 0 means unbound and 1 means bound. onCreate sets it from the stored code, and
     * only the bind and unbind callbacks change it afterwards. Both buttons check it so that a
     * bound device is not bound again and an unbound one is not unbound.
     */
    int tag = 0;
    /**
     * The same type string goes to both bindDevice and unbindDevice, so both calls refer to the
     * same kind of device.
     */
    String deviceType = "bloodPressureYS";


    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics need matching names, so this start pairs with onPageEnd under the
        // same string in onPause.
        MobclickAgent.onPageStart("XueyajiActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("XueyajiActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xueyaji);
        // xUtils fills the @ViewInject fields here. This must run after setContentView and before
        // any field is used, or those fields stay null.
        x.view().inject(this);
        setActionBarTitle("血压计");

        //第一次判断在onCreate

        lldefault.setVisibility(View.VISIBLE);
        llsucc.setVisibility(View.GONE);
        // Any non-empty stored code counts as bound. An empty or null code leaves the unbound
        // layout shown and tag at 0.
        if (Util.isNotEmpty(Config.getThisPatient(this).getBloodPressureYSCodding())) {
            lldefault.setVisibility(View.GONE);
            llsucc.setVisibility(View.VISIBLE);
            tv_tishi.setText("您已绑定成功\n可以使用该设备");
            rightTitleActionBarEvent("解除绑定");
            tvlearn_device.setVisibility(View.INVISIBLE);
            imxty.setImageResource(R.mipmap.xuayajilianjie);
            bt_bangdingdevice.setText("绑定成功");
            bt_bangdingdevice.setBackgroundResource(R.drawable.shape_button_lvback);
            etma.setVisibility(View.GONE);
            // The stored code is shown in the read-only text view because unbinding later reads
            // the code from tvma, not from etma.
            tvma.setText(Config.getThisPatient(this).getBloodPressureYSCodding());
            tvma.setVisibility(View.VISIBLE);
            tag = 1;
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    progressBar.startProgress();
                }
            };
            // The progress animation start is queued on this thread's Handler instead of running
            // inline in onCreate.
            new Handler().postAtTime(run, 100);
        }

        //收到血压通知时关闭页面的广播
        IntentFilter intentFilter = new IntentFilter(
                "com.jalnora.patient");
        // The receiver listens for this action. Registration is paired with unregisterReceiver in
        // onDestroy.
        Util.registerAppReceiver(this, broadcastReceiver, intentFilter);

        bt_bangdingdevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag == 0) {
                    // Empty input only shows the "请输入SN码" prompt and sends no request.
                    if (Util.isNotEmpty(etma.getText().toString())) {
                        deviceServer.bindDevice(etma.getText().toString(), deviceType, new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                // A false result changes nothing: tag stays 0, the views stay as
                                // they are, and no message is shown.
                                if (data) {
                                    tag = 1;
                                    //保存数据
                                    Toast.makeText(XueyajiActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                    // For example, entering SN "ABC123" first calls
                                    // bindDevice("ABC123", "bloodPressureYS"). On success it then
                                    // calls setUpDatE("bloodPressureYSCodding", "ABC123",
                                    // "patient").
                                    setUpDatE("bloodPressureYSCodding", etma.getText().toString(), "patient");
                                    // The cached patient is changed first and then saved through
                                    // setThisPatient, so the next onCreate sees the new code.
                                    Config.getThisPatient(XueyajiActivity.this).setBloodPressureYSCodding(etma.getText().toString());
                                    Config.setThisPatient(Config.getThisPatient(XueyajiActivity.this), XueyajiActivity.this);
                                    lldefault.setVisibility(View.GONE);
                                    llsucc.setVisibility(View.VISIBLE);
                                    tv_tishi.setText("您已绑定成功\n可以使用该设备");
                                    tvlearn_device.setVisibility(View.INVISIBLE);
                                    imxty.setImageResource(R.mipmap.xueyajilianjie);
                                    bt_bangdingdevice.setText("绑定成功");
                                    rightTitleActionBarEvent("解除绑定");
                                    bt_bangdingdevice.setBackgroundResource(R.drawable.shape_button_lvback);
                                    etma.setVisibility(View.GONE);
                                    // The SN is copied into tvma before etma is hidden, and tvma
                                    // becomes the source of the code for unbinding.
                                    tvma.setText(etma.getText().toString());
                                    tvma.setVisibility(View.VISIBLE);
                                    Runnable run = new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.startProgress();
                                        }
                                    };
                                    new Handler().postAtTime(run, 100);

                                }
                            }

                            @Override
                            public void error(String msg, Object obj) {
                                // On error the flag returns to 0, so the user can press the button
                                // again and retry.
                                tag = 0;
                                Toast.makeText(XueyajiActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }, XueyajiActivity.this);
                    } else {
                        Toast.makeText(XueyajiActivity.this, "请输入SN码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(XueyajiActivity.this, "已绑定", Toast.LENGTH_SHORT).show();
                }
            }
        });


        tvlearn_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a WebViewData, serializes it to JSON with StringToJson, and opens
                // WebActivity with that JSON and request code 10.
                WebViewData webViewData = new WebViewData();
                webViewData.setUrl("http://portal.example/app/web/device/checkBloodPressureInfo?headerTitle=false", XueyajiActivity.this);
                webViewData.setBark(true);
                StringToJson<WebViewData> trans = new StringToJson<>();
                String json = trans.objToString(webViewData);
                Util.toActivity(mContext, WebActivity.class, json, 10, false);
            }
        });

    }


    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        //执行解绑
        if (tag == 1) {
            // Unbinding sends the code currently shown in tvma, which is either the stored code
            // from onCreate or the SN just bound.
            deviceServer.unbindDevice(tvma.getText().toString(), deviceType, new CallbackFunction.GetObj<Boolean>() {
                @Override
                public void data(Boolean data) {
                    if (data) {
                        tag = 0;
                        Toast.makeText(XueyajiActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                        // An empty string clears the code both on the server and locally, so a
                        // later onCreate finds it empty and shows the unbound layout.
                        setUpDatE("bloodPressureYSCodding", "", "patient");
                        Config.getThisPatient(XueyajiActivity.this).setBloodPressureYSCodding("");
                        Config.setThisPatient(Config.getThisPatient(XueyajiActivity.this), XueyajiActivity.this);
                        lldefault.setVisibility(View.VISIBLE);
                        llsucc.setVisibility(View.GONE);
                        tv_tishi.setText("您还尚未绑定\n我们的智能设备");
                        tvlearn_device.setVisibility(View.GONE);
                        imxty.setImageResource(R.mipmap.xyj_unline);
                        bt_bangdingdevice.setText("绑定设备");
                        bt_bangdingdevice.setBackgroundResource(R.drawable.buyshebei);
                        etma.setVisibility(View.VISIBLE);
                        tvma.setVisibility(View.GONE);
                    }
                }

                @Override
                public void error(String msg, Object obj) {
                    // On error tag keeps its value of 1, so the bound layout remains and unbinding
                    // can be tried again.
                    Toast.makeText(XueyajiActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }, this);
        } else {
            Toast.makeText(this, "您还没绑定设备", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 更新病人数据
     */
    private void setUpDatE(String key, String value, String userType) {
        // The result only produces a toast. The callers update Config and the views without
        // waiting for this call, and they do not undo those changes if it fails.
        userServer.updateUserInfo(key, value, userType, new CallbackFunction.GetObj<Boolean>() {
            @Override
            public void data(Boolean data) {
                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String msg, Object obj) {
                Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
            }
        }, this);

    }


    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {
            // Only extras whose "class" value is "OnSiteNotice" are handled. Their "json" extra is
            // parsed, and the screen closes only when the content type equals the blood pressure
            // notice alias.
            if (Util.isNotEmpty(data.getExtras().getString("class")) && data.getExtras().getString("class").equals("OnSiteNotice")) {
                StringToJson<OnSiteNotice> trans1 = new StringToJson<>();
                OnSiteNotice onSiteNotice = trans1.StringToobj(data.getExtras().getString("json"), OnSiteNotice.class);
                if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_BloodPressureNotice)) {
                    finish();
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the receiver registered in onCreate, so it no longer receives broadcasts
        // after the activity is destroyed.
        unregisterReceiver(broadcastReceiver);
    }
}
