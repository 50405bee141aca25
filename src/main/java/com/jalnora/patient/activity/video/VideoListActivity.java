/*
 * Shows a pull-to-refresh, paged list of videos from three fixed categories, and opens a video's
 * detail screen when it is tapped. The first items come from a JSON array passed in the launching
 * intent. initAdapter also requests page 1 from VideoServer and swaps in a fresh adapter when that
 * request answers. onRefresh reloads page 1 into the existing adapter, and onLoadMoreRequested
 * fetches the next page; both share the page counter that tracks the last page requested.
 * Analytics page timing starts in onResume and ends in onPause.
 */
package com.jalnora.patient.activity.video;

import android.content.Intent;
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
import com.jalnora.patient.adapter.VideoListAdapter;
import com.jalnora.patient.model.VideoModel;
import com.jalnora.patient.server.VideoServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.videomess.VideoInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONArray;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VideoListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    @ViewInject(R.id.rv_list_videolist)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_videolist)
    private SwipeRefreshLayout swipeRefreshLayout;
    VideoListAdapter videoListAdapter;
    private View notLoadingView;
    List<VideoModel> list = new ArrayList<>();
    VideoServer videoServer = new VideoServer();
    /**
     * Last page number requested. It is sent to the server as a string and reset to 1 by the first
     * load and by every refresh.
     */
    private int page = 1;

    /**
     * Three category ids joined by semicolons, sent unchanged as the category filter on every
     * request.
     */
    String category_id = "8aadb06a591bf7de0159436fd5f001a7;8aadb06a591bf7de01594370263e01a8;8aadb06a591bf7de015943707cbc01a9";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_videolist);
        x.view().inject(this);
        setActionBarTitle("视频列表");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
        Intent intent = getIntent();
        // The intent carries a JSON array of videos under the key "json", which fills the list
        // shown straight away.
        String json = intent.getStringExtra("json");

        try {
            StringToJson<VideoModel> stj = new StringToJson<>();
            JSONArray array = new JSONArray(json);

            // This assignment is the last step of the block, so any exception while parsing leaves
            // list as the empty ArrayList it was initialized with.
            list = stj.JsonStringToList(array, VideoModel.class, this);

        } catch (Exception e) {
        }
        videoListAdapter = new VideoListAdapter(list);
        videoListAdapter.openLoadMore(0);
        recyclerView.setAdapter(videoListAdapter);
        videoListAdapter.setOnLoadMoreListener(this);
        videoListAdapter.openLoadAnimation(2);
        videoListAdapter.isFirstOnly(true);

    }

    private void initAdapter() {

        // Requests page 1 and, when data arrives, rebuilds and reattaches the whole adapter with
        // the same load-more and animation setup as onCreate. The callback's parameter named list
        // hides the field, so only the new adapter receives these items.
        videoServer.getVideoList("1", category_id, new CallbackFunction.Get<VideoModel>() {
            @Override
            public void error(String error, Object obj) {

            }

            @Override
            public void data(List<VideoModel> list) {
                page = 1;
                videoListAdapter = new VideoListAdapter(list);
                videoListAdapter.openLoadMore(0);
                recyclerView.setAdapter(videoListAdapter);
                videoListAdapter.setOnLoadMoreListener(VideoListActivity.this);
                videoListAdapter.openLoadAnimation(2);
                videoListAdapter.isFirstOnly(true);

            }


        }, VideoListActivity.this);
        // A tap position indexes into the current adapter's items, and that item's id is handed to
        // VideoInfoUtil to open its detail screen.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoInfoUtil videoInfoUtil = new VideoInfoUtil();
                videoInfoUtil.goVideoInfo(VideoListActivity.this, videoListAdapter.getItem(position).getId());


            }
        });
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        page = 1;

//重新调借口
        videoServer.getVideoList("1", category_id, new CallbackFunction.Get<VideoModel>() {
            @Override
            public void error(String error, Object obj) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void data(List<VideoModel> list) {

                videoListAdapter.setNewData(list);
                videoListAdapter.openLoadMore(0);
                // Clears the "no more" footer that an earlier load-more may have added, so paging
                // can start again from page 1.
                videoListAdapter.removeAllFooterView();
                swipeRefreshLayout.setRefreshing(false);
            }


        }, VideoListActivity.this);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // Incremented before the request so the call asks for the next page. The error handler
        // rolls it back: if page 3 fails, page returns to 2 and the next attempt asks for 3 again.
        page += 1;
        // The request is posted to the RecyclerView's message queue, so it starts after the
        // load-more callback has returned rather than inside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() { //重新调借口
                videoServer.getVideoList(page + "", category_id, new CallbackFunction.Get<VideoModel>() {
                    @Override
                    public void error(String error, Object obj) {
                        page -= 1;
                        videoListAdapter.loadComplete();
                    }

                    @Override
                    public void data(List<VideoModel> list) {
                        videoListAdapter.addData(list);
                        // An empty page marks the end of the data: loading stops and the footer
                        // view is shown beneath the list.
                        if (list.size() == 0) {

                            videoListAdapter.loadComplete();
                            // The footer is inflated only once and then reused. Inflating against
                            // the RecyclerView's parent without attaching it gives the footer that
                            // parent's layout params.
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            videoListAdapter.addFooterView(notLoadingView);
                        }


                    }


                }, VideoListActivity.this);
            }
        });

    }


    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoListActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    public void onPause() {
        super.onPause();
        // Closes the page period opened in onResume under the same name; the two names must match
        // for the timing to pair up.
        MobclickAgent.onPageEnd("VideoListActivity");
        MobclickAgent.onPause(this);
    }
}
