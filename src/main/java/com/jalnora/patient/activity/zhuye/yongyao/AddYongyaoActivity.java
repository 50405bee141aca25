/*
 * Keeps the chosen drugs in list, shown by adapter, which is built on that same list, so each
 * change is followed by a notify call. Rows change through three routes: the row buttons,
 * YaoPingActivity's reply in onActivityResult, and taps on hot drugs. time and cycle are set from
 * popups. Saving validates first. It then shows the dialog and sends either the supplement or the
 * schedule. done or failed dismisses the dialog.
 */
package com.jalnora.patient.activity.zhuye.yongyao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.AddYaopingAdapter;
import com.jalnora.patient.adapter.YaopingAdapter;
import com.jalnora.patient.model.DrugClassification;
import com.jalnora.patient.model.DrugInfo;
import com.jalnora.patient.server.YongYaoServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.medication.DataSorting;
import com.solberio.calendar.PopWindowTime;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.popwindow.CallOptionsFunction;
import com.solberio.popwindow.Options;
import com.solberio.popwindow.PopWindowMultiChoice;
import com.solberio.popwindow.PopWindowMultiSelect;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

/**
 * Medication form. Opened with json "add" (today's list) it sets a medication time: drugs with
 * their dosages, the time of day, the week days and the start date, through YongYaoServer.add.
 * Opened with "bulu" (the history) it records drugs already taken at a past time through
 * addAdditionalConfirm. A drug is picked in YaoPingActivity from the categories of getDrugList, or
 * from the hot drugs listed under the form.
 */
public class AddYongyaoActivity extends BaseActivity {
    @ViewInject(R.id.rv_list_addyongyao)
    private RecyclerView recyclerView;
    @ViewInject(R.id.add_yaoping)
    private TextView addYaoping;
    @ViewInject(R.id.ll_yongyao_time)
    private LinearLayout llTime;
    @ViewInject(R.id.tv_yongyao_time)
    private TextView tvTime;
    @ViewInject(R.id.ll_yongyao_zhouqi)
    private LinearLayout llZhouqi;
    @ViewInject(R.id.tv_yongyao_zhouqi)
    private TextView tvZhouqi;
    @ViewInject(R.id.et_yongyao_beizhu)
    private EditText etBeizhu;
    @ViewInject(R.id.rv_list_remenyao)
    private RecyclerView hotView;

