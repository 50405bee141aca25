/*
 * Shows a booking screen for a video consultation with one doctor, and takes payment for it.
 * onCreate reads the doctor and the already-bought consultations from the launching intent's
 * "json" extra, then builds a list with a doctor header and a footer holding the time picker,
 * payment choice and balance toggle. pay() books the slot. If the server answers with an id, the
 * booking is done at once; otherwise a payment activity opens and its outcome comes back as a
 * broadcast. Both success paths refresh the list, bump the stored consult count and message the
 * doctor through RongIM.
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
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.jalnora.patient.util.pay.WxPayServerValueBen;
import com.jalnora.patient.wxapi.WXPayEntryActivity;
import com.solberio.calendar.PopWindowTime;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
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
 * 功能描述：视频服务界面
 */

public class VideoAskActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Only these injected fields are bound by x.view().inject in onCreate; every other view field
     * is bound by hand in getHeaderView or getBottomView.
     */
    @ViewInject(R.id.video_ask_list_rv)
    private RecyclerView video_ask_list_rv;
    @ViewInject(R.id.video_ask_list_sw)
    private SwipeRefreshLayout video_ask_list_sw;

    @ViewInject(R.id.docquerenzhifu)
    private Button btpay;
    /**
     * lljixugoumai sits in the footer and llyigoumai in the header; both are hidden when the
     * consultation list is empty.
     */
    private LinearLayout lljixugoumai, llyigoumai;
    private LinearLayout video_appointment_time, weixin, zhifubao;
    private TextView video_appointment_time_text, video_pay_amount, video_as_doctor_pay_picword_pay_kongtang;

    private ImageView weixinlan, zhifubaolan;
    private ImageView video_doctor_img;
    private TextView video_doctor_name, video_doctor_hospital_name, video_doctor_money;
    private OpenCloseButton openCloseButton;

    private PopWindowTime popWindowTime;
    private PopWindowMultiChoice popWindowMultiChoice;
    DoctorInfo doctorInfo = null;
    /**
     * Integer price parsed from doctorInfo.getVideoConsultPrice(); it is only ever shown after
     * ArithmeticUtil.div with "100" and two digits.
     */
    private int callConsultPrice = 0;
    /**
     * Holds "wechat" or "alipay", switched by onClick and sent with the appointment request.
     */
    private String paymentSource = "wechat";
    /**
     * Follows the footer toggle, which is switched back off when the user's balance is 0.
     */
    private boolean kongtangPay = false;//是否使用余额支付
    private CustomProgressDialog dialog;
    /**
     * Set when the intent's "id" is "1"; the footer then hides the time picker and pre-fills the
     * current time.
     */
    private boolean immediatelyCall = false;
    private PhoneAskAdapter phoneAskAdapter;
    private List<CallConsult> list = new ArrayList<CallConsult>();
    /**
     * Raw intent extra, kept as received.
     */
    String data;

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the onPageEnd call in onPause so the two pair up.
        MobclickAgent.onPageStart("VideoAskActivity");
//              统计页面
        MobclickAgent.onResume(this);
