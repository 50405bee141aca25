/*
 * Lists the ingredients of one diet entry and lets the user pick a weight in grams for one of
 * them, then returns that choice to the caller. onCreate reads a JSON extra holding a position and
 * a componentList, keeps the parsed components in listOptions and shows their names in a plain
 * ListView. A tap opens a bottom pop-up of amounts. Choosing one sets that component's weight,
 * serializes it, and finishes through setResult with the caller's requestCode and the original
 * position.
 */
package com.jalnora.patient.activity.zhuye.yinshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnora.patient.R;
import com.jalnora.patient.model.DietComponent;
import com.jalnora.patient.model.DrugInfo;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.medication.DataSorting;
import com.solberio.popwindow.CallOptionsFunction;
import com.solberio.popwindow.Options;
import com.solberio.popwindow.PopWindowMultiChoice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.ui.BaseActivity;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//用料列表
public class DietComponentActivity extends BaseActivity {
    @ViewInject(R.id.listview_yundong)
    private ListView listView;
    private PopWindowMultiChoice popWindowMultiChoice;
    /**
     * Index taken from the extra and sent back unchanged in the result intent; 0 if the extra
     * lacks it.
     */
    private int superiorPosition = 0;
    /**
     * Request code from the starting intent, 0 if absent; it is returned as the result code in
     * setResult.
     */
    int requestCode=0;
    List<DietComponent> listOptions = new ArrayList<>();
    JSONObject jSONObject =null;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DietComponentActivity"); //统计页面
        MobclickAgent.onResume(this);         //统计时长
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DietComponentActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        setActionBarTitle("用料列表");
        x.view().inject(this);
        requestCode=  getIntent().getIntExtra("requestCode",0);
        StringToJson  stringToJson =new StringToJson();
        // A missing or malformed extra is ignored. listOptions is assigned last, so it is either
        // the full parsed list or stays empty, and then no rows are shown.
        try {
             jSONObject = new JSONObject(getIntent().getStringExtra("json"));
             superiorPosition = jSONObject.getInt("position");
            listOptions = stringToJson.JsonStringToList(jSONObject.getJSONArray("componentList"),DietComponent.class,this);
         } catch (Exception e) {
         }
         // Names are shown in the same order as listOptions, so a row position indexes listOptions
         // directly.
         setListView(listDrugList(listOptions));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Declared final so the pop-up callback can set its weight later.
                final  DietComponent info=  listOptions.get(position);
                // A new pop-up is built on each tap, with choices from DataSorting.getDrugDosage;
                // the chosen option's id becomes the weight.
                popWindowMultiChoice = new PopWindowMultiChoice(DietComponentActivity.this, "请选择用量(g)", DataSorting.getDrugDosage(10,2000,"10"), new CallOptionsFunction.click() {
                    @Override
                    public void success(Options options) {
                         popWindowMultiChoice.dismiss();
                        // This changes the same object that listOptions holds, not a copy.
                        info.setWeight(options.getId());
                        String DrugInfoStr = new StringToJson<DietComponent>().objToString(info);
                        Intent intent = new Intent();
                        intent.putExtra("json", DrugInfoStr);
                        intent.putExtra("position",superiorPosition);  //第几个，第几条
                        // requestCode is passed as the result code, so the caller gets back the
                        // code it started this activity with.
                        setResult(requestCode, intent);
                        finish();
                         }
                    @Override
                    public void close() {

                    }
                    @Override
                    public void error(String message, Object message_obj) {

                    }
                });
                popWindowMultiChoice.showPopupWindowBottom(listView);
            }
        });
    }

    private void setListView(List<String> list) {
        listView.setAdapter(new ArrayAdapter<String>(DietComponentActivity.this, android.R.layout.simple_expandable_list_item_1, list));
    }
    /**
     * Maps each DrugInfo to its drug name, keeping order.
     */
    private List<String> setDrugInfoList(List<DrugInfo> list) {
        List<String> listStr = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            listStr.add(list.get(i).getDrugname());
        }

        return listStr;
    }
    /**
     * Maps each component to its name, keeping order; an empty input gives an empty list.
     */
    private List<String> listDrugList(List<DietComponent> list) {
        List<String> listStr = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            listStr.add(list.get(i).getName());
        }

        return listStr;
    }
}
