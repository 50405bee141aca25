/*
 * Shows a pull-to-refresh, paged list of articles from JiXunWzServer and opens a tapped article in
 * WebPinglunActivity. initAdapter builds the adapter from page 1, onRefresh replaces its data with
 * a fresh page 1, and onLoadMoreRequested appends the next page. All three share pageIndex as the
 * page most recently requested. The adapter exists only once the first request's callback has run,
 * and onRefresh and onLoadMoreRequested use it directly.
 */
package com.jalnora.patient.activity.zhuye;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.MoreArticleAdapter;
import com.jalnora.patient.model.MoreArticle;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.server.JiXunWzServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MoreArticleActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.list_jinqiwz)
    private RecyclerView listview;
    private MoreArticleAdapter moreArticleAdapter;
    private View notLoadingView;
    @ViewInject(R.id.swipe_jinqiwz)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Activity context used to start the article screen from the click listener.
     */
    private Context mContext;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MoreArticleActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoreArticleActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Created empty in onCreate and never handed to an adapter; the adapters take the lists
     * delivered by the server callbacks instead.
     */
    List<MoreArticle> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingxuanwenzhang);
        setActionBarTitle("文章列表");
        x.view().inject(this);
        mContext = this;
        list = new ArrayList<>();
        listview.setHasFixedSize(true);
        listview.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();

    }

    /**
     * Page most recently requested. It starts at 1 and is sent as a string.
     */
    int pageIndex = 1;
    JiXunWzServer jiXunWzServer = new JiXunWzServer();

    private void initAdapter() {
        pageIndex = 1;
        jiXunWzServer.getmorearticle(0, pageIndex + "", new CallbackFunction.Get<MoreArticle>() {
            @Override
            public void error(String error, Object obj) {
                // On failure the same adapter setup runs with an empty list. The screen therefore
                // still gets an adapter with its load-more listener, so later refresh or paging
                // calls have one to work on.
                data(new ArrayList<MoreArticle>());
                moreArticleAdapter.loadComplete();
            }

            @Override
            public void data(List<MoreArticle> list) {
                moreArticleAdapter = new MoreArticleAdapter(list);
                moreArticleAdapter.openLoadMore(0);
                listview.setAdapter(moreArticleAdapter);
                moreArticleAdapter.setOnLoadMoreListener(MoreArticleActivity.this);
                moreArticleAdapter.openLoadAnimation(2);
                moreArticleAdapter.isFirstOnly(true);
            }
        }, MoreArticleActivity.this);
        listview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes into the adapter's current data list, which grows as pages
                // are appended.
                MoreArticle moreArticle = moreArticleAdapter.getData().get(position);
                // The article's link, abstract, image, title and the article object itself are
                // packed into a WebViewData, serialized to JSON and passed to WebPinglunActivity.
                WebViewData webViewData = new WebViewData();
                webViewData.setUrl(moreArticle.getBakUrl(), MoreArticleActivity.this);
                webViewData.setBark(true);
                webViewData.setContent(moreArticle.getiAbstract());
                webViewData.setImg(moreArticle.getImg());
                webViewData.setTitle(moreArticle.getTitle());
                webViewData.setObject(moreArticle);
                StringToJson<WebViewData> stj = new StringToJson<>();
                String json = stj.objToString(webViewData);
                Util.toActivity(mContext, WebPinglunActivity.class, json, 10, false);

            }
        });

    }


    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        pageIndex = 1;

//重新调借口

        jiXunWzServer.getmorearticle(0, pageIndex + "", new CallbackFunction.Get<MoreArticle>() {
            @Override
            public void error(String error, Object obj) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void data(List<MoreArticle> list) {
                moreArticleAdapter.setNewData(list);
                moreArticleAdapter.openLoadMore(0);
                // Removes the end-of-list footer so that a refreshed list can page again.
                moreArticleAdapter.removeAllFooterView();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, MoreArticleActivity.this);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // Moved forward before the request and moved back on error. A failed request for page 4
        // leaves pageIndex at 3, so the next attempt asks for 4 again.
        pageIndex += 1;
//重新调借口
        jiXunWzServer.getmorearticle(0, pageIndex + "", new CallbackFunction.Get<MoreArticle>() {
            @Override
            public void error(String error, Object obj) {
                pageIndex -= 1;
                moreArticleAdapter.loadComplete();
            }

            @Override
            public void data(List<MoreArticle> list) {
                // An empty page marks the end: loading stops and the footer is added. Otherwise
                // the items are appended after the existing ones.
                if (list.size() == 0) {

                    moreArticleAdapter.loadComplete();
                    if (notLoadingView == null) {
                        // Inflated only on first use, taking layout params from the list's parent
                        // without attaching to it.
                        notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) listview.getParent(), false);
                    }
                    moreArticleAdapter.addFooterView(notLoadingView);
                } else {
                    moreArticleAdapter.addData(list);

                }
            }
        }, MoreArticleActivity.this);
    }
}
