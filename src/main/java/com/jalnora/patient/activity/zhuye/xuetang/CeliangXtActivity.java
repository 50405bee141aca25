/*
 * Lets the user record one blood glucose reading by dragging a ruler and choosing a measurement
 * time, then submits it to the server. onCreate reads the starting reading, the normal-band limit,
 * the meal status and the chosen date from the launching Intent. It places the ruler in tenths of
 * a unit and calls onChanged once so the label and colours match the starting reading. After that,
 * each ruler move runs onChanged, which stores the position and sorts it into a low, normal or
 * high band. Tapping the time row opens a picker, and tapping save runs addDate, which posts the
 * shown reading and time, returns the response as JSON and closes the screen.
 */
package com.jalnora.patient.activity.zhuye.xuetang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.server.JiXunTangServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.blood.BloodSugar;
import com.jalnora.patient.viewutil.OnRulerChangeListener;
import com.jalnora.patient.viewutil.RulerView;
import com.solberio.calendar.CallbackFunction;
import com.solberio.calendar.PopWindowTime;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CeliangXtActivity extends BaseActivity implements OnRulerChangeListener, View.OnClickListener {

    @ViewInject(R.id.shang_sanjiao)
    private ImageView imshang;
    @ViewInject(R.id.xia_sanjiao)
    private ImageView imxia;
    @ViewInject(R.id.bt_biaozhun)
    private Button btbiaozhun;
    @ViewInject(R.id.rulerView)
    private RulerView rulerView;
    @ViewInject(R.id.tvValue)
    private TextView textView;
    @ViewInject(R.id.baocun_xuetang)
    private Button baocun_xuetang;
    @ViewInject(R.id.celiang_time)
    private TextView tv_time;
    @ViewInject(R.id.ll_celiangtime)
    private LinearLayout ll_time;
    /**
     * Upper limit of the normal band as text. It must parse as a float, because onCreate and
     * onChanged both pass it to Float.valueOf.
     */
    String bzvalue;
    float value;
    private PopWindowTime popWindowTime;
    /**
     * Defaults to 1 when the Intent has no extra. It picks the default clock time through
     * BloodSugar.shijianCalculate and is sent along with the reading.
     */
    int foodstatus = 1;
    String time;
    String data;
    /**
     * Passed to setResult as the result code, so the caller reads it from resultCode.
     */
    int requestCode = 0;
    private JiXunTangServer jiXunTangServer;
    private CustomProgressDialog dialog;
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end calls are paired in onResume and onPause so the analytics library can
        // time each visit to this screen.
        MobclickAgent.onPageStart("CeliangXtActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CeliangXtActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celiangxuetang);
        x.view().inject(this);
        jiXunTangServer=new JiXunTangServer();
        setActionBarTitle(getIntent().getStringExtra("title"));
        dialog = new CustomProgressDialog(this, "提交中");
        foodstatus = getIntent().getIntExtra("foodstatus", 1);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        value = getIntent().getFloatExtra("value", 6.0f);
        data = getIntent().getStringExtra("selectDate");
        // The default measurement time is the chosen date plus a clock time derived from
        // foodstatus; the picker can replace it later.
        time = getIntent().getStringExtra("selectDate") + " " + BloodSugar.shijianCalculate(foodstatus);
        bzvalue = getIntent().getStringExtra("bzvalue");
        tv_time.setText("测量时间：" + time);
        // Removing the dot turns the reading into tenths for the ruler, e.g. 6.0 prints as "6.0",
        // becomes "60" and then 60, the same scale that value*10 gives.
        rulerView.setCurrLocation(Integer.parseInt(String.valueOf(value).replace(".", "")));
        // The limit is scaled to tenths as well, e.g. "7.8" gives 78.
        rulerView.setValue(Float.valueOf(bzvalue) * 10);
        textView.setText("" + value);
        // Called directly so the label, colours and badge match the starting reading before any
        // drag.
        onChanged((int) (value * 10));
        popWindowTime = new PopWindowTime(CeliangXtActivity.this,"请选择测量时间", new CallbackFunction.getDate() {
            @Override
            public void success(String date) {
                QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss);
                // A measurement time later than now is rejected
                if (QiXuanTimeUtile.timeIsPresupposed(date, QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss)) < 0L) {
                    Toast.makeText(CeliangXtActivity.this, "不能超过当前时间", Toast.LENGTH_SHORT).show();
                } else {
                    // An accepted date replaces the default time, so addDate sends the picked
                    // value.
                    time = date;
                    tv_time.setText("测量时间：" + time);
                    popWindowTime.dismiss();
                }
            }
        });

        rulerView.setOnRulerChangeListener(this);
        ll_time.setOnClickListener(this);
        baocun_xuetang.setOnClickListener(this);
    }

    /**
     * Current ruler position in tenths of a unit; num holds the same position formatted as text.
     */
    private int kedu;
    String num;

    @Override
    public void onChanged(int newValue) {
        kedu = newValue;
        // Integer division and remainder rebuild one decimal place, e.g. 73 gives "7" + "." + "3"
        // = "7.3".
        num = newValue / 10 + "." + newValue % 10;
        textView.setText(num);
        // With bzvalue "7.8", positions 1 to 39 are low and 40 to 77 are normal; a position of 0
        // matches no branch and leaves the previous styling in place.
        if (kedu > 0 && kedu < 40) {
            rulerView.setcursorColor(0xfff32d2d);
            textView.setTextColor(0xfff32d2d);
            btbiaozhun.setBackgroundResource(R.drawable.button_dixuetang);
            btbiaozhun.setText("低血糖");
            imxia.setImageResource(R.mipmap.di_xia);
            imshang.setImageResource(R.mipmap.di_shang);
        } else if (40 <= kedu && kedu < Float.valueOf(bzvalue) * 10) {
            rulerView.setcursorColor(0xff4bc63e);
            textView.setTextColor(0xff4bc63e);
            btbiaozhun.setBackgroundResource(R.drawable.button_zhengchangxuetang);
            btbiaozhun.setText("正常");
            imxia.setImageResource(R.mipmap.zhong_xia);
            imshang.setImageResource(R.mipmap.zhong_shang);
        } else if (value < kedu) {
            rulerView.setcursorColor(0xffffb637);
            textView.setTextColor(0xffffb637);
            btbiaozhun.setBackgroundResource(R.drawable.button_gaoxuetang);
            btbiaozhun.setText("高血糖");
            imxia.setImageResource(R.mipmap.gao_xia);
            imshang.setImageResource(R.mipmap.gao_shang);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_celiangtime:
                popWindowTime.showPopupWindowBottom(tv_time);
                break;
            case R.id.baocun_xuetang:
                addDate();
                break;
        }
    }

    public void addDate() {
        dialog.show();
        // The label text is what gets saved, not kedu, so the value sent is whatever onChanged
        // last displayed, e.g. "7.3".
        jiXunTangServer.addDate(foodstatus, textView.getText().toString(), time, new dorbetia.live.rtcutil.CallbackFunction.GetObj() {
            @Override
            public void data(Object obj) {
                Intent intent = new Intent();
                intent.putExtra("json", new StringToJson().objToString(obj));
                setResult(requestCode, intent);
                // Only a reading dated today updates the cached patient record. Today's date is
                // compared with the first ten characters of time, and the record is saved back
                // through Config before the points are refreshed.
                if(Util.getTime(Util.yyyyMMdd).equals(time.substring(0,10))){
                    Config.getThisPatient(CeliangXtActivity.this).setLastBloodGlucoseTime(Util.getTime(Util.yyyyMMddHHmmss));
                    Config.getThisPatient(CeliangXtActivity.this).setInfoPerfect(Util.getmessbfb(CeliangXtActivity.this));
                    Config.getThisPatient(CeliangXtActivity.this).setHealthPerfect(Util.gethealthbfb(CeliangXtActivity.this));
                    Config.setThisPatient(Config.getThisPatient(CeliangXtActivity.this),CeliangXtActivity.this);
                    Util.updataIntegral();
                }
                dialog.dismiss();
                finish();
            }

            @Override
            public void error(String msg, Object obj) {
                // On failure the progress dialog is closed, a toast is shown, and the screen stays open.
                dialog.dismiss();
                Toast.makeText(CeliangXtActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, this);
    }
}
