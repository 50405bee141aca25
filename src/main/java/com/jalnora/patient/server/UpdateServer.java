/*
 * Asks the server for version information and hands the parsed result to the caller's callback.
 * The request is a POST to the address registered under the "version" key, with a JSON content
 * type and no body. On success the whole reply object is wrapped in an UpdateModel and passed to
 * fun.data. Network errors and unparsable replies are only logged, so the callback hears nothing
 * in those cases.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.util.Log;

import com.jalnora.patient.model.UpdateModel;

import dorbetia.live.rtcutil.CallbackFunction;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 更新版本
 */

public class UpdateServer {

    /**
     * 更新
     */
    public void version(final CallbackFunction.GetObj<UpdateModel> fun) {

        // The endpoint comes from InterfaceManager's lookup by name, and no token is attached to
        // this request.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("version"));

        params.addHeader("Content-Type", "application/json");
        x.http().post(
                params,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException arg0) {

                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        Log.i("在线DOC连接失败", arg0 + "");

                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String arg0) {

                        Log.i("在线DOC连接成功", arg0);
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(arg0);
                            UpdateModel updateModel = new UpdateModel(jsonObj);

                            // This runs only when the body parses as a JSON object; a
                            // JSONException skips it and just prints the stack trace.
                            fun.data(updateModel);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }


}
