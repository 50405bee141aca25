/*
 * Shows a list of online doctors that the user can filter with three drop-down tabs (specialty,
 * title, combined), search by keyword, refresh by pulling down, and page through by scrolling.
 * onCreate first fetches the specialty dictionary. On success or error it runs initView, which
 * builds the popups and the list area, and then init, which wires the RecyclerView, the adapter
 * and the search box; that order matters because init uses views that initView assigns. Filter
 * choices live in string fields, where an empty string means unset and "true"/"false" are flags.
 * getlist, onRefresh and onLoadMoreRequested pass these fields to getonlinedoc. pageIndex is
 * shared, so any new query resets paging to page 1.
 */
package com.jalnora.patient.activity.askdoctor;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.askdoctor.shaixuan.ConstellationAdapter;
import com.jalnora.patient.activity.askdoctor.shaixuan.ListDropDownAdapter;
import com.jalnora.patient.activity.askdoctor.shaixuan.Shanchang;
import com.jalnora.patient.adapter.MoreDoctorAdapter;
import com.jalnora.patient.model.OnlineDoctor;
import com.jalnora.patient.server.AskdocServer;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.shaixuan.DropDownMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Passes itself as the adapter's load-more listener and the swipe layout's refresh listener, so
 * onLoadMoreRequested and onRefresh are callbacks driven by the list widgets.
 */
