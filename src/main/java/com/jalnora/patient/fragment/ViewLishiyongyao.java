/*
 * Shows a pull-to-refresh, paged list of DrugHistory entries fetched through
 * YongYaoServer.lishiList, plus a button that calls Util.toActivity with AddYongyaoActivity.
 * Construction inflates the layout, then initAdapter and onRefresh each send a page-1 request.
 * initAdapter's reply creates the adapter, while onRefresh's reply only refills it once it exists.
 * onLoadMoreRequested appends the next page, with PAGE as the last page requested and listVersion
 * used to drop replies meant for a list that a refresh has since replaced. Tapping an item shows
 * its position in a toast.
 */
package com.jalnora.patient.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.yongyao.AddYongyaoActivity;
import com.jalnora.patient.adapter.YongyaoLishiAdapter;
import com.jalnora.patient.model.DrugHistory;
import com.jalnora.patient.server.YongYaoServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

public class ViewLishiyongyao implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private View view;
    private YongyaoLishiAdapter doctoradapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View notLoadingView;
    /**
     * Last page requested. It is 1 after every refresh, so the first load-more asks for page 2.
     */
    private int PAGE = 1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;
    private YongYaoServer yongYaoServer =new YongYaoServer();
    List<DrugHistory> list;
    private Button addtixing;
    private int delayMillis=1000;
    /**
     * kongtaocan is the placeholder for an empty first page, and listll is the list container.
     * Page-1 replies switch between them.
     */
    private LinearLayout kongtaocan;
    private LinearLayout listll;
    private BaseActivity context;
    public ViewLishiyongyao(BaseActivity context) {
        this.context=context;
        onInitView();
        onInitEvent();
    }

    @Override
    public void onInitVariable() {
    }

    @Override
    public void onInitView() {

        // Inflated without a parent; getView returns this root.
        view = context.getLayoutInflater().inflate(R.layout.view_sirendoctor, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_sirendoctor);
        this.addtixing= (Button) view.findViewById(R.id.add_yongyaotixing);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The button's label is set here in code, overriding whatever the shared layout gives it.
        this.addtixing.setText("用药补录");
        mSwipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_sirendoctor);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        this.kongtaocan= (LinearLayout) view.findViewById(R.id.kongtaocan);
        this.listll= (LinearLayout) view.findViewById(R.id.listll);
        initAdapter();
        this.addtixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the literal "bulu" and 11 along with the target activity class. What they
                // mean is decided inside Util.toActivity.
                String json="bulu";
                Util.toActivity(context, AddYongyaoActivity.class,json,11,false);
            }
        });
    }

    private void initAdapter() {
        // First page-1 request. Its reply, not this call, creates doctoradapter, which stays null
        // until then.
        yongYaoServer.lishiList(1, "", "", new CallbackFunction.Get<DrugHistory>() {
            @Override
            public void data(List<DrugHistory> list) {
                if(list.size()==0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                    listll.setVisibility(View.GONE);
                }else {
                    kongtaocan.setVisibility(View.GONE);
                    listll.setVisibility(View.VISIBLE);
                }
                doctoradapter = new YongyaoLishiAdapter(list,context);
                // Load-more is enabled and this view becomes the listener only here, so
                // onLoadMoreRequested cannot run before this reply.
                doctoradapter.openLoadMore(0);
                mRecyclerView.setAdapter(doctoradapter);
                doctoradapter.setOnLoadMoreListener(ViewLishiyongyao.this);
                doctoradapter.openLoadAnimation(2);
                doctoradapter.isFirstOnly(true);
            }
            @Override
            public void error(String msg, Object obj) {
                // A failure still builds an empty adapter and shows the placeholder, so the
                // refresh and load-more handlers find an adapter afterwards.
                data(new ArrayList<DrugHistory>());
                doctoradapter.loadComplete();
            }
        },context);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Shows the tapped item's zero-based position as a long toast, for example "0" for
                // the first row.
                Toast.makeText(view.getContext(), Integer.toString(position), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);

            }
        });
    }

    @Override
    public void onInitEvent() {

        // Sends a second page-1 request right after initAdapter's and bumps listVersion. The two
        // replies may come back in either order.
        onRefresh();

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
    public View getView() {
        return view;
    }

    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        // Resets paging and bumps listVersion first, so a load-more reply already in flight is
        // discarded when it arrives.
        PAGE=1;
        listVersion++;

        yongYaoServer.lishiList(1, "", "", new CallbackFunction.Get<DrugHistory>() {
            @Override
            public void data(List<DrugHistory> list) {
                // The start sends this request together with initAdapter's; if this reply comes
                // first, initAdapter's reply fills the list.
                if (doctoradapter == null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if(list.size()==0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                    listll.setVisibility(View.GONE);
                }else {
                    kongtaocan.setVisibility(View.GONE);
                    listll.setVisibility(View.VISIBLE);
                }
                    // Replaces all items and removes the end-of-list footer so paging restarts
                    // from page 2.
                    doctoradapter.setNewData(list);
                    doctoradapter.openLoadMore(0);
                    doctoradapter.removeAllFooterView();
                    mSwipeRefreshLayout.setRefreshing(false);

            }
            @Override
            public void error(String msg, Object obj) {
                // On failure the list keeps its current items, and only the spinner stops.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        },context);


    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了","加载了");

        // Raised before the request and read at once, since nothing is posted here. After a
        // refresh, 1 becomes 2 and page 2 is requested.
        PAGE++;
        // Reset count at request time. A refresh before the reply makes the counts differ, so the
        // reply neither appends nor rolls PAGE back.
        final int version = listVersion;

        yongYaoServer.lishiList(PAGE, "", "", new CallbackFunction.Get<DrugHistory>() {
            @Override
            public void data(List<DrugHistory> list) {
                if (version != listVersion) {
                    return;
                }
                // An empty page ends paging. On each such reply a new not-loading footer is
                // inflated and added.
                if (list.size() == 0) {


                    doctoradapter.loadComplete();
                    notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                    doctoradapter.addFooterView(notLoadingView);


                } else {


                    doctoradapter.addData(list);
                }
            }

            @Override
            public void error(String msg, Object obj) {
                if (version != listVersion) {
                    return;
                }
                // Rolls PAGE back so the next load-more retries the same page. For example, a
                // failed page 3 leaves PAGE at 2.
                PAGE--;
                doctoradapter.loadComplete();
            }
        }, context);
    }
}
