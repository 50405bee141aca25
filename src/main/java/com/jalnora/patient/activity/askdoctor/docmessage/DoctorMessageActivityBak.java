/*
 * Shows a doctor's profile page. The doctor record arrives as a JSON string in the launching
 * intent and is parsed once in onCreate. That record drives a header view placed above a paged
 * list of comments about the doctor. getHeaderView inflates and binds the header, wires click
 * handling, fills names, prices, service availability and impression tags, and draws the weekly
 * online schedule, in that order. Comments load page 1 in onRefresh and later pages through the
 * adapter's load-more callback, with pages holding the next page number. Service taps either
 * forward the doctor JSON to another screen or first fetch the doctor's unexpired call-consult
 * records and pass them on.
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.MorePinglunActivity;
import com.jalnora.patient.adapter.PinglunAdapter;
import com.jalnora.patient.model.CommentData;
import com.jalnora.patient.model.OnlineTimeModel;
import com.jalnora.patient.model.docmessage.CallConsult;
import com.jalnora.patient.server.CommentsServer;
import com.jalnora.patient.server.DoctorMessageServer;
import com.jalnora.patient.server.PostServer;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.solberio.ScrollView.DampView;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.popwindow.CallOptionsFunction;
import com.solberio.popwindow.Options;
import com.solberio.popwindow.PopWindowPhoneyuyue;
import com.selsalor.Tag;
import com.selsalor.TagListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.DoctorInfo;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The activity is both the click listener for the header entries and the adapter's load-more
 * listener, so onClick and onLoadMoreRequested both depend on the fields set up in onCreate and
 * getHeaderView.
 */
