/*
 * Shows one user's profile header above a paged list of that user's posts. onCreate parses a
 * UserInfo from the "json" intent extra, and initAdaptertz builds the list from the posts it
 * carries, with getHeaderView supplying the profile header. Later pages come from the server
 * through onLoadMoreRequested, starting at page 2. When a post opened from the list returns result
 * code 2, its reply count is raised and the list is re-applied through onRefresh.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.NewTzAdapter;
import com.jalnora.patient.model.tangyouquan.CirclePosts;
import com.jalnora.patient.model.tangyouquan.UserInfo;
import com.jalnora.patient.server.CircleGroupServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.postinfo.PostInfoUtil;
import com.solberio.ScrollView.DampView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CirclePersonMessActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{
    @ViewInject(R.id.rv_list_huati)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_huati)
    private SwipeRefreshLayout swipeRefreshLayout;
    NewTzAdapter newtzAdapter;
    /**
     * Posts backing the adapter; first taken from the parsed user, then indexed by clicked
     * position.
     */
    List<CirclePosts> listtz;
    private ImageView imback;
    private ImageView cpmimg;
    private TextView cpm_name;
    private TextView cpm_age;
    private ImageView cpm_sex;
    private TextView cpm_fensi;
    private TextView cpm_guanzhu;
    private TextView cpm_huati;
    private TextView cpm_jifen;
    /**
     * Parsed user; it stays null if parsing fails, since the catch block swallows the exception.
     */
    UserInfo userInfo = null;
    CircleGroupServer circleGroupServer = new CircleGroupServer();
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CirclePersonMessActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CirclePersonMessActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circlepersonmessage);
        x.view().inject(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The user comes as a JSON string in the "json" extra and must be parsed before
        // initAdaptertz reads its posts.
        try {
            String json = getIntent().getStringExtra("json");
            JSONObject commonJsonObject = new JSONObject(json);
            userInfo = new UserInfo(commonJsonObject);
        } catch (Exception e) {
        }
        initAdaptertz();
    }
    /**
     * With no posts, an empty-list footer is added and load-more stays off. Otherwise load-more is
     * opened and wired to this activity, and the first post's forum id is kept in id.
     */
    private void initAdaptertz() {
        listtz = new ArrayList<>();
        listtz = userInfo.getCirclePosts(this);
        newtzAdapter = new NewTzAdapter(listtz, "0");
        newtzAdapter.addHeaderView(getHeaderView());
        if (listtz.size() == 0){
            newtzAdapter.addFooterView(kongliebiao());
            recyclerView.setAdapter(newtzAdapter);
        }else {
            newtzAdapter.openLoadMore(0);
            recyclerView.setAdapter(newtzAdapter);
            newtzAdapter.openLoadAnimation();
            newtzAdapter.setOnLoadMoreListener(this);
            if (listtz.size() != 0){
                id = newtzAdapter.getItem(0).getForum_id();
            }
            newtzAdapter.openLoadAnimation(2);
            newtzAdapter.isFirstOnly(true);

        }
        // A click opens the post and records its position for onActivityResult.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                PostInfoUtil postInfoUtil = new PostInfoUtil();
                postInfoUtil.goPostInfo(view.getContext(), listtz.get(position).getId());
                potion = position;
            }
        });
    }

    @Override
    public void onRefresh() {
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

    /**
     * Next page to request. It starts at 2 because page 1 came with the user's JSON, and it grows
     * only after a non-empty page, so an empty or failed page is requested again. For example, if
     * pages 2 and 3 both return posts, it becomes 4.
     */
    private int pages = 2;
    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");

        // Asks for the newest posts of the user shown, with no forum id.
        circleGroupServer.getPostList(userInfo.getId(), "", "latest", pages, new CallbackFunction.Get<CirclePosts>() {
            @Override
            public void data(List<CirclePosts> list) {
                // An empty page ends paging and shows the no-more footer, inflated once and
                // reused.
                if (list.size() == 0) {
                    newtzAdapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                    }
                    newtzAdapter.addFooterView(notLoadingView);
                } else {
                    newtzAdapter.addData(list);
                    pages++;
                }
            }

            @Override
            public void error(String msg, Object obj) {
                // pages is left unchanged, so the next load-more retries the same page.
                newtzAdapter.loadComplete();
            }
        }, this);
    }
    /**
     * Position of the post last opened, read by onActivityResult.
     */
    int potion;
    private String id;
    int num = 0;
    private View notLoadingView;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==2) {
            num = data.getIntExtra("num", 1);
            int add = Integer.valueOf(listtz.get(potion).getReplyCount()) + num;
            listtz.get(potion).setReplyCount("" + add);
            onRefresh();
        }
    }
    private View kongliebiao() {
        View notLoadingView = getLayoutInflater().inflate(R.layout.kongliebiao, (ViewGroup) recyclerView.getParent(), false);
        return notLoadingView;
    }

    /**
     * Inflates the profile header and fills it from userInfo. Empty counts show "0". An age of "0"
     * hides the age view, while an empty age leaves it as inflated. A sex of "0" picks one icon,
     * and any other value the other.
     */
    private View getHeaderView() {
        View notLoadingView = getLayoutInflater().inflate(R.layout.activity_circlepersonmessagebar, (ViewGroup) recyclerView.getParent(), false);

        // The DampView is given the header image and the title bar it works with.
        DampView dampview = (DampView) notLoadingView.findViewById(R.id.dampview);
        dampview.setImageView((ImageView) notLoadingView.findViewById(R.id.imageview));
        dampview.setTitle_top((RelativeLayout) notLoadingView.findViewById(R.id.title));
        // The back button is looked up in the activity layout, not in the header.
        imback = (ImageView) findViewById(R.id.imback);
        cpmimg = (ImageView) notLoadingView.findViewById(R.id.cpm_img);
        cpm_name = (TextView) notLoadingView.findViewById(R.id.cpm_name);
        cpm_age = (TextView) notLoadingView.findViewById(R.id.cpm_age);
        cpm_sex = (ImageView) notLoadingView.findViewById(R.id.cpm_sex);
        cpm_fensi = (TextView) notLoadingView.findViewById(R.id.cpm_fensi);
        cpm_guanzhu = (TextView) notLoadingView.findViewById(R.id.cpm_guanzhu);
        cpm_huati = (TextView) notLoadingView.findViewById(R.id.cpm_huati);
        cpm_jifen = (TextView) notLoadingView.findViewById(R.id.cpm_jifen);
        // The head portrait path is appended to the image host prefix.
        x.image().bind(cpmimg, "http://images.example"+userInfo.getHeadPortrait(), DBServer.imageHeadOptions);
        cpm_name.setText(userInfo.getName());
        if (Util.isNotEmpty(userInfo.getAge())) {
            if (userInfo.getAge().equals("0")){
                cpm_age.setVisibility(View.GONE);
            }else {
                cpm_age.setText(userInfo.getAge());
            }
        }
        if (Util.isNotEmpty(userInfo.getFollowedCount())){
            cpm_fensi.setText(userInfo.getFollowedCount());
        }else {
            cpm_fensi.setText("0");
        }
        if (Util.isNotEmpty(userInfo.getFollowingCount())){
            cpm_guanzhu.setText(userInfo.getFollowingCount());
        }else {
            cpm_guanzhu.setText("0");
        }
        if (Util.isNotEmpty(userInfo.getPostCount())){
            cpm_huati.setText(userInfo.getPostCount());
        }else {
            cpm_huati.setText("0");
        }
        if (Util.isNotEmpty(userInfo.getTotalPoints())){
            cpm_jifen.setText(userInfo.getTotalPoints());
        }else {
            cpm_jifen.setText("0");
        }
        if (userInfo.getSex().equals("0")) {
            cpm_sex.setImageResource(R.mipmap.nan);
        }else {
            cpm_sex.setImageResource(R.mipmap.nv);
        }
        imback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        return notLoadingView;
    }
}
