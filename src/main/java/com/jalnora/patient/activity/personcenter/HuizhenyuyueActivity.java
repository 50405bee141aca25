/*
 * Shows a read-only detail screen for one consultation booking, which arrives as a JSON string in
 * the launching Intent. onCreate injects the views, parses the JSON into a HuizhenInfo and makes
 * the input rows non-clickable. It then fills in the time, initiator, status, fee, payment method
 * and participating doctors. The huizhenInfo field is filled once in onCreate and is read again
 * later by the chat-room click handler and by actionBarRightGoPressed. onResume and onPause mark
 * the page's start and end for MobclickAgent statistics.
 */
package com.jalnora.patient.activity.personcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.model.myyuyue.HuizhenInfo;
import com.jalnora.patient.model.myyuyue.ZhuanjiaDoctor;
import com.jalnora.patient.server.MyyuyueServer;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.huizhen.HuizhenUtil;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HuizhenyuyueActivity extends BaseActivity {
    @ViewInject(R.id.et_bingqing)
    private EditText et_bingqing;
    @ViewInject(R.id.tv_bingqing)
    private TextView tv_bingqing;
    @ViewInject(R.id.yisheng_lan)
    private ImageView yishenglan;//医生支付后面的蓝色√
    @ViewInject(R.id.yisheng_ll)
    private LinearLayout yishengll;//医生支付按钮
    @ViewInject(R.id.huanzhe_lan)
    private ImageView huanzhelan;//患者支付后面的蓝色√
    @ViewInject(R.id.huizhensaoma)
    private TextView huizhensaoma;
    @ViewInject(R.id.huanzhe_ll)
    private LinearLayout huanzhell;//患者支付按钮
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    @ViewInject(R.id.hz_yuyueshijianll)//会诊时间
    private LinearLayout hz_yuyueshijianll;
    @ViewInject(R.id.hz_shijiantv)//会诊时间
    private TextView hz_shijiantv;
    @ViewInject(R.id.hz_starttime)//会诊开始时间
    private LinearLayout hz_starttimes;
    @ViewInject(R.id.hz_creattime)//申请时间
    private LinearLayout hz_creattime;
    @ViewInject(R.id.hz_starttimetv)//会诊开始时间
    private TextView hz_starttimetv;
    @ViewInject(R.id.hz_creattimetv)//申请时间
    private TextView hz_creattimetv;
    @ViewInject(R.id.hz_zhuanjiall)//专家姓名
    private LinearLayout hz_zhuanjiall;
    @ViewInject(R.id.hz_zhuanjiatv)//专家姓名
    private TextView hz_zhuanjiatv;

    @ViewInject(R.id.hz_huanzhell)//会诊患者
    private LinearLayout hz_huanzhell;
    @ViewInject(R.id.hz_huanzhetv)//会诊患者
    private TextView hz_huanzhetv;
    @ViewInject(R.id.addqitadoctor)
    private LinearLayout addqitadoctor;
    @ViewInject(R.id.addqitadoctorll)
    private LinearLayout addqitadoctorll;
    @ViewInject(R.id.hz_faqirenll)//会诊发起人
    private LinearLayout hz_faqirenll;
    @ViewInject(R.id.hz_faqiren)//会诊发起人
    private TextView hz_faqiren;
    @ViewInject(R.id.hz_adddoctorim)//添加人
    private ImageView hz_adddoctorim;
    @ViewInject(R.id.hz_zhuangtaill)//状态layout
    private LinearLayout hz_zhuangtaill;
    @ViewInject(R.id.hz_zhuangtai)//状态
    private TextView hz_zhuangtai;
    @ViewInject(R.id.hz_jujueliyoull)//拒绝理由
    private LinearLayout hz_jujueliyoull;
    @ViewInject(R.id.hz_jujueliyou)//拒绝理由
    private TextView hz_jujueliyou;
    @ViewInject(R.id.zhuangtaiim)//状态图标
    private ImageView zhuangtaiim;
    @ViewInject(R.id.hz_price)//会诊费用
    private TextView hz_price;
    /**
     * Shared loop index for the participant rows; each pass copies it into a local n before
     * building that row.
     */
    int j = 0;
    /**
     * Replaced by the parsed participant list in onCreate; it stays empty if parsing fails before
     * that point.
     */
    List<ZhuanjiaDoctor> list = new ArrayList<>();
    MyyuyueServer myyuyueServer = new MyyuyueServer();
    @ViewInject(R.id.huizhen_tijiao)
    private Button huizhen_tijiao;
    @ViewInject(R.id.huizhen_jujue)
    private Button huizhen_jujue;
    @ViewInject(R.id.huizhen_chat_room)
    private Button huizhen_chat_room;
    MaterialDialog dialog;
    /**
     * Stays null until onCreate parses the Intent's "json" extra; the audit check, the chat button
     * and the action-bar handler all read it afterwards.
     */
    HuizhenInfo huizhenInfo = null;

    @ViewInject(R.id.et_xianjinquan)
    private EditText et_xianjinquan;//现金劵编号
    @ViewInject(R.id.tv_xianjinquan)
    private TextView tv_xianjinquan;//现金劵编号
    @ViewInject(R.id.xianjinquanll)
    private LinearLayout xianjinquanll;
    @ViewInject(R.id.xianjinquan_ll)
    private LinearLayout xianjinquan_ll;//现金劵
    @ViewInject(R.id.xianjinquan_lan)
    private ImageView xianjinquan_lan;//现金劵前面的蓝色√

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_huizhenyuyue);

        // Sets the right-hand "信息" action, which is handled by actionBarRightGoPressed below.
        rightTitleActionBarEvent("信息");
        setActionBarTitle("会诊信息");
        // Must run after setContentView and before any view field is touched, because every
        // @ViewInject field is null until this call.
        x.view().inject(this);
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        // Submit and reject stay hidden because this screen only displays an existing booking.
        huizhen_tijiao.setVisibility(View.GONE);
        huizhen_jujue.setVisibility(View.GONE);
        // All filling happens inside one try block, so the first exception silently stops every
        // later view update in this block.
        try {
            String str = getIntent().getStringExtra("json");
            huizhenInfo = new StringToJson().StringToobj(str, HuizhenInfo.class);
            list = huizhenInfo.getparticipantList(this);

            // Swaps the editable case field for its TextView and blocks clicks on the time,
            // doctor, patient, coupon, add-person and payment rows, so nothing on the screen can
            // change the booking.
            tv_bingqing.setVisibility(View.VISIBLE);
            et_bingqing.setVisibility(View.GONE);
            hz_yuyueshijianll.setClickable(false);
            hz_zhuanjiall.setClickable(false);
            hz_huanzhell.setClickable(false);
            xianjinquan_ll.setClickable(false);
            hz_adddoctorim.setClickable(false);//添加人
            hz_adddoctorim.setVisibility(View.INVISIBLE);
            yishengll.setClickable(false);
            huanzhell.setClickable(false);

            if (Util.isNotEmpty(huizhenInfo.getAuditContent())) {
                hz_jujueliyou.setText(huizhenInfo.getAuditContent());
            }

            hz_shijiantv.setText(huizhenInfo.getTime());
            // With no start time the whole time row is hidden; otherwise a missing end time is
            // derived from the start with QiXuanTimeUtile.getBackTime and an offset of 30 before
            // formatting.
            if (Util.isEmpty(huizhenInfo.getStartTime())) {//开始时间
                hz_starttimes.setVisibility(View.GONE);
            } else {
                if (Util.isEmpty(huizhenInfo.getEndTime())) {
                    String endtime = QiXuanTimeUtile.getBackTime(huizhenInfo.getStartTime(), 30);
                    huizhenInfo.setEndTime(endtime);
                }
                if (Util.isNotEmpty(huizhenInfo.getStartTime())) {
                    try {
                        // The first 16 characters keep the date plus HH:mm, and the space becomes
                        // a line break. The end time takes the part after its space and cuts it to
                        // five characters, so "10:00:00" becomes "10:00". The label then reads the
                        // date, a new line, and start-end.
                        String starttime = huizhenInfo.getStartTime().substring(0, 16).replace(" ", "\n");
                        String endtime = huizhenInfo.getEndTime().split(" ")[1].substring(0, 5);
                        hz_starttimetv.setText(starttime + "-" + endtime);
                    } catch (Exception e) {
                        hz_starttimes.setVisibility(View.GONE);
                    }
                } else {
                    hz_starttimes.setVisibility(View.GONE);
                }
            }

            if (Util.isNotEmpty(huizhenInfo.getUserName())) {
                hz_faqiren.setText(huizhenInfo.getUserName());
            } else {
                hz_faqiren.setVisibility(View.GONE);
            }
            if (Util.isNotEmpty(huizhenInfo.getCreateTime())) {
                hz_creattimetv.setText(Util.datetime(huizhenInfo.getCreateTime()));
            } else {
                hz_creattime.setVisibility(View.GONE);
            }

            // Audit codes "0" to "4" each set a label and a coloured dot. The checks are
            // independent ifs, so any other code leaves the layout's defaults. Only "2" reveals
            // the rejection-reason row, whose text was set earlier from getAuditContent.
            if (huizhenInfo.getAudit().equals("0")) {
                hz_zhuangtai.setText("等待专家确认");
                zhuangtaiim.setImageResource(R.mipmap.yellowdian);
            }
            if (huizhenInfo.getAudit().equals("1")) {
                hz_zhuangtai.setText("等待会诊开始");
                zhuangtaiim.setImageResource(R.mipmap.greendian);
            }
            if (huizhenInfo.getAudit().equals("2")) {
                hz_zhuangtai.setText("专家拒绝");
                zhuangtaiim.setImageResource(R.mipmap.reddian);
                hz_jujueliyoull.setVisibility(View.VISIBLE);
            }
            if (huizhenInfo.getAudit().equals("3")) {
                hz_zhuangtai.setText("会诊结束");
                zhuangtaiim.setImageResource(R.mipmap.huidian);
            }
            if (huizhenInfo.getAudit().equals("4")) {
                hz_zhuangtai.setText("投诉");
                zhuangtaiim.setImageResource(R.mipmap.huidian);
            }
            tv_bingqing.setText(huizhenInfo.getCaseCountent());
            hz_zhuanjiatv.setText(huizhenInfo.getDoctorName());
            hz_huanzhetv.setText(huizhenInfo.getPatientName());
            // The "price" extra is divided by "100" with scale argument 2 before the 元 suffix is
            // added. For example, "12550" gives 125.5.
            hz_price.setText(ArithmeticUtil.div(getIntent().getStringExtra("price"), "100", 2).toString() + "元");
            // A coupon id takes priority over paymentType. The coupon branch ticks the coupon
            // option, hides the doctor, patient and huizhensaoma marks, and shows the coupon
            // number as read-only text. Otherwise paymentType "1" ticks doctor-pays and "0" ticks
            // patient-pays.
            if (Util.isNotEmpty(huizhenInfo.getCoupon_id())) {
                xianjinquan_lan.setVisibility(View.VISIBLE);//现金劵选中
                yishenglan.setVisibility(View.GONE);//医生取消选中蓝色√
                huanzhelan.setVisibility(View.GONE);//患者取消选中蓝色√
                huizhensaoma.setVisibility(View.GONE);
                xianjinquanll.setVisibility(View.VISIBLE);
                et_xianjinquan.setVisibility(View.GONE);
                tv_xianjinquan.setVisibility(View.VISIBLE);
                tv_xianjinquan.setText(huizhenInfo.getCoupon_id());
            } else if (huizhenInfo.getPaymentType().equals("1")) {
                yishenglan.setVisibility(View.VISIBLE);//医生选中
                huanzhelan.setVisibility(View.GONE);//取消患者选中
                xianjinquan_lan.setVisibility(View.GONE);//取消现金劵选中

            } else if (huizhenInfo.getPaymentType().equals("0")) {
                yishenglan.setVisibility(View.GONE);
                huanzhelan.setVisibility(View.VISIBLE);
                xianjinquan_lan.setVisibility(View.GONE);

            } else {
                yishenglan.setVisibility(View.GONE);
                huanzhelan.setVisibility(View.GONE);
            }
            // An empty participant list hides the whole other-doctors section; the loop below then
            // adds no rows.
            if (list.size() == 0) {  //没有其他医生
                addqitadoctorll.setVisibility(View.GONE);
            }
            // Cleared first so only the rows built from the current list appear.
            addqitadoctor.removeAllViews();
            for (j = 0; j < list.size(); j++) {
                int n = j;
                // Each row is inflated with the application context and no parent, then appended
                // to addqitadoctor at the end of the pass.
                final View menbers = LinearLayout.inflate(MyApplication.getContextObject(), R.layout.qitayisheng, null);
                ImageView im = (ImageView) menbers.findViewById(R.id.buddy_listview_image);
                TextView tvname = (TextView) menbers.findViewById(R.id.buddy_listview_group_name);
                TextView tvzhiye = (TextView) menbers.findViewById(R.id.buddy_listview_group_num);
                tvname.setText(list.get(n).getName());
                // Title codes "0" to "5" map to job titles; an unmatched code leaves the row
                // layout's own text.
                if (list.get(n).getDoctorTitle().equals("0")) {
                    tvzhiye.setText("住院医师");
                }
                if (list.get(n).getDoctorTitle().equals("1")) {
                    tvzhiye.setText("主治医师");
                }
                if (list.get(n).getDoctorTitle().equals("2")) {
                    tvzhiye.setText("副主任医师");
                }
                if (list.get(n).getDoctorTitle().equals("3")) {
                    tvzhiye.setText("主任医师");
                }
                if (list.get(n).getDoctorTitle().equals("4")) {
                    tvzhiye.setText("营养师");
                }
                if (list.get(n).getDoctorTitle().equals("5")) {
                    tvzhiye.setText("未知");
                }
                // The avatar image is hidden in every participant row.
                im.setVisibility(View.GONE);
                addqitadoctor.addView(menbers);

            }
        } catch (Exception e) {
        }


        // Only audit "1" (waiting for the consultation to start) shows and wires the chat-room
        // button; other states leave its layout visibility unchanged.
        if (huizhenInfo.getAudit().equals("1")) {
            huizhen_chat_room.setVisibility(View.VISIBLE);
            huizhen_chat_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                            .appendPath("conversationgroup")
                            .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                            .appendQueryParameter("targetId", huizhenInfo.getId()).appendQueryParameter("title", huizhenInfo.getDoctorName() + "-会诊").build();
                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                    HuizhenyuyueActivity.this.startActivity(in);
                }
            });

        }

    }

    /**
     * Handles the "信息" action set in onCreate by passing this consultation's id to
     * HuizhenUtil.huizhenallpeople.
     */
    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        HuizhenUtil huizhenUtil = new HuizhenUtil();
        huizhenUtil.huizhenallpeople(HuizhenyuyueActivity.this, huizhenInfo.getId());
    }


    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one passed to onPageEnd in onPause so the statistics pair
        // the two calls up.
        MobclickAgent.onPageStart("HuizhenyuyueActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HuizhenyuyueActivity");
        MobclickAgent.onPause(this);
    }
}
