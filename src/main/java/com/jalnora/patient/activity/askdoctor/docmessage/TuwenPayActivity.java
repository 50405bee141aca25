/*
 * Takes payment for a doctor consultation and, once paid, sends the question and opens the chat.
 * onCreate unpacks the payload built by TuwenAskActivity into the question text and a DoctorInfo,
 * then shows the doctor, the price and the user's balance. The user picks a payment source and
 * whether to spend the kongtang balance, and confirming calls endServer, which asks
 * DoctorMessageServer.sendMain to open the consultation. If that call returns an id, onSend runs
 * at once; otherwise WXPayEntryActivity takes over and the outcome comes back as an OnSiteNotice
 * broadcast. A success notice leads through queryCommunication to onSend, which sends the question
 * as a RongIM private message and opens the conversation.
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kongtangpatients.util.OpenCloseButton;
import com.jalnora.patient.R;
import com.jalnora.patient.model.rongyun.ExtraTpl;
import com.jalnora.patient.model.rongyun.UserInfo;
import com.jalnora.patient.server.DoctorMessageServer;
import com.jalnora.patient.server.PayServer;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.pay.WxPayServerValueBen;
import com.jalnora.patient.wxapi.WXPayEntryActivity;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DoctorInfo;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 图文咨询付款Activity
 */
public class TuwenPayActivity extends BaseActivity implements View.OnClickListener, OpenCloseButton.OnChangedListener {
    /**
     * Sent with the order; stays false until the switch reports a change, since initView sets the
     * switch off.
     */
    private boolean kongtangPay = false;
    private CustomProgressDialog dialog;

    @ViewInject(R.id.docquerenzhifu)
    private Button docquerenzhifu;//确认支付按钮

    //微信支付
    @ViewInject(R.id.weixinzhifu)
    private LinearLayout weixin;
    @ViewInject(R.id.weixin_lan)
    private ImageView weixinlan;

    //支付宝
    @ViewInject(R.id.zhifubaozhifu)
    private LinearLayout zhifubao;
    @ViewInject(R.id.zhifubao_lan)
    private ImageView zhifubaolan;

    @ViewInject(R.id.tuwem_as_doctor_pay_picword_pay_kongtang)
    private TextView tuwem_as_doctor_pay_picword_pay_kongtang;//可抵付的空糖数额

    @ViewInject(R.id.tuwem_as_doctor_pay_picword_price)
    private TextView tuwem_as_doctor_pay_head_picword_price;

    @ViewInject(R.id.tuwem_as_doctor_pay_picword_count_price)
    private TextView tuwem_as_doctor_pay_head_picword_count_price;

    @ViewInject(R.id.tuwem_as_doctor_pay_head_portrait)
    private ImageView tuwem_as_doctor_pay_head_portrait;

    @ViewInject(R.id.tuwem_as_doctor_pay_hospital_name)
    private TextView tuwem_as_doctor_pay_head_hospital_name;

    @ViewInject(R.id.tuwem_as_doctor_pay_name)
    private TextView tuwem_as_doctor_pay_name;

    //是否使用空糖的开关
    @ViewInject(R.id.kongtangyue_kaiguan)
    private OpenCloseButton openCloseButton;