public class MoreDoctorActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced by a new instance after the first successful load in initAdapter; every handler
     * reads this field at call time, so each one uses whichever adapter is current.
     */
    private MoreDoctorAdapter doctoradapter;

    private ListDropDownAdapter ageAdapter;
    private ConstellationAdapter constellationAdapter;
    /**
     * Grid adapter for the title popup, built over zhiweis; the grid's click handler calls its
     * setCheckItem.
     */
    private ConstellationAdapter constellationAdapterzhiwei;
    /**
     * Backs the single-choice combined list, built over the zonghe labels.
     */
    private ListDropDownAdapter sexAdapter;
    @ViewInject(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @ViewInject(R.id.et_search)
    private EditText etsearch;
    /**
     * Footer that marks the end of the data. It is inflated lazily on the first empty page in
     * onLoadMoreRequested and reused after that.
     */
    private View notLoadingView;
    /**
     * One-based page number. getlist, the search watcher and onRefresh reset it to 1; load-more
     * increments it and decrements it again on error.
     */
    private int pageIndex = 1;
    DoctorInfoUtil doctorInfoUtil = new DoctorInfoUtil();
    AskdocServer askdocServer = new AskdocServer();
    /**
     * Current search-box text. The search watcher sets it, and it is sent with the filters on
     * refresh and load-more.
     */
    String keyword = "";    //搜索框

    //综合选项的赋值
    String picword = "";    //图文咨询
    String callConsult = "";   //电话咨询
    String videoConsult = "";  //视频咨询
    /**
     * Like hospitalTransfer and consultedCount, this field is never assigned in this class, so it
     * is always sent as an empty string.
     */
    String consultation = "";
    String hospitalTransfer = "";  //支持医院转诊
    String score = "";  //（热度）
    String price = ""; //（价格 true 由高到低、false 由低到高）
    String consultedCount = "";  //（问诊次数）
    //其他专家选项赋值
    String field = "";    //擅长field
    /**
     * Holds the semicolon-joined numeric codes (0–4) that the title popup's OK handler builds from
     * the selected names.
     */
    String title = "";  //职位类型title

    /**
     * Tab labels at indexes 0 (specialty), 1 (title) and 2 (combined). Each entry is overwritten
     * with the current choice and compared back against its default text to decide whether that
     * filter is cleared.
     */
    private String headers[] = {"擅长", "职位", "综合"};
    /**
     * The title popup is filled from zhiweis, built in addate from the first five of these names;
     * the sixth label is not added there.
     */
    private String[] zhiwei = {"住院医师", "主治医师", "副主任医师", "主任医师", "营养师", "未知"};
    /**
     * The list position received by the combined click handler indexes this array; position 0
     * resets the combined filter.
     */
    private String[] zonghe = {"不限", "价格(由低到高)", "价格(由高到低)", "热度", "图文咨询", "视频咨询", "电话咨询"};
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Replaced by the server dictionary in onCreate and left empty if that request fails. The
     * selected flag on each item drives the specialty filter.
     */
    private List<Shanchang> shanchangs = new ArrayList<>();
    private List<Shanchang> zhiweis = new ArrayList<>();

    private List<View> popupViews = new ArrayList<>();
    /**
     * Position of the last grid item clicked, shared by both popups.
     */
    private int constellationPosition = 0;
    private ViewGroup emptyView;

    /**
     * Scratch string shared by both OK handlers; each handler clears it before joining the
     * selected names.
     */
    String sc = "";
    UserServer userserver = new UserServer();

    @Override
    public void onResume() {
        super.onResume();
        //MobclickAgent页面统计代码
        MobclickAgent.onPageStart("MoreDoctorActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //MobclickAgent页面统计代码
        MobclickAgent.onPageEnd("MoreDoctorActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moredoctor);
        this.setActionBarTitle("在线医生");
        // Binds the @ViewInject fields (mDropDownMenu, etsearch); this must happen before initView
        // and init touch them.
        x.view().inject(this);

        //获取擅长列表
        userserver.getDictionaryKeysList(new CallbackFunction.Get<Shanchang>() {
            @Override
            public void data(List<Shanchang> data) {
                shanchangs = data;
                initView();
                init();
            }

            @Override
            public void error(String msg, Object obj) {
                initView();
                init();
            }
        }, MoreDoctorActivity.this);

    }

    /**
     * Builds the three popup views, which must be added to popupViews in the same order as
     * headers, and then installs them with the list content into the drop-down menu.
     */
    private void initView() {

        // Appends the five titles to zhiweis before the title adapter is created over that list.
        addate();
        //初始化数据。
        final View constellationViewzhiwei = getLayoutInflater().inflate(R.layout.custom_layout, null);
        GridView constellationzhiwei = (GridView) ButterKnife.findById(constellationViewzhiwei, R.id.constellation);
        constellationAdapterzhiwei = new ConstellationAdapter(this, zhiweis, 0);
        constellationzhiwei.setAdapter(constellationAdapterzhiwei);
        TextView okzhiwei = (TextView) ButterKnife.findById(constellationViewzhiwei, R.id.ok);
        okzhiwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selected titles. For example, selecting 主治医师 and 主任医师 gives sc
                // "主治医师;主任医师", tab text "主治医师、主任医师" and title "1;3".
                sc = "";
                //拼接选中的职位
                for (int i = 0; i < zhiweis.size(); i++) {
                    if (zhiweis.get(i).isSelected()) {
                        if (sc.equals("")) {
                            sc = zhiweis.get(i).getName();
                        } else {
                            sc = sc + ";" + zhiweis.get(i).getName();
                        }

                    }
                }
                mDropDownMenu.setTabText(sc);
                if (sc.equals("")) {
                    headers[1] = "职位";
                    mDropDownMenu.setTabText(headers[1]);
                } else {
                    headers[1] = sc;
                    mDropDownMenu.setTabText(headers[1].replace(";", "、"));
                }
                if (headers[1].equals("职位")) {
                    title = "";
                } else {
                    // Replacement order matters: "主任医师" is a substring of "副主任医师", so the longer
                    // name is replaced first; the reverse order would turn "副主任医师" into "副3".
                    String tit = headers[1].replace("住院医师", "0").replace("主治医师", "1")
                            .replace("副主任医师", "2").replace("主任医师", "3")
                            .replace("营养师", "4");
                    title = tit;
                }

                // Reloads from page 1 with every current filter, so a title change combines with
                // the specialty, combined and keyword choices.
                getlist(picword, callConsult, videoConsult, consultation, hospitalTransfer, score, price, consultedCount, field, title, keyword);
                mDropDownMenu.closeMenu();

            }
        });
        //综合的下拉列表
        ListView zongheview = new ListView(this);
        zongheview.setDividerHeight(0);
        sexAdapter = new ListDropDownAdapter(this, Arrays.asList(zonghe));
        zongheview.setAdapter(sexAdapter);

        //擅长的下拉界面
        final View constellationView = getLayoutInflater().inflate(R.layout.custom_layout, null);
        GridView constellation = (GridView) ButterKnife.findById(constellationView, R.id.constellation);
        constellationAdapter = new ConstellationAdapter(this, shanchangs, 1);
        // Specialty names are shown one per row, unlike the title grid.
        constellation.setNumColumns(1);
        constellation.setAdapter(constellationAdapter);
        TextView ok = (TextView) ButterKnife.findById(constellationView, R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the title OK handler, but field keeps the selected specialty names
                // themselves joined by ";", with no code mapping.
                sc = "";
                //拼接选中的擅长
                for (int i = 0; i < shanchangs.size(); i++) {
                    if (shanchangs.get(i).isSelected()) {
                        if (sc.equals("")) {
                            sc = shanchangs.get(i).getName();
                        } else {
                            sc = sc + ";" + shanchangs.get(i).getName();
                        }

                    }
                }
                mDropDownMenu.setTabText(sc);
                if (sc.equals("")) {
                    headers[0] = "擅长";
                    mDropDownMenu.setTabText(headers[0]);
                } else {
                    headers[0] = sc;
                    mDropDownMenu.setTabText(headers[0].replace(";", "、"));
                }
                if (headers[0].equals("擅长")) {
                    field = "";
                } else {
                    field = headers[0];
                }
                getlist(picword, callConsult, videoConsult, consultation, hospitalTransfer, score, price, consultedCount, field, title, keyword);


                mDropDownMenu.closeMenu();

            }

        });
        // Index order here (specialty, title, combined) must match headers, because the menu pairs
        // each tab with the popup at the same index.
        popupViews.add(constellationView);
        popupViews.add(constellationViewzhiwei);
        popupViews.add(zongheview);
        zongheview.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The combined options are mutually exclusive: each branch below sets one flag and
                // clears the other four. For example, position 2 sets price to "true" with the
                // rest empty, and position 0 clears all five.
                sexAdapter.setCheckItem(position);
                if (position == 0) {
                    mDropDownMenu.setTabText("综合");
                    headers[2] = "综合";
                } else {
                    mDropDownMenu.setTabText(zonghe[position]);
                    headers[2] = zonghe[position];

                }
                // headers[2] was just set from zonghe, so exactly one branch matches; comparing
                // label text ties these branches to the zonghe strings.
                if (headers[2].equals("综合")) {
                    picword = "";    //图文咨询
                    callConsult = "";   //电话咨询
                    videoConsult = "";  //视频咨询
                    score = "";
                    price = "";
                } else if (headers[2].equals("价格(由低到高)")) {
                    picword = "";    //图文咨询
                    callConsult = "";   //电话咨询
                    videoConsult = "";  //视频咨询
                    score = "";
                    price = "false";
                } else if (headers[2].equals("价格(由高到低)")) {
                    picword = "";    //图文咨询
                    callConsult = "";   //电话咨询
                    videoConsult = "";  //视频咨询
                    score = "";
                    price = "true";
                } else if (headers[2].equals("热度")) {
                    picword = "";    //图文咨询
                    callConsult = "";   //电话咨询
                    videoConsult = "";  //视频咨询
                    score = "true";
                    price = "";
                } else if (headers[2].equals("图文咨询")) {
                    picword = "true";
                    callConsult = "";
                    videoConsult = "";
                    score = "";
                    price = "";
                } else if (headers[2].equals("视频咨询")) {
                    picword = "";
                    callConsult = "";
                    videoConsult = "true";
                    score = "";
                    price = "";
                } else if (headers[2].equals("电话咨询")) {
                    picword = "";
                    callConsult = "true";
                    videoConsult = "";
                    score = "";
                    price = "";
                }
                getlist(picword, callConsult, videoConsult, consultation, hospitalTransfer, score, price, consultedCount, field, title, keyword);

                mDropDownMenu.closeMenu();


            }
        });
        constellationzhiwei.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only toggles the flag on the item. No request is made until OK is tapped, so
                // closing the popup without OK keeps the toggled flags but leaves the list
                // unchanged.
                if (zhiweis.get(position).isSelected()) {
                    zhiweis.get(position).setSelected(false);
                } else {
                    zhiweis.get(position).setSelected(true);
                }
                constellationAdapterzhiwei.setCheckItem(position);
                constellationPosition = position;
            }
        });
        constellation.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same toggle as the title grid, applied to the server-supplied specialty list.
                if (shanchangs.get(position).isSelected()) {
                    shanchangs.get(position).setSelected(false);
                } else {
                    shanchangs.get(position).setSelected(true);
                }
                constellationAdapter.setCheckItem(position);
                constellationPosition = position;
            }
        });
        // getview assigns mRecyclerView, mSwipeRefreshLayout and emptyView here, and init later
        // depends on all three.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, getview());
    }

    /**
     * Adds five unselected titles; calling it again would append duplicates, and it runs once per
     * initView.
     */
    private void addate() {
        //职位
        Shanchang shan = new Shanchang();
        shan.setName("住院医师");
        shan.setSelected(false);
        zhiweis.add(shan);
        Shanchang shan1 = new Shanchang();
        shan1.setName("主治医师");
        shan1.setSelected(false);
        zhiweis.add(shan1);
        Shanchang shan2 = new Shanchang();
        shan2.setName("副主任医师");
        shan2.setSelected(false);
        zhiweis.add(shan2);
        Shanchang shan3 = new Shanchang();
        shan3.setName("主任医师");
        shan3.setSelected(false);
        zhiweis.add(shan3);
        Shanchang shan4 = new Shanchang();
        shan4.setName("营养师");
        shan4.setSelected(false);
        zhiweis.add(shan4);

    }

    private View getview() {
        // This local shadows the field of the same name, so the end-of-list footer field is not
        // set here. The parent is used only for layout params, and the view is not attached.
        View notLoadingView = getLayoutInflater().inflate(R.layout.moredoctor_list, (ViewGroup) mDropDownMenu.getParent(), false);
        emptyView = (ViewGroup) notLoadingView.findViewById(R.id.empty_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) notLoadingView.findViewById(R.id.swipeLayout_moredoctor);
        mRecyclerView = (RecyclerView) notLoadingView.findViewById(R.id.rv_list_moredoctor);
        return notLoadingView;
    }

    /**
     * Starts a fresh filtered query on page 1. An empty or null result shows the empty view and
     * clears the list. Otherwise the data replaces the list, load-more is re-enabled, the
     * end-of-list footer is removed and the refresh spinner stops. Errors are ignored.
     */
    private void getlist(String picword, String callConsult, String videoConsult, String consultation, String hospitalTransfer, String score, String price, String consultedCount, String field, String title, String keys) {
        // Reset so that the next load-more request asks for page 2 of this new query.
        pageIndex = 1;
        askdocServer.getonlinedoc(0, "1", Config.getThisUser(this).getId(), picword, callConsult, videoConsult, consultation, hospitalTransfer, score, price, consultedCount, field, title, keys, new CallbackFunction.Get<OnlineDoctor>() {
            @Override
            public void data(List<OnlineDoctor> data) {
                if (data == null || data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    doctoradapter.setNewData(new ArrayList<OnlineDoctor>());
                } else {
                    emptyView.setVisibility(View.GONE);
                    doctoradapter.setNewData(data);
                    doctoradapter.openLoadMore(0);
                    // Removes the end-of-list footer that onLoadMoreRequested may have added for
                    // the previous query.
                    doctoradapter.removeAllFooterView();
                    mSwipeRefreshLayout.setRefreshing(false);
                }


            }

            @Override
            public void error(String msg, Object obj) {
            }
        }, MoreDoctorActivity.this);
    }

    @Override
    public void onBackPressed() {
        // While a filter popup is open, back closes it instead of leaving the screen.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requires initView to have run, since it configures the views that getview assigned.
     */
    private void init() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change sends a request. Both branches send only the keyword and ignore
                // the drop-down filters, but those fields keep their values, so a later refresh or
                // load-more combines them with the keyword again.
                keyword = s.toString();
                pageIndex = 1;
                if (TextUtils.isEmpty(keyword)) {
                    emptyView.setVisibility(View.GONE);
                    askdocServer.getonlinedoc(0, "1", Config.getThisUser(MoreDoctorActivity.this).getId(), "", "", "", "", "", "", "", "", "", "", "", new CallbackFunction.Get<OnlineDoctor>() {
                        @Override
                        public void data(List<OnlineDoctor> data) {
                            // With an empty keyword, an empty result shows the empty view but
                            // leaves the current list items in place, unlike the keyword branch,
                            // which clears them.
                            if (data == null || data.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                doctoradapter.setNewData(data);
                                doctoradapter.openLoadMore(0);
                                doctoradapter.removeAllFooterView();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }


                        }

                        @Override
                        public void error(String msg, Object obj) {
                        }
                    }, MoreDoctorActivity.this);
                } else {
                    // Makes sure the list container is visible before a keyword search.
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    askdocServer.getonlinedoc(0, "1", Config.getThisUser(MoreDoctorActivity.this).getId(), "", "", "", "", "", "", "", "", "", "", keyword, new CallbackFunction.Get<OnlineDoctor>() {
                        @Override
                        public void data(List<OnlineDoctor> data) {
                            if (data == null || data.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                doctoradapter.setNewData(new ArrayList<OnlineDoctor>());
                            } else {
                                emptyView.setVisibility(View.GONE);
                                doctoradapter.setNewData(data);
                                doctoradapter.openLoadMore(0);
                                doctoradapter.removeAllFooterView();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }


                        }

                        @Override
                        public void error(String msg, Object obj) {
                        }
                    }, MoreDoctorActivity.this);
                }

            }
        });


    }

    /**
     * Installs an empty adapter first so the list and its load-more listener exist before the
     * first response. On success a new adapter holding the data is swapped in, with a scale-in
     * animation shown only on first display.
     */
    private void initAdapter() {
        doctoradapter = new MoreDoctorAdapter(new ArrayList<OnlineDoctor>());
        mRecyclerView.setAdapter(doctoradapter);
        doctoradapter.setOnLoadMoreListener(MoreDoctorActivity.this);
        //默认第一次进来需要的显示的数据的list
        askdocServer.getonlinedoc(0, "1", Config.getThisUser(this).getId(), "", "", "", "", "", "", "", "", "", "", keyword, new CallbackFunction.Get<OnlineDoctor>() {
            @Override
            public void data(List<OnlineDoctor> data) {
                if (data == null || data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    doctoradapter = new MoreDoctorAdapter(data);
                    doctoradapter.openLoadMore(0);
                    mRecyclerView.setAdapter(doctoradapter);
                    doctoradapter.setOnLoadMoreListener(MoreDoctorActivity.this);
                    doctoradapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                    doctoradapter.isFirstOnly(true);

                }


            }

            @Override
            public void error(String msg, Object obj) {
            }
        }, MoreDoctorActivity.this);
        // Opens the detail page for the tapped doctor using the id at that position in the current
        // adapter's data.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                //此方法是item的点击事件。
                doctorInfoUtil.goDoctorInfo(MoreDoctorActivity.this, doctoradapter.getData().get(position).getId());
            }
        });

    }

    /**
     * Pull-to-refresh reloads page 1 with all current filters and the keyword; the spinner is
     * stopped on the empty, success and error paths.
     */
    @Override
    public void onRefresh() {

        Log.v("看到了", "刷新了");
        pageIndex = 1;
        askdocServer.getonlinedoc(0, pageIndex + "", Config.getThisUser(this).getId(), picword, callConsult, videoConsult, consultation, hospitalTransfer, score, price, consultedCount, field, title, keyword, new CallbackFunction.Get<OnlineDoctor>() {
            @Override
            public void data(List<OnlineDoctor> data) {
                if (data == null || data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    doctoradapter.setNewData(new ArrayList<OnlineDoctor>());
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    emptyView.setVisibility(View.GONE);
                    doctoradapter.setNewData(data);
                    doctoradapter.openLoadMore(0);
                    doctoradapter.removeAllFooterView();
                    mSwipeRefreshLayout.setRefreshing(false);
                }


            }

            @Override
            public void error(String msg, Object obj) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, MoreDoctorActivity.this);
    }

    /**
     * Increments pageIndex before requesting, so after page 1 the first call asks for "2". A
     * non-empty page is appended; an empty page ends loading and shows the end-of-list footer.
     */
    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        pageIndex++;
        askdocServer.getonlinedoc(0, pageIndex + "", Config.getThisUser(this).getId(), picword, callConsult, videoConsult, consultation, hospitalTransfer, score, price, consultedCount, field, title, keyword, new CallbackFunction.Get<OnlineDoctor>() {
            @Override
            public void data(List<OnlineDoctor> data) {
                if (data.size() == 0) {
                    doctoradapter.loadComplete();
                    // Inflated once and reused by later empty pages.
                    if (notLoadingView == null) {
                        notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                    }
                    doctoradapter.addFooterView(notLoadingView);
                } else {
                    doctoradapter.addData(data);
                }


            }

            @Override
            public void error(String msg, Object obj) {
                // Rolls the page number back so the next load-more retries the same page.
                pageIndex--;
                doctoradapter.loadComplete();
            }
        }, MoreDoctorActivity.this);
    }
}
