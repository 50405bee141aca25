/*
 * Shows the account balance screen. The balance from the Config user is divided by 100 to two
 * decimals and shown in the yue label, both on creation and on every resume. Two rows switch which
 * of two marker images is visible. The querenzhifu button hands the entered amount to PayUtil for
 * a top-up, and the tixian button opens TixianListActivity. A receiver registered in onCreate and
 * unregistered in onDestroy updates the label when a balance notice arrives.
 */
package com.jalnora.patient.activity.personcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.PayUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.ScrollView.DampView;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 钱包页面
 */
public class MoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate, and passed to PayUtil in the querenzhifu branch.
     */
    private Context context;
    @ViewInject(R.id.money_back)
    private ImageView imback;

    @ViewInject(R.id.weixinzhifu)
    private LinearLayout weixinzhifu;

    @ViewInject(R.id.kongtangzhifu)
    private LinearLayout kongtangzhifu;

    @ViewInject(R.id.weixin_lan)
    private ImageView weixinlan;

    @ViewInject(R.id.kongtang_lan)
    private ImageView kongtanglan;

    @ViewInject(R.id.querenzhifu)
    private Button querenzhifu;

    @ViewInject(R.id.tixian)
    private Button tixian;
    @ViewInject(R.id.dampview_money)
    private DampView damp;
    @ViewInject(R.id.imageview_money)
    private ImageView imageView;

    @ViewInject(R.id.amount_text)
    private EditText amount_text;

    @ViewInject(R.id.yue)
    private TextView yue;





    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        x.view().inject(this);

        setActionBarTitle("账户余额");
        rightTitleActionBarEvent("说明");

        weixinzhifu.setOnClickListener(this);
        kongtangzhifu.setOnClickListener(this);
        imback.setOnClickListener(this);
        querenzhifu.setOnClickListener(this);
        tixian.setOnClickListener(this);

        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.gerenback));
        damp.setImageView(imageView);

        context = this;


        IntentFilter intentFilter = new IntentFilter("com.jalnora.patient");
        Util.registerAppReceiver(this, broadcastReceiver, intentFilter);

        // The stored balance is divided by 100 keeping two decimals, e.g. 1234 shows as 12.34.
        yue.setText(ArithmeticUtil.div(Config.getThisUser(this).getBalance() + "", "100", 2).toString());

    }



@Override
public void onResume() {
        super.onResume();

        // Same computation as in onCreate, repeated so the label shows what the Config user holds
        // each time the screen comes back.
        yue.setText(ArithmeticUtil.div(Config.getThisUser(this).getBalance() + "", "100", 2).toString());
        // Page start and onResume here pair with page end and onPause in onPause, under the same
        // page name.
        MobclickAgent.onPageStart("MoneyActivity");
        MobclickAgent.onResume(this);

        }

@Override
public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoneyActivity");
        MobclickAgent.onPause(this);
}

@Override
protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
}

    @Override
    public void onClick(View v) {
        // The two payment rows exclude each other: each tap shows its own marker image and hides
        // the other one.
        switch (v.getId()) {
            case R.id.weixinzhifu:
                kongtanglan.setVisibility(View.GONE);
                weixinlan.setVisibility(View.VISIBLE);
                break;
            case R.id.money_back:
                finish();
                break;
            case R.id.kongtangzhifu:
                kongtanglan.setVisibility(View.VISIBLE);
                weixinlan.setVisibility(View.GONE);

                break;
            case R.id.querenzhifu:
                String amount = amount_text.getText().toString();

                // Only an empty field is rejected here; any other text is passed on exactly as
                // typed.
                if (amount.length() == 0) {
                    Toast.makeText(mContext, "请输入您要充值的金额", Toast.LENGTH_SHORT).show();
                } else {
                    PayUtil payUtil = new PayUtil();

                    // The top-up endpoint is looked up in InterfaceManager under the key
                    // "payTopUp".
                    payUtil.topUpWeixinPay(context, amount, InterfaceManager.getInstance().getURL("payTopUp"));

                }

                break;
            case R.id.tixian:
                Util.startToActivity(this, TixianListActivity.class);
                break;

            default:
                break;

        }
    }


    /**
     * Acts only on OnSiteNotice broadcasts with the balance content type. Their content is divided
     * by 100 the same way as the stored balance, so "500" shows as 5.00. Only the label changes
     * here, and the next onResume shows the Config user's balance again.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent2) {
            if (Util.isNotEmpty(intent2.getExtras().getString("class")) && intent2.getExtras().getString("class").equals("OnSiteNotice")) {
                OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent2.getExtras().getString("json"), OnSiteNotice.class);
                if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_balance)) {
                    yue.setText(ArithmeticUtil.div(onSiteNotice.getContent(), "100", 2).toString());
                }

            }
        }
    };
}
