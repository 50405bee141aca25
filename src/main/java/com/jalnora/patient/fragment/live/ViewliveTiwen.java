/*
 * Shows the question-and-answer list of a live room in a pull-to-refresh, paged RecyclerView, and
 * posts new questions or replies through LiveServer. Page 1 is fetched when the view is built,
 * swipe refresh reloads page 1, and load-more appends the following pages. Taps on rows and on
 * LiveActivity's static input widgets record which question is the reply target in composition
 * before addComments sends the text. addComments then adds the server's echo to the list, as a new
 * question row or as a reply inside an existing row. The listVersion counter lets page replies
 * that arrive after a refresh be dropped.
 */
package com.jalnora.patient.fragment.live;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.live.LiveActivity;
import com.jalnora.patient.adapter.LiveTiwenAdapter;
import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.util.CommentBackFunctions;
import com.jalnora.patient.util.rongyun.custommessage.live.SendLiveMessage;
import com.jalnora.patient.viewutil.ViewInterface;
import com.jalnora.patient.viewutil.photoutil.Bimp;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.model.RoomObj;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.User;
import dorbetia.live.ui.LiveKit;

import org.json.JSONObject;

/**
 * 问
 */
//SwipeRefreshLayout.OnRefreshListener刷新数据的
public class ViewliveTiwen implements ViewInterface,BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener {


    private View view;
    private Activity context;
    private RecyclerView recyclerView;
    private LiveTiwenAdapter liveTiwenAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomProgressDialog dialog;//初始化控件
    /**
     * Inflated the first time a page comes back empty, then reused as the end-of-list footer.
     */
    private View notLoadingView;//无数据控件
    public List<LivewentiData>livewentiDatas=new ArrayList<LivewentiData>();
    /**
     * Number of the last page requested: raised before each load-more request, lowered again if it
     * fails, and set back to 1 after a successful refresh.
     */
    int pages=1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;

    /**
     * Adapter index of the question being answered; -1 means the next send is a new top-level
     * question (comId "0").
     */
    private int composition =-1;//记录位置
    private int rePosition=-1;//记录回复的位置
    /**
     * Name and id of the person being replied to, set from the tapped row or from the adapter's
     * reply callback; reName fills the input hint.
     */
    private String reName="";
    private String reUserid="";


    LiveServer liveServer=new LiveServer();
    //房间实体类
    private RoomObj roomObj=null;
    Gson gson=new Gson();
    private SendLiveMessage sendLiveMessage=new SendLiveMessage();//问发工具


    /**
     * roomObj must be assigned before onInitView, because onInitView calls initAdapter, which
     * reads the room id from it.
     */
    public ViewliveTiwen(Activity activity, RoomObj roomObj) {
        context = activity;
        this.roomObj=roomObj;
        onInitView();
        onInitEvent();
    }

    //变量实例化
    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitEvent() {

    }

