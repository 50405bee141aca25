/*
 * Builds the comment list for the video page: a pull-to-refresh RecyclerView filled with pages of
 * video comments from CommentsServer, plus handlers on the send button, tap bar and input field
 * that VideoActivity exposes as static fields. Taps on rows set the shared reply target
 * (composition, reName, reUserid), and addComments or dianzan read it afterwards. composition at
 * -1 means a new top-level comment. The count of loaded pages is kept in pages. listVersion rises
 * on each successful refresh, so load-more replies requested before that refresh are dropped.
 */
package com.jalnora.patient.fragment;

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
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.video.VideoActivity;
import com.jalnora.patient.activity.zhuye.MorePinglunActivity;
import com.jalnora.patient.adapter.PinglunAdapter;
import com.jalnora.patient.model.CommentData;
import com.jalnora.patient.model.ReplyData;
import com.jalnora.patient.model.enumtype.CommentSendType;
import com.jalnora.patient.model.enumtype.CommentType;
import com.jalnora.patient.server.CommentsServer;
import com.jalnora.patient.util.CommentBackFunction;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.jalnora.patient.viewutil.photoutil.Bimp;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.User;

import org.json.JSONObject;

public class ViewVideoPinglun implements ViewInterface
        , BaseQuickAdapter.RequestLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private Activity context;    //上下文对象


    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private View notLoadingView;

    /**
     * Everything, including the page-1 request, starts here, because onInitEvent is empty; getView
     * returns the inflated layout at once, but the list stays without an adapter until the first
     * response.
     */
    public ViewVideoPinglun(Activity context) {
        this.context = context;
        onInitView();
        onInitEvent();
    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        view = context.getLayoutInflater().inflate(R.layout.view_videopinglun, null);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_videopinglun);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list_videopinglun);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
        // The dialog is shown by addComments while a comment is being sent and dismissed in both
        // of its callbacks.
        dialog = new CustomProgressDialog(context, "评论提交中");
        //点击发送按钮发送信息
        VideoActivity.butfasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addComments();
            }
        });
        //点击评论，弹出评论输入框
        VideoActivity.rela_dianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyBox();
                // Resetting to -1 after opening the box makes the next send a top-level comment
                // with parentId "0". Camera and image buttons are shown only in this case and
                // hidden for replies.
                composition = -1;
                VideoActivity.zhaoxiangji.setVisibility(View.VISIBLE);
                VideoActivity.tupian.setVisibility(View.VISIBLE);
            }
        });

        //点击查看更多/回复/点赞，实现响应
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A plain row tap selects that row as the target without opening the box; the next
                // send replies to it unless the tap bar is pressed first, which resets the
                // selection.
                composition = position;
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                composition = position;
                // Author name and id are stored for every child click, including like and
                // look-more, and become the reply target used by addComments.
                reName = pinglunAdapter.getItem(position).getName();
                reUserid = pinglunAdapter.getItem(position).getUser_id();
                switch (view.getId()) {

                    case R.id.pinglun_dianzan://点赞

                        dianzan();
                        break;

                    case R.id.zhu_huifu:
                        replyBox();
                        VideoActivity.editText.setHint("回复:" + reName);
                        VideoActivity.zhaoxiangji.setVisibility(View.INVISIBLE);
                        VideoActivity.tupian.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.zhu_lookmore:

                        // Only the fields set below are copied; replies, reply count and images
                        // are not. The video id is added as articleid, and the object goes as JSON
                        // to MorePinglunActivity, with 10 and false also passed to
                        // Util.toActivity.
                        CommentData commentData = new CommentData();
                        commentData.setId(pinglunAdapter.getItem(position).getId());
                        commentData.setCommentlike(pinglunAdapter.getItem(position).getCommentlike());
                        commentData.setContent(pinglunAdapter.getItem(position).getContent());
                        commentData.setCreateTime(pinglunAdapter.getItem(position).getCreateTime());
                        commentData.setHeadPortrait(pinglunAdapter.getItem(position).getHeadPortrait());
                        commentData.setLikeCount(pinglunAdapter.getItem(position).getLikeCount());
                        commentData.setName(pinglunAdapter.getItem(position).getName());
                        commentData.setUser_id(pinglunAdapter.getItem(position).getUser_id());
                        commentData.setArticleid(VideoActivity.videoInfoModel.getId());
                        StringToJson<CommentData> stringToJson = new StringToJson<>();
                        String json = stringToJson.objToString(commentData);
                        Util.toActivity(context, MorePinglunActivity.class, json, 10, false);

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

    private void newPinglunAdapter() {
        // The adapter calls back when a nested reply is tapped: the target becomes that reply's
        // author while composition is the row of the parent comment, so the new reply is attached
        // under that comment.
        pinglunAdapter = new PinglunAdapter(commentDataList, new CommentBackFunction() {
            @Override
            public void commentsCallback(ReplyData rd, LinearLayout lin, CommentData item, String reName, String reUserId, int rePosition, int position) {
                replyBox();
                ViewVideoPinglun.this.reName = reName;
                reUserid = reUserId;
                composition = position;
                VideoActivity.editText.setHint("回复:" + reName);
                VideoActivity.zhaoxiangji.setVisibility(View.INVISIBLE);
                VideoActivity.tupian.setVisibility(View.INVISIBLE);
            }
        }, "2");


    }

    /**
     * Replaced by the page-1 list in initAdapter.
     */
    public List<CommentData> commentDataList = new ArrayList<>();
    /**
     * Created only inside the page-1 callback of initAdapter, so it stays null until that first
     * response, success or error, arrives.
     */
    private PinglunAdapter pinglunAdapter;
    CommentsServer commentsServer = new CommentsServer();

    private void initAdapter() {
        // Requests page "1" of comments of type "video" for the current video.
        commentsServer.getarticlepinglun("1", VideoActivity.videoInfoModel.getId(), "video"
                , new CallbackFunction.Get<CommentData>() {
                    @Override
                    public void data(List<CommentData> list) {

                        // The received list becomes the adapter's backing list; the adapter is
                        // rebuilt and attached with load-more and a scale-in animation.
                        commentDataList = list;
                        newPinglunAdapter();

                        pinglunAdapter.openLoadMore(0);

                        recyclerView.setAdapter(pinglunAdapter);
                        pinglunAdapter.setOnLoadMoreListener(ViewVideoPinglun.this);
                        //设置动画
                        pinglunAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                        pinglunAdapter.isFirstOnly(true);//动画只在第一次显示时播放
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // On failure an empty list goes through the success path, so an adapter is
                        // still built and attached, and loading is marked complete.
                        data(new ArrayList<CommentData>());
                        pinglunAdapter.loadComplete();
                    }

                }, context);

    }

    /**
     * Number of the last page requested; starts at 1 because initAdapter loads page 1.
     */
    int pages = 1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // Incremented before the request and decremented on error, so a failed page is asked for
        // again: from 1 the request is "2", after an error pages is 1 again and the next try is
        // again "2".
        pages++;
        // Captured now and compared in the callbacks; if a refresh finished meanwhile, listVersion
        // differs and the reply is ignored instead of being appended to the new page-1 list.
        final int version = listVersion;

        commentsServer.getarticlepinglun(pages + "", VideoActivity.videoInfoModel.getId(), "video"
                , new CallbackFunction.Get<CommentData>() {
                    @Override
                    public void data(List<CommentData> list) {
                        if (version != listVersion) {
                            return;
                        }
                        // An empty page marks the end: loading stops and the no-more footer is
                        // added. The footer is inflated once with the list's parent for layout
                        // params and reused afterwards.
                        if (list.size() == 0) {
                            pinglunAdapter.loadComplete();

                            if (notLoadingView == null) {
                                notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            pinglunAdapter.addFooterView(notLoadingView);
                        } else {
                            pinglunAdapter.addData(list);
                        }


                    }

                    @Override
                    public void error(String msg, Object obj) {
                        if (version != listVersion) {
                            return;
                        }
                        pages--;
                        pinglunAdapter.loadComplete();
                    }

                }, context);
    }

    /**
     * 刷新重新新载入数据
     */
    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // Reloads page 1. On success the footer is removed, load-more reopened, data replaced,
        // pages reset to 1 and listVersion bumped. On error only the spinner stops, and the list
        // and pages are left as they were.
        commentsServer.getarticlepinglun("1", VideoActivity.videoInfoModel.getId(), "video"
                , new CallbackFunction.Get<CommentData>() {
                    @Override
                    public void data(List<CommentData> list) {
                        pinglunAdapter.removeAllFooterView();
                        pinglunAdapter.openLoadMore(0);
                        pinglunAdapter.setNewData(list);
                        pages = 1;
                        listVersion++;
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }, context);

    }

    private CustomProgressDialog dialog;
    /**
     * Adapter index of the comment being replied to or liked; -1 selects a new top-level comment.
     */
    private int composition = -1;
    private String reName = "";
    private String reUserid = "";

    /**
     * 添加评论
     */
    private void addComments() {
        // Top-level comments send parentId "0" with the current user's id; replies send the
        // selected comment's id and reUserid as userid.
        String parentId = "0";
        User user = Config.getThisUser(context);
        String userid = user.getId();
        if (composition >= 0) {
            parentId = pinglunAdapter.getItem(composition).getId();
            userid = reUserid;
        }
        // The index is captured so the response updates the row that was targeted even if
        // composition changes before the reply arrives.
        final int sentComposition = composition;
        // The request starts here and the method goes on without waiting: the text is read as a
        // request argument, then the input row is hidden, the keyboard closed and the field
        // cleared.
        dialog.show();
        commentsServer.addpinglun(CommentType.video, userid, VideoActivity.videoInfoModel.getId()
                , parentId, CommentSendType.text, VideoActivity.editText.getText().toString()
                , VideoActivity.littletupian, new CallbackFunction.GetObj<JSONObject>() {
                    @Override
                    public void data(JSONObject data) {
                        // After a successful send, the stored user's last reply time is updated
                        // and their reply count raised by one, then the user is saved back with
                        // setThisUser.
                        Config.getThisUser(context).setLastReplyTime(Util.yyyyMMddHHmmss);
                        Config.getThisUser(context).setReplyCount(Config.getThisUser(context).getReplyCount() + 1);
                        Config.setThisUser(Config.getThisUser(context), context);
                        dialog.dismiss();
                        try {
                            String parentId = data.getString("parentId");
                            String imgs = data.getString("imgs");
                            // The server's parentId tells the case. "0" means a new top-level
                            // comment: the response is parsed as CommentData, the author fields
                            // come from the stored user, and it is inserted at the top and
                            // scrolled into view.
                            if (parentId.equals("0")) {
                                StringToJson<CommentData> stringToJson = new StringToJson<>();
                                CommentData commentData = stringToJson.StringToobj(data.toString(), CommentData.class);
                                commentData.setHeadPortrait(Config.getThisUser(context).getHeadPortrait());
                                commentData.setName(Config.getThisUser(context).getName());
                                commentData.setArticleid(data.getString("article_id"));
                                commentData.setUser_id(Config.getThisUser(context).getId());
                                commentData.setImgs(imgs);
                                pinglunAdapter.addData(0, commentData);
                                recyclerView.scrollToPosition(0);
                            } else {
                                // Reply counts are strings: "3" becomes "4". A ReplyData for the
                                // sender is added under the targeted comment, and that row is
                                // redrawn. The sender is the user read when sending began, while
                                // reName and reUserid are read now.
                                pinglunAdapter.getItem(sentComposition).setReplyCount("" + (Integer.parseInt(pinglunAdapter.getItem(sentComposition).getReplyCount()) + 1));

                                ReplyData rd = new ReplyData();
                                rd.setName(user.getName());
                                rd.setHeadPortrait(user.getHeadPortrait());
                                rd.setUser_id(user.getId());
                                rd.setTargetUserId(reUserid);
                                rd.setTargetUserName(reName);
                                rd.setContent(data.getString("content"));
                                pinglunAdapter.getItem(sentComposition).getListReplyData().add(rd);
                                pinglunAdapter.notifyItemChanged(sentComposition);
                            }

                            // The selected image is cleared only after a successful send, so it is
                            // kept for another try after an error.
                            Bimp.tempSelectBitmap.clear();
                            VideoActivity.tupianzs.setImageBitmap(null);
                            VideoActivity.littletupian = null;
                        } catch (Exception e) {
                            // Any failure while applying the response, such as a missing key or a
                            // non-numeric count, falls back to reloading page 1.
                            onRefresh();
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        dialog.dismiss();
                        Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
                    }
                }, context);

        VideoActivity.rela_dianji.setVisibility(View.VISIBLE);
        VideoActivity.rela_shuru.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) VideoActivity.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(VideoActivity.editText.getWindowToken(), 0);
        VideoActivity.editText.setText("");
    }

    /**
     * 点赞
     */

    private void dianzan() {
        // Sends a like for the row at composition. On the response the local state is toggled:
        // commentlike "0" with count "5" becomes "1" and "6", any other value lowers the count and
        // sets "0". composition is read again at response time, not captured.
        User user = Config.getThisUser(context);
        String userid = user.getId();
        commentsServer.dianzan(userid, pinglunAdapter.getItem(composition).getId(), new CallbackFunction.GetString() {
            @Override
            public void data(String string) {
                CommentData commentData = pinglunAdapter.getData().get(composition);
                if (commentData.getCommentlike().equals("0")) {
                    commentData.setLikeCount("" + (Integer.parseInt(commentData.getLikeCount()) + 1));
                    commentData.setCommentlike("1");

                } else {
                    commentData.setLikeCount("" + (Integer.parseInt(commentData.getLikeCount()) - 1));
                    commentData.setCommentlike("0");

                }
                // The comment is passed as payload so only that row is rebound.
                pinglunAdapter.notifyItemChanged(composition, commentData);
            }
        });


    }

    @Override
    public void onLoadData() {

    }

    /**
     * 弹出回复框
     */

    private void replyBox() {
        // Swaps the tap bar for the input row, then focuses the field and opens the keyboard.
        VideoActivity.rela_dianji.setVisibility(View.GONE);
        VideoActivity.rela_shuru.setVisibility(View.VISIBLE);
        // The field is made focusable in both modes before requestFocus, which does not take
        // effect on a view that cannot take focus, and the keyboard is then opened for it.
        VideoActivity.editText.setFocusable(true);
        VideoActivity.editText.setFocusableInTouchMode(true);
        VideoActivity.editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) VideoActivity.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(VideoActivity.editText, 0);

    }


    @Override
    public void onUnloadData() {

    }

    @Override
    public void onRequestData() {

    }

    /**
     * Left empty; all listeners are set in onInitView.
     */
    @Override
    public void onInitEvent() {

    }

    @Override
    public View getView() {
        return view;
    }
}
