/*
 * Shows one patient's blood glucose page: a pie of high, normal and low reading counts over a date
 * range, and the eight per-period readings of one chosen day. onCreate sets today's date and the
 * week-back date, loads today's record, and builds the single-date and date-range pickers.
 * onResume, the range picker and a glucose-notice broadcast fetch counts through JiXunTangServer,
 * and setPieChart turns them into whole percentages summing to 100. Tapping a period row opens
 * CeliangXtActivity for that period and selectDate; its returned record is drawn and the seven-day
 * list recounted. onCreate writes thisDate, oneWeekDate and selectDate, and the later callbacks
 * read them.
 */
package com.jalnora.patient.activity.zhuye.xuetang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.dao.JiXunTangDao;
import com.jalnora.patient.model.XuetangJiluData;
import com.jalnora.patient.model.XuetangNum;
import com.jalnora.patient.server.JiXunTangServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.blood.BloodSugar;
import com.jalnora.patient.util.blood.BloodTextViewBen;
import com.solberio.calendar.PopWindowData;
import com.solberio.calendar.StartEndDateDialog;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as its own click listener, so initView can hand `this` to every tappable view.
 */
public class JixuetangActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.piechartview)
    private PieChartView piechartview;
    @ViewInject(R.id.zongji_tiaoshu)
    private TextView zongji_tiaoshu;//总计条数
    /**
     * Built in onCreate from the eight value views and then the eight icons, each in period order
     * breakfast-before to early-morning. That order matches foodstatus 1 to 8 in onClick, and
     * BloodSugar.setDateBloo draws a day's record through it.
     */
    private BloodTextViewBen bloodTextViewBen;
    private JiXunTangDao jiXunTangDao;
    @ViewInject(R.id.begin_data)
    private TextView begin_data;//开始日期
    @ViewInject(R.id.over_data)
    private TextView over_data;//结束日期
    /**
     * One range picker serves both the begin and the over label. It is dismissed only once counts
     * for a non-empty range arrive.
     */
    private StartEndDateDialog dataDialog;//日期
    @ViewInject(R.id.shuiqian_zhi)
    private TextView tvsq;
    @ViewInject(R.id.lingchen_zhi)
    private TextView tvlc;
    @ViewInject(R.id.xt_di)
    private TextView tv_di;
    @ViewInject(R.id.xt_gao)
    private TextView tv_gao;
    @ViewInject(R.id.xt_zhengchang)
    private TextView tv_zhengchang;
    @ViewInject(R.id.wucanqian_zhi)
    private TextView tvwcq;//午餐前
    @ViewInject(R.id.wucanhou_zhi)
    private TextView tvwch;//午餐后
    @ViewInject(R.id.wancanqian_zhi)
    private TextView tvwancq;//晚餐前
    @ViewInject(R.id.wancanhou_zhi)
    private TextView tvwanch;//晚餐后
    @ViewInject(R.id.zaocanqian_zhi)
    private TextView tvzcq;//早餐前
    @ViewInject(R.id.zaocanhou_zhi)
    private TextView tvzch;//早餐后
    @ViewInject(R.id.shuiqian_tu)
    private ImageView imsq;
    @ViewInject(R.id.lingchen_tu)
    private ImageView imlc;
    @ViewInject(R.id.wucanqian_tu)
    private ImageView imwcq;
    @ViewInject(R.id.wucanhou_tu)
    private ImageView imwch;
    @ViewInject(R.id.wancanqian_tu)
    private ImageView imwancq;
    @ViewInject(R.id.wancanhou_tu)
    private ImageView imwanch;
    @ViewInject(R.id.zaocanqian_tu)
    private ImageView imzcq;
    @ViewInject(R.id.zaocanhou_tu)
    private ImageView imzch;
    @ViewInject(R.id.shuiqian)
    private LinearLayout shuiqian;
    @ViewInject(R.id.lingchen)
    private LinearLayout lingchen;
    @ViewInject(R.id.wucanhou)
    private LinearLayout wucanhou;
    @ViewInject(R.id.wucanqian)
    private LinearLayout wucanqian;
    @ViewInject(R.id.wancanhou)
    private LinearLayout wancanhou;
    @ViewInject(R.id.wancanqian)
    private LinearLayout wancanqian;
    @ViewInject(R.id.zaocanhou)
    private LinearLayout zaocanhou;
    @ViewInject(R.id.zaocanqian)
    private LinearLayout zaocanqian;
    @ViewInject(R.id.today)
    private TextView today;
    @ViewInject(R.id.ll_today)
    private LinearLayout ll_today;
    /**
     * Single-date picker, shown anchored at ll_today.
     */
    private PopWindowData dataPopwindow;
    /**
     * Starts as thisDate and changes when the single-date picker is used. It is sent to the
     * measuring screen and reused by the broadcast refresh.
     */
    private String selectDate;
    @ViewInject(R.id.dianjibangding)
    private LinearLayout dianjibangding;
    /**
     * Starts as an empty instance so it is non-null before the first load. It is replaced each
     * time a getDate callback delivers a record.
     */
    private XuetangJiluData xuetangJiluDataObj = new XuetangJiluData();
    /**
     * Rebuilt from scratch on each setPieChart call as three maps in the order high, normal, low.
     */
    private List<Map<String, Object>> chartlist;
    /**
     * Seven-day records read synchronously from the dao in onCreate and again after each
     * measurement.
     */
    private List<XuetangJiluData> list;
    String thisDate;//当前日期
    String oneWeekDate;//前7天日期
    @Override
    public void onResume() {
        // Counts are fetched every time the page returns to the front, so coming back from
        // measuring or from history redraws the pie. oneWeekDate and thisDate are already set
        // because onCreate runs before onResume.
        super.onResume();
        /**友盟**/
        MobclickAgent.onPageStart("JixuetangActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长

        /** 获取七天血糖统计数据**/
        new JiXunTangServer().getRistTypeCount(oneWeekDate, thisDate, new CallbackFunction.GetObj<XuetangNum>() {
            @Override
            public void data(XuetangNum data) {
                // setPieChart also rewrites the begin and over labels, so a custom range chosen
                // earlier is replaced by the seven-day window on resume.
                setPieChart(data, oneWeekDate, thisDate);

            }

            @Override
            public void error(String msg, Object obj) {
            }
        }, JixuetangActivity.this);

    }

    @Override
    public void onPause() {
        super.onPause();
        /**友盟**/
        MobclickAgent.onPageEnd("JixuetangActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jixuetang);
        // Injection must come first, because initView, bloodTextViewBen and today.setText all use
        // the injected fields.
        x.view().inject(this);

        jiXunTangDao = new JiXunTangDao();
        thisDate = Util.getTime(Util.yyyyMMdd);
        selectDate = thisDate;
        // Only the first ten characters are kept, so it can be passed alongside thisDate in the
        // range calls.
        oneWeekDate = QiXuanTimeUtile.getBackTime(-10080).substring(0, 10);
        today.setText(thisDate);
        // Must run after injection; see 157.
        initView();//初始化监听事件
        bloodTextViewBen = new BloodTextViewBen(tvzcq, tvzch, tvwcq, tvwch, tvwancq, tvwanch, tvsq, tvlc, imzcq, imzch, imwcq, imwch, imwancq, imwanch, imsq, imlc);

        // The arguments go user id, then thisDate, then oneWeekDate, the same order used again in
        // onActivityResult.
        list = jiXunTangDao.list(Config.getThisUser(JixuetangActivity.this).getId(), thisDate, oneWeekDate);//血糖七天记录

        setActionBarTitle("记血糖");
        // Tapping this right-hand title calls actionBarRightGoPressed.
        rightTitleActionBarEvent("历史记录");

        /**当天血糖**/
        jiXunTangDao.getDate(Config.getThisUser(JixuetangActivity.this).getId(), thisDate, new CallbackFunction.GetObj<XuetangJiluData>() {
            @Override
            public void data(XuetangJiluData xuetangJiluData) {
                // Draws today's record into the eight rows and icons, then caches it. On error the
                // rows keep their layout defaults.
                BloodSugar.setDateBloo(xuetangJiluData, bloodTextViewBen, JixuetangActivity.this);
                xuetangJiluDataObj = xuetangJiluData;
            }

            @Override
            public void error(String msg, Object obj) {
            }
        }, JixuetangActivity.this);

        //选择日期窗口
        dataPopwindow = new PopWindowData(JixuetangActivity.this, "请选择查看日期", new com.solberio.calendar.CallbackFunction.getDate() {
            @Override
            public void success(String date) {
                // selectDate changes at once, while the rows and the today label change only when
                // the record arrives.
                selectDate = date;
                jiXunTangDao.getDate(Config.getThisUser(JixuetangActivity.this).getId(), date, new CallbackFunction.GetObj<XuetangJiluData>() {
                    @Override
                    public void data(XuetangJiluData xuetangJiluData) {
                        xuetangJiluDataObj = xuetangJiluData;
                        BloodSugar.setDateBloo(xuetangJiluData, bloodTextViewBen, JixuetangActivity.this);
                        today.setText(selectDate);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                    }
                }, JixuetangActivity.this);
                // The popup closes right after the request is issued, without waiting for the
                // record.
                dataPopwindow.dismiss();
            }

        });
        //记血糖统计时间段日期选择
        dataDialog = new StartEndDateDialog(JixuetangActivity.this, new com.solberio.calendar.CallbackFunction.StartEndDate() {
            @Override
            public void success(String startTime, String endTime) {

                // The labels are written before the check below, so an incomplete pick is still
                // displayed.
                begin_data.setText(startTime);
                over_data.setText(endTime);
                // Both ends are required. Otherwise the user is asked to pick again and the dialog
                // stays open.
                if (Util.isNotEmpty(startTime) && Util.isNotEmpty(endTime)) {
                    new JiXunTangServer().getRistTypeCount(startTime, endTime, new CallbackFunction.GetObj<XuetangNum>() {
                        @Override
                        public void data(XuetangNum data) {
                            setPieChart(data, startTime, endTime);
                            // The dialog closes only when counts arrive; on a fetch error it stays
                            // open.
                            dataDialog.dismiss();
                        }

                        @Override
                        public void error(String msg, Object obj) {
                        }
                    }, JixuetangActivity.this);
                } else {
                    Toast.makeText(MyApplication.getContextObject(), "请重新选择日期", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void close() {


            }

            @Override
            public void error(String msg, Object obj) {
                // Picker errors reach the user as a short toast.
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();

            }
        });

        //注册广播
        IntentFilter filter = new IntentFilter("com.jalnora.patient");
        // Registered on mContext with action "com.jalnora.patient"; the matching unregister is in
        // onDestroy.
        Util.registerAppReceiver(mContext, broadcastReceiver, filter);

    }

    /**
     * Only an OnSiteNotice broadcast whose content type is the blood glucose notice refreshes the
     * page. It reloads the seven-day pie and the record of the selected day.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            // The "class" extra must equal "OnSiteNotice"; any other broadcast on this action is
            // ignored.
            if (Util.isNotEmpty(intent.getExtras().getString("class")) && intent.getExtras().getString("class").equals("OnSiteNotice")) {
                OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);
                // Only notices of the blood glucose content type go on to refresh.
                if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_BloodGlucoseNotice)) {
                    /** 获取七天血糖统计数据**/
                    new JiXunTangServer().getRistTypeCount(oneWeekDate, thisDate, new CallbackFunction.GetObj<XuetangNum>() {
                        @Override
                        public void data(XuetangNum data) {
                            // The pie goes back to the seven-day window even if a custom range was
                            // showing.
                            setPieChart(data, oneWeekDate, thisDate);

                        }

                        @Override
                        public void error(String msg, Object obj) {
                        }
                    }, JixuetangActivity.this);

                    // It reloads selectDate rather than today, so the day the user chose stays on
                    // screen.
                    jiXunTangDao.getDate(Config.getThisUser(JixuetangActivity.this).getId(), selectDate, new CallbackFunction.GetObj<XuetangJiluData>() {
                        @Override
                        public void data(XuetangJiluData xuetangJiluData) {
                            xuetangJiluDataObj = xuetangJiluData;

                            BloodSugar.setDateBloo(xuetangJiluData, bloodTextViewBen, JixuetangActivity.this);
                            today.setText(selectDate);
                        }

                        @Override
                        public void error(String msg, Object obj) {
                        }
                    }, JixuetangActivity.this);
                }

            }


        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        mContext.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        // Opens the history screen.
        Util.startToActivity(JixuetangActivity.this, XtHistoryActivity.class);
    }

    /** 画饼图 */
    private void setPieChart(XuetangNum hcb, String startTime, String endTime) {
        // Writes the range labels and the three raw counts, then builds three slices whose
        // percentages total exactly 100. Three cases are handled: all counts zero, low zero, and
        // the general case.
        begin_data.setText(startTime);
        over_data.setText(endTime);


        tv_di.setText(hcb.getLow()+ "");
        tv_gao.setText(hcb.getHigh()+"");
        tv_zhengchang.setText(hcb.getNormal()+"");

        // A zero count skips its division and keeps "0", which parses to 0 below.
        String resultg="0",resultz="0",resultd="0";
        int g=Integer.valueOf(hcb.getHigh());
        int z=Integer.valueOf(hcb.getNormal());
        int d=Integer.valueOf(hcb.getLow());
        // With no readings there is nothing to divide by, so a placeholder pie of 33 + 33 + 34 =
        // 100 is drawn in the normal colour and the total shows 0.
        if (g==0&&z==0&&d==0){//如果三个都为0
            chartlist = new ArrayList<>();
            Map<String, Object> map_gao = new HashMap<>();
            //第一个参数颜色名称
            map_gao.put("key_name", "");
            //第二个参数颜色所占比例
            map_gao.put("key_percent", 33);
            //第三个参数颜色
            map_gao.put("key_color", getResources().getColor(R.color.zhengchang));
            chartlist.add(map_gao);

            Map<String, Object> map_z = new HashMap<>();
            //第一个参数颜色名称
            map_z.put("key_name", "");
            //第二个参数颜色所占比例
            map_z.put("key_percent", 33);
            //第三个参数颜色
            map_z.put("key_color", getResources().getColor(R.color.zhengchang));
            chartlist.add(map_z);

            Map<String, Object> map_di = new HashMap<>();
            //第一个参数颜色名称
            map_di.put("key_name", "");
            //第二个参数颜色所占比例
            map_di.put("key_percent", 34);
            //第三个参数颜色
            map_di.put("key_color", getResources().getColor(R.color.zhengchang));
            chartlist.add(map_di);

            piechartview.setShowList(chartlist, true);
            //设置饼图线的宽度
            piechartview.setStrokeWidth(0.6f);
            zongji_tiaoshu.setText("0");
        }else if (d==0){
            NumberFormat numberFormat = NumberFormat.getInstance();
            // With no fraction digits, each share formats as a whole percent; for example 2 of 7
            // readings is 28.57, which gives "29".
            numberFormat.setMaximumFractionDigits(0);
            if(g!=0){
                resultg = numberFormat.format((float) g  / (float) (g+z+d) * 100);
            }
            if(z!=0){
                resultz = numberFormat.format((float) z  / (float) (g+z+d) * 100);}
            if(d!=0){
                resultd = numberFormat.format((float) d  / (float) (g+z+d) * 100);}

            int v = Integer.valueOf(resultg);
            int num1 = Integer.valueOf(resultz);
            int num2 = Integer.valueOf(resultd);
            // max is the largest of the three rounded shares. On ties, the high share is
            // preferred, then normal.
            int max;
            if (v > num1) {
                max = v;
            }else max = num1;
            if (max < num2) {
                max = num2;
            }
            // Each rounded share is within half of its exact share and the exact shares total 100,
            // so the rounded sum is 99, 100 or 101. One decrement of the largest share is
            // therefore enough. For example, 2/2/3 readings give 29 + 29 + 43 = 101, so low drops
            // to 42.
            if (((v + num1)+num2)>100){
                if (max == v) {
                    v = v - 1;
                }
                else if (max == num1) {
                    num1 = num1 - 1;
                }
                else if (max == num2) {
                    num2 = num2 - 1;
                }
            }
            int sum = v + num1+num2;
            int valude = 100 - sum;
            // Any remaining gap goes to the normal slice. For example, 1/1/1 readings give 33 + 33
            // + 33 = 99, so normal becomes 34.
            num1 = num1 + valude;
            chartlist = new ArrayList<>();
            Map<String, Object> map_gao = new HashMap<>();
            //第一个参数颜色名称
            map_gao.put("key_name", "");
            //第二个参数颜色所占比例
            map_gao.put("key_percent", v);
            //第三个参数颜色
            map_gao.put("key_color", getResources().getColor(R.color.gao));
            chartlist.add(map_gao);

            Map<String, Object> map_z = new HashMap<>();
            //第一个参数颜色名称
            map_z.put("key_name", "");
            //第二个参数颜色所占比例
            map_z.put("key_percent", num1);
            //第三个参数颜色
            map_z.put("key_color", getResources().getColor(R.color.zhengchang));
            chartlist.add(map_z);

            Map<String, Object> map_di = new HashMap<>();
            //第一个参数颜色名称
            map_di.put("key_name", "");
            //第二个参数颜色所占比例
            map_di.put("key_percent", num2);
            //第三个参数颜色
            map_di.put("key_color", getResources().getColor(R.color.zhengchang));
            chartlist.add(map_di);
            piechartview.setShowList(chartlist, true);
            //设置饼图线的宽度
            piechartview.setStrokeWidth(0.6f);

            // The total label shows the raw reading count, not a percentage.
            zongji_tiaoshu.setText((g + z + d)+"");
        }else {
            // General case, where low is non-zero; it repeats the rounding and overflow correction
            // traced above.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(0);
            if(g!=0){
                resultg = numberFormat.format((float) g  / (float) (g+z+d) * 100);
            }
            if(z!=0){
                resultz = numberFormat.format((float) z  / (float) (g+z+d) * 100);}

            if(d!=0){
                resultd = numberFormat.format((float) d  / (float) (g+z+d) * 100);}


            int v = Integer.valueOf(resultg);
            int num1 = Integer.valueOf(resultz);
            int num2 = Integer.valueOf(resultd);
            int max;
            if (v > num1) {
                max = v;
            }else max = num1;
            if (max < num2) {
                max = num2;
            }
            if (((v + num1)+num2)>100){
                if (max == v) {
                    v = v - 1;
                }
                else if (max == num1) {
                    num1 = num1 - 1;
                }
                else if (max == num2) {
                    num2 = num2 - 1;
                }
            }


            int sum = v + num1 + num2;
            int valude = 100 - sum;
            num1 = num1 + valude;
            chartlist = new ArrayList<>();
            Map<String, Object> map_gao = new HashMap<>();
            //第一个参数颜色名称
            map_gao.put("key_name", "");
            //第二个参数颜色所占比例
            map_gao.put("key_percent", v);
            //第三个参数颜色
            map_gao.put("key_color", getResources().getColor(R.color.gao));
            chartlist.add(map_gao);

            Map<String, Object> map_z = new HashMap<>();
            //第一个参数颜色名称
            map_z.put("key_name", "");
            //第二个参数颜色所占比例
            map_z.put("key_percent", num1);
            //第三个参数颜色
            map_z.put("key_color", getResources().getColor(R.color.zhengchang));
            chartlist.add(map_z);

            Map<String, Object> map_di = new HashMap<>();
            //第一个参数颜色名称
            map_di.put("key_name", "");
            //第二个参数颜色所占比例
            map_di.put("key_percent", num2);
            //第三个参数颜色
            map_di.put("key_color", getResources().getColor(R.color.di));
            // Only in this branch is the low slice drawn in the low colour.
            chartlist.add(map_di);
            piechartview.setShowList(chartlist, true);
            //设置饼图线的宽度
            piechartview.setStrokeWidth(0.6f);

            zongji_tiaoshu.setText((g + z + d)+"");
        }
    }


    /**
     * 新建血糖记录，测量血糖
     *
     * @param foodstatus 餐段
     **/
    private void toAddXutang(String title, int foodstatus,String value) {

        // An empty value falls back to "6" before the float parse below. A non-numeric value makes
        // Float.parseFloat throw NumberFormatException.
        String stringVlaude = "";
        if (Util.isEmpty(value)){
            stringVlaude = "6";
        }else stringVlaude = value;

        Intent intent = new Intent(JixuetangActivity.this, CeliangXtActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("foodstatus", foodstatus);
        // The request code is also sent as an extra, besides being passed to
        // startActivityForResult.
        intent.putExtra("requestCode", 100);
        intent.putExtra("value", Float.parseFloat(stringVlaude));
        // Periods 1 and 8 receive the patient's before-meal goal as bzvalue; periods 2 to 7
        // receive the after-meal goal.
        if (foodstatus == 1 || foodstatus == 8) {
            intent.putExtra("bzvalue",  Config.getThisPatient(JixuetangActivity.this).getGoalBeforemeal());
        } else
            intent.putExtra("bzvalue",Config.getThisPatient(JixuetangActivity.this).getGoalAftermeal());
        // selectDate is passed so the measurement belongs to the day being viewed.
        intent.putExtra("selectDate", selectDate);


        // The saved record comes back through onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on resultCode equal to 100, not on requestCode, and data must not be empty.
        if (resultCode == 100 && Util.isNotEmpty(data)) {
            String json = data.getStringExtra("json");
            // The "json" extra is parsed into a record and drawn at once, without waiting for a
            // reload.
            XuetangJiluData xj = new StringToJson<XuetangJiluData>().StringToobj(json, XuetangJiluData.class);
            BloodSugar.setDateBloo(xj, bloodTextViewBen, JixuetangActivity.this);

            //七天血糖记录
            list = jiXunTangDao.list(Config.getThisUser(JixuetangActivity.this).getId(), thisDate, oneWeekDate);
            BloodSugar.count(list, JixuetangActivity.this);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view.
        switch (view.getId()) {
            case R.id.begin_data://开始时间
                dataDialog.show();
                break;
            case R.id.over_data://结束时间
                // The begin and over labels both open the same range dialog.
                dataDialog.show();
                break;
            case R.id.dianjibangding://血糖仪连接方法
                Util.startToActivity(JixuetangActivity.this, XuetangyiActivity.class);
                break;
            case R.id.ll_today://选择查看日期
                // The single-date picker opens at the bottom, anchored to the today row.
                dataPopwindow.showPopupWindowBottom(ll_today);
                break;
            case R.id.zaocanqian:/**早餐前*/
                // foodstatus numbers 1 to 8 follow the row order used for bloodTextViewBen. The
                // before-breakfast row pre-fills with the before-meal goal; every other row
                // pre-fills with the after-meal goal.
                toAddXutang("早餐前", 1,Config.getThisPatient(JixuetangActivity.this).getGoalBeforemeal());

                break;
            case R.id.zaocanhou:/**早餐后*/
                toAddXutang("早餐后", 2,Config.getThisPatient(JixuetangActivity.this).getGoalAftermeal());

                break;
            case R.id.wucanqian:/**午餐前*/
                toAddXutang("午餐前", 3,Config.getThisPatient(JixuetangActivity.this).getGoalAftermeal());
                break;
            case R.id.wucanhou:/**午餐后*/
                toAddXutang("午餐后", 4,Config.getThisPatient(JixuetangActivity.this).getGoalAftermeal());

                break;
            case R.id.wancanqian:/**晚餐前*/
                toAddXutang("晚餐前", 5,Config.getThisPatient(JixuetangActivity.this).getGoalAftermeal());

                break;
            case R.id.wancanhou:/**晚餐后*/
                toAddXutang("晚餐后", 6,Config.getThisPatient(JixuetangActivity.this).getGoalAftermeal());
                break;
            case R.id.shuiqian:/**睡前*/
                toAddXutang("睡前", 7,Config.getThisPatient(JixuetangActivity.this).getGoalAftermeal());
                break;
            case R.id.lingchen:/**凌晨*/
                toAddXutang("凌晨", 8,Config.getThisPatient(JixuetangActivity.this).getGoalAftermeal());
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Each view listed here routes taps to onClick; fields are non-null only after
        // x.view().inject in onCreate.
        zaocanqian.setOnClickListener(this);
        zaocanhou.setOnClickListener(this);
        wucanqian.setOnClickListener(this);
        wucanhou.setOnClickListener(this);
        wancanqian.setOnClickListener(this);
        wancanhou.setOnClickListener(this);
        shuiqian.setOnClickListener(this);
        lingchen.setOnClickListener(this);
        begin_data.setOnClickListener(this);
        over_data.setOnClickListener(this);
        ll_today.setOnClickListener(this);
        dianjibangding.setOnClickListener(this);
    }
}
