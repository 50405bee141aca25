/*
 * Submits a complaint. The user's text, the JSON string this activity was started with and the
 * action "complained" are sent through ZhuanyuanServer.audit. On success it calls onInitEvent on
 * MyYuyueActivity's static zhuanyuanInterface and then closes.
 */
package com.jalnora.patient.activity.personcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.server.TousuServer;
import com.jalnora.patient.server.ZhuanyuanServer;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ZhuanyuanTousuActivity extends BaseActivity {


    @ViewInject(R.id.tijiaotousu)
    private Button tijiaotousu;
    @ViewInject(R.id.et_tousu)
    private EditText ettousu;

    TousuServer tousuServer =new TousuServer();
    ZhuanyuanServer zhuanyuanServer=new ZhuanyuanServer();
    private CustomProgressDialog customProgressDialog;

    String id;
    String sekbar;

    String content;

    /**
     * Raw "json" extra from the starting intent, passed unchanged to audit; it is null if the
     * extra is absent.
     */
    String data;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ZhuanyuanTousuActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ZhuanyuanTousuActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu);
        x.view().inject(this);
        setActionBarTitle("投诉");
        data=getIntent().getStringExtra("json");
        customProgressDialog=new CustomProgressDialog(ZhuanyuanTousuActivity.this,"请等待");

        tijiaotousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty complaint only shows a toast; no request is sent and no dialog appears.
                if(Util.isEmpty(ettousu.getText().toString())){
                    Toast.makeText(ZhuanyuanTousuActivity.this,"请填写投诉内容",Toast.LENGTH_SHORT).show();
                }else {
                    customProgressDialog.show();
                    zhuanyuanServer.audit(data, "complained",ettousu.getText().toString(), new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean data) {
                            // Here data is the Boolean result parameter, which shadows the
                            // activity's data field; only true dismisses the dialog, notifies and
                            // finishes.
                            if(data){
                                customProgressDialog.dismiss();
                                Toast.makeText(ZhuanyuanTousuActivity.this,"投诉成功",Toast.LENGTH_SHORT).show();
                                // MyYuyueActivity.zhuanyuanInterface is static and must be set
                                // before a complaint succeeds, or this call throws a
                                // NullPointerException.
                                MyYuyueActivity.zhuanyuanInterface.onInitEvent();
                                finish();
                            }
                        }

                        @Override
                        public void error(String msg, Object error_flag) {
                            // A failure closes the dialog and shows the server's message, leaving
                            // the screen open with the typed text intact for another try.
                            customProgressDialog.dismiss();
                            Toast.makeText(ZhuanyuanTousuActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    },ZhuanyuanTousuActivity.this);
                }
            }
        });
    }
}
