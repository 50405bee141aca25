/*
 * Wraps the group-chat HTTP endpoints: paging a group's member list, loading group details by id
 * and code, leaving a group, and loading a group by id. Each method posts xUtils RequestParams to
 * a URL looked up by key in InterfaceManager and answers asynchronously through
 * CallbackFunction.GetObj. When the success flag reads true, the data object is passed to a model
 * constructor (QunliaoUsers, QunliaoInfo, Qunzu) or reduced to true. Otherwise fun.error receives
 * the server's msg, a JSON parse message, or the transport exception's message. No state is kept
 * between calls.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.qunliao.QunliaoInfo;
import com.jalnora.patient.model.qunliao.QunliaoUsers;
import com.jalnora.patient.model.qunliao.Qunzu;
import com.jalnora.patient.util.HttpUtil;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class QunliaoServer {

    /**
     * Requests one page of members for the group groupByChat_id, sending the current user's id
     * from Config alongside. The whole data object, not just an array, goes to the QunliaoUsers
     * constructor, which does the field mapping.
     */
    public void getInfoGroupByUserList(String page, String groupByChat_id, final CallbackFunction.GetObj<QunliaoUsers> fun, Context context) {
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("getInfoGroupByUserList"));
        requestParams.addBodyParameter("userId", Config.getThisUser(context).getId());
        requestParams.addBodyParameter("page", page);
        requestParams.addBodyParameter("groupByChat_id", groupByChat_id);



        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        // getJSONObject requires data to be a JSON object. An array, a string or a
                        // missing key throws and ends in the catch below.
                        JSONObject jsobObj = jsonObject.getJSONObject("data");
                        QunliaoUsers users = new QunliaoUsers(jsobObj);
                        fun.data(users);
                    } else {
                        fun.error(jsonObject.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            // The exception's own message is forwarded here rather than a fixed text.
            // Throwable.getMessage can be null for exceptions created without one.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("连接失败", ex + "");
                fun.error(ex.getMessage(),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads group details by id plus code, sending both as given together with the current user
     * id. The returned data object is mapped by the QunliaoInfo constructor.
     */
    public void getInfoGroupByChat(String id, String code, final CallbackFunction.GetObj<QunliaoInfo> fun, Context context) {
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("getInfoGroupByChat"));
        requestParams.addBodyParameter("userId", Config.getThisUser(context).getId());
        requestParams.addBodyParameter("id", id);
        requestParams.addBodyParameter("code", code);
        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        JSONObject jsobObj = jsonObject.getJSONObject("data");
                        QunliaoInfo info = new QunliaoInfo(jsobObj);
                        fun.data(info);
                    } else {
                        fun.error(jsonObject.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("连接失败", ex + "");
                fun.error(ex.getMessage(),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Leaves the group identified by id for the given userId. This method takes no Context, so the
     * caller supplies the user id instead of it being read from Config. The id is sent under the
     * key groupByChat_id.
     */
    public void exit(String userId, String id, final CallbackFunction.GetObj<Boolean> fun) {
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("exit"));
        requestParams.addBodyParameter("userId", userId);
        requestParams.addBodyParameter("groupByChat_id",id);
        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        fun.data(true);
                    } else {
                        fun.error(jsonObject.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("连接失败", ex + "");
                fun.error(ex.getMessage(),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the group id with the current user id to the getGroupByName endpoint. The returned
     * data object is mapped through the Qunzu constructor.
     */
    public void getGroupByName(String id,final CallbackFunction.GetObj<Qunzu> fun,Context context){
        RequestParams requestParams = new RequestParams(InterfaceManager.getInstance().getURL("getGroupByName"));
        requestParams.addBodyParameter("userId", Config.getThisUser(context).getId());
        requestParams.addBodyParameter("id",id);
        HttpUtil.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("连接成功", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        JSONObject jsobObj = jsonObject.getJSONObject("data");
                        Qunzu info = new Qunzu(jsobObj);
                        fun.data(info);
                    }else{
                        fun.error(jsonObject.getString("msg"),null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fun.error(e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("连接失败", ex + "");
                fun.error(ex.getMessage(),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
