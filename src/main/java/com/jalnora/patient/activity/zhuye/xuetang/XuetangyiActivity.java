/*
 * Binds a blood glucose meter to the current patient by its SN code, and unbinds it again. The
 * bound state is held in tag, with 1 meaning bound. At creation, tag comes from whether the stored
 * patient record has a non-empty meter code. The bind button sends the typed code. On success it
 * writes the code into the stored patient record and switches the layout to the bound view. The
 * action-bar button unbinds using the displayed code, then clears the stored code and restores the
 * unbound layout. A broadcast receiver closes the screen when a blood glucose notice arrives.
 */
package com.jalnora.patient.activity.zhuye.xuetang;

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

public class XuetangyiActivity extends BaseActivity {

    @ViewInject(R.id.bt_bangdingdevice)
    private Button bt_bangdingdevice;//绑定按钮
    @ViewInject(R.id.ll_succ)
    private LinearLayout llsucc;
    @ViewInject(R.id.ll_default)
    private LinearLayout lldefault;
    @ViewInject(R.id.tv_tishi)
    private TextView tv_tishi;
    /**
     * Input for the code while unbound; hidden once a bind succeeds.
     */
    @ViewInject(R.id.et_snma)
    private EditText etma;
    /**
     * Shows the bound code; unbinding sends this text, so it must hold the code that was bound.
     */
    @ViewInject(R.id.tv_snma)
    private TextView tvma;
    @ViewInject(R.id.bindprogress)
    private DottedProgressBar progressBar;
    @ViewInject(R.id.learn_device)
    private TextView tvlearn_device;
    @ViewInject(R.id.xty_line)
    private ImageView imxty;

    DeviceServer deviceServer = new DeviceServer();
    UserServer userServer = new UserServer();

