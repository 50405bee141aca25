/*
 * Shows a pull-to-refresh, searchable, paged list of activities from MoreActivityServer and opens
 * a tapped one in WebActivity. Every request goes through getActivityList with a page number and
 * the current keyword, so refresh and paging stay within whatever search is active. Each change to
 * the search text resets paging to page 1 and reloads the list for that text, showing the
 * empty-state view when nothing comes back. initAdapter creates the adapter from the first
 * response, and the search, refresh and load-more callbacks all reuse it.
 */
package com.jalnora.patient.activity.zhuye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.HuodongAdapter;
import com.jalnora.patient.model.ActivityMoreListModel;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.server.MoreActivityServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;
import dorbetia.live.ui.WebActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MoreHdActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.list_jinqihd)
    private RecyclerView listview;
    private HuodongAdapter mHuodongAdapter;
    private View notLoadingView;
    @ViewInject(R.id.swipe_jinqihd)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Pause in milliseconds before a pull-to-refresh sends its request.
     */
    private int delayMillis = 1000;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MoreHdActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoreHdActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinqihuodong);
        setActionBarTitle("活动列表");
        x.view().inject(this);
        mContext = this;
        listview.setHasFixedSize(true);
        listview.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
        // Every change to the search text sends its own page-1 query with the new text.
        et_searchdoc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is stored so that later refresh and load-more calls send the same
                // search term.
                keyword = s.toString();
                page = 1;
                // Empty text asks for the unfiltered first page. In this branch an empty result
                // only shows the empty-state view and leaves the current items in place.
                if (TextUtils.isEmpty(keyword)) {

                    moreActivityServer.getActivityList(1 + "", keyword, "", "", new CallbackFunction.Get<ActivityMoreListModel>() {
                        @Override
                        public void data(List<ActivityMoreListModel> list) {

                            // The list is checked for null as well as for size. The adapter and
                            // the refresh spinner are touched only when items came back.
                            if (list == null || list.size() == 0) {
                                kongtaocan.setVisibility(View.VISIBLE);
                            } else {
                                kongtaocan.setVisibility(View.GONE);
                                mHuodongAdapter.setNewData(list);
                                mHuodongAdapter.openLoadMore(0);
                                mHuodongAdapter.removeAllFooterView();
                                swipeRefreshLayout.setRefreshing(false);
                            }


                        }

                        @Override
                        public void error(String error, Object obj) {

                        }
                    }, MoreHdActivity.this);

                } else {
                    // Non-empty text makes the list container visible before the search runs.
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    moreActivityServer.getActivityList(1 + "", keyword, "", "", new CallbackFunction.Get<ActivityMoreListModel>() {
                        @Override
                        public void data(List<ActivityMoreListModel> list) {
                            // Unlike the empty-text branch, the adapter always receives the result
                            // here. An empty search therefore clears the list as well as showing
                            // the empty-state view.
                            if (list == null || list.size() == 0) {
                                kongtaocan.setVisibility(View.VISIBLE);
                            } else {
                                kongtaocan.setVisibility(View.GONE);
                            }
                            mHuodongAdapter.setNewData(list);
                            mHuodongAdapter.openLoadMore(0);
                            mHuodongAdapter.removeAllFooterView();
                            swipeRefreshLayout.setRefreshing(false);

                        }

                        @Override
                        public void error(String error, Object obj) {

                        }
                    }, MoreHdActivity.this);
                }

            }
        });

    }

    /**
     * Context used to start WebActivity from the click listener.
     */
    private Context mContext;
    MoreActivityServer moreActivityServer = new MoreActivityServer();
    /**
     * Page last requested; reset to 1 by searches and refreshes.
     */
    int page = 1;
    /**
     * Current search text, empty until the user types; it is sent with every request.
     */
    String keyword = "";

    private void initAdapter() {
        // The first load asks for page 1 with an empty keyword and builds the adapter from the
        // result.
        moreActivityServer.getActivityList(1 + "", "", "", "", new CallbackFunction.Get<ActivityMoreListModel>() {
            @Override
            public void data(List<ActivityMoreListModel> list) {
                mHuodongAdapter = new HuodongAdapter(list);
                mHuodongAdapter.openLoadMore(0);
                listview.setAdapter(mHuodongAdapter);
                mHuodongAdapter.setOnLoadMoreListener(MoreHdActivity.this);
                mHuodongAdapter.openLoadAnimation(2);
                mHuodongAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String error, Object obj) {
                // On failure the data path runs with an empty list, so an adapter and its
                // load-more listener still exist for later calls.
                data(new ArrayList<ActivityMoreListModel>());
                mHuodongAdapter.loadComplete();
            }
        }, MoreHdActivity.this);

        listview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped item's introduction, image, title, link and the item itself are
                // packed into a WebViewData, serialized to JSON and passed to WebActivity.
                ActivityMoreListModel activityMoreListModel = mHuodongAdapter.getItem(position);
                WebViewData webViewData = new WebViewData();
                webViewData.setBark(true);
                webViewData.setContent(mHuodongAdapter.getItem(position).getIntroduction());
                webViewData.setImg(mHuodongAdapter.getItem(position).getImg());
                webViewData.setTitle(mHuodongAdapter.getItem(position).getTitle());
                webViewData.setUrl(activityMoreListModel.getBarkUrl(), MoreHdActivity.this);
                webViewData.setObject(activityMoreListModel);
                StringToJson<WebViewData> stj = new StringToJson<>();
                String object = stj.objToString(webViewData);
                Util.toActivity(mContext, WebActivity.class, object, 10, false);

            }
        });

    }


    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        page = 1;
        // The request is sent after delayMillis (1000 ms) through a Handler on the thread running
        // onRefresh, while the spinner keeps showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
//重新调借口
                moreActivityServer.getActivityList(1 + "", keyword, "", "", new CallbackFunction.Get<ActivityMoreListModel>() {
                    @Override
                    public void data(List<ActivityMoreListModel> list) {
                        // The empty-state view follows the result size, and the adapter's data is
                        // replaced either way, which also drops any end-of-list footer.
                        if (list.size() == 0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                        } else {
                            kongtaocan.setVisibility(View.GONE);
                        }

                        mHuodongAdapter.setNewData(list);
                        mHuodongAdapter.openLoadMore(0);
                        mHuodongAdapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String error, Object obj) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, MoreHdActivity.this);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // Incremented before the request: with page 2 already shown, this call asks for page 3.
        page = page + 1;
        // Posted to the list's message queue so that the request starts after the load-more
        // callback has returned.
        listview.post(new Runnable() {
            @Override
            public void run() {
                //重新调借口
                moreActivityServer.getActivityList(page + "", keyword, "", "", new CallbackFunction.Get<ActivityMoreListModel>() {
                    @Override
                    public void data(List<ActivityMoreListModel> list) {
                        // An empty page means the end of the results: loading stops and the footer
                        // is shown. The footer is inflated once and reused, and it takes its
                        // layout params from the list's parent.
                        if (list.size() == 0) {
                            mHuodongAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) listview.getParent(), false);
                            }
                            mHuodongAdapter.addFooterView(notLoadingView);
                        } else {
                            mHuodongAdapter.addData(list);
                        }

                    }


                    @Override
                    public void error(String error, Object obj) {

                    }
                }, MoreHdActivity.this);
            }
        });

    }

    /**
     * Search box whose text becomes keyword.
     */
    @ViewInject(R.id.et_searchdoc)
    private EditText et_searchdoc;
    /**
     * Empty-state container shown when a query returns no items.
     */
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;

}
