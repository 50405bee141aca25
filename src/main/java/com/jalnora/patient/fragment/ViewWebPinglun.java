/*
 * Shows the comment list for one article and lets the user post comments, reply to them and like
 * them. On construction it parses the article from WebPinglunActivity.json, fetches page 1 through
 * CommentsServer, and attaches a PinglunAdapter to the RecyclerView with pull-to-refresh and
 * load-more paging. The adapter exists only after that first response arrives. The targeted row
 * lives in the static WebPinglunActivity.num, which row and reply taps set and which addComments
 * and dianzan read, while reName and reUserid hold the reply target. Responses to sending, liking
 * and paging update the adapter's rows in place, and listVersion lets a refresh discard stale page
 * results.
 */
package com.jalnora.patient.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.MorePinglunActivity;
import com.jalnora.patient.activity.zhuye.WebPinglunActivity;
import com.jalnora.patient.adapter.PinglunAdapter;
import com.jalnora.patient.model.CommentData;
import com.jalnora.patient.model.IndexArticle;
import com.jalnora.patient.model.ReplyData;
import com.jalnora.patient.model.WebViewData;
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
import dorbetia.live.ui.BaseActivity;

import org.json.JSONObject;

/**
 * The same instance is registered both as the adapter's load-more listener and as the swipe
 * layout's refresh listener.
 */
