/*
 * Shows a read-only detail page for one hospital-transfer record passed in as JSON, and lets the
 * patient confirm admission or file a complaint. onCreate parses the intent extra and decodes the
 * nested doctor, patient, user and hospital JSON strings out of the record. It then fills the
 * labels, picks a payment marker, and sets the status text and coloured dot from the audit value.
 * The two buttons appear only for a transfer that has not started and whose patient is the
 * logged-in user. Confirming posts a "finished" audit, while complaining opens a separate screen
 * whose success returns here through onNewIntent; both paths call the static callback on
 * MyYuyueActivity.
 */
package com.jalnora.patient.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.R;
import com.jalnora.patient.model.DoctorListModel;
import com.jalnora.patient.model.ZhuanyuanInfo.IniniateDoctorInfo;
import com.jalnora.patient.model.ZhuanyuanInfo.ZYdoctor;
import com.jalnora.patient.model.ZhuanyuanInfo.ZYpatient;
import com.jalnora.patient.model.ZhuanyuanInfo.ZYuser;
import com.jalnora.patient.model.ZhuanyuanInfo.ZhuanyuanInfo;
import com.jalnora.patient.model.myyuyue.ZhuanjiaDoctor;
import com.jalnora.patient.server.ZhuanyuanServer;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DoctorInfo;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CreateZhuanyuanActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.yisheng_ll)
    private LinearLayout yishengll;
    @ViewInject(R.id.yisheng_lan)
    private ImageView yishenglan;
    @ViewInject(R.id.huanzhe_ll)
    private LinearLayout huanzhell;
    @ViewInject(R.id.huanzhe_lan)
    private ImageView huanzhelan;
    @ViewInject(R.id.et_bingqing)
    private EditText et_bingqing;
    @ViewInject(R.id.tv_bingqing)
    private TextView tv_bingqing;
    @ViewInject(R.id.yilianti_ll)
    private LinearLayout yiliantill;
    @ViewInject(R.id.yilianti_lan)
    private ImageView yiliantilan;
    @ViewInject(R.id.huizhensaoma)
    private TextView huizhensaoma;
    @ViewInject(R.id.xianjinquan_ll)
    private LinearLayout xianjinquan_ll;
    @ViewInject(R.id.xianjinquan_lan)
    private ImageView xianjinquan_lan;
    @ViewInject(R.id.et_xianjinquan)
    private EditText et_xianjinquan;
    @ViewInject(R.id.tv_xianjinquan)
    private TextView tv_xianjinquan;
    @ViewInject(R.id.zhuangtaiim)
    private ImageView zhuangtaiim;
    @ViewInject(R.id.xianjinquanll)
    private LinearLayout xianjinquanll;

    @ViewInject(R.id.zy_yishengtv)
    private TextView zy_yishengtv;
    @ViewInject(R.id.zy_yiyuantv)
    private TextView zy_yiyuantv;

    @ViewInject(R.id.zy_shijiantv)
    private TextView zy_shijiantv;
    @ViewInject(R.id.zy_huanzhetv)
    private TextView zy_huanzhetv;

    @ViewInject(R.id.zy_price)
    private TextView zy_price;
    @ViewInject(R.id.zy_creattimetv)
    private TextView zy_creattimetv;
    @ViewInject(R.id.zy_starttimetv)
    private TextView zy_starttimetv;
    @ViewInject(R.id.zy_zhuangtai)
    private TextView zy_zhuangtai;
    @ViewInject(R.id.zy_faqiren)
    private TextView zy_faqiren;
    @ViewInject(R.id.zy_faqirenyiyuan)
    private TextView zy_faqirenyiyuan;
    @ViewInject(R.id.zy_jujue)
    private Button zy_jujue;
    @ViewInject(R.id.zy_tijiao)
    private Button zy_tijiao;
    @ViewInject(R.id.zy_jujueliyou)
    private TextView zy_jujueliyou;

    @ViewInject(R.id.zy_creattime)
    private LinearLayout zy_creattime;
    @ViewInject(R.id.zy_starttime)
    private LinearLayout zy_starttime;
    @ViewInject(R.id.zy_huanzhell)
    private LinearLayout zy_huanzhell;
    @ViewInject(R.id.zy_zhuangtaill)
    private LinearLayout zy_zhuangtaill;
    @ViewInject(R.id.zy_jujueliyoull)
    private LinearLayout zy_jujueliyoull;
    @ViewInject(R.id.zy_yishengll)
    private LinearLayout zy_yishengll;
    @ViewInject(R.id.zy_yiyuanll)
    private LinearLayout zy_yiyuanll;
    @ViewInject(R.id.zy_yuyueshijianll)
    private LinearLayout zy_yuyueshijianll;
    @ViewInject(R.id.zy_faqirenll)
    private LinearLayout zy_faqirenll;
    @ViewInject(R.id.zy_faqirenyiyuanll)
    private LinearLayout zy_faqirenyiyuanll;

    /**
     * Decoded in onCreate from JSON strings carried inside zhuanyuanInfo, so they exist only after
     * that record has been parsed.
     */
    ZYdoctor zYdoctor;
    ZYpatient zYpatient;
    ZYuser zYuser;
    DoctorInfo doctorInfo;
    IniniateDoctorInfo ininiateDoctorInfo;

    /**
     * Shared progress dialog, shown before the admission-confirm request and dismissed by its
     * callbacks.
     */
    private CustomProgressDialog waitdialog;
    ZhuanjiaDoctor zhuanjiaDoctor;
    DoctorListModel doctorListModel;
    String data;
    ZhuanyuanServer zhuanyuanServer;
    ZhuanyuanInfo zhuanyuanInfo;
    String doctor;
    String tag;
    String flag;
    MaterialDialog dialog;
    int j = 0;

    @Override
    public void onResume() {

        super.onResume();
        // Umeng page statistics: the name given here must match the one passed to onPageEnd in
        // onPause so that time on this screen is counted.
        MobclickAgent.onPageStart("CreateZhuanyuanActivity");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd("CreateZhuanyuanActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addzhuanyuan);
        setActionBarTitle("发起转院");
        // Injection must run before initView, because the listeners there are attached to the
        // injected buttons.
        x.view().inject(this);

        waitdialog = new CustomProgressDialog(this, "加载中...");
        zhuanyuanServer = new ZhuanyuanServer();
        initView();
        // The extra is a JSON object: "title" selects how "object" is decoded, and "content" is
        // kept in flag.
        data = getIntent().getStringExtra("json");

        try {
            JSONObject jsonObject = new JSONObject(data);
            doctor = jsonObject.getString("object");
            flag = jsonObject.getString("content");
            tag = jsonObject.getString("title");
            // "doctor" and "hospital" decode into their own models; any other title decodes a
            // ZhuanyuanInfo, which is what the rest of this method reads.
            if (tag.equals("doctor")) {
                zhuanjiaDoctor = new StringToJson<ZhuanjiaDoctor>().StringToobj(doctor, ZhuanjiaDoctor.class);

            } else if (tag.equals("hospital")) {
                doctorListModel = new StringToJson<DoctorListModel>().StringToobj(doctor, DoctorListModel.class);

            } else {
                zhuanyuanInfo = new StringToJson<ZhuanyuanInfo>().StringToobj(doctor, ZhuanyuanInfo.class);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each nested part of the record arrives as its own JSON string and is decoded separately.
        zYdoctor = new StringToJson<ZYdoctor>().StringToobj(zhuanyuanInfo.getDoctor(), ZYdoctor.class);
        zYpatient = new StringToJson<ZYpatient>().StringToobj(zhuanyuanInfo.getPatient(), ZYpatient.class);
        zYuser = new StringToJson<ZYuser>().StringToobj(zhuanyuanInfo.getUser(), ZYuser.class);
        doctorInfo = new StringToJson<DoctorInfo>().StringToobj(zhuanyuanInfo.getDoctorInfo(), DoctorInfo.class);
        ininiateDoctorInfo = new StringToJson<IniniateDoctorInfo>().StringToobj(zhuanyuanInfo.getInitiateDoctorInfo(), IniniateDoctorInfo.class);

        zy_faqirenyiyuan.setText(ininiateDoctorInfo.getHospitalName());
        zy_shijiantv.setText(Util.datetime(zhuanyuanInfo.getTime()));
        zy_huanzhetv.setText(zYpatient.getName());

        et_bingqing.setVisibility(View.GONE);
        tv_bingqing.setVisibility(View.VISIBLE);
        tv_bingqing.setText(zhuanyuanInfo.getCaseContent());

        // The deal price is divided by "100" at scale 2 before "元" is appended, so a stored 12345
        // displays as 123.45元.
        zy_price.setText(ArithmeticUtil.div(zhuanyuanInfo.getPriceDeal(), "100", 2).toString() + "元");
        // The creation-time row and the time row above both show the record's time field.
        zy_creattimetv.setText(Util.datetime(zhuanyuanInfo.getTime()));
        // Without a confirmation time, the whole start-time row is hidden rather than left blank.
        if (Util.isNotEmpty(zhuanyuanInfo.getConfirmTime())) {
            zy_starttimetv.setText(Util.datetime(zhuanyuanInfo.getConfirmTime()));

        } else {
            zy_starttime.setVisibility(View.GONE);
        }

        zy_faqiren.setText(zYuser.getName());
        // The refusal text is filled whenever it is present, but its row only becomes visible for
        // a refused record further down.
        if (Util.isNotEmpty(zhuanyuanInfo.getAuditContent())) {

            zy_jujueliyou.setText(zhuanyuanInfo.getAuditContent());
        }

        // A coupon id takes precedence over paymentType: the coupon marker and read-only coupon
        // text are shown, and the other three markers and the scan hint are hidden. Otherwise one
        // of the doctor, patient or combined markers is shown according to paymentType, and an
        // unlisted type leaves the markers as laid out.
        if (Util.isNotEmpty(zhuanyuanInfo.getCoupon_id())) {
            xianjinquan_lan.setVisibility(View.VISIBLE);
            yishenglan.setVisibility(View.GONE);
            huanzhelan.setVisibility(View.GONE);
            yiliantilan.setVisibility(View.GONE);
            huizhensaoma.setVisibility(View.GONE);
            xianjinquanll.setVisibility(View.VISIBLE);
            et_xianjinquan.setVisibility(View.GONE);
            tv_xianjinquan.setVisibility(View.VISIBLE);
            tv_xianjinquan.setText(zhuanyuanInfo.getCoupon_id());
        } else if (zhuanyuanInfo.getPaymentType().equals("doctorPay")) {
            yishenglan.setVisibility(View.VISIBLE);
            huanzhelan.setVisibility(View.GONE);
            xianjinquan_lan.setVisibility(View.GONE);
            yiliantilan.setVisibility(View.GONE);
        } else if (zhuanyuanInfo.getPaymentType().equals("patientPay")) {
            yishenglan.setVisibility(View.GONE);
            huanzhelan.setVisibility(View.VISIBLE);
            xianjinquan_lan.setVisibility(View.GONE);
            yiliantilan.setVisibility(View.GONE);
        } else if (zhuanyuanInfo.getPaymentType().equals("doctorParentPay")) {
            yishenglan.setVisibility(View.GONE);
            huanzhelan.setVisibility(View.GONE);
            yiliantilan.setVisibility(View.VISIBLE);
            xianjinquan_lan.setVisibility(View.GONE);
            // The combined-pay case also hides the coupon section entirely.
            xianjinquanll.setVisibility(View.GONE);
        }

        // Both buttons start hidden; only the notStarted branch below can show them again.
        zy_jujue.setVisibility(View.GONE);
        zy_tijiao.setVisibility(View.GONE);


        zy_yishengll.setVisibility(View.VISIBLE);
        zy_yiyuanll.setVisibility(View.VISIBLE);

        zy_yishengtv.setText(zYdoctor.getName());
        zy_yiyuantv.setText(doctorInfo.getHospitalName());


        // Each audit value sets a status text and dot; "settlement" hides the status row instead,
        // and an unlisted value leaves the layout's defaults.
        if (zhuanyuanInfo.getAudit().equals("toBeConfirmed")) {
            zy_zhuangtai.setText("等待医生确认");
            zhuangtaiim.setImageResource(R.mipmap.yellowdian);
        } else if (zhuanyuanInfo.getAudit().equals("notStarted")) {
            zy_zhuangtai.setText("等待转院开始");
            zhuangtaiim.setImageResource(R.mipmap.greendian);
            // The buttons are relabelled to confirm admission and complain, and they appear only
            // when the transfer's patient id equals the id of the user stored by Config.
            if (zYpatient.getId().equals(Config.getThisUser(CreateZhuanyuanActivity.this).getId())) {
                zy_jujue.setVisibility(View.VISIBLE);
                zy_tijiao.setVisibility(View.VISIBLE);
                zy_tijiao.setText("确认入院");
                zy_jujue.setText("投诉");
            } else {
                zy_jujue.setVisibility(View.GONE);
                zy_tijiao.setVisibility(View.GONE);
            }
        } else if (zhuanyuanInfo.getAudit().equals("refused")) {
            zy_zhuangtai.setText("医生拒绝");
            zhuangtaiim.setImageResource(R.mipmap.reddian);
            zy_jujueliyoull.setVisibility(View.VISIBLE);
        } else if (zhuanyuanInfo.getAudit().equals("finished")) {
            zy_zhuangtai.setText("转院结束");
            zhuangtaiim.setImageResource(R.mipmap.huidian);
        } else if (zhuanyuanInfo.getAudit().equals("complained")) {
            zy_zhuangtai.setText("患者投诉");
            zhuangtaiim.setImageResource(R.mipmap.huidian);
        } else if (zhuanyuanInfo.getAudit().equals("settlement")) {
            zy_zhuangtaill.setVisibility(View.GONE);
        }
    }

    /**
     * Routes both action buttons to onClick; it is called from onCreate after injection.
     */
    private void initView() {

        zy_tijiao.setOnClickListener(this);
        zy_jujue.setOnClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any extra other than "tousu" is ignored. On "tousu", the complained state is mirrored
        // locally without refetching the record, and both buttons are removed so neither action
        // can be repeated.
        if (intent.getStringExtra("json").equals("tousu")) {//去投诉然后投诉成功后返回到这里
            zy_zhuangtai.setText("患者投诉");
            zhuangtaiim.setImageResource(R.mipmap.huidian);
            zy_jujue.setVisibility(View.GONE);
            zy_tijiao.setVisibility(View.GONE);
            MyYuyueActivity.zhuanyuanInterface.onInitEvent();
        }
    }

    @Override
    protected void actionBarBackPressed() {
        super.actionBarBackPressed();
        // Closes the screen after the base class handles the back press.
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.zy_tijiao://入院确认
                waitdialog.show();
                // Posts a "finished" audit for this record, with an empty string as the third
                // argument.
                zhuanyuanServer.audit(zhuanyuanInfo.getId(), "finished", "",
                        new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                // Only a true result dismisses the dialog, refreshes the list
                                // through the static callback and closes the screen.
                                if (data) {
                                    waitdialog.dismiss();
                                    MyYuyueActivity.zhuanyuanInterface.onInitEvent();
                                    Toast.makeText(CreateZhuanyuanActivity.this, "确认入院", Toast.LENGTH_SHORT).show();
                                    finish();


                                }

                            }

                            @Override
                            public void error(String msg, Object obj) {
                                // On failure the dialog is dismissed and the server's message is
                                // shown, leaving the screen open for another try.
                                waitdialog.dismiss();
                                Toast.makeText(CreateZhuanyuanActivity.this, msg, Toast.LENGTH_SHORT).show();

                            }
                        }, this);
                break;
            case R.id.zy_jujue://去投诉

                // Opens the complaint screen with this record's id; a successful complaint comes
                // back through onNewIntent.
                Util.toActivity(this,ZhuanyuanTousuActivity.class,zhuanyuanInfo.getId(),100,true);
                break;
            default:
                break;
        }
    }
}
