/*
 * Shows a doctor's custom packages in a paged list. A header above the list holds the doctor's
 * details and the packages the patient has already bought. The doctor is parsed from the "json"
 * extra, and its id goes into every MealServer request. onRefresh loads page 1 of the available
 * packages and toggles the empty hint. After that it calls onRefreshyigoumai to rebuild the
 * purchased rows, and it resets the paging counter. Tapping a list item or a purchased row
 * serializes the doctor and package into a map and opens MealWebActivity. onRefresh runs from both
 * onCreate and onResume.
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.PingtaiMealAdapter;
import com.jalnora.patient.model.MealModel;
import com.jalnora.patient.server.MealServer;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.DoctorInfo;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DingzhiTaocanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    JSONObject jSONObject = null;
    int requestCode = 0;
    private TextView doctor_msg_name, doctor_msg_doctor_hospital_name,
            doctor_msg_picword_price;
    /**
     * Parsed from the same "json" extra. Its id goes into every server request, and the header
     * shows its name, hospital, head portrait and price.
     */
    DoctorInfo doctorInfo = null;
    private ImageView doctor_msg_doctor_head_portrait;
    MealServer mealServer = new MealServer();
    List<MealModel> mealModelList;
    PingtaiMealAdapter pingtaiMealAdapter;
    @ViewInject(R.id.rv_list_taocan)
    private RecyclerView recyclerView;

    private View notLoadingView;
    /**
     * pages is the next page to request on load-more. It starts at 2 because onRefresh loads page
     * 1, and it advances only when a non-empty page arrives. For example, refresh loads 1,
     * load-more asks for 2, and pages becomes 3 on success.
     */
    private int pages = 2;
    /**
     * llyigoumai, addview_yigoumai, kongtaocan, yigoumaitv and alltaocantv live in the header.
     * They stay null until getHeaderView assigns them.
     */
    private LinearLayout llyigoumai;
    private LinearLayout addview_yigoumai;
    private LinearLayout kongtaocan;
    private TextView yigoumaitv;
    private TextView alltaocantv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingzhitaocan);
        x.view().inject(this);
        setActionBarTitle("定制套餐");
        try {
            jSONObject = new JSONObject(getIntent().getStringExtra("json"));
            requestCode = getIntent().getIntExtra("requestCode", 0);
            // Maps the same JSON string onto DoctorInfo. An exception here is swallowed and leaves
            // doctorInfo null.
            doctorInfo = new StringToJson<DoctorInfo>().StringToobj(getIntent().getStringExtra("json"),DoctorInfo.class);
        } catch (Exception e) {

        }
        pingtaiMealAdapter = new PingtaiMealAdapter(mealModelList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(pingtaiMealAdapter);
        pingtaiMealAdapter.openLoadAnimation();
        pingtaiMealAdapter.setOnLoadMoreListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {//Item中包含Clickable控件时注意要先调用super，不然点击会没有反应
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
//              跳转套餐详情页，拿到套餐id，拿到医生id
                Map<String, Object> map = new HashMap<>();
                // The key "id" is fixed at 2, "json" carries the doctor and "meal" carries the
                // tapped package. Purchased rows in setYigoumai build the same map shape.
                map.put("id", 2);
                map.put("json", doctorInfo);
                map.put("meal", pingtaiMealAdapter.getData().get(position));
                String json = new StringToJson<Map<String, Object>>().objToString(map);
                Util.toActivity(DingzhiTaocanActivity.this, MealWebActivity.class, json, 100, false);
            }
        });
        // Starts the first load. The header is added right after, and the refresh callbacks use
        // kongtaocan and yigoumaitv, which getHeaderView assigns.
        onRefresh();
        pingtaiMealAdapter.addHeaderView(getHeaderView());
    }

    @Override
    public void onRefresh() {
//        套餐服务器数据
        mealServer.getOwnDoctorPackageList("1", doctorInfo.getId(), new CallbackFunction.Get<MealModel>() {
            @Override
            public void data(List<MealModel> data) {
                // kongtaocan is the empty hint. It is visible only when page 1 comes back with no
                // packages.
                if (data.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                // Purchased packages are fetched only after the available list succeeds. The error
                // branch does neither.
                onRefreshyigoumai();
                // Resets paging so the next load-more asks for page 2 again after the list is
                // replaced.
                pages = 2;
                pingtaiMealAdapter.setNewData(data);
            }

            @Override
            public void error(String code, Object data) {

            }
        }, this);
    }
    public void onRefreshyigoumai(){
        mealServer.getPatientDoctorPackageInfoList("1", doctorInfo.getId(), new CallbackFunction.Get<MealModel>() {
            @Override
            public void data(List<MealModel> data) {
                // The purchased label is hidden when the patient has none, and the row container
                // is still cleared by setYigoumai.
                if (data.size() == 0) {
                    yigoumaitv.setVisibility(View.GONE);
                } else {
                    yigoumaitv.setVisibility(View.VISIBLE);
                }
                setYigoumai(data);
            }

            @Override
            public void error(String code, Object data) {

            }
        }, this);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
//        套餐服务器数据
        mealServer.getOwnDoctorPackageList(pages+"", doctorInfo.getId(), new CallbackFunction.Get<MealModel>() {
            @Override
            public void data(List<MealModel> datalist) {
                // An empty page means the end. The "no more" footer is inflated once, reused, and
                // pages is not advanced.
                if (datalist.size() == 0) {
                    pingtaiMealAdapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                    }
                    pingtaiMealAdapter.addFooterView(notLoadingView);
                } else {
                    pingtaiMealAdapter.addData(datalist);
                    pages++;
                }
            }

            @Override
            public void error(String code, Object data) {
                // On failure loading stops and pages is unchanged, so the next attempt asks for
                // the same page.
                pingtaiMealAdapter.loadComplete();
            }
        }, this);
    }

    //    设置已购买的套餐
    public void setYigoumai(List<MealModel> data) {
        // Clearing first stops purchased rows from piling up, since this runs on each refresh from
        // onCreate and from every onResume.
        addview_yigoumai.removeAllViews();
        for (int j = 0; j < data.size(); j++) {
            // A final copy of the index, so the anonymous click listener can read it.
            final int n = j;
            // Each row is inflated with the application context and no parent, then added to the
            // container at the end of the loop.
            View layout = LinearLayout.inflate(MyApplication.getContextObject(), R.layout.item_pingtaimeal, null);
            ImageView mealim = (ImageView) layout.findViewById(R.id.meal_img);
            TextView mealname = (TextView) layout.findViewById(R.id.meal_name);
            TextView mealmoney = (TextView) layout.findViewById(R.id.meal_money);
            TextView mealmonth = (TextView) layout.findViewById(R.id.meal_month);
            TextView mealintro = (TextView) layout.findViewById(R.id.meal_intro);
            TextView mealtime = (TextView) layout.findViewById(R.id.meal_endtime);
            //                设置套餐图片
            x.image().bind(mealim, "http://media.clinic-app.example" + data.get(n).getImg(), DBServer.imageOptions);
//                设置套餐名
            mealname.setText(data.get(n).getName());
//                设置价格
            mealmoney.setText(data.get(n).getPrice() + "元/");
//                设置月数
            mealmonth.setText(data.get(n).getUseMonth() + "月");
//                设置套餐简介
            mealintro.setText(data.get(n).getIntroduction());
//                设置截止日期
            mealtime.setText("到期时间:" + data.get(n).getEndDate());

            // Builds the same map as a list-item tap, but with this purchased package as "meal".
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", 2);
                    map.put("json", doctorInfo);
                    map.put("meal", data.get(n));
                    String json = new StringToJson<Map<String, Object>>().objToString(map);
                    Util.toActivity(DingzhiTaocanActivity.this, MealWebActivity.class, json, 100, false);
                }
            });
            addview_yigoumai.addView(layout);
        }
    }

    /**
     * The parent is passed only for layout parameters; false keeps the view unattached until
     * addHeaderView. The local variable is separate from the footer field of the same name.
     */
    private View getHeaderView() {
        View notLoadingView = getLayoutInflater().inflate(R.layout.activity_dingzhitaocanbar, (ViewGroup) recyclerView.getParent(), false);
        alltaocantv = (TextView) notLoadingView.findViewById(R.id.alltaocantv);
        kongtaocan = (LinearLayout)notLoadingView.findViewById(R.id.kongtaocan);
        doctor_msg_name = (TextView) notLoadingView.findViewById(R.id.tuwem_as_doctor_pay_name);
        doctor_msg_doctor_head_portrait = (ImageView) notLoadingView.findViewById(R.id.tuwem_as_doctor_pay_head_portrait);
        doctor_msg_doctor_hospital_name = (TextView) notLoadingView.findViewById(R.id.tuwem_as_doctor_pay_hospital_name);
        doctor_msg_picword_price = (TextView) notLoadingView.findViewById(R.id.tuwem_as_doctor_pay_picword_price);
        llyigoumai = (LinearLayout) notLoadingView.findViewById(R.id.ll_yigoumai);
        addview_yigoumai = (LinearLayout) notLoadingView.findViewById(R.id.addview_yigoumai);
        yigoumaitv = (TextView) notLoadingView.findViewById(R.id.yigoumaitv);

        doctor_msg_name.setText(Util.objToString(doctorInfo.getName()));
        doctor_msg_doctor_hospital_name.setText(Util.objToString(doctorInfo.getHospitalName()));
        x.image().bind(doctor_msg_doctor_head_portrait, "http://media.clinic-app.example" + doctorInfo.getHeadPortrait(),
                DBServer.imageHeadOptions);
        String price = doctorInfo.getPicwordPrice();
        // The string "0" is shown as free. Any other value is divided by "100" with 2 as the last
        // argument. For example, 2550 gives 25.5, shown per consultation. Package prices in
        // setYigoumai are shown as returned, without this division.
        if (price.equals("0")) {
            doctor_msg_picword_price.setText("免费");
        } else {
            doctor_msg_picword_price.setText(ArithmeticUtil.div(price, "100", 2).toString() + "元/次");
        }


        return notLoadingView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here reloads both lists when the screen returns from MealWebActivity. On
        // first launch this runs in addition to the call in onCreate.
        onRefresh();
        MobclickAgent.onPageStart("DingzhiTaocanActivity");   //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DingzhiTaocanActivity");
        MobclickAgent.onPause(this);
    }
}
