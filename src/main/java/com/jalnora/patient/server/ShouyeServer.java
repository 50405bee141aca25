/*
 * Fetches the home page content in one request, splits the reply into six lists, replaces each
 * list's cached database table and hands all six to the caller in a map. A time is recorded
 * through DBAccessTime before the request and marked successful as each section is read. Sections
 * are handled in a fixed order: scroll items, doctors, articles, recommended doctors, activities,
 * banners. If a section is missing from the reply, the code throws and sends the parse-error
 * message, but the sections before it have already been written to the database.
 */
package com.jalnora.patient.server;

import org.xutils.common.Callback.CancelledException;
import android.content.Context;
import android.util.Log;

import com.jalnora.patient.model.ActivityListModel;
import com.jalnora.patient.model.IndexArticle;
import com.jalnora.patient.model.IndexBanner;
import com.jalnora.patient.model.IndexDoctor;
import com.jalnora.patient.model.IndexScroll;
import com.jalnora.patient.model.RecommendedDoctor;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.DBAccessTime;
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ShouyeServer {
    /**
     * Each response on this instance overwrites this field, first with the success flag and then
     * with the raw "data" text; it is read only right after being set.
     */
    private String commonStatus="";
    public void getShouyeDAta(final CallbackFunction.GetObj<Map<String,Object>> fun, final Context context) {
        // Runs before the request is sent, so the time is recorded even if the request later
        // fails.
        DBAccessTime.setTime(DBAccessTime.SHOUYETime,context);
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("ZHUYE"));
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("data", s.toString());
                Map<String, Object> map = new HashMap<String, Object>();
                // Never changed, so every setTimeSuccessful call below passes 0.
                int totalSize = 0;
                try {
                    JSONObject json = new JSONObject(s);
                    commonStatus = json.getString("success");
                    if ("true".equals(commonStatus)) {
                        // The "data" field is read as text and then parsed again into its own
                        // JSONObject.
                        commonStatus = json.getString("data");
                        JSONObject jsonObject = new JSONObject(commonStatus);
                        JSONArray jsonarray = jsonObject.getJSONArray("indexScroll");
                        // Marked only after getJSONArray has found the section, because a missing
                        // key throws first.
                        DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize, context);
                        // json转化list
                        List<IndexScroll> list = new StringToJson<IndexScroll>().JsonStringToList(jsonarray, IndexScroll.class, context);
                        try {
                            // Deleting all rows before replace leaves the table holding only this
                            // reply's rows. A database failure is swallowed, so the list still
                            // goes into the map and reaches the caller.
                            DBServer.getDb().delete(IndexScroll.class);
                            DBServer.getDb().replace(list);
                        } catch (Exception d) {
                        }
                        map.put("IndexScroll", list);
                        jsonarray = jsonObject.getJSONArray("indexDoctor");
                        DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize, context);
                        List<IndexDoctor> list1 = new StringToJson<IndexDoctor>().JsonStringToList(jsonarray, IndexDoctor.class, context);
                        try {
                            DBServer.getDb().delete(IndexDoctor.class);
                            DBServer.getDb().replace(list1);
                        } catch (Exception d) {
                        }
                        map.put("IndexDoctor", list1);
                        jsonarray = jsonObject.getJSONArray("indexArticle");
                        DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize, context);
                        List<IndexArticle> list2 = new StringToJson<IndexArticle>().JsonStringToList(jsonarray, IndexArticle.class, context);
                        try {
                            DBServer.getDb().delete(IndexArticle.class);
                            DBServer.getDb().replace(list2);
                        } catch (Exception d) {
                        }
                        map.put("IndexArticle", list2);

                        jsonarray = jsonObject.getJSONArray("recommendedDoctor");
                        DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize, context);
                        List<RecommendedDoctor> list3 = new StringToJson<RecommendedDoctor>().JsonStringToList(jsonarray, RecommendedDoctor.class, context);
                        try {
                            DBServer.getDb().delete(RecommendedDoctor.class);
                            DBServer.getDb().replace(list3);
                        } catch (Exception d) {
                        }
                        map.put("RecommendedDoctor", list3);
                        jsonarray = jsonObject.getJSONArray("indexActivity");
                        DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize, context);
                        List<ActivityListModel> list4 = new StringToJson<ActivityListModel>().JsonStringToList(jsonarray, ActivityListModel.class,  context);
                        try {
                            DBServer.getDb().delete(ActivityListModel.class);
                            DBServer.getDb().replace(list4);
                        } catch (Exception d) {
                        }
                        // Unlike the other five keys, this one starts with a lower-case letter, so
                        // callers must read it as "indexActivity".
                        map.put("indexActivity", list4);
                        jsonarray = jsonObject.getJSONArray("indexBanner");
                        DBAccessTime.setTimeSuccessful(DBAccessTime.SHOUYETime, totalSize, context);
                        List<IndexBanner> list5 = new StringToJson<IndexBanner>().JsonStringToList(jsonarray, IndexBanner.class,  context);
                        try {
                            DBServer.getDb().delete(IndexBanner.class);
                            DBServer.getDb().replace(list5);
                        } catch (Exception d) {
                        }
                        map.put("IndexBanner", list5);
                        // When success is not "true", fun receives an error instead of data.
                        fun.data(map);
                } else {
                        // A reply whose flag is not "true" gets a fixed failure text, with an
                        // empty string as the second argument.
                        fun.error("请求失败", "");
                }
            } catch (JSONException e) {
                    // A missing section or malformed data ends here, after any earlier sections
                    // have already been cached.
                    fun.error("解析错误","");
            }
        }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failures get a fixed message; the reply is never parsed.
                fun.error("网络错误，请检查网络",null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