    /** Request and result code of YaoPingActivity, which answers with the drug and its row. */
    private static final int YAOPING = 12;
    /**
     * Chosen once in onCreate; it selects the title, hides the week-day row, limits the time popup
     * and picks the server call.
     */
    private boolean bulu;
    private List<DrugInfo> list = new ArrayList<>();
    /**
     * Filled by getDrugList and sent to YaoPingActivity each time a drug is picked; empty until
     * that call answers.
     */
    private List<DrugClassification> categoryList = new ArrayList<>();
    private AddYaopingAdapter adapter;
    private YaopingAdapter hotAdapter;
    private YongYaoServer yongYaoServer = new YongYaoServer();
    /**
     * Shown before either server call and dismissed in both done and failed.
     */
    private CustomProgressDialog dialog;
    private PopWindowTime popWindowTime;
    private PopWindowMultiChoice popWindowMultiChoice;
    private PopWindowMultiSelect popWindowMultiSelect;
    /** "yyyy-MM-dd HH:mm": the start date and time of day, or the time the drugs were taken. */
    private String time;
    /** Week days 1..7 joined with commas; every day until changed. */
    private String cycle = "1,2,3,4,5,6,7";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddYongyaoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddYongyaoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addyongyao);
        x.view().inject(this);
        bulu = "bulu".equals(getIntent().getStringExtra("json"));
        setActionBarTitle(bulu ? "用药补录" : "添加用药");
        rightTitleActionBarEvent("保存");
        dialog = new CustomProgressDialog(this, "提交中");
        // The current time is cut to 16 characters to fit the form of time.
        time = QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss).substring(0, 16);
        tvTime.setText(time);
        // In supplement mode cycle is never shown or checked, so its default is not sent.
        llZhouqi.setVisibility(bulu ? View.GONE : View.VISIBLE);

        adapter = new AddYaopingAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter a, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                switch (view.getId()) {
                    case R.id.jian_yao:
                        // Removing shifts the later rows up, so the whole list is redrawn instead
                        // of one item.
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_addyongyao:
                        selectDrug(position);
                        break;
                    case R.id.ll_xuanzeyongliang:
                        setDosage(position);
                        break;
                }
            }
        });

        hotAdapter = new YaopingAdapter(new ArrayList<DrugInfo>());
        hotView.setLayoutManager(new LinearLayoutManager(this));
        hotView.setAdapter(hotAdapter);
        hotView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter a, View view, int position) {
                // A copy joins the form without a dosage; its row then asks for one.
                DrugInfo info = new StringToJson<DrugInfo>().StringToobj(
                        StringToJson.objToString(hotAdapter.getData().get(position)), DrugInfo.class);
                // The JSON round trip gives an object separate from the hot list entry, so later
                // changes to the row's dosage leave the entry unchanged. "0" is the value saving
                // rejects.
                info.setDosage("0");
                list.add(info);
                adapter.notifyDataSetChanged();
            }
        });
        // The categories are kept for selectDrug. The hot drugs come as the second value; if it is
        // not a parsable JSONArray the hot list simply stays empty.
        yongYaoServer.getDrugList("", 1, new CallbackFunction.Gets<DrugClassification>() {
            @Override
            public void data(List<DrugClassification> data, Object hotList) {
                categoryList = data;
                try {
                    hotAdapter.setNewData(new StringToJson<DrugInfo>().JsonStringToList((JSONArray) hotList, DrugInfo.class, AddYongyaoActivity.this));
                } catch (Exception e) {
                }
            }

            @Override
            public void error(String msg, Object obj) {
                Toast.makeText(AddYongyaoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, this);

        addYaoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing list.size() as the row makes the reply append a new row.
                selectDrug(list.size());
            }
        });
        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowTime = new PopWindowTime(AddYongyaoActivity.this, bulu ? "请选择服药时间" : "请选择用药时间",
                        new com.solberio.calendar.CallbackFunction.getDate() {
                            @Override
                            public void success(String date) {
                                // A taken dose can't lie in the future; a reminder can start any day.
                                if (bulu && QiXuanTimeUtile.timeIsPresupposed(date, QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss)) < 0) {
                                    Toast.makeText(AddYongyaoActivity.this, "不能超过当前时间", Toast.LENGTH_SHORT).show();
                                } else {
                                    time = date;
                                    tvTime.setText(time);
                                    // A rejected time leaves the popup open, since it is dismissed
                                    // only when the time is taken.
                                    popWindowTime.dismiss();
                                }
                            }
                        });
                popWindowTime.showPopupWindowBottom(llTime);
            }
        });
        llZhouqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowMultiSelect = new PopWindowMultiSelect(AddYongyaoActivity.this, DataSorting.getCycle(), new CallOptionsFunction.select() {
                    @Override
                    public void success(List<Options> listOptions) {
                        DataSorting.optionssorting(listOptions);
                        // Picks with ids 1, 3 and 5 become cycle "1,3,5", and the names are joined
                        // the same way for display. An empty pick leaves cycle "", which saving
                        // refuses.
                        String ids = "";
                        String names = "";
                        for (int i = 0; i < listOptions.size(); i++) {
                            if (i != 0) {
                                ids += ",";
                                names += ",";
                            }
                            ids += listOptions.get(i).getId();
                            names += listOptions.get(i).getName();
                        }
                        cycle = ids;
                        tvZhouqi.setText(names);
                    }

                    @Override
                    public void close() {
                    }
                });
                popWindowMultiSelect.showPopupWindowBottom(llZhouqi);
            }
        });
    }

    /** Opens the drug catalogue for row position (list.size() adds a row). */
    private void selectDrug(int position) {
        try {
            JSONObject json = new JSONObject();
            json.put("position", position);
            // The categories go as a JSON array inside the extra, together with the row the answer
            // belongs to.
            json.put("categoryList", new JSONArray(StringToJson.objToString(categoryList)));
            Util.toActivity(this, YaoPingActivity.class, json.toString(), YAOPING, false);
        } catch (Exception e) {
            Toast.makeText(this, "药品分类加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void setDosage(final int position) {
        final DrugInfo info = list.get(position);
        // The choices run from the drug's minimum to maximum dosage by its step, with the unit in
        // the title.
        popWindowMultiChoice = new PopWindowMultiChoice(this, "请选择用量(" + info.getUnit() + ")",
                DataSorting.getDrugDosage(info.getMinDosage(), info.getMaxDosage(), info.getStep()),
                new CallOptionsFunction.click() {
                    @Override
                    public void success(Options options) {
                        // The chosen option's id becomes the dosage, and only that row is redrawn.
                        info.setDosage(options.getId());
                        adapter.notifyItemChanged(position);
                        popWindowMultiChoice.dismiss();
                    }

                    @Override
                    public void error(String msg, Object obj) {
                    }

                    @Override
                    public void close() {
                    }
                });
        popWindowMultiChoice.showPopupWindowBottom(recyclerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply is recognised by its result code, not the request code. A missing position
        // falls back to list.size(), so the drug is appended.
        if (resultCode == YAOPING && data != null) {
            DrugInfo info = new StringToJson<DrugInfo>().StringToobj(data.getStringExtra("json"), DrugInfo.class);
            int position = data.getIntExtra("position", list.size());
            if (position < list.size()) {
                list.set(position, info);
            } else {
                list.add(info);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void actionBarRightGoPressed() {
        // Checks run in order: at least one drug, then every dosage chosen, then, for a schedule
        // only, at least one week day. The first failure shows its message and stops.
        if (list.size() == 0) {
            Toast.makeText(this, "请选择药品", Toast.LENGTH_SHORT).show();
            return;
        }
        for (DrugInfo info : list) {
            if ("0".equals(info.getDosage())) {
                Toast.makeText(this, "请选择" + info.getDrugname() + "的用量", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (!bulu && cycle.isEmpty()) {
            Toast.makeText(this, "请选择用药周期", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.show();
        if (bulu) {
            // Seconds ":00" are added to the "yyyy-MM-dd HH:mm" time for the supplement call.
            yongYaoServer.addAdditionalConfirm(list, time + ":00", etBeizhu.getText().toString(), new CallbackFunction.GetObj<Boolean>() {
                @Override
                public void data(Boolean ok) {
                    done("补录成功");
                }

                @Override
                public void error(String msg, Object obj) {
                    failed(msg);
                }
            }, this);
        } else {
            // From "yyyy-MM-dd HH:mm", characters 11 to 15 give the time of day "HH:mm" and
            // characters 0 to 9 give the start date.
            yongYaoServer.add("yes", time.substring(11, 16), cycle, time.substring(0, 10), list, etBeizhu.getText().toString(), new CallbackFunction.GetObj() {
                @Override
                public void data(Object drugTime) {
                    done("添加成功");
                }

                @Override
                public void error(String msg, Object obj) {
                    failed(msg);
                }
            }, this);
        }
    }

    private void done(String msg) {
        dialog.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the opening screen that the record was saved.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * On failure the form stays open with its input, so the user can save again.
     */
    private void failed(String msg) {
        dialog.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