    @Override
    public void onRequestData() {

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onInitView() {
        view = context.getLayoutInflater().inflate(R.layout.view_videopinglun, null);
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_videopinglun);
        recyclerView= (RecyclerView) view.findViewById(R.id.rv_list_videopinglun);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
        // Progress dialog shown by addComments while a post is in flight and dismissed in both
        // callbacks.
        dialog= new CustomProgressDialog(context, "评论提交中");

        //判断是否发送图片和消息
        LiveActivity.butfasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComments();
            }
        });
        //点击回复
        LiveActivity.rela_dianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the general input clears the reply target and shows the camera and
                // picture buttons, since images go only with new questions; reply mode hides them.
                replyBox();
                composition=-1;
                LiveActivity.zhaoxiangji.setVisibility(View.VISIBLE);
                LiveActivity.tupian.setVisibility(View.VISIBLE);
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            //回复外层布局(全部)事件
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap anywhere on a row selects that question as the reply target, without
                // opening the input box.
                composition =position;
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                composition =position;//记录当前评论的位置
                reName=liveTiwenAdapter.getItem(position).getName();//回复的名字
                reUserid=liveTiwenAdapter.getItem(position).getUserId();//回复的ID
                // Only the zhu_huifu button opens the input box; other child views just set the
                // reply target and name recorded above.
                switch (view.getId()) {
                    case R.id.zhu_huifu://点击相对布局回复按钮
                        replyBox();//回复框
                        LiveActivity.editText.setHint("回复:" +reName);
                        LiveActivity.zhaoxiangji.setVisibility(View.INVISIBLE);
                        LiveActivity.tupian.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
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

    //请求网络记载数据
    private void initAdapter() {
        // The adapter is built only inside this callback, and from an empty list when the request
        // fails, so the list stays empty until the first page arrives; pages is reset to 1 to
        // match the page requested here.
        pages=1;
        // The adapter is created only inside this callback, empty when the request fails, so the
        // list stays empty until the first page arrives; pages is reset to 1 to match the page
        // requested here.
        liveServer.getQAndA("1"/*页数*/, roomObj.getRoomInfo().getId(), new CallbackFunction.Get<LivewentiData>() {
            @Override
            public void data(List<LivewentiData> hospitalCollectObjs) {
                liveTiwenAdapter=new LiveTiwenAdapter(hospitalCollectObjs, new CommentBackFunctions() {//监听评论
                @Override
                public void commentsCallbacks(LivedaanData replyDataObj, LinearLayout linearLayoutRe,LivewentiData addCommentObj,String reUserNamez,String reUserId ,int rePositionz,int position) {//点击回复回调
                    replyBox();
                    reName=reUserNamez;
                    reUserid=reUserId;
                    composition =position;
                    LiveActivity.editText.setHint("回复:" + reUserNamez);
                    LiveActivity.zhaoxiangji.setVisibility(View.INVISIBLE);
                    LiveActivity.tupian.setVisibility(View.INVISIBLE);
                }

            });
                // Load-more is enabled, and this view becomes the listener that
                // onLoadMoreRequested serves.
                liveTiwenAdapter.openLoadMore(0);
                recyclerView.setAdapter(liveTiwenAdapter);
                liveTiwenAdapter.setOnLoadMoreListener(ViewliveTiwen.this);
                liveTiwenAdapter.openLoadAnimation(2);
                liveTiwenAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String msg, Object data) {
                // A failed first load still builds an empty adapter through data(), so later calls
                // that use liveTiwenAdapter have one to work with.
                data(new ArrayList<LivewentiData>());
                liveTiwenAdapter.loadComplete();
            }
        }, context);

    }

    //进行添加评论
    private void addComments() {
        String comId="0";
        final User user=Config.getThisUser(context);
        // With no target selected, comId stays "0", which the server echoes back as parent_id "0"
        // for a top-level question.
        if(composition>=0){
            comId=liveTiwenAdapter.getItem(composition).getId();
        }
        // The target is copied now because composition can change from other taps before the
        // server answers; the reply must go under the row chosen at send time.
        final int sentComposition=composition;
        dialog.show();
        // The input text is read as an argument before the reset at the end of this method clears
        // it; that reset runs right away, without waiting for the server.
        liveServer.addQOrA(LiveActivity.editText.getText().toString(), roomObj.getRoomInfo().getId(), comId, LiveActivity.littletupian, new CallbackFunction.GetObj<JSONObject>() {
            @Override
            public void data(JSONObject data) {
                dialog.dismiss();
                try {
                    String parentID=data.getString("parent_id");
                    String imgs=data.getString("imgs");
                    //判断是回复还是提问
                    if(parentID.equals("0")) {
                        //最外层回复
                        LivewentiData parentResult = new LivewentiData();// 该评论实体类
                        parentResult.setName(user.getName());
                        parentResult.setHeadPortrait(user.getHeadPortrait());
                        parentResult.setRoom_id(data.getString("room_id"));
                        parentResult.setId(data.getString("id"));
                        parentResult.setCreateTime(data.getString("createTime"));//当前时间
                        parentResult.setUserId(user.getId());
                        parentResult.setParent_id("0");
                        parentResult.setContent(data.getString("content"));
                        parentResult.setImgs(imgs);
                        // The built question is passed to LiveKit.sendMessage and then added to
                        // the local list.
                        LiveKit.sendMessage(parentResult);
                        setlivewentiData(parentResult);
                    }
                    else {
                        LivedaanData replyDataObj=new LivedaanData();
                        //内部回复
                        // 该评论实体类
                        replyDataObj.setHeadPortrait(user.getHeadPortrait());
                        replyDataObj.setParent_id(parentID);
                        replyDataObj.setName(user.getName());
                        replyDataObj.setHeadPortrait(user.getHeadPortrait());
                        replyDataObj.setRoom_id(data.getString("room_id"));
                        replyDataObj.setId(data.getString("id"));
                        replyDataObj.setCreateTime(data.getString("createTime"));//当前时间
                        replyDataObj.setUserId(user.getId());
                        replyDataObj.setContent(data.getString("content"));
                        // The row index travels as a string inside the reply object, and
                        // setLivedaanData parses it to find the parent row.
                        replyDataObj.setComposition(sentComposition+"");
                        LiveKit.sendMessage(replyDataObj);
                        setLivedaanData(replyDataObj);
                    }
                    // The picked image is cleared only after a successful post, so after an error
                    // the chosen image is still set for the next send.
                    Bimp.tempSelectBitmap.clear();
                    LiveActivity.tupianzs.setImageBitmap(null);
                    LiveActivity.littletupian=null;
                }catch (Exception e){}
            }

            @Override
            public void error(String msg, Object data) {
                dialog.dismiss();
                // The application context is used for the toast, so it does not depend on the
                // activity field.
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
            }
        },context);
        LiveActivity.rela_dianji.setVisibility(View.VISIBLE);
        LiveActivity.rela_shuru.setVisibility(View.GONE);
        // The input box is closed and the tap bar restored as soon as the request is issued,
        // whatever its outcome.
        InputMethodManager imm = (InputMethodManager) LiveActivity.editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(LiveActivity.editText.getWindowToken(), 0);
        LiveActivity.editText.setText("");
        LiveActivity.imageCycleView.setVisibility(View.VISIBLE);
    }

    /**
     * 接着服务器或者自己回复
     *添加外层评论
     * @param parentResult
     */
    public void setlivewentiData(LivewentiData parentResult) {
        // The new question is appended at the end of the adapter's data.
        liveTiwenAdapter.addData(parentResult);//添加一条数据
        liveTiwenAdapter.notifyItemChanged(liveTiwenAdapter.getData().size());
    }

    /**
     * 添加自己里层评论
     *
     * @param replyDataObj
     */
    public void setLivedaanData(LivedaanData replyDataObj) {
        int i=0;
        try {
            // If composition cannot be parsed as an integer, i stays 0 and the reply goes under
            // the first question.
            i =Integer.valueOf(replyDataObj.getComposition());
        }catch (Exception e){}
        // The reply is appended to the parent's reply list, and only that row is redrawn.
        liveTiwenAdapter.getItem(i).getListReplyData().add(replyDataObj);
        liveTiwenAdapter.notifyItemChanged(i);
    }

    /**
     * 回复框
     */
    private void replyBox(){

        // Switches the bottom bar from the tap strip (rela_dianji) to the input row (rela_shuru),
        // hides the image carousel, focuses the text field and asks for the soft keyboard.
        LiveActivity.imageCycleView.setVisibility(View.GONE);
        LiveActivity.tag=0;
        LiveActivity.rela_dianji.setVisibility(View.GONE);
        LiveActivity.rela_shuru.setVisibility(View.VISIBLE);
        LiveActivity.editText.setFocusable(true);
        LiveActivity.editText.setFocusableInTouchMode(true);
        LiveActivity.editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) LiveActivity.editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(LiveActivity.editText, 0);
    }

    @Override
    public void onRefresh() {
        Log.v("看到了","刷新了");
        liveServer.getQAndA("1"/*页数*/, roomObj.getRoomInfo().getId(), new CallbackFunction.Get<LivewentiData>() {
            @Override
            public void data(List<LivewentiData> hospitalCollectObjs) {
                // Removes the end-of-list footer a previous load-more may have added, and
                // re-enables paging before the data is replaced.
                liveTiwenAdapter.removeAllFooterView();
                liveTiwenAdapter.openLoadMore(0);
                liveTiwenAdapter.setNewData(hospitalCollectObjs);
                swipeRefreshLayout.setRefreshing(false);//关闭刷新显示
                // Bumping listVersion makes any load-more reply already in flight for the old list
                // be ignored when it arrives.
                pages=1;
                listVersion++;
            }

            @Override
            public void error(String msg, Object data) {
                // A failed refresh only stops the spinner; the old list, pages and listVersion
                // stay as they were.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, context);
    }


    //加载下一页
    @Override
    public void onLoadMoreRequested() {
        // Example: with pages at 1 this requests page 2; if that fails, pages drops back to 1 so
        // the next load-more asks for page 2 again.
        pages++;
        final int version = listVersion;
        liveServer.getQAndA(pages + ""/*页数*/, roomObj.getRoomInfo().getId(), new CallbackFunction.Get<LivewentiData>() {
            @Override
            public void data(List<LivewentiData> hospitalCollectObjs) {
                // If a refresh finished while this page was loading, listVersion no longer matches
                // and the page is dropped. Example: version 0 is captured, a refresh sets
                // listVersion to 1, and the reply is discarded.
                if (version != listVersion) {
                    return;
                }
                // A null or empty page means the end of the list: loading stops and the footer is
                // shown instead.
                if (hospitalCollectObjs!=null&&hospitalCollectObjs.size() != 0) {
                    liveTiwenAdapter.addData(hospitalCollectObjs);
                } else {
                    liveTiwenAdapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                    }
                    liveTiwenAdapter.addFooterView(notLoadingView);
                }
            }

            @Override
            public void error(String msg, Object data) {
                // Stale failures are ignored as well, so they cannot lower a pages value that the
                // refresh has already reset to 1.
                if (version != listVersion) {
                    return;
                }
                pages--;
                liveTiwenAdapter.loadComplete();
            }
        }, context);
    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onUnloadData() {

    }
}
