/*
 * Shows a hospital's or a department's profile (name, image, HTML introduction, doctors,
 * departments) above a paged list of its activities, built from JSON passed in the launching
 * Intent. onCreate picks a model type from the "requestCode" extra, fills the doctor and
 * department lists, then calls initactAdapter. initactAdapter builds the header through
 * getHeaderView, so the lists must be filled first. Later pages come from MoreActivityServer
 * through onLoadMoreRequested, which shares the page counter and the hospital or department id set
 * in onCreate. Taps open WebActivity for an activity, or a doctor page for a doctor or department
 * row.
 */
package com.jalnora.patient.activity.askdoctor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.ActivitylistAdapter;
import com.jalnora.patient.model.ActivityMoreListModel;
import com.jalnora.patient.model.DepartmentInfoModel;
import com.jalnora.patient.model.DepartmentListModel;
import com.jalnora.patient.model.DoctorListModel;
import com.jalnora.patient.model.HospitalInfoModel;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.server.MoreActivityServer;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.solberio.ScrollView.DampView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;
import dorbetia.live.ui.WebActivity;
import dorbetia.live.webviewx5.X5WebView;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HospitalMessageActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{
    @ViewInject(R.id.rv_list_activitylist)private RecyclerView recyclerViewactivitylist;
    ActivitylistAdapter activitylistAdapter;
    private  LinearLayout adddoctor,addkeshi;
    private TextView tvname;
    private X5WebView tvjianjie;
    private ImageView hosimg;
    private LinearLayout llkeshiliebiao,lldoctorliebiao,huodongliebiao;
    JSONObject jSONObject = null;
    DepartmentInfoModel departmentInfoModel = null;
    HospitalInfoModel hospitalInfoModel= null ;
    /**
     * 100 selects department mode and DepartmentInfoModel; any other value, including the default
     * 0, selects hospital mode.
     */
    int requestCode = 0;
    List<DoctorListModel> doctorlist = new ArrayList<DoctorListModel>();
    List<DepartmentListModel> departmentlist = new ArrayList<DepartmentListModel>();
    List<ActivityMoreListModel> activitylist = new ArrayList<>();
    private DampView damp;
    /**
     * Page 1 is the list that comes with the Intent JSON, so the first load-more request asks for
     * page 2.
     */
    private int page = 1;
    MoreActivityServer moreActivityServer =new MoreActivityServer();
    /**
     * Only one of these is set, depending on the mode; the other stays "" and both are sent with
     * each load-more request.
     */
    private String idde = "",idho = "";
    /**
     * Footer that marks the end of the list; inflated at most once and reused.
     */
    private View notLoadingView;

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("HospitalMessageActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("HospitalMessageActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitalmessagebar);
        x.view().inject(this);
        setActionBarTitle("科室简介");
        recyclerViewactivitylist.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerViewactivitylist.setLayoutManager(linearLayoutManager);
        try {
            // A missing or malformed "json" extra throws here, and the catch below only logs it,
            // so no adapter or header is built.
            jSONObject  = new JSONObject(getIntent().getStringExtra("json")); // 解析json数据
            requestCode = getIntent().getIntExtra("requestCode", 0);
            if(requestCode==100){
                StringToJson<DepartmentInfoModel> departmentInfoModelStringToJson = new StringToJson<DepartmentInfoModel>();
                 departmentInfoModel = departmentInfoModelStringToJson.StringToobj(getIntent().getStringExtra("json"),DepartmentInfoModel.class);
                // The lists must be assigned before initactAdapter, because it builds the header
                // view, which reads doctorlist and departmentlist to fill its rows.
                doctorlist = departmentInfoModel.getdoctorlist(this);
                initactAdapter(departmentInfoModel.getactivitylist(this));
                setActionBarTitle("科室信息");
                // tvname and tvjianjie only exist after initactAdapter has inflated the header, so
                // these calls must stay after it.
                tvname.setText(departmentInfoModel.getHospitalName());
                // The introduction is wrapped by Config.htmlBody and loaded as inline HTML with no
                // base URL.
                tvjianjie.loadDataWithBaseURL(null, Config.htmlBody(departmentInfoModel.getIntroduction(),""),
                        "text/html", "utf-8", null);
                idde = departmentInfoModel.getId();
                // The model holds only a path, so the media host is prefixed to make the full
                // image URL.
                x.image().bind(hosimg, "http://media.example" + departmentInfoModel.getImg(), DBServer.imageOptions);
            }else {
                StringToJson<HospitalInfoModel> hospitalInfoModelStringToJson = new StringToJson<HospitalInfoModel>();
                 hospitalInfoModel = hospitalInfoModelStringToJson.StringToobj(getIntent().getStringExtra("json"),HospitalInfoModel.class);
                setActionBarTitle("医院信息");
                doctorlist = hospitalInfoModel.getdoctorlist(this);
                // Only hospital mode fills departmentlist; in department mode it stays empty, so
                // the header hides the department section.
                departmentlist = hospitalInfoModel.getdepartmentlist(this);
                initactAdapter(hospitalInfoModel.getactivitylist(this));
                tvjianjie.loadDataWithBaseURL(null, Config.htmlBody(hospitalInfoModel.getIntroduction(),""),
                        "text/html", "utf-8", null);
                idho = hospitalInfoModel.getId();
                tvname.setText(hospitalInfoModel.getHospitalName());

                x.image().bind(hosimg, "http://media.example" + hospitalInfoModel.getImg(), DBServer.imageOptions);
            }

        }catch (Exception e){
            Log.i(TAG, "onCreate: "+e.getMessage());
        }

    }
    /**
     * Sets up the activity list adapter with load-more, attaches the header built by
     * getHeaderView, and wires item taps to WebActivity. It must run after the doctor and
     * department lists are assigned.
     */
    private void initactAdapter(List<ActivityMoreListModel> activitylist){
        activitylistAdapter = new ActivitylistAdapter(activitylist);
        activitylistAdapter.openLoadMore(0);
        recyclerViewactivitylist.setAdapter(activitylistAdapter);
        activitylistAdapter.setOnLoadMoreListener(this);
        // getHeaderView also assigns tvname, tvjianjie, hosimg and huodongliebiao, so the next
        // line and the callers' setText calls depend on it running here.
        activitylistAdapter.addHeaderView(getHeaderView());
        if(activitylist.size()==0){huodongliebiao.setVisibility(View.GONE);}else{huodongliebiao.setVisibility(View.VISIBLE);}
        recyclerViewactivitylist.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // activitylist here is the method parameter, which hides the field of the same
                // name.
                ActivityMoreListModel indexArticle = activitylist.get(position);
                WebViewData webViewData = new WebViewData();
                webViewData.setBark(true);
                webViewData.setContent(indexArticle.getIntroduction());
                webViewData.setImg(indexArticle.getImg());
                webViewData.setTitle(indexArticle.getTitle());
                // Appends the flags with the right separator: "…/a?id=3" becomes
                // "…/a?id=3&title=ture&share=ture", while "…/a" becomes
                // "…/a?title=ture&share=ture".
                if(indexArticle.getBarkUrl().contains("?")){
                    webViewData.setUrl(indexArticle.getBarkUrl()+"&title=ture&share=ture",HospitalMessageActivity.this);
                }else {
                    webViewData.setUrl(indexArticle.getBarkUrl()+"?title=ture&share=ture",HospitalMessageActivity.this);
                }
                webViewData.setObject(indexArticle);
                StringToJson<WebViewData> webViewDataStringToJson = new StringToJson<>();
                // The WebViewData is serialised to a JSON string and handed to WebActivity with 10
                // as the request code.
                String json = webViewDataStringToJson.objToString(webViewData);
                Util.toActivity(mContext, WebActivity.class,json,10,false);
            }
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });
        activitylistAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        activitylistAdapter.isFirstOnly(true);
    }
    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        // The page is bumped before the request so that the callbacks can roll it back on failure.
        page++;
        moreActivityServer.getActivityList(""+page,"",idho,idde,new CallbackFunction.Get<ActivityMoreListModel>() {
            @Override
            public void data(List<ActivityMoreListModel> list) {
                // An empty page is taken as the end of the data: loading stops and the "no more"
                // footer is shown.
                if(list.size()==0){
                    activitylistAdapter.loadComplete();
                    if(notLoadingView==null)
                        notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerViewactivitylist.getParent(), false);
                    activitylistAdapter.addFooterView(notLoadingView);
                }else {
                    activitylistAdapter.addData(list);
                }
            }
            @Override
            public void error(String eror, Object dataError) {
                // Rolls the counter back so a retry asks for the same page again. For example,
                // page 1 becomes 2, the request fails, it returns to 1, and the next attempt asks
                // for 2 again.
                page--;
                activitylistAdapter.loadComplete();
            }
        }, this);
    }

    /**
     * Inflates the header layout and assigns the header widget fields. It then adds one row per
     * doctor and one per department, and hides each section whose list is empty.
     */
    private View getHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.activity_hospitalmessage, (ViewGroup) recyclerViewactivitylist.getParent(), false);
        damp=(DampView) view.findViewById(R.id.dampview);
        damp.setImageView((ImageView) view.findViewById(R.id.hos_img));
        tvname=(TextView) view.findViewById(R.id.hos_name);
        tvjianjie=(X5WebView) view.findViewById(R.id.hos_intruduse);
        Util.setWEBViewPublicParameter(tvjianjie,HospitalMessageActivity.this,false,"");
        hosimg=(ImageView) view.findViewById(R.id.hos_img);
        adddoctor=(LinearLayout) view.findViewById(R.id.adddoctor);
        addkeshi=(LinearLayout) view.findViewById(R.id.addkeshi);
        llkeshiliebiao = (LinearLayout) view.findViewById(R.id.llkeshiliebiao);
        lldoctorliebiao = (LinearLayout) view.findViewById(R.id.lldoctorliebiao);
        huodongliebiao= (LinearLayout) view.findViewById(R.id.huodongliebiao);
        if(doctorlist.size()==0){
            lldoctorliebiao.setVisibility(View.GONE);
        }else {
            // Existing rows are cleared first, so building the header again does not add the
            // doctors twice.
            adddoctor.removeAllViews();
            for(int j = 0; j< doctorlist.size(); j++) {
                final int n = j;
                LinearLayout mLayout = adddoctor;
                // Rows are inflated with the application context and no parent, then added to
                // adddoctor at the end of each pass.
                final View mView01 = LinearLayout.inflate(MyApplication.
                        getContextObject(), R.layout.item_doctor, null);
                TextView docname = (TextView) mView01.findViewById(R.id.doc_name);
                docname.setText(doctorlist.get(n).getName());
                TextView dochospital =(TextView)  mView01.findViewById(R.id.doc_hospital);
                dochospital.setText(doctorlist.get(n).getHospitalName());
                TextView zhiwu =(TextView)  mView01.findViewById(R.id.doc_zhiwu);
                doctorlist.get(n).getDoctorTitle();
                // The raw title value is turned into a string and mapped to display text by
                // DoctorInfoUtil.getDoctorTitle.
                zhiwu.setText(DoctorInfoUtil.getDoctorTitle(Util.objToString(doctorlist.get(n).getDoctorTitle())));
                TextView shanchang =(TextView)  mView01.findViewById(R.id.doc_shanchang);
                if (Util.isNotEmpty(doctorlist.get(n).getField())){
                    shanchang.setText("擅长：" + doctorlist.get(n).getField());
                }else {
                    // INVISIBLE rather than GONE keeps the row height the same whether or not a
                    // specialty is shown.
                    shanchang.setVisibility(View.INVISIBLE);
                }
                TextView docmoney = (TextView) mView01.findViewById(R.id.doc_money);
                // An empty price leaves the price text unset. "0" shows 免费咨询. Any other value is
                // passed with "100" and 2 to ArithmeticUtil.div, and the result is shown with 元/次
                // after it.
                if(Util.isNotEmpty(doctorlist.get(n).getPicwordPrice())){
                    if(doctorlist.get(n).getPicwordPrice().equals("0")){
                        docmoney.setText("免费咨询");
                    }else
                    docmoney.setText(ArithmeticUtil.div(doctorlist.get(n).getPicwordPrice(),"100",2).toString()+"元/次");
                }
                ImageView img =(ImageView) mView01.findViewById(R.id.doc_image);
                x.image().bind(img, "http://media.example" + doctorlist.get(n).getHeadPortrait(), DBServer.imageHeadOptions);
                // n is a final copy of the loop index so the click listener opens the doctor for
                // this row.
                mView01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DoctorInfoUtil().goDoctorInfo(HospitalMessageActivity.this,doctorlist.get(n).getId());
                    }
                });
                mLayout.addView(mView01);
            }
        }
        if(departmentlist.size()==0){
            llkeshiliebiao.setVisibility(View.GONE);
        }else {
            // Cleared for the same reason as the doctor rows above.
            addkeshi.removeAllViews();
            for(int j = 0; j < departmentlist.size(); j++) {
                final int m = j;
                LinearLayout mLayout = addkeshi;
                final View view1 = LinearLayout.inflate(MyApplication.getContextObject(), R.layout.departmentlist_item, null);
                TextView ksname = (TextView) view1.findViewById(R.id.department_name);
                ImageView ksimg =(ImageView) view1.findViewById(R.id.department_img);
                TextView docname = (TextView) view1.findViewById(R.id.doctor_name);
                ksname.setText("科室：" + departmentlist.get(m).getDepartmentName());
                docname.setText("主任：" + departmentlist.get(m).getChiefName());
                x.image().bind(ksimg, "http://media.example" + departmentlist.get(m).getDepartmentImg(), DBServer.imageOptions);

                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // A tap on a department opens the doctor page of that department's chief,
                       // not a department page.
                       new DoctorInfoUtil().goDoctorInfo(HospitalMessageActivity.this,departmentlist.get(m).getChiefId());
                    }
                });
                mLayout.addView(view1);
            }

        }
        return view;
    }

}
