/*
 * Builds the home tab. onViewCreated binds the views and click handlers and then calls onRefresh,
 * which asks ShouyeServer for one map and spreads its entries into the image carousel, the banner
 * list, the article list, the doctor RecyclerView and the activity list. The fields scrolls and
 * articles keep the last lists received, so clicks on a carousel image or an article row resolve
 * by position. openArticle packs the chosen item into WebViewData JSON for WebPinglunActivity.
 * onResume and onPause start and stop the carousel, and onClick routes each entry view to its
 * screen.
 */
package com.jalnora.patient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.live.LivelistActivity;
import com.jalnora.patient.activity.video.VideoListActivity;
import com.jalnora.patient.activity.zhuye.MoreArticleActivity;
import com.jalnora.patient.activity.zhuye.MoreHdActivity;
import com.jalnora.patient.activity.zhuye.WebPinglunActivity;
import com.jalnora.patient.activity.zhuye.bingli.JiBingliActivity;
import com.jalnora.patient.activity.zhuye.tizhi.JiTizhiActivity;
import com.jalnora.patient.activity.zhuye.xuetang.JixuetangActivity;
import com.jalnora.patient.activity.zhuye.xueya.JiXueyaActivity;
import com.jalnora.patient.activity.zhuye.yinshi.JiYinshiActivity;
import com.jalnora.patient.activity.zhuye.yongyao.JiYongyaoActivity;
import com.jalnora.patient.activity.zhuye.yundong.JiYundongActivity;
import com.jalnora.patient.adapter.DoctorAdapter;
import com.jalnora.patient.adapter.GridViewListAdapter;
import com.jalnora.patient.adapter.JinqihuodongAdapter;
import com.jalnora.patient.adapter.JinxuanwenzhangAdapter;
import com.jalnora.patient.model.ActivityListModel;
import com.jalnora.patient.model.IndexArticle;
import com.jalnora.patient.model.IndexBanner;
import com.jalnora.patient.model.IndexScroll;
import com.jalnora.patient.model.RecommendedDoctor;
import com.jalnora.patient.model.RoomInfoList;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.server.ShouyeServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.solberio.scrollimage.imagecycleview.ADInfo;
import com.solberio.scrollimage.imagecycleview.ImageCycleView;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;
import io.rong.imkit.RongIM;

/**
 * 首页: what ShouyeServer.getShouyeDAta brings (scrolling articles, banner tiles, recommended
 * articles, doctors and events) and the entries to the record screens, articles, events, videos
 * and live lectures. The 消息 view opens the message list; ZhujiemianActivity puts the unread badge
 * on it.
 */
