/*
 * Lets the patient submit a complaint about a consultation. Fields from the "json" extra pick the
 * server call and target. Submitting requires non-empty text and shows a progress dialog. When
 * sekbar is "hz", it calls auditConsultation and then sends a group ComplaintsMessage through
 * RongIM. Any other value calls auditCommunication and hands the text to SendComplaintsMessage. A
 * true result dismisses the dialog, shows a toast and closes the screen.
 */
package com.jalnora.patient.activity.askdoctor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.server.TousuServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.rongyun.custommessage.complaints.ComplaintsMessage;
import com.jalnora.patient.util.rongyun.custommessage.complaints.SendComplaintsMessage;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TousuActivity extends BaseActivity {
    TousuServer tousuServer = new TousuServer();
    /**
     * content is read from the "content" key and id from the "title" key. In the "hz" path,
     * content is both the consultation argument and the group conversation target.
     */
    String  content,id;
    /**
     * data holds the raw extra. sekbar comes from the "ishengping" key and decides which server
     * call is made.
     */
    String data,sekbar;
    @ViewInject(R.id.et_tousu)
    private EditText ettousu;
    @ViewInject(R.id.tijiaotousu)
    private Button tijiaotousu;
    private CustomProgressDialog customProgressDialog;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TousuActivity");   //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TousuActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu);
        // Fills the @ViewInject fields. It has to run after setContentView and before tijiaotousu
        // is used below.
        x.view().inject(this);
        setActionBarTitle("投诉");
        data = getIntent().getStringExtra("json");
        // If parsing fails, the exception is printed and content, sekbar and id stay null.
        try {
            JSONObject obj = new JSONObject(data);
            content = obj.getString("content");
            sekbar  = obj.getString("ishengping");
            id = obj.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        customProgressDialog = new CustomProgressDialog(this,"请等待");
        tijiaotousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input only shows a toast. No dialog or request is started.
                if (Util.isEmpty(ettousu.getText().toString())){
                    Toast.makeText(TousuActivity.this, "请填写投诉内容", Toast.LENGTH_SHORT).show();
                }else {
                    customProgressDialog.show();
                    // The value "hz" selects the consultation path. Every other value goes to the
                    // communication path.
                    if(sekbar.equals("hz")){
                        // Passes content, the status string "complained", two empty strings and
                        // the complaint text.
                        tousuServer.auditConsultation(content, "complained", "", "", ettousu.getText().toString(), new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                // Only a true result dismisses the dialog, reports success, sends
                                // the message and finishes. A false result does none of these.
                                if (data){
                                    customProgressDialog.dismiss();
                                    Toast.makeText(TousuActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                    // The body is a fixed prefix plus the typed text, encoded as
                                    // bytes with the platform default charset.
                                    ComplaintsMessage myTextMessage = new ComplaintsMessage(("患者申诉\n"+"申诉内容:"+ettousu.getText()).getBytes());
                                    // Builds a GROUP-conversation message whose target id is
                                    // content.
                                    Message myMessage = Message.obtain(content, Conversation.ConversationType.GROUP, myTextMessage);
                                    // The send callbacks are empty. finish() runs as soon as
                                    // sendMessage returns, without waiting for delivery.
                                    RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(Message message) {

                                        }

                                        @Override
                                        public void onSuccess(Message message) {

                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                    finish();
                                }
                            }

                            @Override
                            public void error(String code, Object data) {
                                customProgressDialog.dismiss();
                            }
                        }, TousuActivity.this);
                    }else {
                        // This path sends id, which comes from the "title" key, together with the
                        // complaint text.
                        tousuServer.auditCommunication(id, ettousu.getText().toString(), new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                if (data){
                                    customProgressDialog.dismiss();
                                    Toast.makeText(TousuActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                    SendComplaintsMessage sendComplaintsMessage = new SendComplaintsMessage();
                                    // Sends the same prefix-plus-text body, with content as its
                                    // first argument.
                                    sendComplaintsMessage.sedcontent(content,"患者申诉\n"+"申诉内容:"+ettousu.getText().toString());
                                    finish();
                                }
                            }

                            @Override
                            public void error(String code, Object data) {
                                customProgressDialog.dismiss();
                                // The error code string is shown as a toast. The "hz" path only
                                // dismisses the dialog on error.
                                Toast.makeText(TousuActivity.this, code, Toast.LENGTH_SHORT).show();
                            }
                        }, TousuActivity.this);
                    }
                }
            }
        });
    }
}
