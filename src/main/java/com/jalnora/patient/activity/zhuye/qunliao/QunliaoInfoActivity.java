/*
 * Shows a chat group's details, parsed from the JSON in the "json" intent extra, followed by a
 * paged member list and a button that opens the group conversation. Members come from
 * QunliaoServer one page at a time. Each response is regrouped into rows of five (FiveUser) for
 * QunyuanAdapter, which runs in mode 0 or 1 depending on the admin flag read from the group's
 * userInfo JSON. initAdapter loads page 1 once. onRefresh reloads page 1 after a delay and resets
 * pageIndex, and onLoadMoreRequested appends the following pages. The adapter's GetString callback
 * calls onRefresh, so any change the adapter reports reloads the list from the top.
 */
package com.jalnora.patient.activity.zhuye.qunliao;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.QunyuanAdapter;
import com.jalnora.patient.model.qunliao.FiveUser;
import com.jalnora.patient.model.qunliao.QunUser;
import com.jalnora.patient.model.qunliao.QunliaoInfo;
import com.jalnora.patient.model.qunliao.QunliaoUsers;
import com.jalnora.patient.server.QunliaoServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.MyDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QunliaoInfoActivity extends BaseActivity implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Raw JSON text from the intent, kept after parsing.
     */
    String data;
    @ViewInject(R.id.qunimg)
    private ImageView qunimg;
    @ViewInject(R.id.qunname)
    private TextView qunname;
    @ViewInject(R.id.qunliaoshuoming)
    private TextView qunliaoshuoming;
    @ViewInject(R.id.quncode)
    private TextView quncode;
    @ViewInject(R.id.qunyuannum)
    private TextView qunyuannum;
    @ViewInject(R.id.beginqunliao)
    private Button beginqunliao;
    QunliaoInfo qunliaoInfo;
    @ViewInject(R.id.swipeLayout_qunyuan)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.rv_list_qunyuan)
    private RecyclerView recyclerView;
    QunyuanAdapter qunyuanAdapter;
    QunliaoUsers qunliaoUsers;
    /**
     * "No more" footer, inflated on first need and reused for every later empty page.
     */
    private View notLoadingView;
    private String userinfo;
    /**
     * Anything other than the exact string "false" puts the adapter in mode 1.
     */
    private String admin = "false";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QunliaoInfoActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QunliaoInfoActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qunliaoinfo);
        setActionBarTitle("群信息");
        x.view().inject(this);
        rightTitleActionBarEvent("二维码");
        data = getIntent().getStringExtra("json");
        try {
            // If the extra cannot be parsed, the exception is only logged and qunliaoInfo stays
            // null.
            JSONObject jsonObject = new JSONObject(data);
            qunliaoInfo = new QunliaoInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        qunname.setText(qunliaoInfo.getName());
        qunliaoshuoming.setText(qunliaoInfo.getIntroduction());
        quncode.setText("群号码：" + qunliaoInfo.getCode());
        // The image path from the group info is appended to a fixed host prefix to form the full
        // URL.
        x.image().bind(qunimg, "http://app.example" + qunliaoInfo.getImg(), DBServer.imageHeadOptions);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first member request goes out here, before the admin flag below has been parsed.
        initAdapter();
        beginqunliao.setOnClickListener(this);
        userinfo = qunliaoInfo.getUserInfo();
        try {
            // A missing "admin" key or bad userInfo JSON leaves the default "false", which selects
            // mode 0.
            admin = new JSONObject(userinfo).getString("admin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    Dialog dialogerweima;
    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        // A new dialog is built on every press and replaces the field. Its image view is filled
        // with a bitmap that Util.showerweima makes from the group's QR code URL.
        dialogerweima = new MyDialog(QunliaoInfoActivity.this, R.style.MyDialog);
        ImageView ecode_img = (ImageView) dialogerweima.findViewById(R.id.ecode_img);
        ecode_img.setImageBitmap(Util.showerweima(qunliaoInfo.getQrCodeUrl()));
        dialogerweima.show();
        // Once shown, the dialog closes when the user taps outside it.
        dialogerweima.setCanceledOnTouchOutside(true);
    }

    //加载rv
    private void initAdapter() {
        // Loads member page 1 and builds the adapter. The member count label is set from this
        // response and from onRefresh's.
        QunliaoServer qunliaoServer = new QunliaoServer();
        qunliaoServer.getInfoGroupByUserList("1", qunliaoInfo.getId(), new CallbackFunction.GetObj<QunliaoUsers>() {
            @Override
            public void data(QunliaoUsers data) {
                List<QunUser> list = new ArrayList<>();
                qunliaoUsers = data;
                // Shows the server's total, not the number of members on this page.
                qunyuannum.setText(qunliaoUsers.getTotalElements() + "人");
                List<QunUser> qunUsers = data.getGorouplittlt(QunliaoInfoActivity.this);
                List<FiveUser> listFiveUser = new ArrayList<>();
                int k = 0;
                // Splits members into rows of five: k counts rows, aa runs from k*5 to k*5+4, and
                // j picks the slot. With 12 members, i takes 0, 5 and 10, giving three rows, and
                // the last row fills only slots one and two with members 10 and 11. An empty list
                // gives no rows.
                for (int i = 0; i < qunUsers.size(); i = i + 5) {
                    int j = 0;
                    FiveUser fiveUser = new FiveUser();
                    for (int aa = k * 5; aa < (k + 1) * 5; aa++) {
                        if (aa < qunUsers.size()) {
                            if (j == 0) {
                                fiveUser.setOneuser(qunUsers.get(aa));
                            }
                            if (j == 1) {
                                fiveUser.setTwouser(qunUsers.get(aa));
                            }
                            if (j == 2) {
                                fiveUser.setThreeuser(qunUsers.get(aa));
                            }
                            if (j == 3) {
                                fiveUser.setFouruser(qunUsers.get(aa));
                            }
                            if (j == 4) {
                                fiveUser.setFiveuser(qunUsers.get(aa));
                            }
                            j++;
                        }
                    }
                    listFiveUser.add(fiveUser);
                    k++;
                }
                // Both branches are the same except for the mode argument, 0 or 1.
                if (admin.equals("false")) {
                    // Arguments passed are the rows, the mode, the group id, the group's user id
                    // and a refresh callback.
                    qunyuanAdapter = new QunyuanAdapter(listFiveUser, 0, qunliaoInfo.getId(), qunliaoInfo.getUserId(), new CallbackFunction.GetString() {
                        @Override
                        public void data(String data) {
                            onRefresh();
                        }
                    }, QunliaoInfoActivity.this);
                    qunyuanAdapter.openLoadMore(0);
                    recyclerView.setAdapter(qunyuanAdapter);
                    qunyuanAdapter.openLoadAnimation(2);
                    // Registering the activity here routes scroll-to-end events to
                    // onLoadMoreRequested.
                    qunyuanAdapter.setOnLoadMoreListener(QunliaoInfoActivity.this);
                    qunyuanAdapter.isFirstOnly(true);
                } else {
                    qunyuanAdapter = new QunyuanAdapter(listFiveUser, 1, qunliaoInfo.getId(), qunliaoInfo.getUserId(), new CallbackFunction.GetString() {
                        @Override
                        public void data(String data) {
                            onRefresh();
                        }
                    }, QunliaoInfoActivity.this);
                    qunyuanAdapter.openLoadMore(0);
                    recyclerView.setAdapter(qunyuanAdapter);
                    qunyuanAdapter.openLoadAnimation(2);
                    qunyuanAdapter.setOnLoadMoreListener(QunliaoInfoActivity.this);
                    qunyuanAdapter.isFirstOnly(true);
                }

            }

            // On failure qunyuanAdapter stays null and the count label is never set, so load-more
            // cannot fire until onRefresh builds the adapter.
            @Override
            public void error(String error, Object data) {

            }
        }, QunliaoInfoActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.beginqunliao:
                // The conversation screen gets the id with a "groupby_" prefix, added only when the
                // id lacks it. qunliaoInfo keeps the group's own id, which member requests send.
                String targetId = qunliaoInfo.getId();
                if(targetId.indexOf("groupby_") == -1){
                    targetId = "groupby_"+targetId;
                }
                Uri uri = Uri.parse("rong://" + this.getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversationgroup")
                        .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                        .appendQueryParameter("targetId", targetId)
                        .appendQueryParameter("title",""+qunliaoInfo.getName()).build();
                // Sent as an ACTION_VIEW intent, so any activity registered for this URI opens it.
                startActivity(new Intent("android.intent.action.VIEW", uri));
                break;
        }
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // Reset before the delay, so the next load-more asks for page 2 even if this refresh
        // fails.
        pageIndex = 1;
        // The Handler posts to the looper of the creating thread, here the UI thread, and the
        // request starts 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QunliaoServer qunliaoServer = new QunliaoServer();
                qunliaoServer.getInfoGroupByUserList("1", qunliaoInfo.getId(), new CallbackFunction.GetObj<QunliaoUsers>() {
                    @Override
                    public void data(QunliaoUsers data) {
                        List<QunUser> list = new ArrayList<>();
                        qunliaoUsers = data;
                        qunyuannum.setText(qunliaoUsers.getTotalElements() + "人");
                        // Same five-per-row grouping as initAdapter, applied to page 1.
                        List<QunUser> qunUsers = data.getGorouplittlt(QunliaoInfoActivity.this);
                        List<FiveUser> listFiveUser = new ArrayList<>();
                        int k = 0;
                        for (int i = 0; i < qunUsers.size(); i = i + 5) {
                            int j = 0;
                            FiveUser fiveUser = new FiveUser();
                            for (int aa = k * 5; aa < (k + 1) * 5; aa++) {
                                if (aa < qunUsers.size()) {
                                    if (j == 0) {
                                        fiveUser.setOneuser(qunUsers.get(aa));
                                    }
                                    if (j == 1) {
                                        fiveUser.setTwouser(qunUsers.get(aa));
                                    }
                                    if (j == 2) {
                                        fiveUser.setThreeuser(qunUsers.get(aa));
                                    }
                                    if (j == 3) {
                                        fiveUser.setFouruser(qunUsers.get(aa));
                                    }
                                    if (j == 4) {
                                        fiveUser.setFiveuser(qunUsers.get(aa));
                                    }
                                    j++;
                                }
                            }
                            listFiveUser.add(fiveUser);
                            k++;
                        }

                        // Builds the adapter if page 1 failed in initAdapter. Replaces all rows,
                        // re-enables load-more and removes the "no more" footer that
                        // onLoadMoreRequested may have added.
                        if (qunyuanAdapter == null) {
                            // Picks the mode the same way initAdapter's branch does. Unlike that
                            // path, no load animation is configured here.
                            qunyuanAdapter = new QunyuanAdapter(listFiveUser, admin.equals("false") ? 0 : 1, qunliaoInfo.getId(), qunliaoInfo.getUserId(), new CallbackFunction.GetString() {
                                @Override
                                public void data(String data) {
                                    onRefresh();
                                }
                            }, QunliaoInfoActivity.this);
                            recyclerView.setAdapter(qunyuanAdapter);
                            qunyuanAdapter.setOnLoadMoreListener(QunliaoInfoActivity.this);
                        }
                        // Replaces all rows with page 1, dropping any pages that load-more
                        // appended.
                        qunyuanAdapter.setNewData(listFiveUser);
                        qunyuanAdapter.openLoadMore(0);
                        qunyuanAdapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String error, Object data) {
                        // The spinner also stops on failure, and the rows already shown stay in
                        // place.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, QunliaoInfoActivity.this);
            }
        }, 1000);
    }

    /**
     * Number of the last page requested. onRefresh sets it back to 1 and onLoadMoreRequested moves
     * it up or back.
     */
    int pageIndex = 1;

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // Incremented before the request and stepped back if it fails, so the first load-more
        // asks for page 2.
        pageIndex++;
        // The request runs on the UI thread after the current message, outside the adapter's
        // load-more callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                QunliaoServer qunliaoServer = new QunliaoServer();
                // pageIndex is read when run executes, so a refresh that happens in between
                // changes which page is requested.
                qunliaoServer.getInfoGroupByUserList("" + pageIndex , qunliaoInfo.getId(), new CallbackFunction.GetObj<QunliaoUsers>() {
                    @Override
                    public void data(QunliaoUsers data) {
                        List<QunUser> list = new ArrayList<>();
                        // Holds the latest page only; the count label keeps the total from page 1.
                        qunliaoUsers = data;
                        // Same five-per-row grouping as initAdapter.
                        List<QunUser> qunUsers = data.getGorouplittlt(QunliaoInfoActivity.this);
                        List<FiveUser> listFiveUser = new ArrayList<>();
                        int k = 0;
                        for (int i = 0; i < qunUsers.size(); i = i + 5) {
                            int j = 0;
                            FiveUser fiveUser = new FiveUser();
                            for (int aa = k * 5; aa < (k + 1) * 5; aa++) {
                                if (aa < qunUsers.size()) {
                                    if (j == 0) {
                                        fiveUser.setOneuser(qunUsers.get(aa));
                                    }
                                    if (j == 1) {
                                        fiveUser.setTwouser(qunUsers.get(aa));
                                    }
                                    if (j == 2) {
                                        fiveUser.setThreeuser(qunUsers.get(aa));
                                    }
                                    if (j == 3) {
                                        fiveUser.setFouruser(qunUsers.get(aa));
                                    }
                                    if (j == 4) {
                                        fiveUser.setFiveuser(qunUsers.get(aa));
                                    }
                                    j++;
                                }
                            }
                            listFiveUser.add(fiveUser);
                            k++;
                        }
                        // An empty page ends paging: loadComplete ends the loading state and the
                        // "no more" footer is appended. onRefresh removes that footer and turns
                        // load-more back on.
                        if (listFiveUser.size() == 0) {
                            qunyuanAdapter.loadComplete();
                            if (notLoadingView == null) {
                                // The parent is passed only for layout parameters; false keeps the
                                // view detached until addFooterView places it.
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            qunyuanAdapter.addFooterView(notLoadingView);
                        } else {
                            // Appends the new rows after the rows already in the adapter.
                            qunyuanAdapter.addData(listFiveUser);
                        }
                    }

                    @Override
                    public void error(String error, Object data) {
                        // Steps back so the next load-more asks for the same page again.
                        pageIndex--;
                        qunyuanAdapter.loadComplete();
                    }
                }, QunliaoInfoActivity.this);
            }
        });
    }
}
