/*
 * Shows a purchase screen for one doctor package, then submits the purchase with the chosen
 * payment source and an optional use of the account balance. onCreate parses a JSON extra into the
 * doctor and the package, and initView fills the views from them and registers a broadcast
 * receiver. pay() sends the package id, payment source and balance flag to DoctorMessageServer.
 * Its callback either reports success at once or opens WXPayEntryActivity with the returned
 * payment data. In that second case, the final outcome arrives later as a broadcast on the
 * "com.jalnora.patient" action, which hides the progress dialog that pay() showed.
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kongtangpatients.util.OpenCloseButton;
import com.jalnora.patient.R;
import com.jalnora.patient.model.MealModel;
import com.jalnora.patient.server.DoctorMessageServer;
import com.jalnora.patient.server.MealServer;
import com.jalnora.patient.server.PayServer;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.pay.WxPayServerValueBen;
import com.jalnora.patient.wxapi.WXPayEntryActivity;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DoctorInfo;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MealBuyActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.weixinzhifu)
    private LinearLayout weixin;
    @ViewInject(R.id.zhifubaozhifu)
    private LinearLayout zhifubao;
    @ViewInject(R.id.docquerenzhifu)
    private Button btpay;
    @ViewInject(R.id.weixin_lan)
    private ImageView weixinlan;
    @ViewInject(R.id.zhifubao_lan)
    private ImageView zhifubaolan;
    @ViewInject(R.id.video_pay_amount)
    private TextView video_pay_amount;
    @ViewInject(R.id.kongtangyue_kaiguan)
    private OpenCloseButton openCloseButton;
    @ViewInject(R.id.video_as_doctor_pay_picword_pay_kongtang)
    private TextView video_as_doctor_pay_picword_pay_kongtang;
    @ViewInject(R.id.video_ask_list_sw)
    private SwipeRefreshLayout video_ask_list_sw;
    @ViewInject(R.id.video_ask_list_rv)
    private RecyclerView video_ask_list_rv;
    @ViewInject(R.id.meal_doc_ima)
    private ImageView mealimg;
    @ViewInject(R.id.meal_docname)
    private TextView mealdocname;
    @ViewInject(R.id.meal_name)
    private TextView mealname;
    @ViewInject(R.id.meal_month)
    private TextView mealmonth;
    @ViewInject(R.id.meal_price)
    private TextView mealprice;

    /**
     * Raw "json" extra: an object whose "json" field holds the doctor and whose "meal" field holds
     * the package, both as strings.
     */
    String data;
    private CustomProgressDialog dialog;
    MealServer mealServer=new MealServer();

    DoctorInfo doctorInfo = null;

    /**
     * Set in initView from the doctor's video consult price string.
     */
    private int callConsultPrice = 0;
    /**
     * Defaults to "wechat"; onClick switches it between "wechat" and "alipay", and pay() sends it
     * unchanged.
     */
    private String paymentSource="wechat";

    /**
     * Mirrors the balance switch and is passed as the third argument of the purchase request.
     */
    private boolean kongtangPay=false;
    private boolean immediatelyCall=false;

    /**
     * Replaced by the parsed package; if parsing throws, this default instance remains.
     */
    MealModel mealModel =new MealModel();


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MealBuyActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MealBuyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealbuybar);
        x.view().inject(this);
        setActionBarTitle("套餐购买");
        dialog=new CustomProgressDialog(this,"付款中...");
        Intent itData = getIntent();
        data = itData.getStringExtra("json");
        // A missing "json" or "meal" key throws JSONException, which is only printed. If "json" is
        // missing, the package is not parsed either, because both reads share one try block.
        try {
            JSONObject obj=new JSONObject(data);
            doctorInfo=new StringToJson<DoctorInfo>().StringToobj(obj.getString("json"),DoctorInfo.class);
            mealModel=new StringToJson<MealModel>().StringToobj(obj.getString("meal"),MealModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must run after parsing, since initView reads doctorInfo and mealModel.
        initView();
    }

    private void initView() {

        openCloseButton.SetOnChangedListener(new OpenCloseButton.OnChangedListener()
        {
            @Override
            public void OnChanged( boolean CheckState)
            {
                // Records the requested state; with a zero balance, an attempt to switch on is
                // undone through setCheck(false).
                kongtangPay=CheckState;
                // No balance: the balance switch cannot be turned on
                if(Config.getThisUser(MealBuyActivity.this).getBalance()==0&&CheckState){
                    openCloseButton.setCheck(false);
                }
            }
        });

        // Integer.parseInt throws NumberFormatException if the price string is null or not a whole
        // number.
        callConsultPrice=Integer.parseInt(doctorInfo.getVideoConsultPrice());
        int p=Config.getThisUser(this).getBalance();
        // The balance is an integer divided by 100 to two decimals, e.g. 1234 is shown as 12.34.
        video_as_doctor_pay_picword_pay_kongtang.setText(ArithmeticUtil.div(p+"","100",2).toString());
        video_pay_amount.setText(mealModel.getPrice()+"元");

        // The image URL is a fixed host prefix followed by the package's img path.
        x.image().bind(mealimg,"http://portal.example"+mealModel.getImg(), DBServer.imageHeadOptions);
        mealdocname.setText(doctorInfo.getName());
        mealname.setText(mealModel.getName());
        mealmonth.setText(mealModel.getUseMonth()+"月");
        mealprice.setText(mealModel.getPrice()+"元/");

        btpay.setOnClickListener(this);
        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);

        // Starts the switch off, matching kongtangPay's default of false.
        openCloseButton.setCheck(false);


        // Registered once per instance here and unregistered in onDestroy; the action carries
        // payment outcome notices.
        IntentFilter filter=new IntentFilter("com.jalnora.patient");
        Util.registerAppReceiver(this, broadcastReceiver,filter);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        // The two payment panes are exclusive: each case shows its own highlight and hides the
        // other one.
        switch (v.getId()) {
            case R.id.weixinzhifu:
                paymentSource="wechat";
                weixinlan.setVisibility(View.VISIBLE);
                zhifubaolan.setVisibility(View.GONE);
                break;
            case R.id.zhifubaozhifu:
                paymentSource="alipay";
                weixinlan.setVisibility(View.GONE);
                zhifubaolan.setVisibility(View.VISIBLE);
                break;
            case R.id.docquerenzhifu:
                pay();
                break;
            default:
                break;
        }
    }


    private void pay() {

        // The dialog stays visible until the error callback, the immediate-success branch, or a
        // matching broadcast hides it.
        dialog.show();
        new DoctorMessageServer().purchaseDoctorPackage(mealModel.getId(), paymentSource, kongtangPay, new CallbackFunction.GetObjs<WxPayServerValueBen>() {
            @Override
            public void data(WxPayServerValueBen data, Object id) {
                // A non-empty id is treated as a finished payment with no external step. Otherwise
                // the payment parameters are serialized to JSON and handed to WXPayEntryActivity
                // with PayServer.PAY_CODING_video.
                if(Util.isNotEmpty(id)){
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    dialog.hide();
                }else{
                    String json= new StringToJson<WxPayServerValueBen>().objToString(data);
                    Util.toActivity(MealBuyActivity.this, WXPayEntryActivity.class,json, PayServer.PAY_CODING_video,false);
                }
            }

            @Override
            public void error(String msg, Object obj) {
                // Any server-side failure shows its message and closes the dialog.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                dialog.hide();
            }
        },this);

    }


    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose "class" extra is "OnSiteNotice" are handled; their "json"
            // extra is parsed as the notice.
            if(Util.isNotEmpty(intent.getExtras().getString("class"))&&intent.getExtras().getString("class").equals("OnSiteNotice")){
                OnSiteNotice onSiteNotice=new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"),OnSiteNotice.class);
                // Only payment-type notices count. The content is compared with the string form of
                // PAY_CODING_video for success and of PAY_CODING_err for not completed. Any other
                // content shows a failure toast and leaves the dialog as it is.
                if(onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_payment)){
                    if(onSiteNotice.getContent().equals(""+PayServer.PAY_CODING_video)){
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        dialog.hide();
                    }else if(onSiteNotice.getContent().equals(""+PayServer.PAY_CODING_err)){
                        Toast.makeText(mContext, "支付未完成", Toast.LENGTH_SHORT).show();
                        dialog.hide();
                    }else{
                        Toast.makeText(mContext, "支付失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };


}