    /**
     * Sent to sendMain as the payment source; starts as "wechat", matching the default in the
     * click handler, and becomes "alipay" when that row is tapped.
     */
    private String paymentSource = "wechat";
    int requestCode = 0;
    JSONObject jSONObject = null;
    DoctorInfo doctorInfo = null;
    String content = "";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TuwenPayActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TuwenPayActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuwenpay);
        x.view().inject(this);
        setActionBarTitle("图文咨询");
        // initView must run after x.view().inject, since it sets listeners on the injected views
        // and registers the broadcast receiver that onDestroy unregisters.
        initView();
        // Created before any click can reach endServer, which shows it; it is hidden by the
        // receiver or dismissed by the error and send callbacks.
        dialog = new CustomProgressDialog(this, "付款中...");
        try {
            // The "json" extra is the serialized map from TuwenAskActivity: "content" holds the
            // question and "json" wraps the doctor object, whose fields sit under
            // "nameValuePairs"; any failure is swallowed and fields keep defaults.
            jSONObject = new JSONObject(getIntent().getStringExtra("json"));
            requestCode = getIntent().getIntExtra("requestCode", 0);
            content = jSONObject.getString("content");
            doctorInfo = new StringToJson<DoctorInfo>().StringToobj(jSONObject.getJSONObject("json").getString("nameValuePairs"), DoctorInfo.class);
        } catch (Exception e) {
        }

        // The doctor's head portrait path is appended to the fixed server base to form the image
        // address.
        x.image().bind(tuwem_as_doctor_pay_head_portrait, "http://app-server.example" + doctorInfo.getHeadPortrait(), DBServer.imageHeadOptions);

        String picwordPrice = doctorInfo.getPicwordPrice();
        tuwem_as_doctor_pay_name.setText(Util.objToString(doctorInfo.getName()));
        tuwem_as_doctor_pay_head_hospital_name.setText(Util.objToString(doctorInfo.getHospitalName()));

        // Prices are stored as strings in hundredths: only the exact string "0" shows 免费, and any
        // other value is divided by 100 through ArithmeticUtil.div, so "1500" is shown as 15
        // followed by 元.
        if (picwordPrice.equals("0")) {
            tuwem_as_doctor_pay_head_picword_price.setText("免费");
            tuwem_as_doctor_pay_head_picword_count_price.setText("免费");
        } else {
            tuwem_as_doctor_pay_head_picword_price.setText("" + ArithmeticUtil.div(picwordPrice, "100", 2).toString() + "元");
            tuwem_as_doctor_pay_head_picword_count_price.setText(ArithmeticUtil.div(picwordPrice, "100", 2).toString() + "元");
        }

        // The balance is an int in the same hundredths unit, so 2500 is shown as 25.
        int balance = Config.getThisUser(this).getBalance();
        tuwem_as_doctor_pay_picword_pay_kongtang.setText(ArithmeticUtil.div("" + balance, "100", 2).toString());
    }

    //组件初始化
    private void initView() {
        docquerenzhifu.setOnClickListener(this);//确认支付
        weixin.setOnClickListener(this);//微信
        zhifubao.setOnClickListener(this);//支付宝
        openCloseButton.SetOnChangedListener(this);//使用空糖
        openCloseButton.setCheck(false);
        IntentFilter filter = new IntentFilter("com.jalnora.patient");
        Util.registerAppReceiver(this, broadcastReceiver, filter);
    }

    //控件点击事件
    @Override
    public void onClick(View v) {
        // Exactly one of the two marker images is visible after a row tap, showing which source
        // will be sent.
        switch (v.getId()) {
            case R.id.weixinzhifu:
                paymentSource = "wechat";
                weixinlan.setVisibility(View.VISIBLE);
                zhifubaolan.setVisibility(View.GONE);

                break;
            case R.id.zhifubaozhifu:
                paymentSource = "alipay";
                weixinlan.setVisibility(View.GONE);
                zhifubaolan.setVisibility(View.VISIBLE);
                break;
            case R.id.docquerenzhifu:
                endServer();
                break;
        }
    }

    /**
     * 是否使用空糖
     *
     * @param CheckState true 使用
     */
    @Override
    public void OnChanged(boolean CheckState) {
        // kongtangPay mirrors the reported state; when the user's balance is 0, switching on is
        // pushed back to off on the button.
        kongtangPay = CheckState;
        if (Config.getThisUser(this).getBalance() == 0 && CheckState == true) {
            openCloseButton.setCheck(false);
        }
    }

    /**
     * 发送图文咨询
     */
    public void endServer() {
        // The progress dialog stays up until a callback ends the flow: error or send failure
        // dismisses it, a send success dismisses it and finishes, and the external payment path is
        // closed by the receiver hiding it.
        dialog.show();
        new DoctorMessageServer().sendMain(doctorInfo.getId(), content, kongtangPay, paymentSource, new CallbackFunction.GetObjs<WxPayServerValueBen>() {
            @Override
            public void data(WxPayServerValueBen data, Object obj) {
                if (Util.isNotEmpty(obj)) {//当微信返回未空 使用空糖支付成功并 返回新创conmm的ID
                    // The returned id is the consultation to attach to the chat, so the question
                    // is sent straight away with no external payment step.
                    onSend("" + obj);
                    // The stored patient's consult count is raised by one and written back through
                    // Config.setThisPatient, the same step the receiver takes after an external
                    // payment succeeds.
                    Config.getThisPatient(TuwenPayActivity.this).setConsultCount(Config.getThisPatient(TuwenPayActivity.this).getConsultCount() + 1);
                    Config.setThisPatient(Config.getThisPatient(TuwenPayActivity.this), TuwenPayActivity.this);
                } else {
                    // No id means an external payment is needed: the payment data is serialized
                    // and handed to WXPayEntryActivity with the picword payment code, and the
                    // result returns as a broadcast.
                    String json = new StringToJson<WxPayServerValueBen>().objToString(data);
                    Util.toActivity(TuwenPayActivity.this, WXPayEntryActivity.class, json, PayServer.PAY_CODING_picword, false);
                }
            }

            @Override
            public void error(String error, Object obj) {
                Toast.makeText(TuwenPayActivity.this.mContext, error, Toast.LENGTH_SHORT).show();
                TuwenPayActivity.this.dialog.dismiss();
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        dialog.dismiss();
    }

    private void onSend(String id) {
        TextMessage myTextMessage;
        Message myMessage;
        myTextMessage = TextMessage.obtain(content);
        // The sender's id, name, portrait address and phone travel in the message extra as a
        // serialized ExtraTpl, so the receiving side gets the patient's details with the text.
        UserInfo userInfo = new UserInfo(Config.getThisUser(this).getId(),
                Config.getThisUser(this).getName(),
                "http://app-server.example" + Config.getThisUser(this).getHeadPortrait(),
                Config.getThisUser(this).getPhone());
        ExtraTpl extraTpl = new ExtraTpl();
        extraTpl.setUserInfo(userInfo);
        String extra = new StringToJson<ExtraTpl>().objToString(extraTpl);
        myTextMessage.setExtra(extra);
        // Sent as a private conversation addressed to the doctor's id.
        myMessage = Message.obtain(doctorInfo.getId(), Conversation.ConversationType.PRIVATE, myTextMessage);

        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(final Message message) {
            }

            @Override
            public void onSuccess(final Message message) {
                TuwenPayActivity.this.dialog.dismiss();
                if (RongIM.getInstance() != null) {
                    if (RongContext.getInstance() != null) {
                        final Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation")
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", doctorInfo.getId())
                                .appendQueryParameter("title", doctorInfo.getName())
                                .appendQueryParameter("audit", "0")
                                .appendQueryParameter("commented", "false")
                                .appendQueryParameter("initiator_userId", Config.getThisUser(TuwenPayActivity.this).getId())
                                .appendQueryParameter("communicationID", id)
                                .build();

                        TuwenPayActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));

                    } else {
                        throw new ExceptionInInitializerError("RongCloud SDK not init");
                    }
                }
                // The activity finishes after a successful send, including when
                // RongIM.getInstance() returns null and no chat is opened.
                TuwenPayActivity.this.finish();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // On failure the screen stays open with the dialog closed, so the user can confirm
                // again.
                Toast.makeText(TuwenPayActivity.this.mContext, "发送失败", Toast.LENGTH_SHORT).show();
                TuwenPayActivity.this.dialog.dismiss();
            }
        });
    }

    /**
     * 查询图文对话未完成
     */
    public void queryCommunication() {
        // Used after an external payment: when the server reports an unfinished consultation with
        // this doctor, its "id" from the returned JSONObject becomes the communicationID in
        // onSend; a false result, a parse failure or an error callback does nothing.
        new DoctorMessageServer().getUnfinishedCommunication(doctorInfo.getId(), new CallbackFunction.GetObjs<Boolean>() {
            @Override
            public void data(Boolean data, Object obj) {
                if (data) {
                    try {
                        JSONObject json = (JSONObject) obj;
                        onSend(json.getString("id"));

                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void error(String error, Object obj) {

            }
        }, TuwenPayActivity.this);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Util.isNotEmpty(intent.getExtras().getString("class")) && intent.getExtras().getString("class").equals("OnSiteNotice")) {
                OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);
                // Only payment notices are handled: the picword code counts the consultation and
                // goes on to send the message, and the error code reports an unfinished payment;
                // notice content is compared as strings against the PayServer codes.
                if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_payment)) {
                    if (onSiteNotice.getContent().equals("" + PayServer.PAY_CODING_picword)) {
                        Config.getThisPatient(TuwenPayActivity.this).setConsultCount(Config.getThisPatient(TuwenPayActivity.this).getConsultCount() + 1);
                        Config.setThisPatient(Config.getThisPatient(TuwenPayActivity.this), context);
                        queryCommunication();
                    } else if (onSiteNotice.getContent().equals("" + PayServer.PAY_CODING_err)) {
                        Toast.makeText(TuwenPayActivity.this.mContext, "支付未完成", Toast.LENGTH_SHORT).show();
                        dialog.hide();
                    }
                } else {
                    // Any other notice type also hides the progress dialog, while a payment notice
                    // with an unrecognised code leaves it showing.
                    dialog.hide();
                }

            }
        }
    };
}
