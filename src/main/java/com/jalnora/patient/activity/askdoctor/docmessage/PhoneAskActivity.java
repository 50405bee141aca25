/*
 * Runs the screen where a patient buys a phone consultation with one doctor, either booked for a
 * chosen time or placed at once. onCreate reads a JSON extra holding a flag, the doctor and the
 * patient's unexpired call consults, then builds a list whose footer is the booking form and whose
 * header is the doctor card. pay() sends the order; if the server returns an id the order is
 * already settled, otherwise a payment screen opens and the result comes back as a broadcast. Both
 * routes end in sendCallMsg, which messages the doctor over RongIM and then opens the calling
 * screen or the consult view.
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kongtangpatients.util.OpenCloseButton;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.PhoneAskAdapter;
import com.jalnora.patient.model.docmessage.CallConsult;
import com.jalnora.patient.server.DoctorMessageServer;
import com.jalnora.patient.server.PayServer;
import com.jalnora.patient.server.PhoneCallServer;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.jalnora.patient.util.medication.DataSorting;
import com.jalnora.patient.util.pay.WxPayServerValueBen;
import com.jalnora.patient.wxapi.WXPayEntryActivity;
import com.solberio.calendar.PopWindowTime;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.popwindow.CallOptionsFunction;
import com.solberio.popwindow.Options;
import com.solberio.popwindow.PopWindowMultiChoice;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DoctorInfo;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Also serves as click handler for the footer controls and as refresh listener for the swipe
 * layout around the consult list.
 */
