/*
 * Lets the user drill down from a province to a city and a district, and optionally on to a
 * hospital, then returns the choice to the caller with result code 11. Provinces are read from the
 * local database; each lower level is fetched by an HTTP POST whose callbacks send Messages to a
 * Handler, which parses the JSON and swaps the adapter of the single ListView. theOption records
 * which level is on screen and listSteps records the row tapped at each level. The handler raises
 * the level only when a response parses, and the back button steps down by re-requesting the
 * parent level's children.
 */
package com.jalnora.patient.activity.personcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalnora.patient.R;
import com.jalnora.patient.model.Area_city;
import com.jalnora.patient.model.Area_district;
import com.jalnora.patient.model.Area_hospital;
import com.jalnora.patient.model.Area_province;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.HttpUtil;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CitySelectionActivity extends BaseActivity {
    private Context mContext;

    /**
     * Used only in onCreate, to read the province table.
     */
    private DbManager db;
    /**
     * Each list is replaced whole when its level arrives, and the adapter strings are built from
     * it in the same order, so a tapped row position is also an index into the matching list.
     */
    private List<Area_province> listarea_province;
    private List<Area_city> listarea_city;
    private List<Area_district> listarea_district;
    private List<Area_hospital> listarea_hospital;

    @ViewInject(R.id.listview_province)
    private ListView listview_province;

    /**
     * Message codes: onCancelled sends netStart and onError sends netFailure, both with no obj;
     * the success codes are picked from the level at the moment the response arrives.
     */
    protected static final int netFailure = -1;
    protected static final int netStart = 0;
    protected static final int provinceNetSuccess = 1;
    protected static final int cityNetSuccess = 2;
    protected static final int districtNetSuccess = 3;
    protected static final int hospitalNetSuccess = 4;

    /**
     * One dialog is reused: getListData shows it, and the handler hides it or a finishing branch
     * dismisses it.
     */
    private CustomProgressDialog dialogLoading;

    /**
     * The launching intent; its boolean "hospital" extra decides whether a district tap ends the
     * selection or leads on to a hospital list.
     */
    private Intent intent;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CitySelectionActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CitySelectionActivity"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_provincelist);
        //view初始化
        x.view().inject(this);
        mContext = this;
        setActionBarTitle("区域选择");
        //数据库初始化
        db = DBServer.getDb();
        dialogLoading = new CustomProgressDialog(mContext, "加载中");
        intent = getIntent();

        try {
            // Provinces come from the local database, not the network; any exception here is
            // swallowed, so the screen stays empty with no click listener.
            listarea_province = db.findAll(Area_province.class);
            listview_province.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, area_provinceString(listarea_province)));

            listview_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position must be recorded before getListData, because at levels 3 and 4
                    // getListData reads the earlier positions from listSteps to build the result.
                    listSteps.add(position);
                    //发起新列表请求
                    getListData(position);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * The position indexes the list now shown, and theOption says which one that is: levels 1 to 3
     * build a POST for the children of the tapped row, while a district tap without the "hospital"
     * extra, or any hospital tap, finishes the screen instead.
     */
    private void getListData(int position) {

        dialogLoading.show();
        RequestParams params = null;
        // Example: with cities shown (level 2), tapping row 5 sends the cityId of
        // listarea_city.get(5); at level 1 the provinceId of the tapped province is sent.
        if(getTheOption()==1) {//网络请求获得市列表
            String url = InterfaceManager.siteURLIP + "/api/auxiliary/getCityList";
            params = new RequestParams(url);
            params.addBodyParameter("provinceId", "" + listarea_province.get(position).getProvinceId());
        }else if(getTheOption()==2) {//网络请求获得县/区列表
            String url = InterfaceManager.siteURLIP + "/api/auxiliary/getDistrictList";
            params = new RequestParams(url);
            params.addBodyParameter("cityId", "" + listarea_city.get(position).getId());
        }else if(getTheOption()==3) {//网络请求获得医院列表
            String url = InterfaceManager.siteURLIP + "/api/auxiliary/getHospitalList";
            params = new RequestParams(url);
            params.addBodyParameter("districtId", "" + listarea_district.get(position).getId());
            params.addBodyParameter("page", "0");
            params.addBodyParameter("limit", "0");
        }

        // The hospital request built above is not sent on this path; without the "hospital" extra
        // the district tap is the last step.
        if (getTheOption() == 3 && !intent.getBooleanExtra("hospital", false)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            try {
                // With listSteps [3, 0, 7], resultIDS joins the ids of province 3, city 0 and
                // district 7 with semicolons, such as "11;1101;110105"; result leaves out the
                // city, as "provinceName-districtName". If a lookup throws, result becomes empty,
                // and resultIDS stays unset when the id line itself failed.
                bundle.putString("resultIDS", listarea_province.get(listSteps.get(0)).getProvinceId() + ";" + listarea_city.get(listSteps.get(1)).getId() + ";" + listarea_district.get(listSteps.get(2)).getId());
                bundle.putString("result", listarea_province.get(listSteps.get(0)).getProvinceName() + "-" + listarea_district.get(listSteps.get(2)).getDistrictName());// put data
            } catch (Exception ex) {
                bundle.putString("result", "");
            }
            intent.putExtras(bundle);
            dialogLoading.dismiss();
            // Both finishing branches use result code 11 and carry the text under "result".
            CitySelectionActivity.this.setResult(11, intent);
            CitySelectionActivity.this.finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else if (getTheOption() == 4) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            try {
                // Index 3 is the hospital row just tapped, which onItemClick appended.
                bundle.putString("result", listarea_hospital.get(listSteps.get(3)).getHospitalName());
            } catch (Exception ex) {
                bundle.putString("result", "");
            }
            intent.putExtras(bundle);
            dialogLoading.dismiss();
            CitySelectionActivity.this.setResult(11, intent);
            CitySelectionActivity.this.finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            // The callbacks change neither the level nor the views; they only forward to the
            // handler, which does both.
            HttpUtil.post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // Cancel and error send no obj, so the handler hides the dialog, drops the
                    // last step and the level does not change.
                    Message message = new Message();
                    message.what = netStart;
                    handler.sendMessage(message);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Message message = new Message();
                    message.what = netFailure;
                    handler.sendMessage(message);
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String data) {
                    Message message = new Message();
                    // The level read here is the one before the handler raises it, so level 1 maps
                    // to cityNetSuccess (cities about to be shown), and the handler then moves the
                    // level to 2.
                    if (getTheOption() == 1) {//将要获得 cityList
                        message.what = cityNetSuccess;
                    } else if (getTheOption() == 2) {
                        message.what = districtNetSuccess;
                    } else if (getTheOption() == 3) {
                        message.what = hospitalNetSuccess;
                    }
                    message.obj = data;
                    handler.sendMessage(message);
                }
            });
        }

    }

    /**
     * Back walks one level up. Lists below the provinces are fetched again rather than cached, and
     * the level is set two below the current one because a successful re-request raises it by one.
     */
    @Override
    protected void actionBarBackPressed() {
        super.actionBarBackPressed();

        // No recorded steps means the province list is showing, so back leaves the screen without
        // a result.
        if (listSteps.size() == 0) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else if (listSteps.size()==1) { //目前在市列表
            setTheOption(1);
            listSteps.clear();
            listview_province.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, area_provinceString(listarea_province)));
        } else {
            // Example: hospitals shown (level 4, steps [p, c, d]) becomes level 2 with steps [p,
            // c], and the districts of city c are requested again; their success raises the level
            // to 3, with districts on screen.
            setTheOption(getTheOption() - 2);
            listSteps.remove(listSteps.size() - 1);
            getListData(listSteps.get(listSteps.size() - 1));
        }
    }

    /**
     * Created on the main thread, so messages are handled there, and every change to the list, the
     * title and the level happens in this method.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                //取消或失败时没有返回数据
                if (msg.obj == null) {
                    dialogLoading.hide();
                    // Dropping the last step undoes the add in onItemClick, so listSteps again
                    // matches the level still on screen.
                    if (listSteps.size() > 0) {
                        listSteps.remove(listSteps.size() - 1);
                    }
                    return;
                }
                // Only a response with a body gets here, and it advances the level once parsing succeeds.
                String success = msg.obj.toString();
                if (success != null) {
                    JSONObject jsObj = new JSONObject(success);
                    JSONArray objData = jsObj.getJSONArray("data");
                    // This runs only after "data" was read, so a body without it goes to the
                    // JSONException branch and leaves the level unchanged; the cap keeps the level
                    // at 4 at most.
                    if(getTheOption()<4) {
                        setTheOption(getTheOption() + 1);
                    }

                    switch (msg.what) {
                        case netStart:

                            break;
                        case cityNetSuccess://json解析
                            listarea_city = new ArrayList<Area_city>();
                            for (int i = 0; i < objData.length(); i++) {
                                Gson gson = new Gson();
                                Area_city area_city = gson.fromJson(objData.get(i).toString(), Area_city.class);
                                listarea_city.add(area_city);
                            }

                            // A name-only "其他" row is always appended last, after the parsed
                            // entries, and the list shows it like any other row.
                            Area_city area_city = new Area_city();
                            area_city.setCityName("其他");
                            listarea_city.add(area_city);

                            listview_province.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_expandable_list_item_1, area_cityString(listarea_city)));
                            dialogLoading.hide();
                            setActionBarTitle("城市选择");
                            break;
                        case districtNetSuccess://json解析
                            listarea_district = new ArrayList<Area_district>();
                            for (int i = 0; i < objData.length(); i++) {
                                Gson gson = new Gson();
                                Area_district area_district = gson.fromJson(objData.get(i).toString(), Area_district.class);
                                listarea_district.add(area_district);
                            }

                            Area_district area_district = new Area_district();
                            area_district.setDistrictName("其他");
                            listarea_district.add(area_district);

                            listview_province.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_expandable_list_item_1, area_districtString(listarea_district)));
                            setActionBarTitle("县区选择");
                            dialogLoading.hide();
                            break;
                        case hospitalNetSuccess://json解析
                            listarea_hospital = new ArrayList<Area_hospital>();
                            for (int i = 0; i < objData.length(); i++) {
                                Gson gson = new Gson();
                                Area_hospital area_hospital = gson.fromJson(objData.get(i).toString(), Area_hospital.class);
                                listarea_hospital.add(area_hospital);
                            }

                            // Same appended "其他" row as for cities and districts, here as the last
                            // hospital.
                            Area_hospital area_hospital = new Area_hospital();
                            area_hospital.setHospitalName("其他");
                            listarea_hospital.add(area_hospital);

                            listview_province.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_expandable_list_item_1, area_hospitalString(listarea_hospital)));
                            setActionBarTitle("医院选择");
                            dialogLoading.hide();
                            break;
                        case netFailure:
                            dialogLoading.hide();
                            break;
                        default:
                            dialogLoading.hide();
                            break;
                    }
                }
            } catch (JSONException e) {
                // Same rollback as a message with no obj: the tapped step is dropped so listSteps
                // matches the level shown.
                dialogLoading.hide();
                if (listSteps.size() > 0) {
                    listSteps.remove(listSteps.size() - 1);
                }
            }
        }
    };

    /**
     * Row positions tapped, one per level passed: index 0 is the province, 1 the city, 2 the
     * district and 3 the hospital. After each successful load its size is one less than theOption.
     */
    private List<Integer> listSteps = new ArrayList<Integer>();

    /**
     * Gives the names in list order so that adapter positions line up with listarea_province
     * indices; the city, district and hospital helpers below keep the same order rule.
     */
    private List<String> area_provinceString(List<Area_province> area_province) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < area_province.size(); i++) {
            list.add(area_province.get(i).getProvinceName());
        }
        return list;
    }

    private List<String> area_cityString(List<Area_city> area_city) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < area_city.size(); i++) {
            list.add(area_city.get(i).getCityName());
        }
        // An empty city list shows a single placeholder row instead of a blank screen.
        if (list.size() == 0) {
            list.add("没有找到很抱歉");
        }
        return list;
    }

    private List<String> area_districtString(List<Area_district> area_district) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < area_district.size(); i++) {
            list.add(area_district.get(i).getDistrictName());
        }
        return list;
    }

    private List<String> area_hospitalString(List<Area_hospital> area_hospital) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < area_hospital.size(); i++) {
            list.add(area_hospital.get(i).getHospitalName());
        }
        return list;
    }


    /**
     * Starts at 1 because the province list is shown on open; in this class it is raised only by
     * the handler and lowered only by the back handling.
     */
    private int theOption = 1;
    //当前层级：1省 2市 3县区 4医院
    public int getTheOption() {
        return theOption;
    }

    public void setTheOption(int theOption) {
        this.theOption = theOption;
    }
}
