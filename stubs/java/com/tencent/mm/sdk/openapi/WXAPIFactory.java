// Stands in for the WeChat SDK (a billing and sign-in service): WeChat counts as not installed, so a
// pay request is not sent and is answered unpaid (ERR_UNSUPPORT) to the handler given to handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private IWXAPIEventHandler handler;

            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof PayReq && handler != null) {
                    final IWXAPIEventHandler h = handler;
                    final PayResp resp = new PayResp();
                    resp.prepayId = ((PayReq) req).prepayId;
                    resp.errCode = BaseResp.ErrCode.ERR_UNSUPPORT;
                    resp.errStr = "WeChat is not installed";
                    new Handler(Looper.getMainLooper()).post(() -> h.onResp(resp));
                }
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
                handler = eventHandler;
                return false;
            }
        };
    }
}
