/*
 * Shows a doctor's profile screen from a JSON string passed in the starting intent, and lists
 * comments for one fixed article id with pull-to-refresh and paged load-more. onCreate parses the
 * extra twice, into jSONObject (passed on unchanged to later screens) and into doctorInfo (used to
 * fill the header, the service prices and the impression tags). initView builds a static weekly
 * schedule grid and the comment list, and setting up the list's adapter triggers the first
 * onRefresh. onRefresh and onLoadMoreRequested share the pages counter and keep commentDataList
 * pointed at the adapter's data, which the item-click handler reads by position.
 */
package com.jalnora.patient.activity.askdoctor;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.askdoctor.docmessage.DingzhiTaocanActivity;
import com.jalnora.patient.activity.askdoctor.docmessage.HealthBaogaoActivity;
import com.jalnora.patient.activity.askdoctor.docmessage.PhoneAskActivity;
import com.jalnora.patient.activity.zhuye.MorePinglunActivity;
import com.jalnora.patient.adapter.PinglunAdapter;
import com.jalnora.patient.model.CommentData;
import com.jalnora.patient.model.ReplyData;
import com.jalnora.patient.server.CommentsServer;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.CommentBackFunction;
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

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DoctorMessageActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.title)
    private RelativeLayout relativeLayout;

    @ViewInject(R.id.imageview)
    private ImageView imageView;

    @ViewInject(R.id.dampview_doc)
    private DampView dampview;

    @ViewInject(R.id.docmess_back)
    private ImageView imback;

    @ViewInject(R.id.table_week)
    private LinearLayout linweek;

    @ViewInject(R.id.docmess_tuwenzixun)
    private LinearLayout lltuwenzixun;

    @ViewInject(R.id.docmess_shipinzixun)
    private LinearLayout llshipinzixun;

    @ViewInject(R.id.docmess_dingzhitaocan)
    private LinearLayout lldingzhitaocan;

    @ViewInject(R.id.docmess_healthbaogao)
    private LinearLayout llhealthbaogao;

    @ViewInject(R.id.docmess_phonezixun)
    private LinearLayout llphonezixun;

    @ViewInject(R.id.docmess_sirenyisheng)
    private LinearLayout llsirenyisheng;

    @ViewInject(R.id.docmess_yuanhouzhidao)
    private LinearLayout llyuanhouzhidao;

    @ViewInject(R.id.docmess_title)
    private  TextView tvlishizixun;

    @ViewInject(R.id.doctor_msg_doctor_head_portrait)
    private ImageView doctor_msg_doctor_head_portrait;

    @ViewInject(R.id.doctor_msg_state)
    private ImageView doctor_msg_state;

    @ViewInject(R.id.doctor_msg_state_text)
    private TextView doctor_msg_state_text;

    @ViewInject(R.id.doctor_msg_name)
    private TextView doctor_msg_name;

    @ViewInject(R.id.doctor_msg_doctor_title)
    private TextView doctor_msg_doctor_title;

    @ViewInject(R.id.doctor_msg_follow)
    private ImageView doctor_msg_follow;

    @ViewInject(R.id.doctor_msg_doctor_hospital_name)
    private TextView doctor_msg_doctor_hospital_name;

    @ViewInject(R.id.doctor_msg_follow_count)
    private TextView doctor_msg_follow_count;

    @ViewInject(R.id.doctor_msg_accepts_count)
    private TextView doctor_msg_accepts_count;

    @ViewInject(R.id.doctor_msg_introduction)
    private TextView doctor_msg_introduction;

    @ViewInject(R.id.doctor_msg_field)
    private TextView doctor_msg_field;

    @ViewInject(R.id.tagview)
    private TagListView tagview;

    /**
     * Collects one Tag per doctor impression in onCreate; it is filled only there and handed to
     * tagview once.
     */
    List<Tag> docgridlist = new ArrayList<>();
    @ViewInject(R.id.doctor_msg_score_count)
    private TextView doctor_msg_score_count;

    @ViewInject(R.id.doctor_msg_score_impression)
    private LinearLayout doctor_msg_score_impression;

    @ViewInject(R.id.doctor_msg_picword_price)
    private TextView doctor_msg_picword_price;//图文咨询
    @ViewInject(R.id.doctor_msg_video_price)
    private TextView doctor_msg_video_price;//视频咨询
    @ViewInject(R.id.doctor_msg_call_price)
    private TextView doctor_msg_call_price;//电话咨询
    @ViewInject(R.id.doctor_msg_private_price)
    private TextView doctor_msg_private_price;//私人医生

    @ViewInject(R.id.rv_list_docpinglun)
    private RecyclerView recyclerView;
    /**
     * Footer shown when a load-more page comes back empty; it is inflated on first use and then
     * reused, so it is never built twice.
     */
    private View notLoadingView;
    private PinglunAdapter docPinglunAdapter;
    private CustomProgressDialog dialog;
    /**
     * Mirrors the adapter's data list; onRefresh and load-more reassign it to
     * docPinglunAdapter.getData() so item positions here match the rows on screen.
     */
    public List<CommentData> commentDataList = new ArrayList<>();
    CommentsServer commentsServer = new CommentsServer();
    /**
     * Next page number for load-more. It is advanced inside onLoadMoreRequested and reset by onRefresh.
     */
    int pages = 1;

    @ViewInject(R.id.swipeLayout_docpinglun)
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page start and activity resume are reported together; the page name must match the one used
     * in onPause for the analytics session to pair up.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DoctorMessageActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DoctorMessageActivity");
        MobclickAgent.onPause(this);
    }
    int requestCode = 0;
    /**
     * Raw doctor JSON from the intent, forwarded as a string to the consulting, report and package
     * screens.
     */
    JSONObject jSONObject = null;
    /**
     * Same intent JSON mapped onto DoctorInfo; every header field, price and click handler below
     * reads from it.
     */
    DoctorInfo doctorInfo = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctormessage);

        x.view().inject(this);

        // Both parses read the "json" extra, and any exception is swallowed, so the code after
        // this block depends on that extra holding JSON that maps onto DoctorInfo.
        try {
            jSONObject = new JSONObject(getIntent().getStringExtra("json"));
            requestCode = getIntent().getIntExtra("requestCode", 0);
            doctorInfo = new StringToJson<DoctorInfo>().StringToobj(getIntent().getStringExtra("json"), DoctorInfo.class);
        } catch (Exception e) {

        }

        initView();
        initClick();

        // The views must already be injected here, which is why this comes after x.view().inject
        // and initView.
        doctor_msg_name.setText(Util.objToString(doctorInfo.getName()));
        doctor_msg_doctor_title.setText(DoctorInfoUtil.getDoctorTitle(Util.objToString(doctorInfo.getDoctorTitle())));
        // Only a value of exactly "1" switches the follow icon; any other value keeps the image
        // from the layout.
        if(doctorInfo.getFollow().equals("1")){
            doctor_msg_follow.setImageResource(R.mipmap.d_yiguanzhu);
        }


        // A clinic flag of "1" swaps both the state icon and its text; otherwise the layout
        // defaults stay.
        if(doctorInfo.getIsClinic().equals("1")){
            doctor_msg_state.setImageResource(R.mipmap.d_jinriyizhen);
            doctor_msg_state_text.setText("今日义诊");
        }

        x.image().bind(doctor_msg_doctor_head_portrait, "http://img.example"+doctorInfo.getHeadPortrait(),DBServer.imageHeadOptions);//加载网络图片

        doctor_msg_doctor_hospital_name.setText(Util.objToString(doctorInfo.getHospitalName()));
        doctor_msg_follow_count.setText(Util.objToString(doctorInfo.getFollowCount()));
        doctor_msg_accepts_count.setText(Util.objToString(doctorInfo.getConsultedCount()));

        // The raw score string is divided by "10" with one decimal place before it is shown.
        doctor_msg_score_count.setText(ArithmeticUtil.div(doctorInfo.getScore(), "10", 1).toString());
        // An empty impression array hides the whole impression block instead of showing an empty
        // tag list.
        if(doctorInfo.getImpressionArry().length == 0){
            doctor_msg_score_impression.setVisibility(View.GONE);
        }else{
            for (int i =0;i<doctorInfo.getImpressionArry().length;i++) {
                Tag tag = new Tag();
                tag.setTitle(doctorInfo.getImpressionArry()[i]);
                docgridlist.add(tag);
            }
            tagview.setTags(docgridlist);
        }


        // Picword off ("0") shows the not-opened text and the llselect background; when on, a
        // price of "0" shows the free text, and any other price is divided by "100" to two places
        // and suffixed with the per-time unit.
        if(doctorInfo.getPicword().equals("0")){
            doctor_msg_picword_price.setText("暂未开通");
            lltuwenzixun.setBackgroundResource(R.drawable.llselect);
        }else{
            String price = doctorInfo.getPicwordPrice();
            if(price.equals("0")){
                doctor_msg_picword_price.setText("免费");
            }else{
                doctor_msg_picword_price.setText(ArithmeticUtil.div(price, "100", 2).toString()+"元/次");
            }
        }

        // Same three-way choice as picword: off, free for a price of "0", or the price divided by
        // "100" with the per-time suffix.
        if(doctorInfo.getVideoConsult().equals("0")){
            doctor_msg_video_price.setText("暂未开通");
            llshipinzixun.setBackgroundResource(R.drawable.llselect);
        }else{
            if(doctorInfo.getVideoConsultPrice().equals("0")){
                doctor_msg_video_price.setText("免费");
            }else{
                doctor_msg_video_price.setText(ArithmeticUtil.div(doctorInfo.getVideoConsultPrice(), "100", 2).toString()+"元/次");
            }
        }

        // Call consulting has no free branch, so any enabled price, "0" included, goes through the
        // division and gets the per-minute suffix.
        if(doctorInfo.getCallConsult().equals("0")){
            doctor_msg_call_price.setText("暂未开通");
            llphonezixun.setBackgroundResource(R.drawable.llselect);
        }else{
            doctor_msg_call_price.setText(ArithmeticUtil.div(doctorInfo.getCallConsultPrice(), "100", 2).toString()+"元/分");
        }


        // Private doctor pricing follows the call rule, with no free case and a per-minute suffix.
        if(doctorInfo.getPrivateDoctor().equals("0")){
            doctor_msg_private_price.setText("暂未开通");
            llsirenyisheng.setBackgroundResource(R.drawable.llselect);
        }else{
            doctor_msg_private_price.setText(ArithmeticUtil.div(doctorInfo.getPrivateDoctorPrice(), "100", 2).toString()+"元/分");
        }

        // A non-empty private end date replaces the private price text set just above.
        if(Util.isNotEmpty(doctorInfo.getPrivateEndDate())){
            doctor_msg_private_price.setText(doctorInfo.getPrivateEndDate());
        }

        // Runs after the private end date check and writes to the same view, so a non-empty
        // package end date wins over both the price and the private end date.
        if(Util.isNotEmpty(doctorInfo.getPackageEndDate())){
            doctor_msg_private_price.setText(doctorInfo.getPackageEndDate());
        }

        doctor_msg_introduction.setText(doctorInfo.getIntroduction());
        doctor_msg_field.setText(doctorInfo.getField());


        // The client is built with the AppIndex API only; the shown code does not connect it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Links the damping scroll view to the header image and title bar, rebuilds the week grid and
     * sets up the comment list, whose adapter setup starts the first refresh.
     */
    private void initView() {
        dampview.setImageView(imageView);//此处是关联ImageView的id
        dampview.setTitle_top(relativeLayout);
        // Clearing first means a second call rebuilds the grid instead of stacking six more rows.
        linweek.removeAllViews();
        // Six rows are built: row 0 is the day header and rows 1 to 5 are schedule rows, each
        // inflated from view_week_item with no parent.
        for (int i =0;i<6;i++){
            LinearLayout linweektext = (LinearLayout) LinearLayout.inflate(MyApplication.getContextObject(),R.layout.view_week_item,null);//填充view
            TextView tvtime_st = (TextView)linweektext.findViewById(R.id.shijian_st);
            TextView tvzhouyi = (TextView)linweektext.findViewById(R.id.zhouyi);
            TextView tvzhouer = (TextView)linweektext.findViewById(R.id.zhouer);
            TextView tvzhousan = (TextView)linweektext.findViewById(R.id.zhousan);
            TextView tvzhousi = (TextView)linweektext.findViewById(R.id.zhousi);
            TextView tvzhouwu = (TextView)linweektext.findViewById(R.id.zhouwu);
            TextView tvzhouliu = (TextView)linweektext.findViewById(R.id.zhouliu);
            TextView tvzhouri = (TextView)linweektext.findViewById(R.id.zhouri);

            ImageView imzhouyi = (ImageView)linweektext.findViewById(R.id.zhouyiim);
            ImageView imzhouer = (ImageView)linweektext.findViewById(R.id.zhouerim);
            ImageView imzhousan = (ImageView)linweektext.findViewById(R.id.zhousanim);
            ImageView imzhousi = (ImageView)linweektext.findViewById(R.id.zhousiim);
            ImageView imzhouwu = (ImageView)linweektext.findViewById(R.id.zhouwuim);
            ImageView imzhouliu = (ImageView)linweektext.findViewById(R.id.zhouliuim);
            ImageView imzhouri = (ImageView)linweektext.findViewById(R.id.zhouriim);
            // The header row shows the seven day labels as text and hides every per-day image; the
            // else branch does the opposite.
            if(i == 0){
                imzhouyi.setVisibility(View.GONE);
                imzhouer.setVisibility(View.GONE);
                imzhousan.setVisibility(View.GONE);
                imzhousi.setVisibility(View.GONE);
                imzhouwu.setVisibility(View.GONE);
                imzhouliu.setVisibility(View.GONE);
                imzhouri.setVisibility(View.GONE);

                tvzhouyi.setVisibility(View.VISIBLE);
                tvzhouer.setVisibility(View.VISIBLE);
                tvzhousan.setVisibility(View.VISIBLE);
                tvzhousi.setVisibility(View.VISIBLE);
                tvzhouwu.setVisibility(View.VISIBLE);
                tvzhouliu.setVisibility(View.VISIBLE);
                tvzhouri.setVisibility(View.VISIBLE);
                tvtime_st.setText("");
                tvzhouyi.setText("周一");
                tvzhouer.setText("周二");
                tvzhousan.setText("周三");
                tvzhousi.setText("周四");
                tvzhouwu.setText("周五");
                tvzhouliu.setText("周六");
                tvzhouri.setText("周日");
                linweek.addView(linweektext);
            }else{
                imzhouyi.setVisibility(View.VISIBLE);
                imzhouer.setVisibility(View.VISIBLE);
                imzhousan.setVisibility(View.VISIBLE);
                imzhousi.setVisibility(View.VISIBLE);
                imzhouwu.setVisibility(View.VISIBLE);
                imzhouliu.setVisibility(View.VISIBLE);
                imzhouri.setVisibility(View.VISIBLE);

                tvzhouyi.setVisibility(View.GONE);
                tvzhouer.setVisibility(View.GONE);
                tvzhousan.setVisibility(View.GONE);
                tvzhousi.setVisibility(View.GONE);
                tvzhouwu.setVisibility(View.GONE);
                tvzhouliu.setVisibility(View.GONE);
                tvzhouri.setVisibility(View.GONE);
                // Each of the five schedule rows gets the same time label, and only the second
                // day's image is set to d_lvdian, so the grid content is fixed and not read from
                // doctorInfo.
                tvtime_st.setText("8-10:00");
                imzhouer.setImageResource(R.mipmap.d_lvdian);
                linweek.addView(linweektext);
            }

        }



        // Fixed size is declared because list changes come through the adapter's data calls and do
        // not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        //设置列表为线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();


        // Of the four callbacks, only the child click does anything; the plain click and the two
        // long-press handlers are empty or defer to the base class.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            // On the zhu_lookmore child, copies the tapped comment's fields into a new
            // CommentData, sets the fixed article id, serializes it to JSON and opens
            // MorePinglunActivity with request code 10; position indexes commentDataList, so that
            // list must stay in step with the adapter.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.zhu_lookmore:
                        CommentData commentData = new CommentData();
                        commentData.setId(commentDataList.get(position).getId());
                        commentData.setCommentlike(commentDataList.get(position).getCommentlike());
                        commentData.setContent(commentDataList.get(position).getContent());
                        commentData.setCreateTime(commentDataList.get(position).getCreateTime());
                        commentData.setHeadPortrait(commentDataList.get(position).getHeadPortrait());
                        commentData.setLikeCount(commentDataList.get(position).getLikeCount());
                        commentData.setName(commentDataList.get(position).getName());
                        commentData.setUser_id(commentDataList.get(position).getUser_id());
                        // Same fixed article id that onRefresh and onLoadMoreRequested query, so
                        // the detail screen points at the comment set listed here.
                        commentData.setArticleid("402883e657ffae6c0157ffb866a40003");
                        String json = new StringToJson<CommentData>().objToString(commentData);
                        Util.toActivity(DoctorMessageActivity.this, MorePinglunActivity.class, json, 10, false);
                        break;
                    default:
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
     * Builds the comment adapter over commentDataList with a no-op reply callback and the extra
     * argument "1".
     */
    private void newPinglunAdapter(){
        docPinglunAdapter = new PinglunAdapter(commentDataList, new CommentBackFunction() {
            @Override
            public void commentsCallback(ReplyData rd,LinearLayout lin, CommentData item, String reUserName, String reUserId, int rePosition, int position) {

            }

        },"1");
    }

    /**
     * Creates the adapter, turns on load-more, routes its load-more requests to this activity's
     * method, attaches it to the list and then loads page 1.
     */
    private void initAdapter(){
        if (commentDataList == null) {
            commentDataList = new ArrayList<>();
        }

        newPinglunAdapter();
        // Load-more is opened with 0 before any data exists; onRefresh opens it again after
        // replacing the data.
        docPinglunAdapter.openLoadMore(0);
        docPinglunAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                DoctorMessageActivity.this.onLoadMoreRequested();
            }
        });

        recyclerView.setAdapter(docPinglunAdapter);
        recyclerView.setAdapter(docPinglunAdapter);
        // Runs last so the adapter is attached before the first page arrives and calls setNewData
        // on it.
        onRefresh();
    }
    /**
     * Requests page "1" for the fixed article id; on success the data replaces the list instead of
     * being appended, and the error callback does nothing.
     */
    public void onRefresh() {
        Log.v("看到了","刷新了");
        commentsServer.getarticlepinglun("1", "402883e657ffae6c0157ffb866a40003", "", new CallbackFunction.Get<CommentData>() {
            @Override
            public void data(List<CommentData> list) {

                // Drops the "no more" footer a previous empty page may have added, then reopens
                // load-more, so paging can continue after a refresh.
                docPinglunAdapter.removeAllFooterView();
                docPinglunAdapter.openLoadMore(0);
                docPinglunAdapter.setNewData(list);
                commentDataList = docPinglunAdapter.getData();
                // Page 1 has just been loaded, so the next load-more asks for page 2.
                pages = 2;
                // Stops the swipe spinner only on success; the error path leaves the refresh state
                // unchanged.
                swipeRefreshLayout.setRefreshing(false);
            }


            @Override
            public void error(String msg, Object status) {

            }
        }, this);
    }

    /**
     * Called by the adapter when the list nears its end; it asks for the page number held in pages
     * for the same article id.
     */
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        // pages is set to 2 by a refresh and only moves forward when a non-empty page arrives, so an empty or
        // failed response leaves the next request on the same page number.
        commentsServer.getarticlepinglun( pages+"", "402883e657ffae6c0157ffb866a40003", "", new CallbackFunction.Get<CommentData>() {
            @Override
            public void data(List<CommentData> list) {
                // An empty page marks loading complete and adds the footer; because onRefresh
                // removes all footers, the reused view is not left attached twice across
                // refreshes.
                if (list.size() == 0) {
                    docPinglunAdapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                    }
                    docPinglunAdapter.addFooterView(notLoadingView);
                } else {
                    // The fetched page is appended to the adapter, and commentDataList follows the
                    // adapter's data.
                    docPinglunAdapter.addData(list);
                    commentDataList = docPinglunAdapter.getData();
                    pages++;
                }
            }


            @Override
            public void error(String msg, Object status) {

            }
        }, this);
    }

    /**
     * Points each clickable view at this activity, so onClick sorts them out by view id.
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
    }

    /**
     * Kept as a field so the popup built on the phone tile stays referenced after onClick returns.
     */
    PopWindowPhoneyuyue popWindowPhoneyuyue;
    /**
     * Dispatches on view id; ids without a case fall through the switch with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.docmess_back://返回
                finish();
                break;
            case R.id.docmess_title://咨询记录
                // Opens the consult history with the doctor's id, name and head portrait taken
                // from doctorInfo.
                new DoctorInfoUtil().goHistoryAskActivity(this, doctorInfo.getId(), doctorInfo.getName(), doctorInfo.getHeadPortrait());
                break;
            case R.id.docmess_tuwenzixun://图文咨询
                // Passes the original intent JSON text on, not a re-serialized doctorInfo.
                new DoctorInfoUtil().consulting(this, doctorInfo.getId(), doctorInfo.getName(), jSONObject.toString());
                break;
            case R.id.docmess_healthbaogao://体检报告
                // Report and package screens both open with request code 101 and the raw doctor
                // JSON.
                Util.toActivity(this, HealthBaogaoActivity.class, jSONObject.toString(), 101, false);
                break;
            case R.id.docmess_dingzhitaocan://定制套餐
                Util.toActivity(this, DingzhiTaocanActivity.class, jSONObject.toString(), 101, false);
                break;
            case R.id.docmess_phonezixun://电话咨询
                // The popup text shows the call price divided by "100" to two places and the
                // minimum call time from getPrivateDoctorMinTime, with two option labels.
                popWindowPhoneyuyue = new PopWindowPhoneyuyue(this,"￥ "+ArithmeticUtil.div(doctorInfo.getCallConsultPrice(), "100", 2).toString()+"元/分 (最短通话"+doctorInfo.getPrivateDoctorMinTime()+"/分)","立即拨打","预约", new CallOptionsFunction.click() {
                    @Override
                    public void success(Options options) {
                        Map<String, Object> map = new HashMap<>();
                        // Option id "1" maps to 1 and "2" maps to 2; any other id leaves "id" out
                        // of the map, so PhoneAskActivity receives only the doctor entry.
                        if(options.getId().equals("1")){
                            map.put("id", 1);
                        }else if (options.getId().equals("2")){
                            map.put("id", 2);
                        }
                        // The map holds the DoctorInfo object, which is serialized to JSON along
                        // with the chosen id before PhoneAskActivity is started with request code
                        // 101.
                        map.put("json", doctorInfo);
                        String json = new StringToJson<Map<String, Object>>().objToString(map);
                        Util.toActivity(DoctorMessageActivity.this, PhoneAskActivity.class,json, 101, false);
                    }

                    @Override
                    public void error(String msg, Object status) {

                    }

                    @Override
                    public void close() {

                    }
                });
                // The popup is anchored to the phone tile that was tapped.
                popWindowPhoneyuyue.showPopupWindowBottom(llphonezixun);
                break;
        }
    }

    /**
     * Assigned only at the end of onCreate.
     */
    private GoogleApiClient client;
}
