/*
 * Shows one discussion circle as a header above a paged list of its posts. The header holds the
 * circle's name, owner, image, a sign-in control and a member strip. onCreate parses the circle
 * from the "json" intent extra into circleMessModel, takes the first posts and members from it,
 * and builds the list adapter, whose header comes from getHeaderView. Further pages arrive through
 * onLoadMoreRequested. That method shares the page and type fields with the filter dialog, so
 * later pages follow the chosen filter. onResume calls onRefresh, so the adapter must already
 * exist by then.
 */
package com.jalnora.patient.activity.circlefriends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.CircleUsersAdapter;
import com.jalnora.patient.adapter.NewTzAdapter;
import com.jalnora.patient.model.tangyouquan.CircleMessModel;
import com.jalnora.patient.model.tangyouquan.CirclePosts;
import com.jalnora.patient.model.tangyouquan.CircleUsers;
import com.jalnora.patient.server.CircleGroupServer;
import com.jalnora.patient.server.PostServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.postinfo.PostInfoUtil;
import com.jalnora.patient.viewutil.HorizontalListView;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.popwindow.Options;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as both the swipe-to-refresh listener and the adapter's load-more listener, so both
 * gestures route back into this activity.
 */
public class CircleManActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.imback)
    private ImageView imback;
    private HorizontalListView horizontalListView;
    CircleUsersAdapter circleDarenAdapter;
    NewTzAdapter newtzAdapter;
    /**
     * Posts backing the adapter; replaced as a whole when a filter is chosen, and indexed by
     * clicked position in item clicks and in onActivityResult.
     */
    List<CirclePosts> listtz = new ArrayList<>();
    /**
     * Circle members shown in the header's horizontal strip; its size also fills the member count
     * text.
     */
    List<CircleUsers> listdaren = new ArrayList<>();
    @ViewInject(R.id.rv_list_qz)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_qz)
    private SwipeRefreshLayout swipeRefreshLayout;
    JSONObject jSONObject = null;
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;
    /**
     * Parsed circle; it remains null when parsing fails, since the catch block in onCreate
     * swallows the exception.
     */
    CircleMessModel circleMessModel = null;
    CircleGroupServer circleGroupServer = new CircleGroupServer();
    private BaseAnimatorSet bas_in;
    @ViewInject(R.id.quanzhu_title)
    private TextView quanzhu_title;
    @ViewInject(R.id.fabu_tiezi)
    private ImageView fabu_tiezi;
    @ViewInject(R.id.quanzhu_quanbu)
    private LinearLayout quanzhu_quanbu;
    private ImageView cmimg;
    private TextView cmtitle;
    private TextView cmname;
    private LinearLayout cmqiandao;
    private TextView cm_tvqiandao;
    private ImageView cm_imqiandao;
    private LinearLayout llquanyou;
    private TextView quanyounumber;
    /**
     * Post filter sent with every page request; starts as "latest" and becomes the id of the
     * option picked in the filter dialog.
     */
    String type = "latest";
    /**
     * Last page requested. onLoadMoreRequested raises it before asking and lowers it on error, so
     * a failed page is asked for again; for example, with page 1 loaded, load-more asks for page
     * 2, and an error sets it back to 1.
     */
    int page = 1;
    PostServer postServer = new PostServer();
    /**
     * Footer shown once paging runs out; inflated on first need and kept for later empty pages.
     */
    private View notLoadingView;
    /**
     * Position of the post last opened from the list, so onActivityResult knows which reply count
     * to change.
     */
    int potion;
    private CustomProgressDialog waitdialog;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CircleManActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
        // Re-applies listtz to the adapter each time the screen returns; this relies on
        // newtzAdapter having been built in onCreate.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CircleManActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circleman);
        x.view().inject(this);
        bas_in = new BounceTopEnter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        waitdialog = new CustomProgressDialog(this, "请稍后");
        // The circle arrives as a JSON string in the "json" extra; any parse failure is swallowed
        // and leaves circleMessModel null.
        try {
            String json = getIntent().getStringExtra("json");
            jSONObject = new JSONObject(json);
            circleMessModel = new CircleMessModel(jSONObject);
        } catch (Exception e) {
        }
        // Initial posts and members come straight from the passed JSON, not from the server; both
        // must be set before initAdaptertz, whose header reads listdaren.
        listtz = circleMessModel.getCirclePosts(this);
        listdaren = circleMessModel.getCircleUsers(this);
        initAdaptertz();
        imback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fabu_tiezi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startToActivity(CircleManActivity.this,SendPostActivity.class);
            }
        });
        quanzhu_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands back the picked filter option, and page 1 for that option is
                // fetched before anything on screen changes.
                ShareTopDialog dialog = new ShareTopDialog(CircleManActivity.this, new CallbackFunction.GetObj<Options>() {
                    @Override
                    public void data(Options data) {
                        final Options chosen = data;
                        circleGroupServer.getPostList("", circleMessModel.getId(), chosen.getId(), 1, new CallbackFunction.Get<CirclePosts>() {
                            @Override
                            public void data(List<CirclePosts> list) {
                                // Title, type and page are switched only on success, so a failed
                                // request keeps the old filter; page goes back to 1, so the next
                                // load-more asks for page 2 of the new filter.
                                quanzhu_title.setText(chosen.getName());
                                type = chosen.getId();
                                page = 1;
                                listtz = list;
                                kongtaocan.setVisibility(listtz.size() == 0 ? View.VISIBLE : View.GONE);
                                // The adapter is rebuilt rather than refreshed, with a newly
                                // inflated header; getHeaderView repoints the header fields at the
                                // new views.
                                newtzAdapter = new NewTzAdapter(listtz, "1");
                                newtzAdapter.addHeaderView(getHeaderView());
                                if (listtz.size() == 0) {
                                    newtzAdapter.addFooterView(kongliebiao());
                                    recyclerView.setAdapter(newtzAdapter);
                                } else {
                                    newtzAdapter.setOnLoadMoreListener(CircleManActivity.this);
                                    newtzAdapter.openLoadMore(0);
                                    recyclerView.setAdapter(newtzAdapter);
                                    newtzAdapter.openLoadAnimation(2);
                                    newtzAdapter.isFirstOnly(true);
                                }
                            }

                            @Override
                            public void error(String msg, Object obj) {
                                Toast.makeText(CircleManActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        }, CircleManActivity.this);

                    }

                    @Override
                    public void error(String msg, Object obj) {

                    }
                });
                dialog.showAnim(bas_in).show();
            }
        });
    }


    /**
     * Fills the header's member strip and member count, hiding the strip when there are no
     * members; for example, three members show the strip and the text 3人. It needs
     * horizontalListView and quanyounumber from getHeaderView, which is why getHeaderView calls it
     * last.
     */
    private void initView() {
        if (listdaren.size() == 0){
            horizontalListView.setVisibility(View.GONE);
        }else {
            horizontalListView.setVisibility(View.VISIBLE);
        }
        circleDarenAdapter = new CircleUsersAdapter(this,listdaren,"0");
        quanyounumber.setText(listdaren.size() + "人");
        horizontalListView.setAdapter(circleDarenAdapter);
    }
    /**
     * Builds the post adapter over listtz with the header view. With no posts, the empty-state
     * layout and an empty-list footer are shown and load-more stays off. Otherwise load-more is
     * wired to this activity, with an entry animation on first display only. The item-touch
     * listener is added once here and reads listtz, not the adapter.
     */
    private void initAdaptertz() {
        if (listtz.size()==0){
            kongtaocan.setVisibility(View.VISIBLE);
        }else {
            kongtaocan.setVisibility(View.GONE);
        }
            newtzAdapter = new NewTzAdapter(listtz, "1");
            newtzAdapter.addHeaderView(getHeaderView());
            if (listtz.size() == 0){
                newtzAdapter.addFooterView(kongliebiao());
                recyclerView.setAdapter(newtzAdapter);
            }else {
                newtzAdapter.setOnLoadMoreListener(this);
                newtzAdapter.openLoadMore(0);
                recyclerView.setAdapter(newtzAdapter);

                newtzAdapter.openLoadAnimation(2);
                newtzAdapter.isFirstOnly(true);
            }
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the post by its id and records the position, so a reply count coming back
                // lands on the same post.
                PostInfoUtil postInfoUtil = new PostInfoUtil();
                postInfoUtil.goPostInfo(view.getContext(), listtz.get(position).getId());
                potion = position;
            }
        });
    }

    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        if (listtz.size() ==0){
            newtzAdapter.removeAllFooterView();
            newtzAdapter.addFooterView(kongliebiao());
            swipeRefreshLayout.setRefreshing(false);
        }else {
            newtzAdapter.setNewData(listtz);
            newtzAdapter.openLoadMore(0);
            newtzAdapter.removeAllFooterView();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        // The page is raised before the request, so the callback and any later call see the page
        // being fetched.
        page++;
        // The request is posted to the list's message queue, so it runs after the current adapter
        // callback returns rather than inside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                circleGroupServer.getPostList("", circleMessModel.getId(), type, page, new CallbackFunction.Get<CirclePosts>() {
                    @Override
                    public void data(List<CirclePosts> list) {
                        // An empty page ends paging: loading is marked done and the shared no-more
                        // footer is added; a non-empty page is appended.
                        if (list.size() == 0) {
                            newtzAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            newtzAdapter.addFooterView(notLoadingView);
                        } else {
                            newtzAdapter.addData(list);
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // Undoes the increment so the same page is requested again next time.
                        page--;
                        newtzAdapter.loadComplete();
                    }
                }, CircleManActivity.this);
            }
        });
    }
    /**
     * Reply-count change returned by the post screen.
     */
    int num;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode==2) {
            num = data.getIntExtra("num", 1);
            int add = Integer.valueOf(listtz.get(potion).getReplyCount()) + num;
            listtz.get(potion).setReplyCount("" + add);
            newtzAdapter.setNewData(listtz);
        }

    }

    /**
     * Returns a newly inflated empty-list view on each call; the list's parent supplies layout
     * params, but the view is not attached to it.
     */
    private View kongliebiao() {
        View notLoadingView = getLayoutInflater().inflate(R.layout.kongliebiao, (ViewGroup) recyclerView.getParent(), false);
        return notLoadingView;
    }
    /**
     * Inflates the circle header and repoints every header field at its views, so after a rebuild
     * all header updates reach the newest header. A signed count of 1 shows the signed state; any
     * other value shows the sign-in prompt.
     */
    private View getHeaderView() {
        View notLoadingView = getLayoutInflater().inflate(R.layout.activity_circlemanbar, (ViewGroup) recyclerView.getParent(), false);
        horizontalListView = (HorizontalListView) notLoadingView.findViewById(R.id.horizontal_lv);
        cmimg = (ImageView) notLoadingView.findViewById(R.id.cm_img);
        cmtitle = (TextView) notLoadingView.findViewById(R.id.cm_title);
        cmname = (TextView) notLoadingView.findViewById(R.id.cm_name);
        cmqiandao = (LinearLayout) notLoadingView.findViewById(R.id.cm_qiandao);
        cm_tvqiandao = (TextView) notLoadingView.findViewById(R.id.cm_tvqiandao);
        cm_imqiandao = (ImageView) notLoadingView.findViewById(R.id.cm_imqiandao);
        llquanyou = (LinearLayout) notLoadingView.findViewById(R.id.ll_quanyou);
        quanyounumber = (TextView) notLoadingView.findViewById(R.id.quanyounumber);
        cmtitle.setText(circleMessModel.getForumName());
        cmname.setText(circleMessModel.getOwnerName());
        // The forum image path is appended to the image host prefix.
        x.image().bind(cmimg, "http://images.example"+circleMessModel.getForumImg(), DBServer.imageHeadOptions);
        cm_imqiandao.setImageResource(R.mipmap.circleqiandao);
        if (circleMessModel.getSignedCount() == 1){
            cm_tvqiandao.setText("已签到");
            cm_imqiandao.setImageResource(R.mipmap.circleweiqiandao);
        }else {
            cm_tvqiandao.setText("签到");
            cm_imqiandao.setImageResource(R.mipmap.circleqiandao);
        }
        cmqiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog stays up until signin answers; both callbacks dismiss it.
                waitdialog.show();
                postServer.signin(circleMessModel.getId(), new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean data) {
                        waitdialog.dismiss();
                        // A false result leaves the header unchanged.
                        if(data){
                            Toast.makeText(CircleManActivity.this,"签到成功！",Toast.LENGTH_SHORT).show();
                            cm_imqiandao.setImageResource(R.mipmap.circleweiqiandao);
                            cm_tvqiandao.setText("已签到");
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        waitdialog.dismiss();
                        Toast.makeText(CircleManActivity.this,msg,Toast.LENGTH_SHORT).show();
                        // The error path also switches the header to the signed state after
                        // showing the server message.
                        cm_imqiandao.setImageResource(R.mipmap.circleweiqiandao);
                        cm_tvqiandao.setText("已签到");

                    }
                },CircleManActivity.this);
            }
        });
        llquanyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member list for this circle by its id.
                Util.toActivity(CircleManActivity.this,CircleFriendsActivity.class,circleMessModel.getId(),300,false);
            }
        });
        initView();
        return notLoadingView;
    }



}
