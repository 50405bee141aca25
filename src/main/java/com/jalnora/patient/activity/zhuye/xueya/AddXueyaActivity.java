/*
 * Lets the user enter one blood pressure reading with three BubbleSeekBar sliders and a
 * measurement time, then saves it through BloodpressureServer. Each slider's progress is offset
 * into a displayed value. The same progress is also turned into a pixel left margin that moves the
 * matching label layout along with the thumb. The TextViews, not the sliders, are what gets
 * submitted. Tapping the time row opens a PopWindowTime picker that rejects future times. A
 * successful save refreshes the cached patient when the reading is dated today, asks
 * JiXueyaActivity's static page view to reload, and closes.
 */
package com.jalnora.patient.activity.zhuye.xueya;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.model.Bloodpressure;
import com.jalnora.patient.server.BloodpressureServer;
import com.jalnora.patient.util.Util;
import com.solberio.calendar.CallbackFunction;
import com.solberio.calendar.PopWindowTime;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.seekbar.BubbleSeekBar;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddXueyaActivity extends BaseActivity {

    @ViewInject(R.id.seekbar_gaoya)
    BubbleSeekBar seekBargaoya;//高压滑动条
    @ViewInject(R.id.seekbar_diya)
    BubbleSeekBar seekBardiya;//低压滑动条
    @ViewInject(R.id.seekbar_xinlv)
    BubbleSeekBar seekBarxinlv;//心率滑动条
    @ViewInject(R.id.ll_gaoya)
    private LinearLayout llgaoya;
    @ViewInject(R.id.ll_diya)
    private LinearLayout lldiya;
    @ViewInject(R.id.ll_xinlv)
    private LinearLayout llxinlv;
    @ViewInject(R.id.textview_diya)
    TextView tvdiya;
    @ViewInject(R.id.textview_gaoya)
    TextView tvgaoya;
    @ViewInject(R.id.textview_xinlv)
    TextView tvxinlv;
    private DisplayMetrics displaysMetrics;
    private double width;
    /**
     * Pixels per progress step for each slider, set in initView as the usable width divided by
     * that slider's max, then multiplied by progress to place the label layouts.
     */
    private double fDensitygaoya;
    private double fDensitydiya;
    private double fDensityxinlv;
    PopWindowTime popWindowTime;
    @ViewInject(R.id.xueya_time)
    private TextView tvtime;//数据采集时间
    @ViewInject(R.id.xueya_timell)
    private LinearLayout lltime;//数据采集时间
    private Context context;
    private BloodpressureServer bloodpressureServer = new BloodpressureServer();
    private CustomProgressDialog dialog;
    /**
     * Gradient colors handed to Util.setGradients for seekBargaoya and seekBardiya; ncolor is the
     * smaller set used for seekBarxinlv.
     */
    int[] mcolor = {-8210699, -14435224, -6105240, -13789, -31930, -56541};
    int[] ncolor = {-8210699, -6105240, -13789};
    @Override
    public void onResume() {
        super.onResume();
        // Reports page start and resume to Umeng analytics, paired with the page end and pause
        // calls in onPause.
        MobclickAgent.onPageStart("AddXueyaActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddXueyaActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addxueya);
        // Fills the @ViewInject fields; every later step in onCreate, including initView, reads
        // them, so this has to come first.
        x.view().inject(this);
        // initView reads the display metrics through context, so it must be assigned before
        // initView runs.
        context=this;
        // The default measurement time is the current moment, so saving without opening the picker
        // submits now.
        tvtime.setText(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss));
        setActionBarTitle("添加血压");
        rightTitleActionBarEvent("保存");
        initView();
        // Created once and reused: shown when a save starts and dismissed in both result
        // callbacks.
        dialog = new CustomProgressDialog(this, "数据保存中");
        lltime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 popWindowTime=new PopWindowTime(AddXueyaActivity.this,"请选择测量时间", new CallbackFunction.getDate() {
                     @Override
                     public void success(String date) {
                         // A negative comparison of the picked time against now counts as a future
                         // time; the popup then stays open and the label keeps its old value.
                         if(QiXuanTimeUtile.timeIsPresupposed(date,QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss))<0) {
                             Toast.makeText(AddXueyaActivity.this,"不能超过当前时间",Toast.LENGTH_SHORT).show();
                         }else{
                             // The picked string is shown with ":00" appended as seconds, and this
                             // label text is exactly what actionBarRightGoPressed submits.
                             tvtime.setText(date + ":00");
                             popWindowTime.dismiss();
                         }
                     }
                });
                 popWindowTime.showPopupWindowBottom(lltime);
            }
        });
    }

    private void initView() {
        displaysMetrics = context.getResources().getDisplayMetrics();

        /*
         * widthPixels:屏幕宽带(像素)
         * density:屏幕密度(0.75/1.0/1.5)
         * densityDpi:屏幕密度dpi(120/160/240)
         * heightPixels:屏幕高度(像素)*/

        //获取屏幕的宽
        width = displaysMetrics.widthPixels;

        /*
         * px = density * dp*/
        //实现同样大小的宽度，为了适配，都会用到手机的像素密度

        fDensitygaoya = (width-dip2px( context,50) )/ 110;
        // Each divisor equals that slider's setMax below, so progress times the factor spans the
        // screen width minus 50dp. Example: 1080px wide at density 3 gives 1080-150=930px, so
        // gaoya steps 930/110≈8.45px and progress 50 places its label 422px in.
        fDensitydiya = (width-dip2px( context,50)) / 60;
        fDensityxinlv = (width-dip2px( context,50)) / 40;
        Util.setGradients(seekBargaoya,mcolor);
        // Progress 0..110 shows as 90..200 through the +90 offset used for tvgaoya.
        seekBargaoya.setMax(110);
        seekBargaoya.setProgress(50);

        Util.setGradients(seekBardiya,mcolor);
        // Progress 0..60 shows as 60..120 through the +60 offset used for tvdiya.
        seekBardiya.setMax(60);
        seekBardiya.setProgress(50);

        Util.setGradients(seekBarxinlv,ncolor);
        seekBarxinlv.setMax(40);
        // Starts at progress 20, which the +60 offset shows as 80; initSeekBarProgress writes that
        // same text directly.
        seekBarxinlv.setProgress(40 / 2);

        // The progress values were set before any listener was attached, so no change callback
        // fired; initSeekBarProgress positions and labels the sliders by hand.
        initSeekBarProgress();
    }

    @Override
    protected void actionBarRightGoPressed() {
         // Both callbacks below dismiss this dialog, so neither outcome leaves it on screen.
         dialog.show();
        // Sends the four label strings exactly as displayed rather than the raw progress values;
        // this activity is passed as the last argument.
        bloodpressureServer.addBloodpressure(tvtime.getText().toString(), tvgaoya.getText().toString(), tvdiya.getText().toString(), tvxinlv.getText().toString(), new dorbetia.live.rtcutil.CallbackFunction.GetObj<Bloodpressure>() {
            @Override
            public void data(Bloodpressure data) {
                dialog.dismiss();
                Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show();
                // Only a reading whose first ten characters match today's yyyyMMdd date updates
                // the cached patient; substring(0,10) needs the time label to hold at least ten
                // characters.
                if(Util.getTime(Util.yyyyMMdd).equals(tvtime.getText().toString().substring(0,10))) {
                    // Each getThisPatient call reads the cached patient, the setters change it,
                    // and setThisPatient writes it back so the new last time and the values from
                    // Util.getmessbfb and Util.gethealthbfb are kept.
                    Config.getThisPatient(AddXueyaActivity.this).setLastBloodPressureTime(Util.getTime(Util.yyyyMMddHHmmss));
                    Config.getThisPatient(AddXueyaActivity.this).setInfoPerfect(Util.getmessbfb(AddXueyaActivity.this));
                    Config.getThisPatient(AddXueyaActivity.this).setHealthPerfect(Util.gethealthbfb(AddXueyaActivity.this));
                    Config.setThisPatient(Config.getThisPatient(AddXueyaActivity.this),AddXueyaActivity.this);
                    Util.updataIntegral();
                }
                // Relies on JiXueyaActivity.onInitVariable having filled this static field; it
                // asks that page to reload before this screen closes.
                JiXueyaActivity.sirendocInterface.onInitEvent();
                finish();
            }

            @Override
            public void error(String msg, Object obj) {
                dialog.dismiss();
                // On failure the server message is shown and the screen stays open, so the user
                // can save again.
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        },this);
    }

    //初始化拖动控件的进度值
    private void initSeekBarProgress() {
        // Listeners are attached only now, after initView has set the starting progress.
        seekBargaoya.setOnSeekBarChangeListener(mSeekChangegaoya);
        seekBardiya.setOnSeekBarChangeListener(mSeekChangediya);
        seekBarxinlv.setOnSeekBarChangeListener(mSeekChangexinlv);

        LinearLayout.LayoutParams paramsStrengthgaoya = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Uses the same margin formula as the listener, so with progress 50 the label sits 50
        // times fDensitygaoya from the left.
        paramsStrengthgaoya.leftMargin = (int) (seekBargaoya.getProgress() * fDensitygaoya);
        llgaoya.setLayoutParams(paramsStrengthgaoya);
        // The display value is progress plus 90, matching mSeekChangegaoya.
        tvgaoya.setText((seekBargaoya.getProgress()+90) + "");

        LinearLayout.LayoutParams paramsStrengthdiya = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsStrengthdiya.leftMargin = (int) (seekBardiya.getProgress() * fDensitydiya);
        lldiya.setLayoutParams(paramsStrengthdiya);
        tvdiya.setText((seekBardiya.getProgress()+60) + "");

        LinearLayout.LayoutParams paramsStrengthxinlv = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsStrengthxinlv.leftMargin = (int) (seekBarxinlv.getProgress() * fDensityxinlv);
        llxinlv.setLayoutParams(paramsStrengthxinlv);
        // This fixed text equals the starting progress 20 plus the listener's offset of 60.
        tvxinlv.setText("80");
    }


    /**
     * Each of these listeners swaps in fresh WRAP_CONTENT params whose left margin is progress
     * times the slider's pixel factor, then writes the offset value into its TextView. Touch start
     * and stop do nothing.
     */
    private SeekBar.OnSeekBarChangeListener mSeekChangegaoya = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            LinearLayout.LayoutParams paramsStrength = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsStrength.leftMargin = (int) (progress * fDensitygaoya);
            llgaoya.setLayoutParams(paramsStrength);
            tvgaoya.setText((progress+90) + "");
        }
    };
    private SeekBar.OnSeekBarChangeListener mSeekChangediya = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            LinearLayout.LayoutParams paramsStrength = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsStrength.leftMargin = (int) (progress * fDensitydiya);
            lldiya.setLayoutParams(paramsStrength);
            tvdiya.setText((progress+60) + "");
        }
    };
    private SeekBar.OnSeekBarChangeListener mSeekChangexinlv = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            LinearLayout.LayoutParams paramsStrength = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsStrength.leftMargin = (int) (progress * fDensityxinlv);
            llxinlv.setLayoutParams(paramsStrength);
            // An offset of 60 over max 40 gives displayed values 60..100.
            tvxinlv.setText((progress+60) + "");
        }
    };

    /**
     * Adding 0.5 before the int cast rounds to nearest for non-negative input; for example 150px
     * at density 3 gives 50.
     */
    public static int px2dip(Context context, float pxValue) {

        final float scale = context.getResources().getDisplayMetrics().density;


        return (int) (pxValue / scale + 0.5f);

    }
    /**
     * Example: 50dp at density 2.75 gives 137.5+0.5, truncated to 138px; initView uses this to
     * reserve 50dp of the screen width.
     */
    public static int dip2px(Context context, float dpValue) {

        final float scale = context.getResources().getDisplayMetrics().density;


        return (int) (dpValue * scale + 0.5f);

    }
}
