/*
 * Lets the user drill down through drug categories, pick a drug and a dosage, and returns that
 * choice to the calling screen. The starting category list and the caller's slot index arrive in
 * the intent's "json" extra. Rows are names built in list order, so a clicked row index is also an
 * index into the backing list. Clicks on levels 1 and 2 fetch the next level for the clicked
 * category id and advance thisPage. On level 3 a click opens a dosage picker, and a pick returns
 * the drug as JSON with its dosage, then finishes.
 */
package com.jalnora.patient.activity.zhuye.yongyao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalnora.patient.R;
import com.jalnora.patient.model.DrugClassification;
import com.jalnora.patient.model.DrugInfo;
import com.jalnora.patient.server.YongYaoServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.medication.DataSorting;
import com.solberio.popwindow.CallOptionsFunction;
import com.solberio.popwindow.Options;
import com.solberio.popwindow.PopWindowMultiChoice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 药品
 */
public class YaoPingActivity extends BaseActivity {
    @ViewInject(R.id.listview_province)
    private ListView listView;
    @ViewInject(R.id.bt_saotiaoxingma)
    private Button bt_saotiaoxingma;
    @ViewInject(R.id.sousuoyao)
    private LinearLayout sousuoyao;
    private PopWindowMultiChoice popWindowMultiChoice;
    /**
     * Drugs of the last fetched level; only the level-2 reply sets it, and clicks read it only
     * once thisPage has reached 3.
     */
    private List<DrugInfo> listDrugInfo;
    /**
     * The caller's slot index from the incoming "position", returned unchanged in the result so
     * the caller can place the drug.
     */
    private int superiorPosition = 0;
    /**
     * Taken from the "requestCode" extra (0 if absent) and passed to setResult as the result code.
     */
    int requestCode = 0;
    private YongYaoServer yongYaoServer = new YongYaoServer();
    /**
     * The categories now on screen; the click handler indexes it by row position.
     */
    List<DrugClassification> listDrugClassification = new ArrayList<>();
    JSONObject jSONObject = null;
    /**
     * Current depth of the drill-down: 1 at start, then 2 and 3 after successful fetches; 3 means
     * the list shows drugs.
     */
    private int thisPage = 1;//页码

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("YaoPingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("YaoPingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoping);
        setActionBarTitle("药品分类");
        x.view().inject(this);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        StringToJson stringToJson = new StringToJson();
        try {
            // If anything here throws, the remaining steps are skipped and the defaults stay:
            // position 0 and an empty category list, which shows an empty list.
            jSONObject = new JSONObject(getIntent().getStringExtra("json"));
            superiorPosition = jSONObject.getInt("position");
            listDrugClassification = stringToJson.JsonStringToList(jSONObject.getJSONArray("categoryList"), DrugClassification.class, this);
            getIntent().getStringExtra("hotList");
        } catch (Exception e) {
        }

        setListView(listDrugList(listDrugClassification));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Levels 1 and 2 fetch the next level for the clicked row's category id, and
                // thisPage + 1 is the level asked for. Example: on level 1 a click requests level
                // 2, whose reply replaces the categories and moves thisPage to 2.
                if (thisPage == 1 || thisPage == 2) {
                    final int requestPage = thisPage;
                    yongYaoServer.getDrugList(listDrugClassification.get(position).getId(), thisPage + 1,
                            new CallbackFunction.Gets<DrugClassification>() {
                                @Override
                                public void data(List<DrugClassification> list, Object obj) {
                                    // requestPage holds the level at click time. A reply that
                                    // arrives after an earlier reply has already advanced thisPage
                                    // is dropped, so a level is never skipped.
                                    if (thisPage != requestPage) {
                                        return;
                                    }
                                    // After a level-1 click the reply list holds subcategories.
                                    // After a level-2 click the drugs arrive in obj rather than in
                                    // list, and are cast to DrugInfo.
                                    if (thisPage != 2) {
                                        listDrugClassification = list;
                                        setListView(listDrugList(listDrugClassification));
                                    } else {
                                        listDrugInfo = (List<DrugInfo>) obj;
                                        setListView(setDrugInfoList(listDrugInfo));
                                    }
                                    // Advances only after the list is replaced, so thisPage always
                                    // matches what is shown.
                                    thisPage++;
                                }

                                @Override
                                public void error(String msg, Object obj) {
                                }
                            }, YaoPingActivity.this);
                } else {
                    // Level 3: the row index selects the drug from listDrugInfo. The picker's
                    // options come from the drug's minimum, maximum and step, and its unit goes in
                    // the title.
                    final DrugInfo info = listDrugInfo.get(position);
                    popWindowMultiChoice = new PopWindowMultiChoice(YaoPingActivity.this, "请选择用量(" + info.getUnit() + ")",
                            DataSorting.getDrugDosage(info.getMinDosage(), info.getMaxDosage(), info.getStep()),
                            new CallOptionsFunction.click() {
                                @Override
                                public void success(Options options) {
                                    popWindowMultiChoice.dismiss();
                                    // The picked option's id becomes the dosage. The drug is then
                                    // serialized and returned with the caller's position before
                                    // the screen finishes.
                                    info.setDosage(options.getId());
                                    String DrugInfoStr = new StringToJson<DrugInfo>().objToString(info);
                                    Intent intent = new Intent();
                                    intent.putExtra("json", DrugInfoStr);
                                    intent.putExtra("position", superiorPosition);
                                    setResult(requestCode, intent);
                                    finish();
                                }

                                @Override
                                public void error(String msg, Object obj) {

                                }

                                @Override
                                public void close() {

                                }
                            });
                    popWindowMultiChoice.showPopupWindowBottom(listView);


                }
            }
        });
        bt_saotiaoxingma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    private void setListView(List<String> list) {
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, list));
    }

    /**
     * Drug names in list order, so row index equals list index for the level-3 click handler.
     */
    private List<String> setDrugInfoList(List<DrugInfo> list) {
        List<String> listStr = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listStr.add(list.get(i).getDrugname());
        }
        return listStr;
    }

    /**
     * Category names in list order; the click handler relies on this to map a row back to its
     * category id.
     */
    private List<String> listDrugList(List<DrugClassification> list) {
        List<String> listStr = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listStr.add(list.get(i).getName());
        }
        return listStr;
    }

}
