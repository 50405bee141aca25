/*
 * Connects the RongIM client with a login token and reports the outcome through a
 * CallbackFunction.GetObj. On success it passes true to data; when the token is rejected or the
 * connection fails, it passes an error message to error.
 */
package com.jalnora.patient.util.rongyun;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import dorbetia.live.rtcutil.CallbackFunction;

public class ConfigRongRun {

    public void connect(String token, final CallbackFunction.GetObj<Boolean> fun) {
        // A null or blank token skips the connection entirely, so fun is never called in that
        // case.
        if (token != null && !token.trim().equals("")) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    fun.error("Token 错误",null);
                    Log.d("LoginActivity", "--onTokenIncorrect");
                }
                @Override
                public void onSuccess(String userid) {
                    fun.data(true);
                }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    fun.error(errorCode+" 错误",null);
                    Log.d("LoginActivity", "--onError" + errorCode);
                }
            });
        }
    }
}
