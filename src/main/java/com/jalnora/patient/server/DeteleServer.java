/*
 * Deletes one stored health entry per call on the server: a medication time, a record, a diet
 * entry, a blood pressure reading, a height and weight entry, a waist and hip entry, or an
 * exercise entry. Each method sends the current user's id from Config plus the item id under its
 * own field name, adds the token, and posts to the URL registered under the method's key. All
 * seven response handlers share one shape. A "success" value of "true" calls fun.data(true), while
 * a refusal, a network error or unparseable JSON calls fun.error with a message and null, and a
 * cancelled request calls nothing.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.util.HttpUtil;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class DeteleServer {
    //删除用户用药时间
    public void dELUSERDrugTime(String id, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Deletes one medication-time entry by id. The id is sent unchecked, so an empty or
        // unknown id is judged by the server, and its msg comes back through fun.error.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("delUserDrugTime"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("id", id);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("data错误获取", throwable + "");
                        // throwable.getMessage() can return null, so the error callback may
                        // receive a null message for a network failure.
                        fun.error(throwable.getMessage(), null);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.i("data成功获取", data);
                        try {
                            JSONObject jsonMsg = new JSONObject(data);
                            //返回结构
                            String isSuccess = jsonMsg.getString("success");
                            // getString turns a boolean true into "true", so boolean and string
                            // flags are both accepted. Any other value, "false" included, is
                            // treated as a refusal.
                            if ("true".equals(isSuccess)) {
                                fun.data(true);
                            } else {
                                // If a refusal has no msg field, getString throws here, and the
                                // catch below reports the parser's message instead.
                                fun.error(jsonMsg.getString("msg"), null);
                            }
                        } catch (JSONException e) {
                            // The stack trace is printed first, and the failure is then still
                            // passed to the caller, so malformed JSON does not leave the callback
                            // silent.
                            e.printStackTrace();
                            fun.error(e.getMessage(), null);
                        }
                    }
                });
    }

    //删除记录
    public void delRecord(String recordId, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Deletes a record by recordId, with the same request and response handling as the
        // medication-time delete above.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("delRecord"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("recordId", recordId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("data错误获取", throwable + "");
                        // The callback gets only the throwable's message; the throwable itself
                        // goes to the log, not to the caller.
                        fun.error(throwable.getMessage(), null);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.i("data成功获取", data);
                        try {
                            JSONObject jsonMsg = new JSONObject(data);
                            //返回结构
                            String isSuccess = jsonMsg.getString("success");
                            if ("true".equals(isSuccess)) {
                                fun.data(true);
                            } else {
                                fun.error(jsonMsg.getString("msg"), null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fun.error(e.getMessage(), null);
                        }
                    }
                });
    }

    //删除用户饮食
    public void delUserDiet(String userDietId, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Deletes a diet entry by userDietId. The context is used only to read the current user's
        // id from Config.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("delUserDiet"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("userDietId", userDietId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("data错误获取", throwable + "");
                        fun.error(throwable.getMessage(), null);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.i("data成功获取", data);
                        try {
                            JSONObject jsonMsg = new JSONObject(data);
                            //返回结构
                            String isSuccess = jsonMsg.getString("success");
                            if ("true".equals(isSuccess)) {
                                // Only the success flag is read; any other fields in the response
                                // are ignored, and the caller learns nothing beyond true.
                                fun.data(true);
                            } else {
                                fun.error(jsonMsg.getString("msg"), null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fun.error(e.getMessage(), null);
                        }
                    }
                });
    }

    //删除血压
    public void delBloodpressure(String bloodpressureId, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Deletes one blood pressure reading, identified by bloodpressureId and sent together with
        // the current user's id.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("delBloodpressure"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("bloodpressureId", bloodpressureId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("data错误获取", throwable + "");
                        fun.error(throwable.getMessage(), null);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.i("data成功获取", data);
                        try {
                            JSONObject jsonMsg = new JSONObject(data);
                            //返回结构
                            String isSuccess = jsonMsg.getString("success");
                            if ("true".equals(isSuccess)) {
                                fun.data(true);
                            } else {
                                fun.error(jsonMsg.getString("msg"), null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fun.error(e.getMessage(), null);
                        }
                    }
                });
    }

    //删除身高体重
    public void delHeightWeight(String heightWeightId, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Deletes a height and weight entry by heightWeightId. On success the caller receives only
        // Boolean true, and no server data comes back.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("delHeightWeight"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("heightWeightId", heightWeightId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("data错误获取", throwable + "");
                        fun.error(throwable.getMessage(), null);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.i("data成功获取", data);
                        try {
                            JSONObject jsonMsg = new JSONObject(data);
                            //返回结构
                            String isSuccess = jsonMsg.getString("success");
                            if ("true".equals(isSuccess)) {
                                fun.data(true);
                            } else {
                                // A refusal is reported with the server's msg text, so the wording
                                // the user sees comes from the server, not from this class.
                                fun.error(jsonMsg.getString("msg"), null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fun.error(e.getMessage(), null);
                        }
                    }
                });
    }

    //删除腰臀围
    public void delWaistHip(String waistHipId, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Deletes a waist and hip entry by waistHipId, under the URL key delWaistHip.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("delWaistHip"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("waistHipId", waistHipId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("data错误获取", throwable + "");
                        fun.error(throwable.getMessage(), null);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.i("data成功获取", data);
                        try {
                            JSONObject jsonMsg = new JSONObject(data);
                            //返回结构
                            String isSuccess = jsonMsg.getString("success");
                            if ("true".equals(isSuccess)) {
                                fun.data(true);
                            } else {
                                fun.error(jsonMsg.getString("msg"), null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fun.error(e.getMessage(), null);
                        }
                    }
                });
    }

    //删除用户运动
    public void delUserSports(String userSportsId, final CallbackFunction.GetObj<Boolean> fun, Context context) {
        // Deletes an exercise entry by userSportsId. It follows the same pattern as the other
        // deletes, so a change to response handling has to be repeated in all seven methods.
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("delUserSports"));
        params.addBodyParameter("userId", Config.getThisUser(context).getId());
        params.addBodyParameter("userSportsId", userSportsId);
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Log.i("data错误获取", throwable + "");
                        fun.error(throwable.getMessage(), null);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.i("data成功获取", data);
                        try {
                            JSONObject jsonMsg = new JSONObject(data);
                            //返回结构
                            String isSuccess = jsonMsg.getString("success");
                            if ("true".equals(isSuccess)) {
                                fun.data(true);
                            } else {
                                fun.error(jsonMsg.getString("msg"), null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fun.error(e.getMessage(), null);
                        }
                    }
                });
    }
}