    //这一个代码是在合适的时机记录改页面
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("XuetangyiActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("XuetangyiActivity"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }
    int tag=0;//0标签位未绑定血糖仪，1标签为已经绑定血糖仪
    /**
     * Sent as the device type with both the bind and the unbind request.
     */
    String deviceType="bloodGlucoseJZ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuetangyi);
        x.view().inject(this);
        setActionBarTitle("血糖仪");
        // The unbound layout is applied first and is replaced below only when a stored code
        // exists.
        lldefault.setVisibility(View.VISIBLE);
        llsucc.setVisibility(View.GONE);
        // A non-empty stored code is read as "already bound" without asking the server.
        if (Util.isNotEmpty(Config.getThisPatient(this).getBloodGlucoseJZCoding())) {

            lldefault.setVisibility(View.GONE);
            llsucc.setVisibility(View.VISIBLE);
            tv_tishi.setText("您已绑定成功\n可以使用该设备");
            rightTitleActionBarEvent("解除绑定");
            tvlearn_device.setVisibility(View.INVISIBLE);
            imxty.setImageResource(R.mipmap.xty_online);
            bt_bangdingdevice.setText("绑定成功");
            bt_bangdingdevice.setBackgroundResource(R.drawable.shape_button_lvback);
            etma.setVisibility(View.GONE);
            tvma.setText(etma.getText().toString());
            tvma.setVisibility(View.VISIBLE);
            tvma.setText(Config.getThisPatient(XuetangyiActivity.this).getBloodGlucoseJZCoding());
            tag = 1;
            Runnable run = new Runnable() {
                @Override
                public void run() {

                    progressBar.startProgress();

                }
            };
            // The progress animation is started through a main-thread Handler instead of directly
            // in onCreate.
            new Handler().postAtTime(run, 100);
        }
        // Listens for the "com.jalnora.patient" action; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.jalnora.patient");
        Util.registerAppReceiver(mContext, broadcastReceiver, filter);
        bt_bangdingdevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While bound, the button only shows an "already bound" toast; unbinding goes
                // through the action-bar button.
                if (tag ==0) {
                    if (Util.isNotEmpty(etma.getText().toString())) {
                        deviceServer.bindDevice(etma.getText().toString(), deviceType, new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                // A false result leaves tag at 0 and the layout unchanged, with no
                                // message to the user.
                                if (data) {
                                    tag =1;
                                    // The code is set on the patient object and then written back,
                                    // so that the next onCreate finds it and starts in the bound
                                    // state.
                                    Config.getThisPatient(XuetangyiActivity.this).setBloodGlucoseJZCoding(etma.getText().toString());
                                    Config.setThisPatient(Config.getThisPatient(XuetangyiActivity.this), XuetangyiActivity.this);

                                    lldefault.setVisibility(View.GONE);
                                    llsucc.setVisibility(View.VISIBLE);
                                    tv_tishi.setText("您已绑定成功\n可以使用该设备");
                                    tvlearn_device.setVisibility(View.INVISIBLE);
                                    imxty.setImageResource(R.mipmap.xty_online);

                                    bt_bangdingdevice.setText("绑定成功");
                                    rightTitleActionBarEvent("解除绑定");
                                    bt_bangdingdevice.setBackgroundResource(R.drawable.shape_button_lvback);
                                    etma.setVisibility(View.GONE);
                                    tvma.setText(etma.getText().toString());
                                    tvma.setVisibility(View.VISIBLE);
                                    Toast.makeText(XuetangyiActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();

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
                                // Failure keeps the screen in the unbound state so the user can
                                // try again.
                                tag=0;
                                Toast.makeText(XuetangyiActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        },XuetangyiActivity.this);

                    } else {
                        Toast.makeText(XuetangyiActivity.this, "请输入SN码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(XuetangyiActivity.this, "已绑定", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvlearn_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a help page in WebActivity. The WebViewData is passed as JSON with request
                // code 10.
                WebViewData webViewData=new WebViewData();
                webViewData.setUrl("http://health.example/app/web/device/checkBloodGlucoseInfo?headerTitle=false",XuetangyiActivity.this);
                webViewData.setBark(true);
                String json=new StringToJson<WebViewData>().objToString(webViewData);
                Util.toActivity(mContext, WebActivity.class,json, 10, false);
            }
        });
    }
    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        //取消绑定
        if (tag ==1){

            deviceServer.unbindDevice(tvma.getText().toString(), deviceType, new CallbackFunction.GetObj<Boolean>() {
                @Override
                public void data(Boolean data) {
                    if (data) {
                        tag=0;
                        Toast.makeText(XuetangyiActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                        // The stored code becomes the empty string, so isNotEmpty fails on the
                        // next onCreate and the screen opens unbound.
                        Config.getThisPatient(XuetangyiActivity.this).setBloodGlucoseJZCoding("");
                        Config.setThisPatient(Config.getThisPatient(XuetangyiActivity.this), XuetangyiActivity.this);

                        lldefault.setVisibility(View.VISIBLE);
                        llsucc.setVisibility(View.GONE);
                        tv_tishi.setText("您还尚未绑定\n我们的智能设备");
                        tvlearn_device.setVisibility(View.GONE);
                        imxty.setImageResource(R.mipmap.xty_unline);
                        bt_bangdingdevice.setText("绑定设备");
                        bt_bangdingdevice.setBackgroundResource(R.drawable.buyshebei);
                        etma.setVisibility(View.VISIBLE);
                        tvma.setVisibility(View.GONE);
                    } else {
                        // A false result keeps the bound state and layout as they were.
                        tag=1;
                    }
                }

                @Override
                public void error(String msg, Object obj) {
                    Toast.makeText(XuetangyiActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            },this);

        }else {
            Toast.makeText(this, "您还没绑定设备", Toast.LENGTH_SHORT).show();
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose "class" extra is "OnSiteNotice" are handled. Their "json"
            // extra is parsed, and the screen closes when the notice's content type is the blood
            // glucose alias.
            if (Util.isNotEmpty(intent.getExtras().getString("class"))) {
                if (intent.getExtras().getString("class").equals("OnSiteNotice")) {
                    OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_BloodGlucoseNotice)) {
                        finish();
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate, so the receiver does not outlive the
        // activity.
        mContext.unregisterReceiver(broadcastReceiver);
    }

}