//          友盟
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoAskActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoask_list);
        // Injection must run before any injected field is touched below.
        x.view().inject(this);
        this.setActionBarTitle("视频服务预约");
        dialog = new CustomProgressDialog(this, "付款中...");
        // Expected shape: "id" (a string), "json" (the doctor as a JSON string) and "list" (an
        // array of consultations).
        data = this.getIntent().getStringExtra("json");
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.getString("id").equals("1"))
                immediatelyCall = true;
            // Both header and footer read doctorInfo, so it has to be parsed before they are
            // built.
            doctorInfo = new StringToJson<DoctorInfo>().StringToobj(obj.getString("json"), DoctorInfo.class);
            list = new StringToJson<CallConsult>().JsonStringToList(obj.getJSONArray("list"), CallConsult.class, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        phoneAskAdapter = new PhoneAskAdapter(list, true);
        video_ask_list_rv.setHasFixedSize(true);
        video_ask_list_rv.setLayoutManager(new LinearLayoutManager(this));
        video_ask_list_rv.setAdapter(phoneAskAdapter);
        phoneAskAdapter.openLoadAnimation();
        // getBottomView also runs initView, so click listeners, the time picker and the broadcast
        // receiver are all set up during this call.
        phoneAskAdapter.addFooterView(getBottomView());
        phoneAskAdapter.addHeaderView(getHeaderView());
        video_ask_list_sw.setOnRefreshListener(this);
        // llyigoumai is bound only in getHeaderView, so this check has to follow addHeaderView.
        if (list.size() == 0) {
            llyigoumai.setVisibility(View.GONE);
            lljixugoumai.setVisibility(View.GONE);
        } else
            llyigoumai.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay, asks for page 1 of this doctor's "notExpired" consultations; it
        // also runs after each successful booking.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new DoctorMessageServer().getCallConsultList(1, doctorInfo.getId(), "notExpired", new CallbackFunction.Get<CallConsult>() {
                    @Override
                    public void data(List<CallConsult> list) {
                        // Same panel rule as onCreate, applied to the fresh list.
                        if (list.size() == 0) {
                            llyigoumai.setVisibility(View.GONE);
                            lljixugoumai.setVisibility(View.GONE);
                        } else
                            llyigoumai.setVisibility(View.VISIBLE);
                        // Replaces the adapter's rows with the new result rather than appending.
                        phoneAskAdapter.setNewData(list);
                        video_ask_list_sw.setRefreshing(false);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // Stops the spinner on failure as well, so the swipe indicator never stays
                        // on.
                        video_ask_list_sw.setRefreshing(false);
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                }, "getVideoConsultList", VideoAskActivity.this);
            }
        }, 1000);
    }

    private void initView() {
        btpay.setOnClickListener(this);
        video_appointment_time.setOnClickListener(this);
        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
        openCloseButton.setCheck(false);
        // The chosen date goes into the text that pay() validates and sendCallMsg() quotes.
        popWindowTime = new PopWindowTime(this, "请选择预约时间", new com.solberio.calendar.CallbackFunction.getDate() {
            @Override
            public void success(String date) {
                video_appointment_time_text.setText(date);
                popWindowTime.dismiss();
            }
        });
        // Listens on action "com.jalnora.patient"; this is how the result of an external payment
        // reaches this screen.
        IntentFilter filter = new IntentFilter("com.jalnora.patient");
        Util.registerAppReceiver(this, broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initView.
        unregisterReceiver(broadcastReceiver);
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The two payment rows behave as a pair: picking one sets paymentSource and shows only its
        // own marker.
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
                pay();
                break;
            case R.id.video_appointment_time:
                popWindowTime.showPopupWindowBottom(video_appointment_time);
                break;
        }
    }

    private void pay() {
        String appointment = video_appointment_time_text.getText().toString();
        // Text shorter than ten characters counts as no time picked; an empty field is rejected
        // here.
        if (appointment.length() < 10) {
            Toast.makeText(mContext, "请选择时间", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog stays up until the callback below or the broadcast receiver hides it.
            dialog.show();
            new DoctorMessageServer().makingAnAppointmentVido(doctorInfo.getId(), appointment, paymentSource, kongtangPay, new CallbackFunction.GetObjs<WxPayServerValueBen>() {
                @Override
                public void data(WxPayServerValueBen data, Object id) {
                    // A non-empty id means the booking finished with no external payment step;
                    // otherwise data holds the payment parameters.
                    if (Util.isNotEmpty(id)) {
                        Toast.makeText(mContext, "预约成功", Toast.LENGTH_SHORT).show();
                        onRefresh();
                        // Increments the cached patient's consult count, then writes the patient
                        // back through setThisPatient.
                        Config.getThisPatient(VideoAskActivity.this).setConsultCount(Config.getThisPatient(VideoAskActivity.this).getConsultCount() + 1);
                        Config.setThisPatient(Config.getThisPatient(VideoAskActivity.this), VideoAskActivity.this);
                        sendCallMsg();
                    } else {
                        String json = new StringToJson().objToString(data);
                        // Hands the serialized payment data and PAY_CODING_video to the payment
                        // screen; the outcome returns through broadcastReceiver.
                        Util.toActivity(VideoAskActivity.this, WXPayEntryActivity.class, json, PayServer.PAY_CODING_video, false);
                    }
                    dialog.hide();
                }

                @Override
                public void error(String msg, Object obj) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    dialog.hide();
                }
            }, this);
        }


    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles only intents whose "class" extra is "OnSiteNotice" and whose notice type is
            // ALIAS_payment; any others are ignored.
            if (Util.isNotEmpty(intent.getExtras().getString("class"))) {
                if (intent.getExtras().getString("class").equals("OnSiteNotice")) {
                    OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_payment)) {
                        // Content is compared with the string form of the PayServer code. Codes
                        // other than video and err leave the dialog showing.
                        if (onSiteNotice.getContent().equals(PayServer.PAY_CODING_video + "")) {
                            // Same success steps as the direct-booking path in pay().
                            Config.getThisPatient(VideoAskActivity.this).setConsultCount(Config.getThisPatient(VideoAskActivity.this).getConsultCount() + 1);
                            Config.setThisPatient(Config.getThisPatient(VideoAskActivity.this), context);
                            Toast.makeText(mContext, "预约成功", Toast.LENGTH_SHORT).show();
                            onRefresh();
                            dialog.hide();
                            sendCallMsg();
                        } else if (onSiteNotice.getContent().equals(PayServer.PAY_CODING_err + "")) {
                            Toast.makeText(mContext, "支付未完成", Toast.LENGTH_SHORT).show();
                            dialog.hide();
                        }
                    }
                }
            }
        }
    };

    public void sendCallMsg() {
        String doctorID = doctorInfo.getId();
        // Quotes the time field, so the doctor sees the booked slot or, for an immediate call, the
        // pre-filled current time.
        String msg = "尊敬的医生您好！我已向您预约" + video_appointment_time_text.getText() + "时间的视频服务！";
        TextMessage content = TextMessage.obtain(msg);
        Message myMessage = Message.obtain(doctorID, Conversation.ConversationType.PRIVATE, content);
        // Sends a private text message to the doctor's id, with the two strings given as push
        // content and push data.
        RongIM.getInstance().sendMessage(myMessage, "有患者向您预约了视频服务", "健康助手", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {//发送成功
                // Opens the consultation with this doctor only once the message is sent; attach
                // and error callbacks do nothing.
                new DoctorInfoUtil().lookConsulting(VideoAskActivity.this, doctorInfo.getId(), doctorInfo.getName());
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private View getBottomView() {
        // The list's parent is passed for layout params only; attachToRoot is false because the
        // adapter adds the footer itself.
        View notLoadingView = getLayoutInflater().inflate(R.layout.activity_videoask, (ViewGroup) video_ask_list_rv.getParent(), false);
        video_appointment_time = (LinearLayout) notLoadingView.findViewById(R.id.video_appointment_time);
        video_appointment_time_text = (TextView) notLoadingView.findViewById(R.id.video_appointment_time_text);
        video_pay_amount = (TextView) notLoadingView.findViewById(R.id.video_pay_amount);
        video_as_doctor_pay_picword_pay_kongtang = (TextView) notLoadingView.findViewById(R.id.video_as_doctor_pay_picword_pay_kongtang);
        weixin = (LinearLayout) notLoadingView.findViewById(R.id.weixinzhifu);
        zhifubao = (LinearLayout) notLoadingView.findViewById(R.id.zhifubaozhifu);
        weixinlan = (ImageView) notLoadingView.findViewById(R.id.weixin_lan);
        zhifubaolan = (ImageView) notLoadingView.findViewById(R.id.zhifubao_lan);

        lljixugoumai = (LinearLayout) notLoadingView.findViewById(R.id.lljixugoumai);
        openCloseButton = (OpenCloseButton) notLoadingView.findViewById(R.id.kongtangyue_kaiguan);
        openCloseButton.SetOnChangedListener(new OpenCloseButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                // If the balance is 0, turning the toggle on is undone straight away.
                kongtangPay = CheckState;
                if (Config.getThisUser(VideoAskActivity.this).getBalance() == 0 && CheckState)
                    openCloseButton.setCheck(false);
            }
        });
        callConsultPrice = Integer.parseInt(doctorInfo.getVideoConsultPrice());
        int p = Config.getThisUser(this).getBalance();
        // Shows the user's balance passed through ArithmeticUtil.div with "100" and two digits,
        // the same scaling as the price.
        video_as_doctor_pay_picword_pay_kongtang.setText(ArithmeticUtil.div(p + "", "100", 2).toString());
        if (immediatelyCall) {
            video_appointment_time.setVisibility(View.GONE);
            // Fills the field with the current time in the QiXuanTimeUtile.yyyMMddHHmm format,
            // giving pay() a time without the hidden picker.
            video_appointment_time_text.setText(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmm));
        }
        video_pay_amount.setText(ArithmeticUtil.div(callConsultPrice + "", "100", 2).toString() + "元");
        // Runs only after every footer view above is bound, because it attaches listeners to them.
        initView();
        return notLoadingView;
    }

    private View getHeaderView() {
        View notLoadingView = getLayoutInflater().inflate(R.layout.activity_videoask_user, (ViewGroup) video_ask_list_rv.getParent(), false);
        video_doctor_img = (ImageView) notLoadingView.findViewById(R.id.video_doctor_img);
        video_doctor_name = (TextView) notLoadingView.findViewById(R.id.video_doctor_name);
        video_doctor_hospital_name = (TextView) notLoadingView.findViewById(R.id.video_doctor_hospital_name);
        video_doctor_money = (TextView) notLoadingView.findViewById(R.id.video_doctor_money);
        llyigoumai = (LinearLayout) notLoadingView.findViewById(R.id.llyigoumai);
        // The head image URL is a fixed prefix followed by the doctor's head-portrait path.
        x.image().bind(video_doctor_img, "http://portal.example" + doctorInfo.getHeadPortrait(), DBServer.imageHeadOptions);
        video_doctor_name.setText(doctorInfo.getName());
        video_doctor_hospital_name.setText(doctorInfo.getHospitalName());
        // Per-session price, using the same div scaling as the footer amount.
        video_doctor_money.setText(ArithmeticUtil.div(doctorInfo.getVideoConsultPrice(), "100", 2).toString() + "元/次");
        return notLoadingView;
    }
}
