/*
 * Builds the "my circle" screen: a pull-to-refresh RecyclerView of posts, with a header that holds
 * a horizontal strip of CircleDaren entries and one row per Gorouplittlt circle. One
 * getForumIndexInfo call in onInitView supplies all three lists. Its reply creates the post
 * adapter, builds the header through initAdaptertz, and only then fills the circle rows with
 * addview, because building the header is what assigns lladdview and horizontalListView. Later
 * post pages come from getPostList, tracked by pages and guarded by listVersion so that replies
 * for a list replaced by a refresh are dropped. Long pressing a circle row asks to leave it and
 * removes the row on success.
 */
package com.jalnora.patient.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.circlefriends.MoreCircleActivity;
import com.jalnora.patient.adapter.CircleDarenAdapter;
import com.jalnora.patient.adapter.TieziAdapter;
import com.jalnora.patient.model.tangyouquan.CircleDaren;
import com.jalnora.patient.model.tangyouquan.CirclePosts;
import com.jalnora.patient.model.tangyouquan.CircleShouye;
import com.jalnora.patient.model.tangyouquan.Gorouplittlt;
import com.jalnora.patient.server.CircleGroupServer;
import com.jalnora.patient.server.CircleServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.circlemessage.CircleMessageUtil;
import com.jalnora.patient.util.postinfo.PostInfoUtil;
import com.jalnora.patient.util.userinfo.UserInfoUtil;
import com.jalnora.patient.viewutil.HorizontalListView;
import com.jalnora.patient.viewutil.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;

import org.xutils.x;

/**
 * Serves as its own pull-to-refresh and load-more listener, so both gestures feed the same pages
 * and listVersion counters.
 */
public class ViewMyCircle implements ViewInterface, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private FragmentActivity context;
    private View view;
    private RecyclerView mRecyclerView_newtz;
    private boolean isErr;
    private int pageIndex = 1;//页面索引
    private View notLoadingView;
    private int delayMillis = 1000;
    /**
     * Replaced by a new adapter every time initView runs.
     */
    CircleDarenAdapter circleDarenAdapter;
    private LinearLayout lladdview;
    private LinearLayout morecirclell;
    private HorizontalListView horizontalListView;
    /**
     * Starts empty, so if the first index request fails, the header strip is built over this empty
     * list.
     */
    List<CircleDaren> listdaren = new ArrayList<>();
    List<Gorouplittlt> list;
    /**
     * Posts backing the row-click lookup; replaced on every full reload.
     */
    List<CirclePosts> listtz;


    //刷新控件
    private SwipeRefreshLayout swipeLayout_newtz;
    TieziAdapter newtzAdapter;

    /**
     * Shared by post paging and by leaving a circle.
     */
    CircleGroupServer circleGroupServer = new CircleGroupServer();

    /**
     * Only builds the view and starts the first request; the post list and header appear when the
     * reply arrives.
     */
    public ViewMyCircle(FragmentActivity context) {
        this.context = context;
        onInitView();
    }

    @Override
    public void onInitView() {
        // Inflated without a parent; the host attaches it through getView.
        view = context.getLayoutInflater().inflate(R.layout.view_mycircle, null);
        mRecyclerView_newtz = (RecyclerView) view.findViewById(R.id.rv_list_newtz);
        mRecyclerView_newtz.setHasFixedSize(true);
        mRecyclerView_newtz.setLayoutManager(new LinearLayoutManager(view.getContext()));
        swipeLayout_newtz = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_newtz);
        swipeLayout_newtz.setOnRefreshListener(this);
        CircleServer circleServer = new CircleServer();
        // One request yields the CircleDaren strip, the circle rows and the first page of posts.
        circleServer.getForumIndexInfo(new CallbackFunction.GetObj<CircleShouye>() {
            @Override
            public void data(CircleShouye data) {
                list = new ArrayList<>();
                listtz = new ArrayList<>();
                listdaren = data.getCircleDaren(context);
                list = data.getGorouplittlt(context);
                listtz = data.getTieziModel(context);
                newtzAdapter = new TieziAdapter(listtz, "1");//初始化帖子数据

                // The order matters: initAdaptertz builds the header that assigns lladdview, which
                // addview writes into.
                initAdaptertz();
                addview(list);

            }

            @Override
            public void error(String msg, Object obj) {
                // Even on failure an adapter and header are created, so later initView, addview
                // and refresh calls have targets; the circle rows stay empty.
                listtz = new ArrayList<>();
                newtzAdapter = new TieziAdapter(listtz, "1");
                initAdaptertz();
                // Ends the load-more state so the adapter does not keep showing a loading footer.
                newtzAdapter.loadComplete();
            }
        }, context);
        // Both animations are reused by every leave-circle dialog that addview creates.
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
    }


    /**
     * 达人数据加载设置适配器
     */
    private void initView() {
        // Rebuilt over the current listdaren; a tap opens the user at that position by id.
        circleDarenAdapter = new CircleDarenAdapter(context, listdaren, "1");
        horizontalListView.setAdapter(circleDarenAdapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfoUtil userInfoUtil = new UserInfoUtil();
                userInfoUtil.goUserinfo(context, listdaren.get(position).getId());
            }
        });
    }

    /**
     * 帖子信息设置适配器
     */

    private void initAdaptertz() {
        // Each adapter gets a freshly inflated header, and building it reassigns the header fields
        // and runs initView.
        newtzAdapter.addHeaderView(getHeaderView());
        newtzAdapter.openLoadMore(0); //第一个参数表示每页获取多少条数据
        mRecyclerView_newtz.setAdapter(newtzAdapter);
        newtzAdapter.setOnLoadMoreListener(this);
        // A tap looks up listtz by the adapter position and opens that post by id.
        mRecyclerView_newtz.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                PostInfoUtil postInfoUtil = new PostInfoUtil();
                postInfoUtil.goPostInfo(view.getContext(), listtz.get(position).getId());
            }
        });
