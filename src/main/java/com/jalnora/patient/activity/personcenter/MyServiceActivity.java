/*
 * Shows the patient's service packages in a pull-to-refresh list that loads further pages as the
 * user scrolls. onCreate injects the views and wires the refresh listener, then initAdapter
 * fetches page 1 and builds the adapter. onRefresh reloads page 1 and resets paging, while
 * onLoadMoreRequested fetches the next page and appends it. All three share the page counter and
 * the adapter field, and load-more only runs once an adapter exists, because the adapter is what
 * calls it.
 */
package com.jalnora.patient.activity.personcenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.PingtaiMealAdapter;
import com.jalnora.patient.model.MealModel;
import com.jalnora.patient.server.MealServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyServiceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Empty-state layout, made visible in place of the refresh layout when page 1 comes back with
     * no items.
     */
    @ViewInject(R.id.kongtaocan)
    private LinearLayout kongtaocan;

    /**
     * Stays null until a page-1 response arrives; onRefresh builds it itself if the first load
     * failed.
     */
    PingtaiMealAdapter pingtaiMealAdapter;
    /**
     * RecyclerView
     */
    @ViewInject(R.id.rv_list_meal)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_meal)
    private SwipeRefreshLayout swipeRefreshLayout;
    MealServer mealServer = new MealServer();
    private boolean isErr;
    /**
     * Footer shown when a page comes back empty; inflated at most once and then reused.
     */
    private View notLoadingView;
    //刷新第几页数据
    int page = 1;
    List<MealModel> mealModelList;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics; the page name must match the one passed to onPageEnd in onPause
        // for the visit to be paired.
        MobclickAgent.onPageStart("MyServiceActivity"); //友盟方法（统计页面）
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyServiceActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myservice);
        setActionBarTitle("我的服务");
        // Injection has to run after setContentView and before any annotated field is touched, or
        // recyclerView and swipeRefreshLayout would still be null on the next lines.
        x.view().inject(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }

    private void initAdapter() {
        mealModelList = new ArrayList<>();
        // Requests page "1"; the result arrives through either error or data.
        mealServer.getPatientDoctorPackageInfoList("1", "", new CallbackFunction.Get<MealModel>() {
            @Override
            public void error(String msg, Object json) {
                // On failure only a toast appears and the adapter stays null, so the list is blank
                // until a pull-to-refresh succeeds.
                Toast.makeText(MyServiceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void data(List<MealModel> list) {
                if (list.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                pingtaiMealAdapter = new PingtaiMealAdapter(list);
                // Load-more is enabled before the listener is attached, so onLoadMoreRequested can
                // fire once the list is scrolled.
                pingtaiMealAdapter.openLoadMore(0);
                recyclerView.setAdapter(pingtaiMealAdapter);
                //第一次，每一项都执行动画
                pingtaiMealAdapter.openLoadAnimation(2);
                pingtaiMealAdapter.isFirstOnly(true);
                pingtaiMealAdapter.setOnLoadMoreListener(MyServiceActivity.this);

            }
        }, this);

    }

    /**
     * Shared pause of one second, used before a refresh request and before appending a loaded
     * page.
     */
    private int delayMillis = 1000;

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // The Handler is created on the UI thread (onRefresh is a UI callback), so the delayed
        // request starts on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mealServer.getPatientDoctorPackageInfoList("1", "", new CallbackFunction.Get<MealModel>() {
                    @Override
                    public void error(String msg, Object json) {
                        // On error only the spinner stops; page and the shown data are left as
                        // they were.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void data(List<MealModel> list) {
                        if (list.size() == 0) {
                            kongtaocan.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        }
                        if (pingtaiMealAdapter == null) {
                            pingtaiMealAdapter = new PingtaiMealAdapter(list);
                            recyclerView.setAdapter(pingtaiMealAdapter);
                            pingtaiMealAdapter.setOnLoadMoreListener(MyServiceActivity.this);
                        }
                        // Resetting page here means the next load-more asks for page 2 again.
                        page = 1;
                        //刷新并把"没有更多"给删掉
                        pingtaiMealAdapter.setNewData(list);
                        //重新开启加载更多
                        pingtaiMealAdapter.openLoadMore(0);
                        //删除更多视图
                        pingtaiMealAdapter.removeAllFooterView();
                        //关闭刷新
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, MyServiceActivity.this);
            }
        }, delayMillis);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // Incremented before the request, so from page 1 the request is for "2"; the error branch
        // steps it back to 1 so the same page is retried.
        page++;

        // Posting defers the request until the RecyclerView's current pass finishes instead of
        // starting it inside the load-more callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                //接口请求通过page判断加载第几页数据
                mealServer.getPatientDoctorPackageInfoList(page + "", "", new CallbackFunction.Get<MealModel>() {
                    @Override
                    public void error(String msg, Object json) {
                        page--;
                        pingtaiMealAdapter.loadComplete();
                    }

                    @Override
                    public void data(List<MealModel> list) {
                        // An empty page means no more data; page keeps its incremented value, and
                        // loading stays finished until onRefresh reopens it.
                        if (list.size() == 0) {
                            //list是你接口返回的信息，没有更多数据的情况
                            pingtaiMealAdapter.loadComplete();//完成
                            if (notLoadingView == null) {
                                // The parent is passed only to resolve layout params; false keeps
                                // the view unattached, since the adapter adds it as a footer.
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            //没有更多数据显示的样式布局
                            pingtaiMealAdapter.addFooterView(notLoadingView);

                        } else {
                            //停1秒后再加数据
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Appends the new items after the one-second delay, then the
                                    // adapter can ask for the following page.
                                    pingtaiMealAdapter.addData(list);
                                }
                            }, delayMillis);
                        }
                    }
                }, MyServiceActivity.this);
            }
        });

    }


}