public class DoctorMessageActivityBak extends BaseActivity implements View.OnClickListener,BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * One comment client serves both the first-page request and every later page request.
     */
    CommentsServer commentsServer = new CommentsServer();
    //姓名
    private TextView doctor_msg_name;
    //头像
    private ImageView doctor_msg_doctor_head_portrait;
    //头衔
    private TextView doctor_msg_doctor_title;
    //医院名称
    private TextView doctor_msg_doctor_hospital_name;
    //状态 关注 未关注
    private ImageView doctor_msg_follow;
    //状态文字
    private TextView doctor_msg_state_text;
    //状态 值班
    private ImageView doctor_msg_state;
    //粉丝数
    private TextView doctor_msg_follow_count;
    //接诊数
    private TextView doctor_msg_accepts_count;
    //评价分数
    private TextView doctor_msg_score_count;
    //标签
    private TagListView tagview;
    //图文咨询价格
    private TextView doctor_msg_picword_price;
    //视频问诊价格
    private TextView doctor_msg_video_price;
    //私人医生价格
    private TextView doctor_msg_private_price;
    //电话咨询价格
    private TextView doctor_msg_call_price;
    //个人简介
    private TextView doctor_msg_introduction;
    /**
     * Shows the doctor's field of expertise, filled from getField in setDoctorInfo.
     */
    private TextView doctor_msg_field;

    /**
     * Labels of the seven service entries; setDoctorInfo turns a label grey when its service is
     * not offered.
     */
    private TextView text_tuwenzixun;
    private TextView text_shipinwenzhen;
    private TextView text_jiankangbaogao;
    private TextView text_zhuanyuan;
    private TextView text_dianhuazixun;
    private TextView text_dingzhitaocan;
    private TextView text_yuanhouzhidao;

    /**
     * Icons of the same seven service entries, swapped to the grey _hui images together with their
     * labels.
     */
    private ImageView im_tuwenzixun;
    private ImageView im_shipinwenzhen;
    private ImageView im_jiankangbaogao;
    private ImageView im_zhuanyuan;
    private ImageView im_dianhuazixun;
    private ImageView im_dingzhitaocan;
    private ImageView im_yuanhouzhidao;
    //接诊记录
    private TextView tvlishizixun;
    //图文问诊
    private LinearLayout lltuwenzixun;
    //视频问诊
    private LinearLayout llshipinzixun;
    //定制套餐
    private LinearLayout lldingzhitaocan;
    //健康报告
    private LinearLayout llhealthbaogao;
    //电话咨询
    private LinearLayout llphonezixun;
    //私人医生
    private LinearLayout llsirenyisheng;
    //院后指导
    private LinearLayout llyuanhouzhidao;
    //返回
    private ImageView imback;
    /**
     * Created anew on each tap of the phone entry and shown relative to llphonezixun.
     */
    PopWindowPhoneyuyue popWindowPhoneyuyue;
    /**
     * Modal wait dialog shown while a follow or unfollow request is pending; each success, failure
     * and error callback dismisses it.
     */
    private CustomProgressDialog customProgressDialog;
    /**
     * Comment list adapter; it also carries the doctor header added in onCreate and the
     * end-of-list footer.
     */
    private PinglunAdapter docPinglunAdapter;

    /**
     * Holds the weekly schedule rows drawn in setWeek; it is hidden along with its divider and
     * title when the doctor has no online time.
     */
    private LinearLayout table_week;
    private View table_weekline;
    /**
     * Footer shown once no further comment pages exist; it is inflated the first time only and
     * cached, so repeated empty pages reuse one view.
     */
    private View notLoadingView;

    /**
     * Bound by x.view().inject in onCreate, so it stays null until that call runs after
     * setContentView.
     */
    @ViewInject(R.id.rv_list_docpinglun)
    private RecyclerView recyclerView;

    private LinearLayout onlinetitle;
    /**
     * Wraps the comment section inside the header; hidden when the first comment page comes back
     * empty.
     */
    private LinearLayout doctor_pinlun_linearLayout;
    /**
     * Holds the impression tags; hidden when the doctor has no impressions.
     */
    private LinearLayout doctor_msg_score_impression;

    /**
     * Page tracking is paired: onResume starts the page and resumes the session, and onPause ends
     * both under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DoctorMessageActivityBak");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DoctorMessageActivityBak");
        MobclickAgent.onPause(this);
    }


    /**
     * Order matters here: the layout must be set before injection binds recyclerView, the intent
     * JSON must be parsed before onRefresh and getHeaderView read doctorInfo, and the adapter must
     * exist before the header is added to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticty_doctormessage_list);
        x.view().inject(this);
        // Any parsing failure, including a missing extra, is swallowed and leaves doctorInfo and
        // jSONObject null; every later step dereferences doctorInfo, so the screen needs a valid
        // doctor JSON to open.
        try {
            String json = getIntent().getStringExtra("json");
            // The raw JSONObject is kept so its string form can be forwarded unchanged to the
            // image-text consult, health report and package screens.
            jSONObject = new JSONObject(json);

            requestCode = getIntent().getIntExtra("requestCode", 0);
            // The same string is also mapped onto DoctorInfo, which supplies every value shown in
            // the header.
            doctorInfo = new StringToJson<DoctorInfo>().StringToobj(getIntent().getStringExtra("json"),DoctorInfo.class);
        }catch (Exception ex){}
        //加载框
        customProgressDialog = new CustomProgressDialog(this, "请稍后");
        // Starts with an empty list; comment data arrives later through the onRefresh callback via
        // setNewData.
        docPinglunAdapter = new PinglunAdapter(new ArrayList<CommentData>(), null, "1");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(docPinglunAdapter);
        //设置动画
        docPinglunAdapter.openLoadAnimation();
        //加载监听
        docPinglunAdapter.setOnLoadMoreListener(this);
        // Sends the page 1 request before the header exists; the header is attached on the next
        // line, whenever the response comes back.
        onRefresh();
        // getHeaderView also binds and fills every header widget, so no header field is usable
        // before this line.
        docPinglunAdapter.addHeaderView(getHeaderView());
    }
    /**
     * 设置医生信息
     */
    private void setDoctorInfo() {
        //姓名
        doctor_msg_name.setText(Util.objToString(doctorInfo.getName()));
        //职称
        doctor_msg_doctor_title.setText(DoctorInfoUtil.getDoctorTitle(Util.objToString(doctorInfo.getDoctorTitle())));
        //关注状态 doctor_msg_follow
        if (doctorInfo.getFollow().equals("1")) {
            // Only the followed state changes the icon here; the unfollowed look comes from the
            // layout.
            doctor_msg_follow.setImageResource(R.mipmap.d_yiguanzhu);
        }
        // An IsClinic value of "1" marks a free-clinic day and swaps both the state icon and its
        // text.
        if (doctorInfo.getIsClinic().equals("1")) {
            doctor_msg_state.setImageResource(R.mipmap.d_jinriyizhen);
            doctor_msg_state_text.setText("今日义诊");
        }

        //头像
        x.image().bind(doctor_msg_doctor_head_portrait, "http://app.example" + doctorInfo.getHeadPortrait(), DBServer.imageHeadOptionsdoc);
        //医院
        doctor_msg_doctor_hospital_name.setText(Util.objToString(doctorInfo.getHospitalName()));
        //粉丝数
        doctor_msg_follow_count.setText(Util.objToString(doctorInfo.getFollowCount()));
        //接诊数
        doctor_msg_accepts_count.setText(Util.objToString(doctorInfo.getConsultedCount()));
        //评分
        doctor_msg_score_count.setText(ArithmeticUtil.div(doctorInfo.getScore(), "10", 1).toString());
        // The score above is divided by 10 to one decimal place, so a stored 45 reads 4.5. An
        // empty impression array hides the whole impression row rather than showing an empty tag
        // list.
        if(doctorInfo.getImpressionArry().length==0){
            doctor_msg_score_impression.setVisibility(View.GONE);
        }else {
            // Each impression string becomes one Tag appended to docgridlist; that field list is
            // never cleared, so this runs once per header build.
            for (int i=0;i<doctorInfo.getImpressionArry().length;i++){
                    Tag tag = new Tag();
                    tag.setTitle(doctorInfo.getImpressionArry()[i]);
                    docgridlist.add(tag);
            }
            tagview.setTags(docgridlist);
        }
        //图文价格
        if (doctorInfo.getPicword().equals("0")) {
            // A Picword value of "0" means image-text consulting is not offered: the price reads
            // as not opened, text and icon turn grey, and the entry is made unclickable. This
            // holds because initClick ran earlier, and setOnClickListener would otherwise make the
            // view clickable again.
            doctor_msg_picword_price.setText("暂未开通");
            doctor_msg_picword_price.setTextColor(this.getResources().getColor(R.color.huises));
            text_tuwenzixun.setTextColor(this.getResources().getColor(R.color.huises));
            lltuwenzixun.setClickable(false);
            doctor_msg_picword_price.setTextColor(this.getResources().getColor(R.color.huises));
            im_tuwenzixun.setImageResource(R.mipmap.tuwenzixun_hui);
        } else {
            // Prices are stored in fen: "0" shows as free, and any other value is divided by 100
            // with two decimals, so 1500 displays as 15.00元/次.
            String price = doctorInfo.getPicwordPrice();
            if (price.equals("0")) {
                doctor_msg_picword_price.setText("免费");
            } else {
                //分换算元
                doctor_msg_picword_price.setText(ArithmeticUtil.div(price, "100", 2).toString() + "元/次");
            }
        }
        //私人医生价格
        doctor_msg_private_price.setText("查看详情");

        //视频问诊价格
        if (doctorInfo.getVideoConsult().equals("0")) {
            // The video entry gets the same not-offered handling as image-text consulting.
            doctor_msg_video_price.setText("暂未开通");
            doctor_msg_video_price.setTextColor(this.getResources().getColor(R.color.huises));
            text_shipinwenzhen.setTextColor(this.getResources().getColor(R.color.huises));
            llshipinzixun.setClickable(false);
            doctor_msg_video_price.setTextColor(this.getResources().getColor(R.color.huises));
            im_shipinwenzhen.setImageResource(R.mipmap.shipinwenzhen_hui);
        } else {
            // The video price follows the same fen rule: "0" is free, and 2000 shows as 20.00元/次.
            if (doctorInfo.getVideoConsultPrice().equals("0")) {
                doctor_msg_video_price.setText("免费");
            } else {
                doctor_msg_video_price.setText(ArithmeticUtil.div(doctorInfo.getVideoConsultPrice(), "100", 2).toString() + "元/次");
            }
        }
        //电话咨询
        if (doctorInfo.getCallConsult().equals("0")) {
            // Phone consulting turns grey when CallConsult is "0". Otherwise it has no free case:
            // the price is divided by 100 and shown per minute.
            doctor_msg_call_price.setText("暂未开通");
            im_dianhuazixun.setImageResource(R.mipmap.dianhuazixun_hui);
            text_dianhuazixun.setTextColor(this.getResources().getColor(R.color.huises));
            llphonezixun.setClickable(false);
            doctor_msg_call_price.setTextColor(this.getResources().getColor(R.color.huises));
        } else {
            doctor_msg_call_price.setText(ArithmeticUtil.div(doctorInfo.getCallConsultPrice(), "100", 2).toString() + "元/分");
        }
        if (Util.isNotEmpty(doctorInfo.getPrivateEndDate())) {
            doctor_msg_private_price.setText(doctorInfo.getPrivateEndDate());
        }
        if (Util.isNotEmpty(doctorInfo.getPackageEndDate())) {
            doctor_msg_private_price.setText(doctorInfo.getPrivateEndDate());
        }
        //个人简介
        doctor_msg_introduction.setText(doctorInfo.getIntroduction());
        //擅长
        doctor_msg_field.setText(doctorInfo.getField());
        //私人医生服务
        doctor_msg_private_price.setText("暂未开通");
        // The private-doctor and after-hospital entries are greyed here unconditionally, whatever
        // the doctor record holds.
        doctor_msg_private_price.setTextColor(this.getResources().getColor(R.color.huises));
        im_zhuanyuan.setImageResource(R.mipmap.zhuanyuan_hui);
        text_zhuanyuan.setTextColor(this.getResources().getColor(R.color.huises));
        text_yuanhouzhidao.setTextColor(this.getResources().getColor(R.color.huises));
        im_yuanhouzhidao.setImageResource(R.mipmap.yuanhouzhidao_hui);
        // flg mirrors the follow state for onClick; it comes from the same field that chose the
        // follow icon above, so the first tap calls the matching endpoint.
        if (doctorInfo.getFollow().equals("1")) {
            flg = true;
        } else {
            flg = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Taps on the private-doctor and after-hospital entries have no
        // case and fall through to default, doing nothing.
        switch (v.getId()) {
            case R.id.doctor_msg_follow:
                customProgressDialog.show();
                // flg picks the direction: true sends unfollow and false sends follow. The flag
                // and icon change only on a true result, so a failed request keeps the previous
                // state and the next tap retries the same action.
                if (flg) {
                    new PostServer().unfollowUser(doctorInfo.getId(), new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean gsonObj) {
                            if (gsonObj) {
                                Toast.makeText(DoctorMessageActivityBak.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                                doctor_msg_follow.setImageResource(R.mipmap.d_weiguanzhu);
                                flg = false;
                                customProgressDialog.dismiss();
                            } else {
                                Toast.makeText(DoctorMessageActivityBak.this, "取消关注失败", Toast.LENGTH_SHORT).show();
                                customProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void error(String err, Object obj) {
                            Toast.makeText(DoctorMessageActivityBak.this, "取消关注失败", Toast.LENGTH_SHORT).show();
                            customProgressDialog.dismiss();
                        }
                    }, this);
                } else {
                    new PostServer().followUser(doctorInfo.getId(), new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean gsonObj) {
                            if (gsonObj) {
                                Toast.makeText(DoctorMessageActivityBak.this, "关注成功", Toast.LENGTH_SHORT).show();
                                doctor_msg_follow.setImageResource(R.mipmap.d_yiguanzhu);
                                flg = true;
                                customProgressDialog.dismiss();
                            } else {
                                Toast.makeText(DoctorMessageActivityBak.this, "关注失败", Toast.LENGTH_SHORT).show();
                                customProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void error(String err, Object obj) {
                            Toast.makeText(DoctorMessageActivityBak.this, "关注失败", Toast.LENGTH_SHORT).show();
                            customProgressDialog.dismiss();
                        }
                    }, this);
                }
                break;
            case R.id.docmess_tuwenzixun:
                // Passes the intent's original JSON string rather than the parsed DoctorInfo.
                new DoctorInfoUtil().consulting(this, doctorInfo.getId(), doctorInfo.getName(), jSONObject.toString());
                break;
            case R.id.docmess_shipinzixun:
                //请求接口
                new DoctorMessageServer().getCallConsultList(1, doctorInfo.getId(), "notExpired", new CallbackFunction.Get<CallConsult>() {
                    @Override
                    public void data(List<CallConsult> callConsultList) {
                        // The next screen receives one JSON object holding id 2, the full doctor
                        // record and the fetched list, and is started for a result with request
                        // code 101.
                        Map<String,Object> map = new HashMap<String,Object>();
                        map.put("id", 2);
                        map.put("json", doctorInfo);
                        map.put("list", callConsultList);
                        String json = new StringToJson<Map<String,Object>>().objToString(map);
                        Util.toActivity(DoctorMessageActivityBak.this, VideoAskActivity.class, json , 101 , false);
                    }
                    //失败
                    @Override
                    public void error(String err, Object obj) {
                    }
                }, "getVideoConsultList", this);
                break;
            case R.id.docmess_healthbaogao:
                // The health report and package screens receive the raw doctor JSON directly, with
                // no server call.
                Util.toActivity(DoctorMessageActivityBak.this, HealthBaogaoActivity.class, jSONObject.toString(), 101, false);
                break;
            case R.id.docmess_phonezixun:
                // The popup shows the per-minute price, so a stored 150 reads ￥ 1.50元/分, and
                // offers an immediate-call option and a booking option.
                popWindowPhoneyuyue = new PopWindowPhoneyuyue(DoctorMessageActivityBak.this, "￥ " + ArithmeticUtil.div(doctorInfo.getCallConsultPrice(), "100", 2).toString() + "元/分", "立即拨打", "预约", new CallOptionsFunction.click() {
                    @Override
                    public void success(final Options options) {
                        //请求接口
                        new DoctorMessageServer().getCallConsultList(1, doctorInfo.getId(), "notExpired", new CallbackFunction.Get<CallConsult>() {
                            @Override
                            public void data(List<CallConsult> callConsultList) {
                                Map<String,Object> map = new HashMap<String,Object>();
                                // Option id "1" maps to 1 and "2" maps to 2; any other id leaves
                                // the id key out of the map entirely.
                                if(options.getId().equals("1")){
                                    map.put("id", 1);
                                }else if (options.getId().equals("2")){
                                    map.put("id", 2);
                                }
                                map.put("json", doctorInfo);
                                map.put("list", callConsultList);
                                String json = new StringToJson<Map<String,Object>>().objToString(map);
                                Util.toActivity(DoctorMessageActivityBak.this, PhoneAskActivity.class,json, 101, false);
                            }
                            //失败
                            @Override
                            public void error(String err, Object obj) {
                            }
                        }, "getCallConsultList", DoctorMessageActivityBak.this);
                    }

                    @Override
                    public void close() {
                    }

                    @Override
                    public void error(String err, Object obj) {
                    }
                });
                popWindowPhoneyuyue.showPopupWindowBottom(llphonezixun);
                break;
            case R.id.docmess_dingzhitaocan:
                Util.toActivity(DoctorMessageActivityBak.this, DingzhiTaocanActivity.class, jSONObject.toString(), 101, false);
                break;
            case R.id.docmess_back:
                this.finish();
                break;
            case R.id.docmess_title:
                // The history title sits in the activity layout, not in the header; it opens past
                // consultations using the doctor's id, name and portrait path.
                new DoctorInfoUtil().goHistoryAskActivity(this,doctorInfo.getId(),doctorInfo.getName(),doctorInfo.getHeadPortrait());
                break;
            default:break;
        }
    }

    /**
     * Parsed schedule rows. setWeek replaces this list, but keeps the previous list when the JSON
     * fails to parse.
     */
    List<OnlineTimeModel> onlineTimeModelList = new ArrayList<>();

    /**
     * 绘制周
     */
    public void setWeek() {
        // OnlineTime is a JSON array string, and each element becomes one schedule row. With no
        // online time, the table, title and divider are hidden and the state text reads 暂不接诊, but
        // the loop below still runs and builds the header row.
        if (Util.isNotEmpty(doctorInfo.getOnlineTime())) {
            try {
                JSONArray jsonArray = new JSONArray(doctorInfo.getOnlineTime());
                onlineTimeModelList = new StringToJson<OnlineTimeModel>().JsonStringToList(jsonArray, OnlineTimeModel.class, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            onlineTimeModelList = new ArrayList<>();
            table_week.setVisibility(View.GONE);
            onlinetitle.setVisibility(View.GONE);
            table_weekline.setVisibility(View.GONE);
            doctor_msg_state_text.setText("暂不接诊");
        }
        // Clears old rows so that calling setWeek again does not stack duplicates.
        table_week.removeAllViews();
        // Runs size+1 times: row 0 is the weekday header and row j draws model j-1, so three
        // models produce four rows.
        for (int j = 0; j < onlineTimeModelList.size() + 1; j++) {
            View layout = LinearLayout.inflate(MyApplication.getContextObject(), R.layout.view_week_item, null);
            TextView shijian_st = (TextView) layout.findViewById(R.id.shijian_st);
            TextView shijian_end = (TextView) layout.findViewById(R.id.shijian_end);
            TextView
                    zhouyi = (TextView) layout.findViewById(R.id.zhouyi),
                    zhouer = (TextView) layout.findViewById(R.id.zhouer),
                    zhousan = (TextView) layout.findViewById(R.id.zhousan),
                    zhousi = (TextView) layout.findViewById(R.id.zhousi),
                    zhouwu = (TextView) layout.findViewById(R.id.zhouwu),
                    zhouliu = (TextView) layout.findViewById(R.id.zhouliu),
                    zhouri = (TextView) layout.findViewById(R.id.zhouri);

            ImageView
                    zhouyiim = (ImageView) layout.findViewById(R.id.zhouyiim),
                    zhouerim = (ImageView) layout.findViewById(R.id.zhouerim),
                    zhousanim = (ImageView) layout.findViewById(R.id.zhousanim),
                    zhousiim = (ImageView) layout.findViewById(R.id.zhousiim),
                    zhouwuim = (ImageView) layout.findViewById(R.id.zhouwuim),
                    zhouliuim = (ImageView) layout.findViewById(R.id.zhouliuim),
                    zhouriim = (ImageView) layout.findViewById(R.id.zhouriim);

            // The header row shows only weekday labels with empty time columns; its icon views are
            // hidden.
            if (j == 0) {
                zhouyiim.setVisibility(View.GONE);
                zhouerim.setVisibility(View.GONE);
                zhousanim.setVisibility(View.GONE);
                zhousiim.setVisibility(View.GONE);
                zhouwuim.setVisibility(View.GONE);
                zhouliuim.setVisibility(View.GONE);
                zhouriim.setVisibility(View.GONE);
                zhouyi.setVisibility(View.VISIBLE);
                zhouer.setVisibility(View.VISIBLE);
                zhousan.setVisibility(View.VISIBLE);
                zhousi.setVisibility(View.VISIBLE);
                zhouwu.setVisibility(View.VISIBLE);
                zhouliu.setVisibility(View.VISIBLE);
                zhouri.setVisibility(View.VISIBLE);
                shijian_st.setText("");
                shijian_end.setText("");
                zhouyi.setText("周一");
                zhouer.setText("周二");
                zhousan.setText("周三");
                zhousi.setText("周四");
                zhouwu.setText("周五");
                zhouliu.setText("周六");
                zhouri.setText("周日");
                table_week.addView(layout);
            } else {
                zhouyiim.setVisibility(View.VISIBLE);
                zhouerim.setVisibility(View.VISIBLE);
                zhousanim.setVisibility(View.VISIBLE);
                zhousiim.setVisibility(View.VISIBLE);
                zhouwuim.setVisibility(View.VISIBLE);
                zhouliuim.setVisibility(View.VISIBLE);
                zhouriim.setVisibility(View.VISIBLE);
                zhouyi.setVisibility(View.GONE);
                zhouer.setVisibility(View.GONE);
                zhousan.setVisibility(View.GONE);
                zhousi.setVisibility(View.GONE);
                zhouwu.setVisibility(View.GONE);
                zhouliu.setVisibility(View.GONE);
                zhouri.setVisibility(View.GONE);
                // Time packs start and end together: the first five characters are the start and
                // characters 5 to 9 are the end, so 08:0012:00 splits into 08:00 and 12:00. A
                // non-empty value must therefore be at least ten characters long.
                if (Util.isNotEmpty(onlineTimeModelList.get(j-1).getTime())) {
                    shijian_st.setText(onlineTimeModelList.get(j-1).getTime().substring(0, 5));
                    shijian_end.setText(onlineTimeModelList.get(j-1).getTime().substring(5, 10));
                }else {
                    shijian_st.setText("");
                    shijian_end.setText("");
                }
                // Each day flag is compared with a fixed string: a match shows the d_lvdian icon,
                // and any other value shows d_hongcha.
                if(onlineTimeModelList.get(j-1).getZhouyi().equals("ture")){
                    zhouyiim.setImageResource(R.mipmap.d_lvdian);
                }else {
                    zhouyiim.setImageResource(R.mipmap.d_hongcha);
                }

                if(onlineTimeModelList.get(j-1).getZhouer().equals("ture")){
                    zhouerim.setImageResource(R.mipmap.d_lvdian);
                }else {
                    zhouerim.setImageResource(R.mipmap.d_hongcha);
                }

                if(onlineTimeModelList.get(j-1).getZhousan().equals("ture")){
                    zhousanim.setImageResource(R.mipmap.d_lvdian);
                }else {
                    zhousanim.setImageResource(R.mipmap.d_hongcha);
                }

                if(onlineTimeModelList.get(j-1).getZhousi().equals("ture")){
                    zhousiim.setImageResource(R.mipmap.d_lvdian);
                }else {
                    zhousiim.setImageResource(R.mipmap.d_hongcha);
                }

                if(onlineTimeModelList.get(j-1).getZhouwu().equals("ture")){
                    zhouwuim.setImageResource(R.mipmap.d_lvdian);
                }else {
                    zhouwuim.setImageResource(R.mipmap.d_hongcha);
                }
                if(onlineTimeModelList.get(j-1).getZhouliu().equals("ture")){
                    zhouliuim.setImageResource(R.mipmap.d_lvdian);
                }else {
                    zhouliuim.setImageResource(R.mipmap.d_hongcha);
                }
                if(onlineTimeModelList.get(j-1).getZhouri().equals("ture")){
                    zhouriim.setImageResource(R.mipmap.d_lvdian);
                }else {
                    zhouriim.setImageResource(R.mipmap.d_hongcha);
                }
                // Rows are appended in list order, so the table follows the order of the
                // onlineTime array.
                table_week.addView(layout);
            }
        }

    }

    /**
     * Called by the adapter when the list reaches its end. It requests the page number held in
     * pages, which starts at 2 because onRefresh already loaded page 1.
     */
    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        commentsServer.getarticlepinglun(pages + "", doctorInfo.getId(), "doctor", new CallbackFunction.Get<CommentData>() {
            @Override
            public void data(List<CommentData> gsonObjList) {
                // An empty page ends paging: loadComplete signals the adapter, and the no-more
                // footer is attached, inflated only the first time.
                if (gsonObjList.size() == 0) {
                    docPinglunAdapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                    }
                    docPinglunAdapter.addFooterView(notLoadingView);
                } else {
                    // pages advances only after a non-empty page, so an ignored error leaves the
                    // same page number for the next request.
                    docPinglunAdapter.addData(gsonObjList);
                    pages++;
                }
            }

            @Override
            public void error(String err, Object obj) {
            }
        }, this);
    }

    /**
     * Loads page 1 and replaces all adapter data with it. It also registers the comment item
     * listener, which is why it runs once from onCreate.
     */
    public void onRefresh() {
        commentsServer.getarticlepinglun("1", doctorInfo.getId(), "doctor", new CallbackFunction.Get<CommentData>() {
            @Override
            public void data(List<CommentData> gsonObjList) {
                // An empty first page hides the comment section in the header; setNewData still
                // runs with the empty list.
                if (gsonObjList.size() == 0) {
                    doctor_pinlun_linearLayout.setVisibility(View.GONE);
                }
                docPinglunAdapter.setNewData(gsonObjList);

            }

            @Override
            public void error(String err, Object obj) {
            }
        }, this);

        // Only the zhu_lookmore child view is handled: the tapped comment is tagged with the
        // doctor id as its article id, serialized, and opened in MorePinglunActivity with request
        // code 10.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.zhu_lookmore:
                        CommentData commentData = docPinglunAdapter.getData().get(position);
                        commentData.setArticleid(doctorInfo.getId());
                        String json = new StringToJson<CommentData>().objToString(commentData);
                        Util.toActivity(DoctorMessageActivityBak.this, MorePinglunActivity.class, json, 10, false);
                        break;
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildLongClick(adapter, view, position);
            }
        });

    }

    /**
     * 获取Header
     */
    private View getHeaderView() {
        // This local notLoadingView is the header root and is separate from the footer field of
        // the same name; every header widget below is looked up from it.
        View notLoadingView = getLayoutInflater().inflate(R.layout.acticty_doctormessage, (ViewGroup) recyclerView.getParent(), false);
        // The damping scroll view is given the header image and title bar to act on.
        DampView dampview = (DampView) notLoadingView.findViewById(R.id.dampview_doc);
        dampview.setImageView((ImageView) notLoadingView.findViewById(R.id.imageview));
        dampview.setTitle_top((RelativeLayout) notLoadingView.findViewById(R.id.title));
        doctor_msg_name = (TextView) notLoadingView.findViewById(R.id.doctor_msg_name);
        doctor_msg_doctor_head_portrait = (ImageView) notLoadingView.findViewById(R.id.doctor_msg_doctor_head_portrait);
        doctor_msg_doctor_title = (TextView) notLoadingView.findViewById(R.id.doctor_msg_doctor_title);
        doctor_msg_doctor_hospital_name = (TextView) notLoadingView.findViewById(R.id.doctor_msg_doctor_hospital_name);
        doctor_msg_follow = (ImageView) notLoadingView.findViewById(R.id.doctor_msg_follow);
        doctor_msg_state_text = (TextView) notLoadingView.findViewById(R.id.doctor_msg_state_text);
        doctor_msg_state = (ImageView) notLoadingView.findViewById(R.id.doctor_msg_state);
        doctor_msg_follow_count = (TextView) notLoadingView.findViewById(R.id.doctor_msg_follow_count);
        doctor_msg_accepts_count = (TextView) notLoadingView.findViewById(R.id.doctor_msg_accepts_count);
        doctor_msg_score_count = (TextView) notLoadingView.findViewById(R.id.doctor_msg_score_count);
        doctor_msg_picword_price = (TextView) notLoadingView.findViewById(R.id.doctor_msg_picword_price);//元/次
        doctor_msg_video_price = (TextView) notLoadingView.findViewById(R.id.doctor_msg_video_price);//元/次
        doctor_msg_private_price = (TextView) notLoadingView.findViewById(R.id.doctor_msg_private_price);
        doctor_msg_call_price = (TextView) notLoadingView.findViewById(R.id.doctor_msg_call_price);//元/分
        doctor_msg_introduction = (TextView) notLoadingView.findViewById(R.id.doctor_msg_introduction);
        doctor_msg_field = (TextView) notLoadingView.findViewById(R.id.doctor_msg_field);
        onlinetitle = (LinearLayout) notLoadingView.findViewById(R.id.onlinetitle);
        doctor_pinlun_linearLayout = (LinearLayout) notLoadingView.findViewById(R.id.doctor_pinlun_linearLayout);

        text_tuwenzixun = (TextView) notLoadingView.findViewById(R.id.text_tuwenzixun);
        text_shipinwenzhen = (TextView) notLoadingView.findViewById(R.id.text_shipinwenzhen);
        text_jiankangbaogao = (TextView) notLoadingView.findViewById(R.id.text_jiankangbaogao);
        text_zhuanyuan = (TextView) notLoadingView.findViewById(R.id.text_zhuanyuan);
        text_dianhuazixun = (TextView) notLoadingView.findViewById(R.id.text_dianhuazixun);
        text_dingzhitaocan = (TextView) notLoadingView.findViewById(R.id.text_dingzhitaocan);
        text_yuanhouzhidao = (TextView) notLoadingView.findViewById(R.id.text_yuanhouzhidao);

        im_tuwenzixun = (ImageView) notLoadingView.findViewById(R.id.im_tuwenzixun);
        im_shipinwenzhen = (ImageView) notLoadingView.findViewById(R.id.im_shipinwenzhen);
        im_jiankangbaogao = (ImageView) notLoadingView.findViewById(R.id.im_jiankangbaogao);
        im_zhuanyuan = (ImageView) notLoadingView.findViewById(R.id.im_zhuanyuan);
        im_dianhuazixun = (ImageView) notLoadingView.findViewById(R.id.im_dianhuazixun);
        im_dingzhitaocan = (ImageView) notLoadingView.findViewById(R.id.im_dingzhitaocan);
        im_yuanhouzhidao = (ImageView) notLoadingView.findViewById(R.id.im_yuanhouzhidao);



        // These two views come from the activity's own layout, not the header, because the back
        // button and history title sit outside the list.
        tvlishizixun = (TextView) DoctorMessageActivityBak.this.findViewById(R.id.docmess_title);
        imback = (ImageView) DoctorMessageActivityBak.this.findViewById(R.id.docmess_back);

        lltuwenzixun = (LinearLayout) notLoadingView.findViewById(R.id.docmess_tuwenzixun);
        llshipinzixun = (LinearLayout) notLoadingView.findViewById(R.id.docmess_shipinzixun);
        lldingzhitaocan = (LinearLayout) notLoadingView.findViewById(R.id.docmess_dingzhitaocan);
        llhealthbaogao = (LinearLayout) notLoadingView.findViewById(R.id.docmess_healthbaogao);
        llphonezixun = (LinearLayout) notLoadingView.findViewById(R.id.docmess_phonezixun);
        llsirenyisheng = (LinearLayout) notLoadingView.findViewById(R.id.docmess_sirenyisheng);
        llyuanhouzhidao = (LinearLayout) notLoadingView.findViewById(R.id.docmess_yuanhouzhidao);

        doctor_msg_score_impression=(LinearLayout) notLoadingView.findViewById(R.id.doctor_msg_score_impression);
        tagview = (TagListView) notLoadingView.findViewById(R.id.tagview);
        table_week = (LinearLayout) notLoadingView.findViewById(R.id.table_week);
        table_weekline = notLoadingView.findViewById(R.id.table_weekline);
        // initClick must come before setDoctorInfo: registering a click listener marks a view
        // clickable, which would undo the setClickable(false) applied to services that are not
        // offered.
        initClick();
        setDoctorInfo();
        // setWeek runs last because it may replace the state text set in setDoctorInfo with 暂不接诊.
        setWeek();
        return notLoadingView;
    }

    /**
     * Registers the activity as listener for the back button, the history title, all seven service
     * entries and the follow icon; each of these views must already be bound.
     */
    private void initClick() {
        imback.setOnClickListener(this);
        tvlishizixun.setOnClickListener(this);
        lltuwenzixun.setOnClickListener(this);
        llshipinzixun.setOnClickListener(this);
        lldingzhitaocan.setOnClickListener(this);
        llhealthbaogao.setOnClickListener(this);
        llphonezixun.setOnClickListener(this);
        llsirenyisheng.setOnClickListener(this);
        llyuanhouzhidao.setOnClickListener(this);
        doctor_msg_follow.setOnClickListener(this);
    }

    /**
     * Read from the intent in onCreate, defaulting to 0.
     */
    int requestCode = 0;
    /**
     * Next comment page to request; page 1 comes from onRefresh, so paging starts at 2.
     */
    private int pages = 2;
    /**
     * Parsed from the intent; it stays null if parsing failed.
     */
    DoctorInfo doctorInfo = null;
    JSONObject jSONObject = null;
    /**
     * True while the doctor is followed; set in setDoctorInfo and flipped only by successful
     * follow or unfollow callbacks.
     */
    boolean flg = false;

    /**
     * Impression tags handed to tagview; filled in setDoctorInfo.
     */
    private List<Tag> docgridlist = new ArrayList<>();

}