public class ViewWebPinglun implements ViewInterface,
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private TextView tvtitle, tvhospital, tvdoctor, tvtime;
    /**
     * Replaced by the first-page result in initAdapter and handed to the adapter there; refreshes
     * pass their lists to setNewData instead, so they do not reassign this field.
     */
    public List<CommentData> commentDataList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private PinglunAdapter pinglunAdapter;
    /**
     * One server client handles page loads, posting and liking.
     */
    CommentsServer commentsServer = new CommentsServer();
    IndexArticle indexArticle;
    private BaseActivity context;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Button butfasong;
    private CustomProgressDialog dialog;
    EditText editText;
    RelativeLayout rela_dianji, rela_shuru;
    /**
     * Builds the whole view immediately, so WebPinglunActivity.json and the activity's own input
     * views must already be set up when this is constructed.
     */
    public ViewWebPinglun(BaseActivity context) {
        super();
        this.context = context;
        onInitView();
    }

    String json;
    /**
     * Placeholder made visible whenever page 1 comes back empty.
     */
    LinearLayout kongtaocan;

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        // Inflated without a parent, so the host attaches the view returned by getView.
        view = context.getLayoutInflater().inflate(
                R.layout.activity_pinglun,
                null);
        tvtitle = (TextView) view.findViewById(R.id.pltv_title);
        tvhospital = (TextView) view.findViewById(R.id.pltv_hospital);
        tvdoctor = (TextView) view.findViewById(R.id.pltv_doctor);
        tvtime = (TextView) view.findViewById(R.id.pltv_time);
        kongtaocan = (LinearLayout) view.findViewById(R.id.kongtaocan);
        // The article arrives wrapped: the payload of WebViewData is serialized back to a string
        // and parsed again as IndexArticle, whose id keys every comment request below.
        json = WebPinglunActivity.json;
        WebViewData webViewData = new StringToJson<WebViewData>().
                StringToobj(json, WebViewData.class);
        indexArticle = new StringToJson<IndexArticle>().
                StringToobj(new StringToJson<>().
                        objToString(webViewData.getObject()), IndexArticle.class);
        tvtitle.setText(indexArticle.getTitle());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list_pinglun);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_pinglun);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // initAdapter is asynchronous, so pinglunAdapter stays null until its response arrives,
        // and the send button, refresh and row handlers below all use it.
        initAdapter();
        dialog = new CustomProgressDialog(context, "评论提交中");
        // These views are looked up in the activity, not in the inflated layout, so they belong to
        // the host's content view.
        editText = (EditText) context.findViewById(R.id.pinglun_et);
        rela_dianji = (RelativeLayout) context.findViewById(R.id.rela_dianji);
        rela_shuru = (RelativeLayout) context.findViewById(R.id.rela_shuru);
        butfasong = (Button) context.findViewById(R.id.pinglun_fasong);
        butfasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addComments();
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildLongClick(adapter, view, position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);


            }

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A plain row tap only marks that row; because addComments treats num of zero or
                // more as a reply, the next send then goes out as a reply to it.
                WebPinglunActivity.num = position;
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                WebPinglunActivity.num = position;
                // The row's author becomes the reply target before the switch, so every branch,
                // not only reply, overwrites reName and reUserid.
                reName = pinglunAdapter.getItem(position).getName();
                reUserid = pinglunAdapter.getItem(position).getUser_id();

                switch (view.getId()) {
                    case R.id.zhu_lookmore:
                        Toast.makeText(context, "查看更多评论",
                                Toast.LENGTH_SHORT).show();
                        // Copies the top-level fields plus the article id into a fresh CommentData
                        // and passes it as JSON to MorePinglunActivity; the reply list is not
                        // copied.
                        CommentData commentData = new CommentData();
                        commentData.setId(pinglunAdapter.getItem(position).getId());
                        commentData.setCommentlike(pinglunAdapter.getItem(position).getCommentlike());
                        commentData.setContent(pinglunAdapter.getItem(position).getContent());
                        commentData.setCreateTime(pinglunAdapter.getItem(position).getCreateTime());
                        commentData.setHeadPortrait(pinglunAdapter.getItem(position).getHeadPortrait());
                        commentData.setLikeCount(pinglunAdapter.getItem(position).getLikeCount());
                        commentData.setName(pinglunAdapter.getItem(position).getName());
                        commentData.setUser_id(pinglunAdapter.getItem(position).getUser_id());
                        commentData.setArticleid(indexArticle.getId());
                        String json = new StringToJson<CommentData>().objToString(commentData);
                        Util.toActivity(context, MorePinglunActivity.class, json, 10, false);
                        break;
                    case R.id.zhu_jubao:
                        // Only shows a toast with the row index.
                        Toast.makeText(context,
                                "The " + Integer.toString(position) + " tweetName  is clicked",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.zhu_huifu:
                        replyBox();
                        editText.setHint("回复:" + reName);
                        // Hides the camera and picture controls while a reply is being typed.
                        WebPinglunActivity.zhaoxiangji.setVisibility(View.INVISIBLE);
                        WebPinglunActivity.tupian.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.pinglun_dianzan:
                        // dianzan picks its row from num, which was set just above.
                        dianzan();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * The callback fires for taps on nested replies and takes the reply target from the name and
     * user id it is given.
     */
    private void newPinglunAdapter(){
        pinglunAdapter = new PinglunAdapter(commentDataList, new CommentBackFunction() {
            @Override
            public void commentsCallback(ReplyData reply, LinearLayout lin, CommentData comment,
                                         String name, String userid, int position, int click) {
                replyBox();
                reName = name;
                reUserid = userid;
                // num takes the click argument rather than position, and addComments later uses it
                // as the row index of the parent comment.
                WebPinglunActivity.num = click;
                editText.setHint("回复:" + reName);
                WebPinglunActivity.zhaoxiangji.setVisibility(View.INVISIBLE);
                WebPinglunActivity.tupian.setVisibility(View.INVISIBLE);
            }
        }, "2"
        );
    }
    /**
     * Loads page 1 and builds a new adapter from it; afterwards the next page to fetch is 2.
     */
    private void initAdapter() {
        commentsServer.getarticlepinglun("1", indexArticle.getId(), "article", new CallbackFunction.Get<CommentData>() {
            @Override
            public void data(List<CommentData> data) {
                if (data.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                commentDataList = data;
                newPinglunAdapter();
                pages = 2;
                pinglunAdapter.openLoadMore(0);
                mRecyclerView.setAdapter(pinglunAdapter);
                pinglunAdapter.setOnLoadMoreListener(ViewWebPinglun.this);
                pinglunAdapter.openLoadAnimation(2);
                pinglunAdapter.isFirstOnly(true);
            }

            @Override
            public void error(String msg, Object data) {
                // A failed first load is handled as an empty page: the placeholder shows, an empty
                // adapter is built, then load-more is marked complete.
                data(new ArrayList<CommentData>());
                pinglunAdapter.loadComplete();
            }
        }, context);
    }


    /**
     * Next page number for load-more: 1 until the first load sets it to 2, then incremented by
     * each non-empty load-more page.
     */
    int pages = 1;
    // Bumped whenever the list is reset, so replies meant for an earlier list can be told apart.
    private int listVersion = 0;

    /**
     * Posts the typed text, plus any picture held in littletupian, as either a top-level comment
     * or a reply.
     */
    private void addComments() {
        String parentId = "0";
        User user = Config.getThisUser(context);
        String userid = user.getId();
        // When num is zero or more a row is targeted: parentId becomes that comment's id and
        // reUserid replaces the current user's id in the request; otherwise parentId stays "0".
        if (WebPinglunActivity.num >= 0) {
            parentId = pinglunAdapter.getItem(WebPinglunActivity.num).getId();
            userid = reUserid;
        }
        // Snapshot of the target row, since num can change before the response arrives; the reply
        // branch updates this row.
        final int sentComposition = WebPinglunActivity.num;

        dialog.show();
        commentsServer.addpinglun(
                CommentType.article,
                userid,
                indexArticle.getId(),
                parentId,
                CommentSendType.text,
                editText.getText().toString(),
                WebPinglunActivity.littletupian,
                new CallbackFunction.GetObj<JSONObject>() {
                    @Override
                    public void data(JSONObject data) {
                        // Increments the stored user's reply count, sets its last reply time and
                        // saves the user back through Config.setThisUser.
                        Config.getThisUser(context).setLastReplyTime(Util.yyyyMMddHHmmss);
                        Config.getThisUser(context).setReplyCount(Config.getThisUser(context).getReplyCount() + 1);
                        Config.setThisUser(Config.getThisUser(context),context);
                        dialog.dismiss();
                        try {
                            String parentId = data.getString("parentId");
                            String imgs = data.getString("imgs");
                            // The server echoes parentId; "0" means the response is a new
                            // top-level comment, anything else a reply.
                            if (parentId.equals("0")) {
                                CommentData commentData = new StringToJson<CommentData>().
                                        StringToobj(data.toString(), CommentData.class);
                                commentData.setHeadPortrait(Config.getThisUser(context).getHeadPortrait());
                                commentData.setName(Config.getThisUser(context).getName());
                                commentData.setArticleid(data.getString("article_id"));
                                commentData.setUser_id(Config.getThisUser(context).getId());
                                commentData.setImgs(imgs);
                                pinglunAdapter.addData(0, commentData);
                                mRecyclerView.scrollToPosition(0);
                                // The displayed total is parsed and incremented, e.g. "12" becomes
                                // "13"; only top-level comments change it.
                                int a = Integer.valueOf(WebPinglunActivity.pinglunshu.getText().toString()) + 1;
                                WebPinglunActivity.pinglunshu.setText(a + "");
                            } else {
                                // The reply count is stored as a string, so "3" becomes "4"; then
                                // a ReplyData is appended to the row's reply list and the row is
                                // redrawn.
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
                            // Clears the picked picture so the next comment starts without one.
                            Bimp.tempSelectBitmap.clear();
                            WebPinglunActivity.tupianzs.setImageBitmap(null);
                            WebPinglunActivity.littletupian = null;
                        } catch (Exception e) {
                            // Any failure reading the response, such as a missing key or a
                            // non-numeric count, falls back to reloading page 1.
                            onRefresh();
                        }
                    }

                    @Override
                    public void error(String msg, Object data) {
                        dialog.dismiss();
                        // Uses the application context for the error toast.
                        Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
                    }
                }, context);
        // The input panel is closed and the keyboard hidden at once.
        rela_dianji.setVisibility(View.VISIBLE);
        rela_shuru.setVisibility(View.GONE);
        InputMethodManager m =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // The request already received the text as a String above, so clearing the box here does
        // not change what was sent.
        editText.setText("");
    }

    /**
     * Toggles the like on row num of the adapter's data.
     */
    private void dianzan() {
        // The response handler reads num again when it runs, not when the request was sent.
        User user = Config.getThisUser(context);
        String userid = user.getId();
        commentsServer.dianzan(userid, pinglunAdapter.getItem(WebPinglunActivity.num).getId(), new CallbackFunction.GetString() {
            @Override
            public void data(String data) {
                CommentData com = pinglunAdapter.getData().get(WebPinglunActivity.num);
                // Toggles from local state and ignores the returned string: with commentlike "0",
                // likeCount "4" becomes "5" and commentlike "1"; otherwise the count drops by one
                // and commentlike returns to "0".
                if (com.getCommentlike().equals("0")) {
                    com.setLikeCount((Integer.parseInt(com.getLikeCount()) + 1) + "");
                    com.setCommentlike("1");
                } else {
                    com.setLikeCount((Integer.parseInt(com.getLikeCount()) - 1) + "");
                    com.setCommentlike("0");
                }
                // Passes the row as payload so the adapter can rebind that item only.
                pinglunAdapter.notifyItemChanged(WebPinglunActivity.num,com);
            }
        });
    }

    /**
     * Reply target, set by row taps and nested-reply taps and read when addComments builds a
     * reply.
     */
    private String reName = "";
    private String reUserid = "";
    private int rePosition = -1;

    /**
     * Swaps the tap bar for the input panel, focuses the text box and opens the keyboard.
     */
    private void replyBox() {
        rela_dianji.setVisibility(View.GONE);
        rela_shuru.setVisibility(View.VISIBLE);
        // Both focus flags are set before requestFocus so the box can take focus in touch mode and
        // the keyboard can attach to it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager m =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(editText, 0);
    }

    @Override
    public void onInitEvent() {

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
        Log.v("看到了", "刷新了");
        commentsServer.getarticlepinglun("1", indexArticle.getId(), "article", new CallbackFunction.Get<CommentData>() {
            @Override
            public void data(List<CommentData> data) {
                if (data.size() == 0) {
                    kongtaocan.setVisibility(View.VISIBLE);
                } else {
                    kongtaocan.setVisibility(View.GONE);
                }
                pages = 2;
                // If a load-more for page 3 is in flight with version 0, this makes listVersion 1,
                // so that response is dropped instead of being appended after the new page 1.
                listVersion++;
                // Removes any "no more" footer from earlier paging and reopens load-more for the
                // fresh list.
                pinglunAdapter.removeAllFooterView();
                pinglunAdapter.openLoadMore(0);
                pinglunAdapter.setNewData(data);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(String msg, Object data) {
                // On failure the current list stays and only the spinner stops.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, context);
    }

    /**
     * Footer shown when load-more returns nothing; inflated once and reused.
     */
    private View notLoadingView;

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        // Snapshot of listVersion, compared in both handlers so results from before a refresh are
        // ignored.
        final int version = listVersion;
        commentsServer.getarticlepinglun(pages + "", indexArticle.getId(), "article", new CallbackFunction.Get<CommentData>() {
            @Override
            public void data(List<CommentData> data) {
                if (version != listVersion) {
                    return;
                }
                // An empty page ends loading and appends the "no more" footer without advancing
                // pages.
                if (data.size() == 0) {
                    pinglunAdapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = context.getLayoutInflater().inflate(R.layout.plug_in_not_loading,
                                (ViewGroup) mRecyclerView.getParent(), false);
                    }
                    pinglunAdapter.addFooterView(notLoadingView);
                } else {
                    // Appends the rows and advances: after page 2 succeeds, pages becomes 3.
                    pinglunAdapter.addData(data);
                    pages++;
                }
            }

            @Override
            public void error(String msg, Object data) {
                if (version != listVersion) {
                    return;
                }
                // On failure loading stops and pages is unchanged, so the next load-more asks for
                // the same page again.
                pinglunAdapter.loadComplete();
            }
        }, context);
    }
}
