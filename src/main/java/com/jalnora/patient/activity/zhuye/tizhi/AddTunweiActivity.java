/*
 * Records one waist and hip entry with the same layout as the height screen. Two ruler listeners
 * each write their value into a text view, read both back and place the waist-to-hip ratio, scaled
 * by ten, on a progress bar. Below 7 is low and above 9 is high. One listener gets the scaled
 * ratio by formatting to one decimal and parsing it back, the other by Math.round, and the save
 * button posts the two displayed strings to the server.
 */
package com.jalnora.patient.activity.zhuye.tizhi;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kongtangpatients.util.ColorRunProgressBar;
import com.jalnora.patient.R;
import com.jalnora.patient.model.PhysiqueWaistHip;
import com.jalnora.patient.server.JiTIZhiServer;
import com.jalnora.patient.viewutil.OnRulerChangeListenertunwei;
import com.jalnora.patient.viewutil.OnRulerChangeListeneryaowei;
import com.jalnora.patient.viewutil.RulerViewTunwei;
import com.jalnora.patient.viewutil.RulerViewYaowei;
import com.solberio.calendar.CallbackFunction;
import com.solberio.calendar.PopWindowData;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 * 添加腰围臀围
 */
public class AddTunweiActivity extends BaseActivity implements OnRulerChangeListenertunwei, OnRulerChangeListeneryaowei {
    @ViewInject(R.id.rulertv_yaowei)
    private TextView tvyaowei;
    @ViewInject(R.id.rulertv_tunwei)
    private TextView tvtunwei;
    @ViewInject(R.id.ruler_yaowei)
    private RulerViewYaowei rulerViewYaowei;
    @ViewInject(R.id.ruler_tunwei)
    private RulerViewTunwei rulerViewTunwei;
    @ViewInject(R.id.colorrunprogressbar_tunwei)
    private ColorRunProgressBar colorRunProgressBar;
    int[] colorgao;
    int[] colordi;
    int[] colorzc;
    @ViewInject(R.id.tv_time)
    private TextView tvtime;
    PopWindowData popWindowData;
    @ViewInject(R.id.lin_time)
    private LinearLayout lintime;
    private CustomProgressDialog dialog;
    private JiTIZhiServer jiTIZhiServer = new JiTIZhiServer();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddTunweiActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddTunweiActivity");
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtunwei);
        setActionBarTitle("臀围腰围");
        rightTitleActionBarEvent("保存");
        // Injection follows setContentView so the annotated fields resolve before any of them is
        // used below.
        x.view().inject(this);
        // Each array holds one colour four times; the whole array goes to setcolor when the band
        // changes.
        colorgao = new int[]{getResources().getColor(R.color.gao), getResources().getColor(R.color.gao)
                , getResources().getColor(R.color.gao), getResources().getColor(R.color.gao)};
        colordi = new int[]{getResources().getColor(R.color.di), getResources().getColor(R.color.di),getResources().getColor(R.color.di),getResources().getColor(R.color.di)};
        colorzc = new int[]{getResources().getColor(R.color.zhengchang), getResources().getColor(R.color.zhengchang),getResources().getColor(R.color.zhengchang),getResources().getColor(R.color.zhengchang)};
        // The starting bar fits the default 60 cm waist and 60 cm hip: ratio 1.0, scaled to 10 on
        // a range of 15, which is above 9 and so in the high band.
        colorRunProgressBar.setcolor(colorgao);
        colorRunProgressBar.setMaxValues(15);
        colorRunProgressBar.setCurrentValues(Float.valueOf("10"));
        colorRunProgressBar.setUnit("高");
        dialog = new CustomProgressDialog(this, "数据保存中");
        /**
         * 设置时间
         */
        tvtime.setText(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd));
        lintime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindowData = new PopWindowData(AddTunweiActivity.this, "请选择记录时间", new CallbackFunction.getDate() {
                    @Override
                    public void success(String date) {
                        // A negative result rejects the picked date with a toast and keeps the
                        // popup open.
                        if (QiXuanTimeUtile.timeIsPresupposed(date, QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss)) < 0) {
                            Toast.makeText(AddTunweiActivity.this, "不能超过当前时间", Toast.LENGTH_SHORT).show();
                        } else {
                            tvtime.setText(date);
                            popWindowData.dismiss();
                        }
                    }
                });
                popWindowData.showPopupWindowBottom(lintime);
            }
        });
        rulerViewYaowei.setOnRulerChangeListener(this);//腰围
        rulerViewTunwei.setOnRulerChangeListener(this);//臀围
        // Both rulers and both labels start at 60, so from the first change each listener can
        // parse the other label as an integer.
        rulerViewYaowei.setCurrLocation(60);
        rulerViewTunwei.setCurrLocation(60);
        tvyaowei.setText("60");
        tvtunwei.setText("60");

    }

    //做保存按钮处理
    @Override
    protected void actionBarRightGoPressed() {
        // The progress dialog is dismissed in both callbacks; only success closes the screen.
        dialog.show();
        jiTIZhiServer.addaddWaistHip(tvyaowei.getText().toString(), tvtunwei.getText().toString(), new dorbetia.live.rtcutil.CallbackFunction.GetObj<PhysiqueWaistHip>() {
            @Override
            public void data(PhysiqueWaistHip physiqueWaistHip) {
                dialog.dismiss();
                Toast.makeText(AddTunweiActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void error(String msg, Object args) {
                dialog.dismiss();
                Toast.makeText(AddTunweiActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        },this);
    }

    /**
     * 标尺接口
     */
    @Override
    public void onChangedyaowei(int newValue) {
        tvyaowei.setText("" + newValue);
        int yao = Integer.valueOf(tvyaowei.getText().toString());
        int tun = Integer.valueOf(tvtunwei.getText().toString());

        // Float division keeps the fraction that integer division of two centimetre values would
        // lose.
        float num = Float.valueOf(yao) / Float.valueOf(tun);
        // The US locale fixes the decimal separator to a point, so Float.valueOf can parse the
        // formatted string back whatever the device locale.
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        String s = df.format(num);
        Log.d("yaotunbi", yao + "--" + tun + "--" + s);

        // Scaling by ten puts the one-decimal ratio on the bar's 0 to 15 range: waist 50 and hip
        // 80 give 0.625, formatted "0.6", bar value 6, which is below 7 and so low.
        colorRunProgressBar.setCurrentValues(Float.valueOf(s) * 10);
        if (Float.valueOf(s) * 10 < 7) {
            colorRunProgressBar.setcolor(colordi);
            colorRunProgressBar.setUnit("低");
        } else if (Float.valueOf(s) * 10 > 9) {
            colorRunProgressBar.setcolor(colorgao);
            colorRunProgressBar.setUnit("高");
        } else {
            colorRunProgressBar.setcolor(colorzc);
            colorRunProgressBar.setUnit("正常");
        }
    }


    @Override
    public void onChangedtunwei(int newValue) {
        tvtunwei.setText("" + newValue);
        int yao = Integer.valueOf(tvyaowei.getText().toString());
        int tun = Integer.valueOf(tvtunwei.getText().toString());
        // 腰臀比保留一位小数后乘以10
        float ratio = Math.round(yao * 10.0F / tun);
        colorRunProgressBar.setCurrentValues(ratio);
        if (ratio < 7) {
            colorRunProgressBar.setcolor(colordi);
            colorRunProgressBar.setUnit("低");
        } else if (ratio > 9) {
            colorRunProgressBar.setcolor(colorgao);
            colorRunProgressBar.setUnit("高");
        } else {
            colorRunProgressBar.setcolor(colorzc);
            colorRunProgressBar.setUnit("正常");
        }


    }
}
