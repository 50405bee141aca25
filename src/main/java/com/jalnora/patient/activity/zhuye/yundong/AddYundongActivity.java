/*
 * Collects a sports record from three rows and saves it through SportsServer when the action-bar
 * button is pressed. The sports type comes from SportsTypeActivity, which is opened with the
 * fetched type list as JSON; its reply fills in the type and a default duration. The duration can
 * also be picked from a minute list built from 5, 180 and step 5, and the time from a picker that
 * refuses times after now. On a successful save, a record dated today refreshes the stored
 * patient's sports fields, then the history page of JiYundongActivity is refreshed through its
 * static interface and the screen closes.
 */
package com.jalnora.patient.activity.zhuye.yundong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.model.Sports;
import com.jalnora.patient.server.SportsServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.medication.DataSorting;
import com.solberio.calendar.CallbackFunction;
import com.solberio.calendar.PopWindowTime;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.popwindow.CallOptionsFunction;
import com.solberio.popwindow.Options;
import com.solberio.popwindow.PopWindowMultiChoice;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加
 */
public class AddYundongActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.addyundong_shichang)
    private LinearLayout llshichang;
    @ViewInject(R.id.addyundong_xiangmu)
    private LinearLayout llxiangmu;
    @ViewInject(R.id.addyundong_time)
    private LinearLayout lltime;
    @ViewInject(R.id.addyundong_tvtime)
    private TextView tvtime;
    @ViewInject(R.id.addyundong_tvshichang)
    private TextView tvshichang;
    @ViewInject(R.id.addyundong_tvxiangmu)
    private TextView tvxiangmu;
    private PopWindowMultiChoice popWindowMultiChoice;
    PopWindowTime popWindowTime;
    private SportsServer sportsServer = new SportsServer();
    /**
     * Id of the chosen sports type; empty until SportsTypeActivity replies, and saving refuses to
     * go ahead while it is empty.
     */
    private String sports_type_id = "";
    /**
     * Chosen duration in minutes, as text. Either the duration picker or the default that comes
     * with a chosen type sets it, whichever happened last.
     */
    private String sportsMinutes = "";
    /**
     * Shown while fetching types and while saving; every success and error path dismisses it.
     */
    private CustomProgressDialog dialog;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddYundongActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddYundongActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addyundong);
        x.view().inject(this);
        setActionBarTitle("添加运动");
        // The right action-bar button labelled 保存 leads to actionBarRightGoPressed.
        rightTitleActionBarEvent("保存");
        llxiangmu.setOnClickListener(this);
        lltime.setOnClickListener(this);
        llshichang.setOnClickListener(this);
        dialog = new CustomProgressDialog(mContext, "信息加载中");
        popWindowTime = new PopWindowTime(this, "请选择运动时间", new CallbackFunction.getDate() {
            @Override
            public void success(String str) {
                // A negative comparison against the current time rejects the choice with a toast
                // and leaves the picker open so the user can choose again; otherwise the text is
                // set and the picker closes.
                if (QiXuanTimeUtile.timeIsPresupposed(str, QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss)) < 0) {
                    Toast.makeText(AddYundongActivity.this, "不能超过当前时间", Toast.LENGTH_SHORT).show();
                } else {
                    tvtime.setText(str);
                    popWindowTime.dismiss();
                }
            }
        });
        // Prefilled with the current time in the picker's form (to the minute; saving adds ":00"),
        // so the empty-time check on save normally passes.
        tvtime.setText(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmm));

    }

    /**
     * Shows the progress dialog and fetches the type list. On success it opens SportsTypeActivity
     * with the list serialized to JSON, and the answer comes back in onActivityResult. On error
     * the server message is toasted and nothing opens.
     */
    private void SelectOne(final int typeId) {
        dialog.show();
        sportsServer.getSportsTypeList(new dorbetia.live.rtcutil.CallbackFunction.Get<Options>() {
            @Override
            public void data(List<Options> list) {
                dialog.dismiss();
                StringToJson stringToJson = new StringToJson();
                String str = stringToJson.objToString(list);
                Util.toActivity(AddYundongActivity.this, SportsTypeActivity.class, str, 10, false);
            }

            @Override
            public void error(String msg, Object obj) {
                dialog.dismiss();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }, this);
    }

    private void setDrugDosage(int typeId) {
        // The helper builds the options from 5, 180 and step "5". Each option's id is a minute
        // count, so the id is both shown with 分钟 and stored in sportsMinutes.
        popWindowMultiChoice = new PopWindowMultiChoice(this, "请选择运动时间（分钟）", DataSorting.getDrugDosage(5, 180, "5"), new CallOptionsFunction.click() {
            @Override
            public void success(Options options) {
                tvshichang.setText(options.getId() + "分钟");
                popWindowMultiChoice.dismiss();
                sportsMinutes = options.getId();
            }

            @Override
            public void error(String msg, Object obj) {
            }

            @Override
            public void close() {
            }
        });
        popWindowMultiChoice.showPopupWindowBottom(llshichang);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 with data is handled. The returned Options carries the type name and
        // id, and its getObject() holds a second Options whose id is a default duration; applying
        // it overwrites any duration picked earlier.
        if (resultCode == 10 && Util.isNotEmpty(data)) {
            data.getStringExtra("json");
            data.getIntExtra("position", 0);
            StringToJson<Options> stringToJson = new StringToJson<>();
            Options item = stringToJson.StringToobj(data.getStringExtra("json"), Options.class);
            StringToJson<Options> stringToJson1 = new StringToJson<>();
            Options item1 = stringToJson1.StringToobj(item.getObject().toString(), Options.class);
            tvxiangmu.setText(item.getName());
            tvshichang.setText(item1.getId() + "分钟");
            sports_type_id = item.getId();
            sportsMinutes = item1.getId();

        }
    }

    @Override
    protected void actionBarRightGoPressed() {
        // Checks run in the order type, time, duration, and only the first missing one is
        // reported.
        if (Util.isEmpty(sports_type_id)) {
            Toast.makeText(mContext, "请选择运动项目", Toast.LENGTH_SHORT).show();
        } else if (Util.isEmpty(tvtime.getText().toString())) {
            Toast.makeText(mContext, "请选择运动时间", Toast.LENGTH_SHORT).show();
        } else if (Util.isEmpty(sportsMinutes)) {
            Toast.makeText(mContext, "请选择运动时长", Toast.LENGTH_SHORT).show();
        } else {
            dialog.show();
            sportsServer.addUserSports(sportsMinutes, sports_type_id,
                    tvtime.getText().toString() + ":00", new dorbetia.live.rtcutil.CallbackFunction.GetObj<Sports>() {
                        @Override
                        public void data(Sports sports) {
                            dialog.dismiss();
                            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                            // The first 10 characters of the time text are its date part. Only a
                            // record for today's date updates the cached patient: the last sports
                            // time becomes now, both completion percentages are recomputed, the
                            // patient is stored again and the integral update runs. Records for
                            // earlier days skip all of this.
                            if (Util.getTime(Util.yyyyMMdd).equals(tvtime.getText().toString().substring(0, 10))) {
                                Config.getThisPatient(AddYundongActivity.this)
                                        .setLastSportsTime(Util.getTime(Util.yyyyMMddHHmmss));
                                Config.getThisPatient(AddYundongActivity.this).setInfoPerfect(Util.getmessbfb(AddYundongActivity.this));
                                Config.getThisPatient(AddYundongActivity.this).setHealthPerfect(Util.gethealthbfb(AddYundongActivity.this));
                                Config.setThisPatient(Config.getThisPatient(AddYundongActivity.this), AddYundongActivity.this);
                                Util.updataIntegral();
                            }
                            // sirendocInterface is a static field set in
                            // JiYundongActivity.onInitVariable, so this needs that screen to have
                            // been resumed earlier in this process. It refreshes the history page
                            // before this screen closes.
                            JiYundongActivity.sirendocInterface.onInitEvent();
                            finish();
                        }

                        @Override
                        public void error(String msg, Object obj) {
                            // On failure the form stays open with its values, so the user can try
                            // again.
                            dialog.dismiss();
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }, this);
        }

    }

    @Override
    public void onClick(View view) {
        // Each row opens its own chooser: the type-list screen, the duration list, or the time
        // picker built in onCreate.
        switch (view.getId()) {
            case R.id.addyundong_xiangmu:
                SelectOne(0);
                break;
            case R.id.addyundong_shichang:
                setDrugDosage(0);
                break;
            case R.id.addyundong_time:
                popWindowTime.showPopupWindowBottom(lltime);
                break;
            default:
                break;
        }

    }
}
