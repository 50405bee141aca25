/*
 * Shows a paged list of diet combos for one meal type, with pull-to-refresh and load-more.
 * onCreate reads the meal type id and title from the "json" extra, then initAdapter requests page
 * 1 from DietServer and builds the adapter in the callback. onRefresh resets to page 1 and
 * replaces the data, while onLoadMoreRequested asks for the next page and appends it, adding a
 * footer when a page comes back empty. Tapping an item opens DietWebActivity with the combo's
 * content URL, and its eat button opens AddYinshiActivity with the combo as JSON; all of these
 * share page, mealType and dietComboAdapter.
 */
package com.jalnora.patient.activity.zhuye.yinshi;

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
import com.jalnora.patient.adapter.DietComboAdapter;
import com.jalnora.patient.model.DietCombo;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.server.DietServer;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//套餐
public class DietComboActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
     @ViewInject(R.id.rv_list_recipes)
      private RecyclerView recyclerView;
     @ViewInject(R.id.swipeLayout_recipes)
      private SwipeRefreshLayout swipeRefreshLayout;

    Intent intent;
    String data;

   /**
    * Number of the last page requested, starting at 1; initAdapter and onRefresh reset it and
    * load-more raises it.
    */
   private int page = 1;
    /**
     * Category id passed with every list request; it stays null if the "json" extra cannot be
     * parsed.
     */
    private String mealType;
     private DietServer dietServer = new DietServer();
    private DietComboAdapter dietComboAdapter;
    List<DietCombo>  list;

    /**
     * Footer shown once the server returns an empty page; inflated the first time it is needed and
     * reused after that.
     */
    private View notLoadingView;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DietComboActivity"); //统计页面
        MobclickAgent.onResume(this);         //统计时长
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DietComboActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipes);
        x.view().inject(this);
        intent = getIntent();
        try {
            // The extra must be a JSON object with "name" (the title) and "id" (the meal type); on
            // a JSONException both are left unset and only the stack trace is printed.
            JSONObject obj = new JSONObject(intent.getStringExtra("json"));
            setActionBarTitle(obj.getString("name"));
            mealType =obj.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Item changes do not change the RecyclerView's own size, so layout can skip resizing it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }


    /**
     * The adapter is created when page 1 arrives, or by onRefresh if that first request failed.
     * The item listeners read dietComboAdapter, so they depend on a page 1 response.
     */
    private void initAdapter () {
        page=1;
          dietServer.getComboList(page, mealType, new CallbackFunction.Get<DietCombo>() {
            @Override
            public void error(String message, Object message_obj) {

            }
            @Override
            public void data(List<DietCombo> bloodpressureList) {
                dietComboAdapter = new DietComboAdapter(bloodpressureList);
                // Load-more is switched on here, but onLoadMoreRequested only fires once this
                // activity is registered as the listener below.
                dietComboAdapter.openLoadMore(0);
                recyclerView.setAdapter(dietComboAdapter);

                dietComboAdapter.setOnLoadMoreListener(DietComboActivity.this);
                dietComboAdapter.openLoadAnimation(2);
                // The load animation plays only the first time each item appears, not when it is
                // bound again while scrolling.
                dietComboAdapter.isFirstOnly(true);

            }
        },this);


        // Registered at once, even before page 1 arrives; a click reads the item at the tapped
        // position from dietComboAdapter's data.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                DietCombo dietCombo=  dietComboAdapter.getData().get(position);
                WebViewData webViewData = new WebViewData();
                // Endpoint plus query, e.g. comboId 7 gives getComboContent's URL followed by
                // ?header=false&comboId=7&headerTitle=false.
                webViewData.setUrl( InterfaceManager.getInstance().getURL("getComboContent")+"?header=false&comboId="+dietCombo.getId()+"&headerTitle=false",DietComboActivity.this);
                webViewData.setBark(true);
                webViewData.setObject(dietCombo);
                webViewData.setTitle(dietCombo.getName());
                // The whole WebViewData goes over as one JSON string; DietWebActivity reads its
                // "url", "title" and "object" keys back from it.
                String json =new StringToJson<WebViewData>().objToString(webViewData);
                Util.toActivity(DietComboActivity .this, DietWebActivity.class, json,10,true);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Child clicks are told apart by view id; only the recipes_bteat button is
                // handled, and it sends the combo itself as JSON.
                switch (view.getId()) {
                    case R.id.recipes_bteat:
                         String json =new StringToJson<DietCombo>().objToString(dietComboAdapter.getData().get(position));
                        Util.toActivity(DietComboActivity .this, AddYinshiActivity.class, json,10,true);
                        break;
                }
            }


        });
    }
    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        // page is set to 1 before the request and again on success, so a load-more that follows a
        // refresh asks for page 2.
        page=1;
        dietServer.getComboList(1, mealType, new CallbackFunction.Get<DietCombo>() {
            @Override
            public void error(String message, Object message_obj) {
                // On failure only the spinner stops; the list already shown stays as it was.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void data(List<DietCombo> listtemperatureBean) {
                // When initAdapter's page-1 request never succeeded, the adapter is built here
                // first; setNewData then swaps in the list in either case.
                if (dietComboAdapter == null) {
                    dietComboAdapter = new DietComboAdapter(listtemperatureBean);
                    recyclerView.setAdapter(dietComboAdapter);
                    dietComboAdapter.setOnLoadMoreListener(DietComboActivity.this);
                }
                dietComboAdapter.setNewData(listtemperatureBean);
                // Load-more is turned back on and the footer removed, because a fresh page 1 may
                // again be followed by more pages.
                dietComboAdapter.openLoadMore(0);
                dietComboAdapter.removeAllFooterView();
                swipeRefreshLayout.setRefreshing(false);
                page = 1;
             }
        },this);
    }
    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");
        // Incremented before the request and rolled back when error() fires. The posted
        // runnable reads page when it runs.
        page++;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                dietServer.getComboList(page,mealType,new CallbackFunction.Get<DietCombo>() {
                    @Override
                    public void error(String message, Object message_obj) {
                        // Undoing the increment makes the next load-more request the same page
                        // again.
                        page--;
                        dietComboAdapter.loadComplete();
                    }
                    @Override
                    public void data(List<DietCombo> diarylistbean) {
                          // An empty page marks the end: loading stops and the footer is attached.
                          // For example, if page 4 returns nothing, the list ends after page 3's
                          // items with the footer below them.
                          if (diarylistbean.size() == 0) {
                            dietComboAdapter.loadComplete();
                            //获取脚布局
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            dietComboAdapter.addFooterView(notLoadingView);
                        } else {
                            // A non-empty page is appended after the items already shown.
                            dietComboAdapter.addData(diarylistbean);
                        }

                    }

                },DietComboActivity.this);
            }
        });
	  }

}