public class FragmentZhuye extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View view;
    private View xiaoxi;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageCycleView imageCycleView;
    private ListView bannerList;
    private ListView articleList;
    private ListView activityList;
    private RecyclerView doctorList;
    private DoctorAdapter doctorAdapter;
    /**
     * Holds the last carousel items from onRefresh. onImageClick indexes it with the carousel
     * position, so it must keep the same order as the ADInfo list built from it.
     */
    private List<IndexScroll> scrolls = new ArrayList<>();
    /**
     * Holds the last article list and is replaced on each refresh. The article row click reads it
     * by position, which matches because the adapter is built from this same list.
     */
    private List<IndexArticle> articles = new ArrayList<>();
    private DoctorInfoUtil doctorInfoUtil = new DoctorInfoUtil();
    /**
     * These are the view ids that onViewCreated wires to onClick. Each id must exist in
     * fragment_zhuye, because the findViewById result is used without a check. An id added here
     * also needs a case in onClick, or clicking it does nothing.
     */
    private int[] entries = {R.id.zhuye_xuetang, R.id.zhuye_xueya, R.id.zhuye_yinshi, R.id.zhuye_yundong,
            R.id.zhuye_yongyao, R.id.zhuye_tizhi, R.id.zhuye_bingli, R.id.zhuye_wenzhang,
            R.id.zhuye_huodong, R.id.zhuye_shipin, R.id.zhuye_zhibo, R.id.zhuye_morewenzhang, R.id.zhuye_morehuodong};

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause mark the start and end of this page for Umeng
        // analytics. The two calls use the same name, and they must keep matching.
        MobclickAgent.onPageStart("FragmentZhuye");
        if (imageCycleView != null) {
            imageCycleView.startImageCycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentZhuye");
        imageCycleView.pushImageCycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zhuye, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        xiaoxi = view.findViewById(R.id.zhuye_xiaoxi);
        xiaoxi.setOnClickListener(this);
        // Every id in entries shares this fragment as its listener, so onClick tells them apart by
        // view id.
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_zhuye);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        imageCycleView = (ImageCycleView) view.findViewById(R.id.zhuye_imagecycleview);
        bannerList = (ListView) view.findViewById(R.id.zhuye_bannerlist);
        articleList = (ListView) view.findViewById(R.id.zhuye_wenzhanglist);
        activityList = (ListView) view.findViewById(R.id.zhuye_huodonglist);
        doctorList = (RecyclerView) view.findViewById(R.id.zhuye_doctorlist);
        // With nested scrolling off, this RecyclerView does not pass nested scroll events up to
        // its parents.
        doctorList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        doctorList.setNestedScrollingEnabled(false);
        // The adapter starts empty. onRefresh swaps in the server's list with setNewData, so the
        // adapter and its click listener are created only once.
        doctorAdapter = new DoctorAdapter(new ArrayList<RecommendedDoctor>());
        doctorList.setAdapter(doctorAdapter);
        doctorList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked doctor is read from the adapter's current data, so the position
                // refers to the list last given to setNewData.
                doctorInfoUtil.goDoctorInfo(getActivity(), doctorAdapter.getData().get(position).getId());
            }
        });
        articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // articles and the adapter set in onRefresh hold the same list, so the row
                // position picks the tapped article.
                IndexArticle article = articles.get(position);
                openArticle(article.getBakUrl(), article.getTitle(), article.getImg(), article);
            }
        });
        activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every activity row opens the full activity list rather than the single event,
                // and the position is ignored.
                Util.startToActivity(getActivity(), MoreHdActivity.class);
            }
        });
        // Data loads right after wiring, so the first fill takes the same path as a
        // pull-to-refresh.
        onRefresh();
    }

    /** The view the unread-message badge sits on. */
    public View getright_action_bar() {
        return xiaoxi;
    }

    @Override
    public void onRefresh() {
        new ShouyeServer().getShouyeDAta(new CallbackFunction.GetObj<Map<String, Object>>() {
            @Override
            public void data(Map<String, Object> map) {
                // The spinner stops before the detach check, so it is cleared even when the result
                // is thrown away.
                mSwipeRefreshLayout.setRefreshing(false);
                // The response can arrive after the fragment has left its activity. In that case
                // nothing is bound, because the adapters below need a Context.
                if (getActivity() == null) {
                    return;
                }
                // Each map key names one section. scrolls is replaced here, so later carousel
                // clicks index the new list.
                scrolls = (List<IndexScroll>) map.get("IndexScroll");
                ArrayList<ADInfo> infos = new ArrayList<>();
                for (IndexScroll scroll : scrolls) {
                    ADInfo adInfo = new ADInfo();
                    // Every carousel image gets the siteURLIP prefix, even when the address is
                    // already absolute. For example, img "/up/1.jpg" becomes siteURLIP +
                    // "/up/1.jpg".
                    adInfo.setIma(InterfaceManager.siteURLIP + scroll.getImg());
                    adInfo.setUrl(scroll.getBakUrl());
                    infos.add(adInfo);
                }
                // Passing cycleListener lets the carousel call back here to load each image and to
                // handle taps.
                imageCycleView.setImageResources(infos, cycleListener);
                bannerList.setAdapter(new GridViewListAdapter(getActivity(), (List<IndexBanner>) map.get("IndexBanner")));
                articles = (List<IndexArticle>) map.get("IndexArticle");
                articleList.setAdapter(new JinxuanwenzhangAdapter(getActivity(), articles));
                // The doctor list keeps its adapter and only replaces the data, while the three
                // ListViews get new adapters on every refresh.
                doctorAdapter.setNewData((List<RecommendedDoctor>) map.get("RecommendedDoctor"));
                activityList.setAdapter(new JinqihuodongAdapter(getActivity(), (List<ActivityListModel>) map.get("indexActivity")));
            }

            @Override
            public void error(String msg, Object obj) {
                // On failure the old content stays. The server's message is shown as a toast only
                // while the fragment is attached.
                mSwipeRefreshLayout.setRefreshing(false);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, getActivity());
    }

    /** Opens an article with its comments, as MoreArticleActivity does. */
    private void openArticle(String url, String title, String img, Object article) {
        // Fills WebViewData with the item's address, title, image and the item itself; setUrl also
        // receives the activity.
        WebViewData webViewData = new WebViewData();
        webViewData.setUrl(url, getActivity());
        webViewData.setBark(true);
        webViewData.setImg(img);
        webViewData.setTitle(title);
        webViewData.setObject(article);
        // The whole WebViewData, including the raw item object, becomes a JSON string, and that
        // text is what gets passed to WebPinglunActivity.
        String json = new StringToJson<WebViewData>().objToString(webViewData);
        Util.toActivity(getActivity(), WebPinglunActivity.class, json, 10, false);
    }

    /**
     * One listener serves every carousel binding. The positions it receives index into scrolls,
     * which keeps the same order as the ADInfo list.
     */
    private ImageCycleView.ImageCycleViewListener cycleListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void thisPostion(int postion) {
        }

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // The position refers to the ADInfo list built from scrolls in onRefresh, so the same
            // index gives back the source IndexScroll with its address, title and image.
            IndexScroll scroll = scrolls.get(position);
            openArticle(scroll.getBakUrl(), scroll.getTitle(), scroll.getImg(), scroll);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Each image loads through xUtils with the shared DBServer options, the same loader
            // MyGridAdapter uses.
            x.image().bind(imageView, imageURL, DBServer.imageOptions);
        }
    };

    @Override
    public void onClick(View v) {
        // Ids that lead to the same screen share a case. For example, zhuye_wenzhang and
        // zhuye_morewenzhang both open MoreArticleActivity.
        switch (v.getId()) {
            case R.id.zhuye_xiaoxi:
                RongIM.getInstance().startConversationList(getActivity());
                break;
            case R.id.zhuye_xuetang:
                Util.startToActivity(getActivity(), JixuetangActivity.class);
                break;
            case R.id.zhuye_xueya:
                Util.startToActivity(getActivity(), JiXueyaActivity.class);
                break;
            case R.id.zhuye_yinshi:
                Util.startToActivity(getActivity(), JiYinshiActivity.class);
                break;
            case R.id.zhuye_yundong:
                Util.startToActivity(getActivity(), JiYundongActivity.class);
                break;
            case R.id.zhuye_yongyao:
                Util.startToActivity(getActivity(), JiYongyaoActivity.class);
                break;
            case R.id.zhuye_tizhi:
                Util.startToActivity(getActivity(), JiTizhiActivity.class);
                break;
            case R.id.zhuye_bingli:
                Util.startToActivity(getActivity(), JiBingliActivity.class);
                break;
            case R.id.zhuye_wenzhang:
            case R.id.zhuye_morewenzhang:
                Util.startToActivity(getActivity(), MoreArticleActivity.class);
                break;
            case R.id.zhuye_huodong:
            case R.id.zhuye_morehuodong:
                Util.startToActivity(getActivity(), MoreHdActivity.class);
                break;
            case R.id.zhuye_shipin:
                Util.startToActivity(getActivity(), VideoListActivity.class);
                break;
            case R.id.zhuye_zhibo:
                // The live entry first requests page 1 of rooms. LivelistActivity opens only when
                // that request succeeds, and it receives the result's JSON.
                new LiveServer().getZhiboList(1, new CallbackFunction.GetObj<RoomInfoList>() {
                    @Override
                    public void data(RoomInfoList data) {
                        Util.toActivity(getActivity(), LivelistActivity.class, data.getJson(), 0, false);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // A failed room request shows a toast only while the fragment is attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }
}
