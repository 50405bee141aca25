/*
 * Screen that lists patient groups from GrouppatientServer in a pull-to-refresh RecyclerView and
 * lets the user add or delete groups. onCreate injects the views, loads the list once through
 * initAdapter, and wires the add button. Every later reload goes through onRefresh, whether it
 * comes from a swipe, an add or a delete. groupAndPatients holds the list most recently received
 * from the server, and the delete handler uses it to turn a tapped position into a group id.
 */
package com.jalnora.patient.model.tangyouquan;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.AddGroupsAdapter;
import com.jalnora.patient.server.GrouppatientServer;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GroupsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.rv_list_groups)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_groups)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.add_groups)
    private LinearLayout lladd;
    AddGroupsAdapter addGroupsAdapter;

    List<GroupAndPatient> groupAndPatients = new ArrayList<>();
    GrouppatientServer grouppatientServer = new GrouppatientServer();
    private CustomProgressDialog waitdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        // Injection must follow setContentView and precede initView, because the @ViewInject
        // fields stay null until it runs.
        x.view().inject(this);
        setActionBarTitle("分组管理");
        initView();
        // Created before any click can arrive, since both the add handler and the delete handler
        // show this dialog.
        waitdialog = new CustomProgressDialog(mContext, "请等待");
        lladd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waitdialog.show();
                // Passes an empty id and the default name 新分组 to addOrEditGroup. Only the data
                // callback is overridden here.
                grouppatientServer.addOrEditGroup("", "新分组", new CallbackFunction.GetString() {
                    @Override
                    public void data(String data) {
                        waitdialog.dismiss();
                        Toast.makeText(GroupsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        // Called once the server answers. The reload itself waits 100 ms, as set in
                        // onRefresh.
                        onRefresh();
                    }
                }, GroupsActivity.this);
            }
        });
    }

    private void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }

    private void initAdapter() {
        // This first load creates the adapter with its load animation. isFirstOnly(true) plays
        // that animation only the first time each item appears.
        grouppatientServer.getGroupList(new CallbackFunction.Get<GroupAndPatient>() {
            @Override
            public void data(List<GroupAndPatient> listObj) {
                // Stored so that the delete handler can map a tapped position to a group id.
                groupAndPatients = listObj;
                addGroupsAdapter = new AddGroupsAdapter(listObj, GroupsActivity.this);
                recyclerView.setAdapter(addGroupsAdapter);
                addGroupsAdapter.openLoadAnimation(2);
                addGroupsAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String msg, Object obj) {

            }
        }, GroupsActivity.this);
        // One listener handles child-view clicks for every row. Only the del_groups view acts;
        // other child ids fall through the switch.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.del_groups:
                        waitdialog.show();
                        // The id comes from groupAndPatients at the tapped position. This matches
                        // the rows only while each reload replaces both the adapter data and this
                        // list together.
                        grouppatientServer.delGroup(groupAndPatients.get(position).getId(), new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                // Only a true result closes the dialog, drops the entry locally
                                // and reloads. A false result changes nothing.
                                if (data) {
                                    waitdialog.dismiss();
                                    groupAndPatients.remove(position);
                                    onRefresh();
                                }
                            }

                            @Override
                            public void error(String msg, Object obj) {
                                waitdialog.dismiss();
                                Toast.makeText(GroupsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }, GroupsActivity.this);
                        break;
                }
            }

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reload is posted 100 ms later through a new Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                grouppatientServer.getGroupList(new CallbackFunction.Get<GroupAndPatient>() {
                    @Override
                    public void data(List<GroupAndPatient> listObj) {
                        // Replaces the shared list, so later delete positions refer to the fresh
                        // data.
                        groupAndPatients = listObj;
                        // The adapter can still be null if onRefresh runs before the first load in
                        // initAdapter has answered, so it is created here on demand.
                        if (addGroupsAdapter == null) {
                            addGroupsAdapter = new AddGroupsAdapter(listObj, GroupsActivity.this);
                            recyclerView.setAdapter(addGroupsAdapter);
                        } else {
                            addGroupsAdapter.setNewData(listObj);
                        }
                        // After new data, load-more is reset and any footer removed. The refresh
                        // spinner is stopped only on success, since the error callback does
                        // nothing.
                        addGroupsAdapter.openLoadMore(0);
                        addGroupsAdapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String msg, Object obj) {

                    }
                }, GroupsActivity.this);
            }
        }, 100);
    }
}
