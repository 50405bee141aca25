/*
 * The server order comes back as a WxPayServerValueBen, which is serialised to JSON and handed to
 * WXPayEntryActivity; on failure the server's message is shown as a short toast.
 */
package com.jalnora.patient.util;

import android.content.Context;
import android.widget.Toast;

import com.jalnora.patient.server.PayServer;
import com.jalnora.patient.util.pay.WxPayServerValueBen;
import com.jalnora.patient.wxapi.WXPayEntryActivity;

import dorbetia.live.rtcutil.CallbackFunction;

/**
 * 充值：向服务器下单，拿到微信支付参数后交给 WXPayEntryActivity 发起支付；
 * 结果由它以 "com.jalnora.patient" 广播回来（余额随之刷新）。
 */
public class PayUtil {

    /**
     * context must stay usable until the asynchronous callback runs, since both the toast and the
     * navigation use it; if it is not an Activity, Util.toActivity starts the screen in a new
     * task.
     */
    public void topUpWeixinPay(final Context context, String amount, String url) {
        new PayServer().topUpWeiXin(amount, new CallbackFunction.GetObj<WxPayServerValueBen>() {
            @Override
            public void data(WxPayServerValueBen data) {
                // The JSON reaches the payment screen in the "json" extra, with request code 0.
                String json = new StringToJson<WxPayServerValueBen>().objToString(data);
                Util.toActivity(context, WXPayEntryActivity.class, json, 0, false);
            }

            @Override
            public void error(String msg, Object obj) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, url, context);
    }
}
