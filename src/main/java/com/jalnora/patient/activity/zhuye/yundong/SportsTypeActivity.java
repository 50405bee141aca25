/*
 * Lets the user pick a sport from a list passed in as JSON, then a duration in minutes, and hands
 * the chosen item back to the caller. onCreate reads the requestCode, position and "json" extras,
 * parses the JSON into listOptions, and fills the ListView with each option's name. Tapping a row
 * opens a bottom popup of durations. Its success callback attaches the picked duration to the
 * tapped Options, serializes it, sets the result and finishes. The incoming request code is reused
 * as the result code, and the position is sent back unchanged.
 */
package com.jalnora.patient.activity.zhuye.yundong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnora.patient.R;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.medication.DataSorting;
import com.solberio.popwindow.CallOptionsFunction;
import com.solberio.popwindow.Options;
import com.solberio.popwindow.PopWindowMultiChoice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.ui.BaseActivity;

import org.json.JSONArray;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述：运动类型，选择时间
 */

public class SportsTypeActivity extends BaseActivity {
    @ViewInject(R.id.listview_yundong)
    private ListView listView;

    private PopWindowMultiChoice popWindowMultiChoice;
    /**
     * Sent back unchanged in the result intent, alongside the edited item.
     */
    private int superiorPosition = 0;//父activity传递过来的position值

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("SportsTypeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("SportsTypeActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Read from the launching intent and later passed to setResult, so the caller gets its own
     * request code back as the result code.
     */
    int requestCode = 0;
    /**
     * Starts empty, so if parsing fails the list simply shows no rows.
     */
    List<Options> listOptions = new ArrayList<>();
    JSONArray jSONArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        setActionBarTitle("运动分类");
        x.view().inject(this);//初始化注解
        requestCode = this.getIntent().getIntExtra("requestCode", 0);
        superiorPosition = this.getIntent().getIntExtra("position", 0);
        StringToJson stringToJson = new StringToJson<Options>();
        // A missing extra or bad JSON throws here and is swallowed; listOptions keeps its earlier
        // (empty) value.
        try {
            jSONArray = new JSONArray(getIntent().getStringExtra("json"));
            listOptions = stringToJson.JsonStringToList(jSONArray, Options.class, this);
        } catch (Exception e) {
        }
        // Names are built in listOptions order, so a row's position is also its index in
        // listOptions, which onItemClick relies on.
        setListView(listDrugList(listOptions));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Final so the popup callback can write the chosen duration into this same object.
                final Options info = listOptions.get(position);
                String titleStr = "请选择运动时间（分钟）";
                // The duration choices come from DataSorting.getDrugDosage, and the popup is
                // anchored at the bottom of the list.
                popWindowMultiChoice = new PopWindowMultiChoice(SportsTypeActivity.this, titleStr, DataSorting.getDrugDosage(5, 180, "5"), new CallOptionsFunction.click() {
                    @Override
                    public void error(String erroCode, Object object) {

                    }

                    @Override
                    public void success(Options option) {
                        popWindowMultiChoice.dismiss();
                        // The selected Options is nested inside the tapped sport, so the returned
                        // JSON carries both the sport and its duration.
                        info.setObject(option);
                        StringToJson stringToJson = new StringToJson<Options>();
                        String DrugInfoStr = stringToJson.objToString(info);
                        Intent intent = new Intent();
                        intent.putExtra("json", DrugInfoStr);
                        intent.putExtra("position", superiorPosition);//传回父类修改的值，用户再次进入是保持原有值
                        setResult(requestCode, intent);
                        finish();
                    }

                    @Override
                    public void close() {

                    }
                });

                popWindowMultiChoice.showPopupWindowBottom(listView);

            }
        });
    }

    //ListView数据填充
    private void setListView(List<String> list) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SportsTypeActivity.this, android.R.layout.simple_expandable_list_item_1, list);
        listView.setAdapter(arrayAdapter);
    }

    //获取下拉列表的名称
    private List<String> listDrugList(List<Options> list) {
        List<String> listStr = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listStr.add(list.get(i).getName());
        }
        return listStr;
    }
}
