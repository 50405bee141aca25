/*
 * Records one height and weight entry: two ruler views report new values, and each listener writes
 * its value into its text view, then recomputes a body mass index from both text views. It then
 * colours and labels the progress bar as low, normal or high. The text views are the only state
 * the two listeners share, which is why onCreate sets each ruler and its text to the same default.
 * A row opens a date popup limited to the present, and the action-bar save button sends the two
 * displayed strings to the server, closing the screen on success.
 */
package com.jalnora.patient.activity.zhuye.tizhi;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kongtangpatients.util.ColorRunProgressBar;
import com.jalnora.patient.R;
import com.jalnora.patient.model.PhysiqueHeightWeight;
import com.jalnora.patient.server.JiTIZhiServer;
import com.jalnora.patient.viewutil.OnRulerChangeListenershengao;
import com.jalnora.patient.viewutil.OnRulerChangeListenertizhong;
import com.jalnora.patient.viewutil.RulerViewShengao;
import com.jalnora.patient.viewutil.RulerViewTizhong;
import com.solberio.calendar.CallbackFunction;
import com.solberio.calendar.PopWindowData;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 *添加身高体重
 */
public class AddShengaoActivity extends BaseActivity implements OnRulerChangeListenershengao, OnRulerChangeListenertizhong {
    @ViewInject(R.id.rulertv_shengao)
    private TextView tvshengao;
    @ViewInject(R.id.rulertv_tizhong)
    private TextView tvtizhong;
    @ViewInject(R.id.ruler_shengao)
    private RulerViewShengao rulerViewShengao;
    @ViewInject(R.id.ruler_tizhong)
    private RulerViewTizhong rulerViewTizhong;
    @ViewInject(R.id.colorrunprogressbar_shengao)
    private ColorRunProgressBar colorRunProgressBar;
    /**
     * Each array holds one colour four times, one array per band; the whole array goes to setcolor
     * when the band changes.
     */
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
    private Context context;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddShengaoActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddShengaoActivity");
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addshengao);
        // Injection must follow setContentView, since the annotated fields are looked up in the
        // inflated layout; every field use below depends on it.
        x.view().inject(this);
        context = this;
        setActionBarTitle("身高体重");
        rightTitleActionBarEvent("保存");

        colorgao = new int[]{getResources().getColor(R.color.gao), getResources().getColor(R.color.gao),getResources().getColor(R.color.gao),getResources().getColor(R.color.gao)};
        colordi = new int[]{getResources().getColor(R.color.di), getResources().getColor(R.color.di),getResources().getColor(R.color.di),getResources().getColor(R.color.di)};
        colorzc = new int[]{getResources().getColor(R.color.zhengchang), getResources().getColor(R.color.zhengchang), getResources().getColor(R.color.zhengchang), getResources().getColor(R.color.zhengchang)};
        colorRunProgressBar.setcolor1(R.color.zhengchang);
        colorRunProgressBar.setcolor(colorzc);
        colorRunProgressBar.setMaxValues(60);
        // 23 matches the default 160 cm and 60 kg set below: 60*10000/(160*160) = 600000/25600 =
        // 23 after integer division, so the first screen already shows the normal band.
        colorRunProgressBar.setCurrentValues(Integer.valueOf(23));
        colorRunProgressBar.setUnit("正常");
        /*
        *获取时间
         */
        tvtime.setText(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd));
        dialog = new CustomProgressDialog(this, "数据保存中");
        lintime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindowData = new PopWindowData(AddShengaoActivity.this, "请选择记录时间", new CallbackFunction.getDate() {
                    @Override
                    public void success(String date) {
                        // A negative comparison of the picked date against the current time
                        // rejects the pick with a toast and leaves the popup open; otherwise the
                        // label takes the date and the popup closes.
                        if (QiXuanTimeUtile.timeIsPresupposed(date, QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss)) < 0) {
                            Toast.makeText(AddShengaoActivity.this, "不能超过当前时间", Toast.LENGTH_SHORT).show();
                        } else {
                            tvtime.setText(date);
                            popWindowData.dismiss();
                        }
                    }
                });
                popWindowData.showPopupWindowBottom(lintime);
            }
        });
        rulerViewShengao.setOnRulerChangeListener(this);//身高
        rulerViewTizhong.setOnRulerChangeListener(this);//体重
        // Ruler position and text get the same values because each listener reads the other
        // measure back from its text view and parses it as an integer.
        rulerViewShengao.setCurrLocation(160);
        rulerViewTizhong.setCurrLocation(60);
        tvshengao.setText("160");
        tvtizhong.setText("60");

    }

    //做保存按钮处理
    @Override
    protected void actionBarRightGoPressed() {
        // The dialog stays up until one of the two callbacks dismisses it; on success the screen
        // closes, and on error the server message is shown so the user can save again.
        dialog.show();
        jiTIZhiServer.addHeightWeight(tvshengao.getText().toString(), tvtizhong.getText().toString(), new dorbetia.live.rtcutil.CallbackFunction.GetObj<PhysiqueHeightWeight>() {
            @Override
            public void data(PhysiqueHeightWeight physiqueHeightWeight) {
                dialog.dismiss();
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void error(String msg, Object args) {
                dialog.dismiss();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        },this);
    }

    /**
     * 标尺接口
     */
    @Override
    public void onChangedshengao(int newValue) {
        tvshengao.setText("" + newValue);
        // Both values are reparsed from the text views, so the other ruler's last value is picked
        // up here.
        int hei = Integer.valueOf(tvshengao.getText().toString());
        int wei = Integer.valueOf(tvtizhong.getText().toString());
        // Integer arithmetic truncates the index: height 170 and weight 75 give 750000/28900 = 25
        // (25.95), which is not above 25 and so stays normal. Height must be nonzero for the
        // division.
        colorRunProgressBar.setCurrentValues(wei * 10000 / (hei * hei));
        // The value is already a whole number, so below 18.5 means 18 or less and above 25 means
        // 26 or more.
        if (Float.valueOf(wei * 10000 / (hei * hei)) < 18.5) {
            colorRunProgressBar.setcolor1(R.color.di);
            colorRunProgressBar.setcolor(colordi);
            colorRunProgressBar.setUnit("低");
        } else if (Float.valueOf(wei * 10000 / (hei * hei)) > 25) {
            colorRunProgressBar.setcolor1(R.color.gao);
            colorRunProgressBar.setcolor(colorgao);
            colorRunProgressBar.setUnit("高");
        } else {
            colorRunProgressBar.setcolor1(R.color.zhengchang);
            colorRunProgressBar.setcolor(colorzc);
            colorRunProgressBar.setUnit("正常");
        }
    }

    @Override
    public void onChangedtizhong(int newValue) {
        tvtizhong.setText("" + newValue);
        int hei = Integer.valueOf(tvshengao.getText().toString());
        int wei = Integer.valueOf(tvtizhong.getText().toString());
        // Same computation and bands as the height listener; only the text view written first
        // differs. Weight 45 at 160 cm gives 450000/25600 = 17, which falls in the low band.
        colorRunProgressBar.setCurrentValues(wei * 10000 / (hei * hei));
        if (Float.valueOf(wei * 10000 / (hei * hei)) < 18.5) {
            colorRunProgressBar.setcolor(colordi);
            colorRunProgressBar.setUnit("低");
            colorRunProgressBar.setcolor1(R.color.di);
        } else if (Float.valueOf(wei * 10000 / (hei * hei)) > 25) {
            colorRunProgressBar.setcolor(colorgao);
            colorRunProgressBar.setUnit("高");
            colorRunProgressBar.setcolor1(R.color.gao);
        } else {
            colorRunProgressBar.setcolor(colorzc);
            colorRunProgressBar.setUnit("正常");
            colorRunProgressBar.setcolor1(R.color.zhengchang);
        }
    }

}