public class PhoneAskActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.phone_ask_list_rv)
    private RecyclerView phone_ask_list_rv;
    private PhoneAskAdapter phoneAskAdapter;//适配器
    @ViewInject(R.id.phone_ask_list_sw)
    private SwipeRefreshLayout phone_ask_list_sw;
    private ImageView phone_doctor_img;
    private TextView phone_doctor_name, phone_doctor_hospital_name, phone_doctor_min_time, phone_doctor_money;
    private TextView phone_this_phone;
    private LinearLayout phone_appointment_time;
    private TextView phone_appointment_time_text;
    private PopWindowTime popWindowTime;//时间选择器
    private PopWindowMultiChoice popWindowMultiChoice;
    private TextView phone_as_doctor_pay_picword_pay_kongtang;
    private TextView phone_appointment_duration;
    private CustomProgressDialog dialog;

    String data;
    private TextView phone_pay_amount;

    /**
     * Booked duration in minutes. getBottomView and getHeaderView both reset it to the doctor's
     * minimum, so the 10 only lasts until the views are built.
     */
    private int minute = 10;

    DoctorInfo doctorInfo = null;

    /**
     * Doctor's minimum bookable minutes. It is parsed in getBottomView and then read by
     * getHeaderView and the minus button.
     */
    private int privateDoctorMinTime = 10;
    /**
     * Price per minute as an integer; it is divided by 100 to two decimals wherever it is shown.
     */
    private int callConsultPrice = 0;
    /**
     * 支付宝/微信按钮线
     **/
    private ImageView weixinlan, zhifubaolan;
    private LinearLayout weixin, zhifubao;
    private Button btadd, btjian;
    private LinearLayout yuyueminute;
    @ViewInject(R.id.docquerenzhifu)
    private Button btpay;
    /**
     * Service id returned by the order call for an immediate call; "0" means none. sendCallMsg
     * checks this value to choose its branch.
     */
    private String serverId = "0";
    /**
     * Sent to the server as the payment source; it changes only through the two payment-method
     * clicks.
     */
    private String paymentSource = "wechat";
    private OpenCloseButton openCloseButton;
    /**
     * Mirrors the balance switch in the footer and is passed with the order.
     */
    private boolean kongtangPay = false;

    private LinearLayout llyigoumai, lljixugoumai;

    /**
     * True when the incoming JSON has id "1". The footer then hides the time picker, and the
     * success paths call the doctor instead of booking.
     */
    private boolean immediatelyCall = false;

    /**
     * Consults shown in the list. An empty list hides the purchased and continue-buying sections.
     */
    private List<CallConsult> list = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PhoneAskActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhoneAskActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneask_list);
        x.view().inject(this);
        setActionBarTitle("电话服务");
        dialog = new CustomProgressDialog(this, "付款中...");
        // The extra must be a JSON string with "id", "json" (the doctor) and "list" (consults). On
        // a JSONException the stack trace is printed and doctorInfo can stay null, which the
        // footer and header builders then dereference.
        data = getIntent().getStringExtra("json");
        //id为"1"时表示立即通话
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.getString("id").equals("1")) {
                immediatelyCall = true;
            }
            doctorInfo = new StringToJson<DoctorInfo>().StringToobj(obj.getString("json"), DoctorInfo.class);

            // Replaces the empty initial list, so the adapter below gets the parsed consults.
            list = new StringToJson<CallConsult>().JsonStringToList(obj.getJSONArray("list"), CallConsult.class, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        phoneAskAdapter = new PhoneAskAdapter(list, false);
        phone_ask_list_rv.setHasFixedSize(true);
        phone_ask_list_rv.setLayoutManager(new LinearLayoutManager(this));
        phone_ask_list_rv.setAdapter(phoneAskAdapter);
        phoneAskAdapter.openLoadAnimation();
        // The footer must be built before the header. getBottomView parses privateDoctorMinTime,
        // which getHeaderView prints, and it also creates lljixugoumai, which is used just below.
        phoneAskAdapter.addFooterView(getBottomView());
        phoneAskAdapter.addHeaderView(getHeaderView());
        phone_ask_list_sw.setOnRefreshListener(this);

        // Runs after both views exist, because llyigoumai is only assigned in getHeaderView.
        if (list.size() == 0) {
            llyigoumai.setVisibility(View.GONE);
            lljixugoumai.setVisibility(View.GONE);
        } else {
            llyigoumai.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRefresh() {
        // Waits 1000 ms, then reloads page 1 of the doctor's "notExpired" consults. The indicator
        // stops on both success and error.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new DoctorMessageServer().getCallConsultList(1,
                        doctorInfo.getId(),
                        "notExpired",
                        new CallbackFunction.Get<CallConsult>() {
                            @Override
                            public void data(List<CallConsult> list) {

                                // Same visibility rule as in onCreate, applied to the reloaded
                                // list before it replaces the adapter data.
                                if (list.size() == 0) {
                                    llyigoumai.setVisibility(View.GONE);
                                    lljixugoumai.setVisibility(View.GONE);
                                } else {
                                    llyigoumai.setVisibility(View.VISIBLE);
                                }
                                phoneAskAdapter.setNewData(list);
                                phone_ask_list_sw.setRefreshing(false);
                            }

                            @Override
                            public void error(String msg, Object data) {
                                phone_ask_list_sw.setRefreshing(false);
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }, "getCallConsultList", PhoneAskActivity.this);
            }
        }, 1000);
    }

    /**
     * Called from the end of getBottomView, so every footer view it wires is already found. It
     * also starts the broadcast listening that onDestroy stops.
     */
    private void initView() {
        btpay.setOnClickListener(this);
        phone_appointment_time.setOnClickListener(this);
        yuyueminute.setOnClickListener(this);
        btadd.setOnClickListener(this);
        btjian.setOnClickListener(this);
        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
        // The balance switch starts off, matching kongtangPay's default of false.
        openCloseButton.setCheck(false);

        /** 弹出时间选择器 **/
        popWindowTime = new PopWindowTime(this, "请选择预约时间", new com.solberio.calendar.CallbackFunction.getDate() {
            @Override
            public void success(String str) {
                phone_appointment_time_text.setText(str);
                popWindowTime.dismiss();
            }
        });

        // The receiver below only hears intents matching this action. It carries payment results
        // after WXPayEntryActivity was opened from pay().
        IntentFilter filter = new IntentFilter("com.jalnora.patient");
        Util.registerAppReceiver(this, broadcastReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        unregisterReceiver(broadcastReceiver);
        dialog.dismiss();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles only extras whose "class" is "OnSiteNotice", then only payment notices. Any
            // other broadcast is ignored.
            if (Util.isNotEmpty(intent.getExtras().getString("class")) && intent.getExtras().getString("class").equals("OnSiteNotice")) {

                OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);

                if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_payment)) {
                    // The content is compared as a string with PAY_CODING_call, the same code
                    // pay() uses as request code. A match means the paid order went through: the
                    // stored patient's consult count goes up by one and is saved before messaging.
                    if (onSiteNotice.getContent().equals(PayServer.PAY_CODING_call + "")) {
                        /** 咨询数量加1 **/
                        Config.getThisPatient(PhoneAskActivity.this).setConsultCount(Config.getThisPatient(PhoneAskActivity.this).getConsultCount() + 1);
                        Config.setThisPatient(Config.getThisPatient(PhoneAskActivity.this), context);
                        // After payment an immediate call uses type 2, because serverId is still
                        // "0" on this path and the service id must be fetched.
                        if (immediatelyCall) {
                            sendCallMsg(2);
                        } else {

                            Toast.makeText(mContext, "预约成功", Toast.LENGTH_SHORT).show();
                            sendCallMsg(1);
                        }
                        finish();
                    } else if (onSiteNotice.getContent().equals(PayServer.PAY_CODING_err + "")) {
                        Toast.makeText(mContext, "支付未完成", Toast.LENGTH_SHORT).show();
                        dialog.hide();
                    }
                }
            }
        }
    };

    /**
     * 发消息
     ***/
    public void sendCallMsg(final int type) {
        // The doctor's id is both the private conversation target and the message receiver.
        String doctorID = doctorInfo.getId();
        String msg = "尊敬的医生您好！我已向您支付电话服务费用请您尽快与我取得联系！";
        // Type 1 puts the chosen appointment time into the message; types 0 and 2 send the default
        // paid-call text.
        if (type == 1) {
            msg = "尊敬的医生您好！我已向您预约" + phone_appointment_time_text.getText() + "时间的电话服务！";
        }
        TextMessage content = TextMessage.obtain(msg);
        Message myMessage = Message.obtain(doctorID, Conversation.ConversationType.PRIVATE, content);
        // The follow-up runs whether sending succeeds or fails, because onError just calls
        // onSuccess.
        RongIM.getInstance().sendMessage(myMessage, "有患者向您预约了电话服务", "控糖卫士", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                // Path for type 0: pay() stored the order id in serverId. phoneCall is asked for
                // that id; success opens PhoneCallingActivity with targetId and serviceId under
                // request code 1000, and failure falls back to the doctor's consult view.
                if (Util.isNotEmpty(serverId) && !serverId.equals("0")) {
                    new PhoneCallServer().phoneCall(serverId, new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean data) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("targetId", doctorInfo.getId());
                                jsonObject.put("serviceId", serverId);
                                Util.toActivity(PhoneAskActivity.this, PhoneCallingActivity.class, jsonObject.toString(), 1000, false);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void error(String err, Object errData) {
                            new DoctorInfoUtil().lookConsulting(PhoneAskActivity.this, doctorInfo.getId(), doctorInfo.getName());
                        }
                    }, PhoneAskActivity.this);
                } else {
                    // With no stored id, type 2 asks the server for the doctor's latest call
                    // consult and uses the returned string as serviceId. Type 1 goes straight to
                    // the consult view.
                    if (type == 2) {
                        new PhoneCallServer().getLatestCallConsult(doctorInfo.getId(), new CallbackFunction.GetObj<String>() {
                            @Override
                            public void data(String data) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("targetId", doctorInfo.getId());
                                    jsonObject.put("serviceId", data);
                                    Util.toActivity(PhoneAskActivity.this, PhoneCallingActivity.class, jsonObject.toString(), 1000, false);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void error(String err, Object errData) {
                                new DoctorInfoUtil().lookConsulting(PhoneAskActivity.this, doctorInfo.getId(), doctorInfo.getName());
                            }
                        }, PhoneAskActivity.this);
                    } else {
                        new DoctorInfoUtil().lookConsulting(PhoneAskActivity.this, doctorInfo.getId(), doctorInfo.getName());
                    }
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                onSuccess(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixinzhifu:// 微信
                paymentSource = "wechat";
                weixinlan.setVisibility(View.VISIBLE);
                zhifubaolan.setVisibility(View.GONE);
                break;
            case R.id.zhifubaozhifu:// 支付宝
                paymentSource = "alipay";
                weixinlan.setVisibility(View.GONE);
                zhifubaolan.setVisibility(View.VISIBLE);
                break;
            case R.id.docquerenzhifu:
                pay();
                break;
            case R.id.phone_appointment_time://选择预约时间
                popWindowTime.showPopupWindowBottom(phone_appointment_time);
                break;
            case R.id.yuyue_minute://预约时长
                // Builds the duration options from the doctor's minimum, 100 and "10". The chosen
                // option's id is parsed as minutes and the amount is recomputed.
                popWindowMultiChoice = new PopWindowMultiChoice(this, "请选择预约时长", DataSorting.getDrugDosage(privateDoctorMinTime, 100, "" + 10), new CallOptionsFunction.click() {
                    @Override
                    public void close() {

                    }

                    @Override
                    public void error(String err, Object errData) {

                    }

                    @Override
                    public void success(Options object) {
                        minute = Integer.valueOf(object.getId());
                        phone_appointment_duration.setText(minute + "分钟");
                        popWindowMultiChoice.dismiss();
                        setPayAmount();
                    }
                });
                popWindowMultiChoice.showPopupWindowBottom(phone_appointment_time_text);
                break;
            case R.id.bt_minuteadd:
                minute++;
                phone_appointment_duration.setText(minute + "分钟");
                setPayAmount();
                break;
            case R.id.bt_minutejian:
                // The duration cannot drop below the doctor's minimum. With a minimum of 10 and
                // minute at 10, pressing minus only shows the toast. The plus button has no upper
                // bound.
                if (minute > privateDoctorMinTime) {
                    minute--;
                } else {
                    Toast.makeText(this, "预约时长最少" + privateDoctorMinTime + "分钟", Toast.LENGTH_SHORT).show();
                }
                setPayAmount();
                phone_appointment_duration.setText(minute + "分钟");
                break;

        }
    }

    private void setPayAmount() {
        // Amount equals minutes times per-minute price, divided by 100 to two decimals. For
        // example, 15 minutes at 200 gives 3000, shown as 30.00 followed by the currency unit.
        phone_pay_amount.setText(ArithmeticUtil.div(minute * callConsultPrice + "", "100", 2).toString() + "元");
    }

    /********* 支付 ********/
    private void pay() {
        String appointment = phone_appointment_time_text.getText().toString();
        // Blocks ordering until a time is chosen. The picker's string, or the current time for an
        // immediate call, is expected to reach 10 characters.
        if (appointment.length() < 10) {
            Toast.makeText(mContext, "请选择时间", Toast.LENGTH_SHORT).show();
        } else {
            dialog.show();
            new DoctorMessageServer().makingAnAppointment(doctorInfo.getId()
                    , minute + ""
                    , appointment
                    , paymentSource
                    , kongtangPay
                    , immediatelyCall
                    , new CallbackFunction.GetObjs<WxPayServerValueBen>() {
                        @Override
                        public void data(WxPayServerValueBen data, Object Id) {
                            // A non-empty id means no external payment is needed. For an immediate
                            // call the id is kept as serverId so sendCallMsg(0) can start the
                            // call; a booking sends type 1. Either way the consult count goes up
                            // and the screen closes.
                            if (Util.isNotEmpty(Id)) {
                                if (immediatelyCall) {
                                    serverId = Id + "";
                                    sendCallMsg(0);
                                } else {
                                    sendCallMsg(1);
                                    Toast.makeText(mContext, "预约成功", Toast.LENGTH_SHORT).show();
                                }
                                Config.getThisPatient(PhoneAskActivity.this).setConsultCount(Config.getThisPatient(PhoneAskActivity.this).getConsultCount() + 1);
                                Config.setThisPatient(Config.getThisPatient(PhoneAskActivity.this), PhoneAskActivity.this);
                                finish();
                            } else {
                                // Without an id, the returned payment data is serialized and
                                // handed to WXPayEntryActivity with PAY_CODING_call. The outcome
                                // then arrives through broadcastReceiver, not here.
                                String json = new StringToJson<WxPayServerValueBen>().objToString(data);
                                Util.toActivity(PhoneAskActivity.this, WXPayEntryActivity.class, json, PayServer.PAY_CODING_call, false);
                            }
                            // Hidden on both branches. On the payment branch, the dialog is hidden
                            // again by the receiver only on failure.
                            dialog.hide();
                        }

                        @Override
                        public void error(String err, Object errData) {
                            Toast.makeText(mContext, err, Toast.LENGTH_SHORT).show();
                            dialog.hide();
                        }
                    }, PhoneAskActivity.this);
        }
    }

    /**
     * 数据填充
     */
    private View getBottomView() {
        View notLoadingView = getLayoutInflater().inflate(R.layout.activity_phoneask,
                (ViewGroup) phone_ask_list_rv.getParent(), false);
        phone_this_phone = (TextView) notLoadingView.findViewById(R.id.phone_this_phone);
        phone_appointment_time = (LinearLayout) notLoadingView.findViewById(R.id.phone_appointment_time);
        phone_appointment_time_text = (TextView) notLoadingView.findViewById(R.id.phone_appointment_time_text);
        yuyueminute = (LinearLayout) notLoadingView.findViewById(R.id.yuyue_minute);
        btadd = (Button) notLoadingView.findViewById(R.id.bt_minuteadd);
        btjian = (Button) notLoadingView.findViewById(R.id.bt_minutejian);
        phone_pay_amount = (TextView) notLoadingView.findViewById(R.id.phone_pay_amount);
        phone_as_doctor_pay_picword_pay_kongtang = (TextView) notLoadingView.findViewById(R.id.phone_as_doctor_pay_picword_pay_kongtang);
        phone_appointment_duration = (TextView) notLoadingView.findViewById(R.id.phone_appointment_duration);
        weixin = (LinearLayout) notLoadingView.findViewById(R.id.weixinzhifu);
        zhifubao = (LinearLayout) notLoadingView.findViewById(R.id.zhifubaozhifu);
        weixinlan = (ImageView) notLoadingView.findViewById(R.id.weixin_lan);
        zhifubaolan = (ImageView) notLoadingView.findViewById(R.id.zhifubao_lan);
        lljixugoumai = (LinearLayout) notLoadingView.findViewById(R.id.lljixugoumai);
        /** 余额支付开关 **/
        openCloseButton = (OpenCloseButton) notLoadingView.findViewById(R.id.kongtangyue_kaiguan);
        openCloseButton.SetOnChangedListener(new OpenCloseButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                kongtangPay = CheckState;
                // A switch turned on while the stored balance is 0 is turned straight back off.
                if (Config.getThisUser(PhoneAskActivity.this).getBalance() == 0 && CheckState) {
                    openCloseButton.setCheck(false);
                }
            }
        });
        phone_this_phone.setText(Config.getThisUser(this).getPhone());
        // Both numbers come from doctorInfo strings through Integer.parseInt, so non-numeric
        // values throw here while the list is being built.
        privateDoctorMinTime = Integer.parseInt(doctorInfo.getPrivateDoctorMinTime());
        minute = privateDoctorMinTime;
        callConsultPrice = Integer.parseInt(doctorInfo.getCallConsultPrice());
        phone_appointment_duration.setText(minute + "分钟");
        int balance = Config.getThisUser(this).getBalance();
        phone_as_doctor_pay_picword_pay_kongtang.setText(ArithmeticUtil.div(balance + "", "100", 2).toString());
        // An immediate call needs no time choice: the picker row is hidden and the time text is
        // set to now, which also lets the length check in pay() pass.
        if (immediatelyCall) {
            phone_appointment_time.setVisibility(View.GONE);
            phone_appointment_time_text.setText(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmm));
        }
        // Same formula as setPayAmount, using the doctor's minimum as the starting duration.
        phone_pay_amount.setText(ArithmeticUtil.div(minute * callConsultPrice + "", "100", 2).toString() + "元");
        initView();
        return notLoadingView;
    }

    private View getHeaderView() {
        View notLoadingView = getLayoutInflater().inflate(R.layout.activity_phoneask_user,
                (ViewGroup) phone_ask_list_rv.getParent(), false);
        phone_doctor_img = (ImageView) notLoadingView.findViewById(R.id.phone_doctor_img);
        phone_doctor_name = (TextView) notLoadingView.findViewById(R.id.phone_doctor_name);
        phone_doctor_hospital_name = (TextView) notLoadingView.findViewById(R.id.phone_doctor_hospital_name);
        phone_doctor_min_time = (TextView) notLoadingView.findViewById(R.id.phone_doctor_min_time);
        phone_doctor_money = (TextView) notLoadingView.findViewById(R.id.phone_doctor_money);

        // The only place llyigoumai is assigned; onCreate and onRefresh depend on it.
        llyigoumai = (LinearLayout) notLoadingView.findViewById(R.id.llyigoumai);

        x.image().bind(phone_doctor_img, "http://images.example" + doctorInfo.getHeadPortrait(), DBServer.imageHeadOptions);
        phone_doctor_name.setText(doctorInfo.getName());
        phone_doctor_hospital_name.setText(doctorInfo.getHospitalName());
        phone_doctor_money.setText(ArithmeticUtil.div(doctorInfo.getCallConsultPrice(), "100", 2).toString() + "元/分");
        phone_doctor_min_time.setText("最低预约：" + privateDoctorMinTime + "分钟");
        // Resets the duration to the minimum already parsed by getBottomView, which runs before
        // this method.
        minute = privateDoctorMinTime;
        return notLoadingView;
    }

}