//设置Adapter的加载动画
        newtzAdapter.openLoadAnimation(2);
//动画只在第一次显示时播放
        newtzAdapter.isFirstOnly(true);
    }

    /**
     * Fetches the whole index but uses only the circle list; on error nothing changes and the old
     * rows stay.
     */
    public void qzrefresh() {
        CircleServer circleServer = new CircleServer();
        circleServer.getForumIndexInfo(new CallbackFunction.GetObj<CircleShouye>() {
            @Override
            public void data(CircleShouye data) {
                addview(data.getGorouplittlt(context));
            }

            @Override
            public void error(String msg, Object obj) {

            }
        }, context);
    }

    /**
     * Replaces the posts in the adapter created by onInitView's reply, puts pages back to 2 and
     * bumps listVersion so load-more replies already in flight are ignored.
     */
    public void tzrefresh() {
        CircleServer circleServer = new CircleServer();
        circleServer.getForumIndexInfo(new CallbackFunction.GetObj<CircleShouye>() {
            @Override
            public void data(CircleShouye data) {
                listtz = data.getTieziModel(context);
                newtzAdapter.setNewData(listtz);
                pages = 2;
                listVersion++;
                newtzAdapter.openLoadMore(0);
                newtzAdapter.removeAllFooterView();
                swipeLayout_newtz.setRefreshing(false);
            }

            @Override
            public void error(String msg, Object obj) {

            }
        }, context);
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        CircleServer circleServer = new CircleServer();
        circleServer.getForumIndexInfo(new CallbackFunction.GetObj<CircleShouye>() {
            @Override
            public void data(CircleShouye data) {
                // Rebuilds all three parts from one reply: the strip adapter, the post data and
                // the circle rows.
                list = new ArrayList<>();
                listtz = new ArrayList<>();
                listdaren = data.getCircleDaren(context);
                // Runs after listdaren is replaced, so the strip shows the new entries.
                initView();
                list = data.getGorouplittlt(context);
                listtz = data.getTieziModel(context);
                newtzAdapter.setNewData(listtz);
                // Page 1 came with the index, so the next load-more asks for page 2.
                pages = 2;
                listVersion++;
                newtzAdapter.openLoadMore(0);
                //重置数据没有footerView的时候不会存在OpenLoadMore不在，也就是上拉虽然也会监听到，但是也不会调用到onLoadMoreRequested
                //方法里面去，造成实际上没有数据加载，但是FooterView也没隐藏。
                newtzAdapter.removeAllFooterView();
                swipeLayout_newtz.setRefreshing(false);
                // addview clears the old rows first, so refreshing does not duplicate circles.
                addview(list);
            }

            @Override
            public void error(String msg, Object obj) {
                // On failure only the spinner stops; the lists shown before stay as they were.
                swipeLayout_newtz.setRefreshing(false);
            }
        }, context);

    }

    /**
     * Next post page to request. It rises only after a non-empty reply, so a failed or empty
     * request asks for the same page again. For example, page 2 returning posts makes it 3.
     */
    int pages = 2;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;

    @Override
    public void onLoadMoreRequested() {
        // Captured when the request starts. If a refresh bumps listVersion from 0 to 1 meanwhile,
        // the reply tagged 0 is ignored in both callbacks.
        final int version = listVersion;
        circleGroupServer.getPostList("", null, "latest", pages, new CallbackFunction.Get<CirclePosts>() {
            @Override
            public void data(List<CirclePosts> list) {
                if (version != listVersion) {
                    return;
                }
                // An empty page means the end: loading stops and the end-of-list footer is
                // attached, which a refresh removes again.
                if (list.size() == 0) {
                    newtzAdapter.loadComplete();
                    if (notLoadingView == null) {
                        // Inflated once and reused for every later end of list.
                        notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) mRecyclerView_newtz.getParent(), false);
                    }
                    newtzAdapter.addFooterView(notLoadingView);
                } else {
                    // Non-empty replies are appended to the adapter.
                    newtzAdapter.addData(list);
                    pages++;
                }
            }

            @Override
            public void error(String msg, Object obj) {
                if (version != listVersion) {
                    return;
                }
                // pages is left unchanged, so the next pull retries the same page.
                newtzAdapter.loadComplete();
            }
        }, context);
    }


    private View getHeaderView() {

        // This local notLoadingView is the header view, not the field used as the end-of-list
        // footer.
        View notLoadingView = context.getLayoutInflater().inflate(R.layout.view_mycirclebar, (ViewGroup) mRecyclerView_newtz.getParent(), false);
        lladdview = (LinearLayout) notLoadingView.findViewById(R.id.lladdview_myquanzi);
        morecirclell = (LinearLayout) notLoadingView.findViewById(R.id.morecirclell);
        horizontalListView = (HorizontalListView) notLoadingView.findViewById(R.id.horizontal_lv);
        horizontalListView.setFocusable(true);
        horizontalListView.setFocusableInTouchMode(true);
        morecirclell.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens MoreCircleActivity.
                                                Util.startToActivity(context, MoreCircleActivity.class);
                                            }
                                        }
        );
        // Must follow the lookup of horizontalListView above, since initView sets its adapter.
        initView();
        return notLoadingView;

    }

    /******************************************************************************************************
     * 动态加载已加入的圈子控件并设置内容，长按可退出圈子
     ******************************************************************************************************/
    int itemIndex = 0;

    public void addview(final List<Gorouplittlt> list) {

        // Clears earlier rows so each call shows exactly the given list.
        lladdview.removeAllViews();
        for (itemIndex = 0; itemIndex < list.size(); itemIndex++) {
            final int index1 = itemIndex;
            View layout;
            LinearLayout lladdview1 = lladdview;

            // Inflated with the application context and no parent, then added to lladdview below.
            layout = LinearLayout.inflate(MyApplication.getContextObject(), R.layout.morecircle_itemcontent, null);

            TextView tvtitle = (TextView) layout.findViewById(R.id.title);
            TextView tvcontent = (TextView) layout.findViewById(R.id.content);
            ImageView img = (ImageView) layout.findViewById(R.id.image);
            ImageView imgquanzi = (ImageView) layout.findViewById(R.id.addquanzi);
            imgquanzi.setVisibility(View.GONE);

            // The image URL is a fixed prefix followed by the circle's getImg path.
            x.image().bind(img, "http://app.example" + list.get(index1).getImg(), DBServer.imageHeadOptionssilin);
            tvtitle.setText(list.get(index1).getName());
            tvcontent.setText(list.get(index1).getiAbstract());
            lladdview.addView(layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircleMessageUtil circleMessageUtil = new CircleMessageUtil();
                    // A tap opens the circle page by the circle's id.
                    circleMessageUtil.goCircleinfo(context, list.get(index1).getId());
                }
            });
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Each long press creates a new dialog and stores it in the shared field,
                    // which the button callbacks then dismiss.
                    dialog = new MaterialDialog(view.getContext());
                    try {
                        // If showing throws, the exception is printed and the button listeners are
                        // still attached.
                        dialog.content("确定退出此圈子？")
                                .btnText("取消", "确定").showAnim(bas_in).dismissAnim(bas_out).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // Leaves the circle by id. A true reply removes just this row
                                    // without a reload, and an error shows a failure toast and
                                    // closes the dialog.
                                    circleGroupServer.leaveForum(list.get(index1).getId(), new CallbackFunction.GetObj<Boolean>() {
                                        @Override
                                        public void data(Boolean data) {
                                            if (data) {
                                                Toast.makeText(view.getContext(), "退出成功", Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                                lladdview.removeView(layout);
                                            }
                                        }

                                        @Override
                                        public void error(String msg, Object obj) {
                                            Toast.makeText(view.getContext(), "退出失败", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    }, context);
                                }
                            });

                    // Returning true consumes the long press, so releasing the finger does not
                    // also trigger the row's tap listener.
                    return true;
                }
            });

        }
    }

    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * Holds the most recent leave-circle dialog.
     */
    MaterialDialog dialog;

    @Override
    public void onInitEvent() {

        // Reloads only the posts.
        tzrefresh();
    }

    @Override
    public void onLoadData() {
        // Reloads only the circle rows.
        qzrefresh();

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
