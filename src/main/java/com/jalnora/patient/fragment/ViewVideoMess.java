/*
 * Builds a view that shows one video's details as a list header above a list of related videos.
 * Both the detail model and the list are read from static fields of VideoActivity during
 * construction, so those fields must be set before this class is created. Nothing here reloads
 * them later. Tapping a row opens that video through VideoInfoUtil using the row's id.
 */
package com.jalnora.patient.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.video.VideoActivity;
import com.jalnora.patient.adapter.VideoRelateAdapter;
import com.jalnora.patient.model.VideoInfoModel;
import com.jalnora.patient.model.VideoModel;
import com.jalnora.patient.util.videomess.VideoInfoUtil;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.webviewx5.X5WebView;

public class ViewVideoMess implements ViewInterface {
    private View view;
    private Activity context;
    private RecyclerView recyclerView;
    VideoRelateAdapter videoRelateAdapter;
    List<VideoModel> list = new ArrayList<>();
    VideoInfoModel videoInfoModel = null;

    //头部
    private TextView tvtitle, tvbofangnum, tvsource, tvspeaker, tvshichang;
    private X5WebView tvcontent;

    public ViewVideoMess(Activity context) {
        this.context = context;
        onInitView();
        onInitEvent();
    }

    @Override
    public void onInitView() {
        view = context.getLayoutInflater().inflate(R.layout.view_videomess, null);
        // This must be assigned before initAdapter runs, because getHeaderView reads every header
        // field from this model.
        videoInfoModel = VideoActivity.videoInfoModel;
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list_videomess);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
        //单个点击监听事件
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            // Every override here except SimpleOnItemClick just defers to the superclass.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoInfoUtil videoInfoUtil = new VideoInfoUtil();
                videoInfoUtil.goVideoInfo(context, videoRelateAdapter.getItem(position).getId());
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

    private void initAdapter() {
        // The empty ArrayList created with the field is replaced by the activity's list before the
        // adapter is built.
        list = VideoActivity.videoModelList;
        videoRelateAdapter = new VideoRelateAdapter(list);
        // The header is built and added before the adapter is attached to the RecyclerView.
        videoRelateAdapter.addHeaderView(getHeaderView());
        videoRelateAdapter.openLoadMore(0);
        recyclerView.setAdapter(videoRelateAdapter);
        videoRelateAdapter.openLoadAnimation(2);
        videoRelateAdapter.isFirstOnly(true);
    }

    private View getHeaderView() {
        // The view is inflated against the RecyclerView's parent to get matching layout params,
        // and false keeps it unattached so the adapter can place it as the header.
        View notLoadingView = this.context.getLayoutInflater().inflate(R.layout.view_videomessbar, (ViewGroup) recyclerView.getParent(), false);
        //标题
        tvtitle = (TextView) notLoadingView.findViewById(R.id.vi_title);
        //来源
        tvsource = (TextView) notLoadingView.findViewById(R.id.vi_source);
        //讲演者
        tvspeaker = (TextView) notLoadingView.findViewById(R.id.vi_speaker);
        //视频时长
        tvshichang = (TextView) notLoadingView.findViewById(R.id.vi_shichang);
        //播放次数
        tvbofangnum = (TextView) notLoadingView.findViewById(R.id.vi_bofangshu);
        //内容
        tvcontent = (X5WebView) notLoadingView.findViewById(R.id.vi_content);
        tvtitle.setText(videoInfoModel.getTitle());
        // The view count is shown with 次 appended, so a count of 120 displays as "120次".
        tvbofangnum.setText(videoInfoModel.getViewCount() + "次");
        // The content is HTML wrapped by Config.htmlBody and loaded as UTF-8 text/html with no
        // base URL.
        tvcontent.loadDataWithBaseURL(null, Config.htmlBody(videoInfoModel.getContent(), ""), "text/html", "utf-8", null);
        tvsource.setText(videoInfoModel.getSource());
        tvshichang.setText(videoInfoModel.getDuration());
        tvspeaker.setText(videoInfoModel.getSpeaker());
        return notLoadingView;
    }

    @Override
    public void onInitEvent() {

    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onUnloadData() {

    }

    @Override
    public void onRequestData() {

    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public View getView() {
        return view;
    }
}
