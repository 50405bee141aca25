/*
 * Shows one comment, passed in as a JSON string under the "json" intent extra, above a paged list
 * of its replies, and lets the user post new replies. Page one comes from CommentsServer at start
 * and on pull-to-refresh, while later pages come from PostServer, counted by pages. Tapping the
 * reply entry or a name inside a reply opens the input row and the soft keyboard and records in
 * reUserid and reName whom the reply targets. Sending reads those fields and appends the new reply
 * locally, and a layout listener on the outer container swaps the input row back out when the
 * keyboard closes.
 */
package com.jalnora.patient.activity.zhuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.MorePinglunAdapter;
import com.jalnora.patient.model.CommentData;
import com.jalnora.patient.model.ReplyData;
import com.jalnora.patient.model.enumtype.CommentSendType;
import com.jalnora.patient.model.enumtype.CommentType;
import com.jalnora.patient.server.CommentsServer;
import com.jalnora.patient.server.PostServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.User;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MorePinglunActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnLayoutChangeListener {

    CommentsServer commentsServer = new CommentsServer();
    PostServer postServer = new PostServer();

    private CustomProgressDialog dialog;

    @ViewInject(R.id.swipeLayout_morepl)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.rv_list_morepl)
    private RecyclerView recyclerView;

    @ViewInject(R.id.morepl_name)
    private TextView tvname;//姓名

    @ViewInject(R.id.morepl_touxiang)
    private ImageView imtouxiang;//头像
    @ViewInject(R.id.morepl_dianzan)
    private ImageView imdianzan;//点赞
    @ViewInject(R.id.morepl_dianzanshu)
    private TextView tvdianzanshu;//点赞数
    @ViewInject(R.id.morepl_dizhi)
    private TextView tvdizhi;//地址
    @ViewInject(R.id.morepl_time)
    private TextView tvtime;//时间
    @ViewInject(R.id.morepl_neirong)
    private TextView tvneirong;//内容
    @ViewInject(R.id.morepl_jubao)
    private TextView tvjubao;//举报

    @ViewInject(R.id.rela_shuru)
    private LinearLayout shuru;
    @ViewInject(R.id.rela_dianji)
    private LinearLayout dianji;
    @ViewInject(R.id.outlin)
    private LinearLayout outlin;

    @ViewInject(R.id.pinglun_et)
    EditText editText;
    @ViewInject(R.id.pinglun_fasong)
    private Button butfasong;


    MorePinglunAdapter morePinglunAdapter;
    Intent intent;
    /**
     * Parsed in onCreate; its id keys every reply request and its article id is sent with each new
     * reply.
     */
    CommentData commentData;
    private String json;
    int zanshu;
    /**
     * Reply target chosen by the last tap; reUserid equal to the current user's id means a reply
     * to the main comment, so addComments sets no target fields.
     */
    String reName;
    String reUserid;


    /**
     * Number of the last page loaded; onRefresh sets it back to 1 and onLoadMoreRequested moves it
     * forward.
     */
    int pages = 1;


    int compositions = -1;
    boolean zan = false;
    //未加载更多提示View
    private View notLoadingView;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MorePinglunActivity");

        MobclickAgent.onResume(this);
        // Registered on every resume so onLayoutChange can detect the keyboard closing.
        outlin.addOnLayoutChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MorePinglunActivity");
        MobclickAgent.onPause(this);
    }

    @ViewInject(R.id.rela_dianji)
    RelativeLayout rela_dianji;
    @ViewInject(R.id.rela_shuru)
    RelativeLayout rela_shuru;

    @ViewInject(R.id.morepl_huifu)
    private LinearLayout linhuifu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morepinglun);
        x.view().inject(this);
        setActionBarTitle("更多回复");


        intent = getIntent();
        json = intent.getStringExtra("json");
        // Every later step reads from this object, so the activity needs the "json" extra to hold
        // a CommentData.
        commentData = new StringToJson<CommentData>().StringToobj(json, CommentData.class);


        // The avatar URL is the fixed host followed by the headPortrait path from the comment.
        x.image().bind(imtouxiang, "http://server.example" + commentData.getHeadPortrait(), DBServer.imageHeadOptionswulin);
        tvname.setText(commentData.getName());
        tvdianzanshu.setText(commentData.getLikeCount());
        tvdizhi.setText("北京");
        tvtime.setText(commentData.getCreateTime());
        tvneirong.setText(commentData.getContent());


        //创建默认的线性LayoutManager
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //swipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this);

        dialog = new CustomProgressDialog(this, "评论提交中");


        butfasong.setOnClickListener(this);
        rela_dianji.setOnClickListener(this);
        imdianzan.setOnClickListener(this);
        linhuifu .setOnClickListener(this);

        initAdapter();


        // Besides storing the tapped position, child clicks on a reply's name fields open the
        // input row aimed at that person.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                compositions = position;
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

                compositions = position;

                ReplyData replyDatas = morePinglunAdapter.getData().get(position);

                switch (view.getId()) {

                    case R.id.reply_user:
                        // reply_user answers the author of the tapped reply, while comment_user
                        // below answers the person that reply was itself addressed to.
                        replyBox();
                        reName = replyDatas.getName();
                        reUserid = replyDatas.getUser_id();
                        editText.setHint("回复:" + reName);
                        break;
                    case R.id.comment_user:
                        replyBox();
                        reName = replyDatas.getTargetUserName();
                        reUserid = replyDatas.getTargetUserId();
                        editText.setHint("回复:" + replyDatas.getTargetUserName());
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


        // The threshold is a third of the screen height, for example 1920 / 3 = 640 pixels.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;

    }


    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值

    /**
     * A jump in the bottom edge larger than keyHeight is read as the keyboard closing; with
     * keyHeight 640, a bottom moving from 1100 to 1800 grows by 700 and restores the entry row,
     * while a zero oldBottom on first layout is skipped.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 软键盘收起时恢复点击回复的入口
        if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            rela_dianji.setVisibility(View.VISIBLE);
            rela_shuru.setVisibility(View.GONE);
            editText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the entry row and the main comment's reply area target the main comment, marked
            // by the current user's own id.
            case R.id.rela_dianji:
                replyBox();
                reUserid = Config.getThisUser(this).getId();
                break;
            case R.id.pinglun_fasong:
                addComments();
                break;
            case R.id.morepl_huifu:
                replyBox();
                reUserid = Config.getThisUser(this).getId();
                break;
        }
    }


    private void initAdapter() {
        // Loads the first page; the callback appends to morePinglunAdapter, which is assigned a
        // few lines below.
        commentsServer.getmorepinglun("1", commentData.getId(), new CallbackFunction.Get<ReplyData>() {
            @Override
            public void data(List<ReplyData> list) {
                morePinglunAdapter.addData(list);
            }

            @Override
            public void error(String errorCode, Object errorBackObject) {

            }
        }, this);

        // Starts empty; rows arrive from the request above and from later pages.
        morePinglunAdapter = new MorePinglunAdapter(new ArrayList<ReplyData>());
        morePinglunAdapter.openLoadMore(0);
        morePinglunAdapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(morePinglunAdapter);
        morePinglunAdapter.openLoadAnimation(2);
        morePinglunAdapter.isFirstOnly(true);//只加载一次动画
    }

    private void addComments() {

        commentData.getId();
        final User user = Config.getThisUser(this);
        // The text is read here, before the field is cleared at the end of this method, so
        // clearing it does not affect what is sent.
        commentsServer.addpinglun(CommentType.article, reUserid, commentData.getArticleid(), commentData.getId(), CommentSendType.text, editText.getText().toString(), null, new CallbackFunction.GetObj<JSONObject>() {
            @Override
            public void data(JSONObject da) {

                try{
                    // The new row is built from the current user's profile rather than reloaded,
                    // so it shows at once.
                    ReplyData rd = new ReplyData();
                    rd.setName(user.getName());
                    rd.setHeadPortrait(user.getHeadPortrait());
                    rd.setUser_id(user.getId());

                    // Target fields are filled only when replying to someone else, so replies to
                    // the main comment show no target name.
                    if (!reUserid.equals(Config.getThisUser(MorePinglunActivity.this).getId())) {
                        rd.setTargetUserId(reUserid);
                        rd.setTargetUserName(reName);
                    }
                    // The shown content comes from the server's response; a missing "content" key
                    // throws and falls back to a full reload.
                    rd.setContent(da.getString("content"));
                    morePinglunAdapter.addData(rd);
                    // Scrolls to the new row, which addData placed last.
                    recyclerView.scrollToPosition(morePinglunAdapter.getItemCount() - 1);

                }catch (Exception e){
                    // Any failure while building the row reloads page one instead.
                    onRefresh();
                }
            }

            @Override
            public void error(String errorCode, Object errorBackObject) {
                dialog.dismiss();
                Toast.makeText(MyApplication.getContextObject(), errorCode, Toast.LENGTH_SHORT).show();
            }
        }, this);

        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed and the input reset as soon as the request is sent, without
        // waiting for its result.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        rela_dianji.setVisibility(View.VISIBLE);
        rela_shuru.setVisibility(View.GONE);
        editText.setText("");
    }

    private void replyBox() {

        // Hides the tap-to-reply entry and shows the input row; onLayoutChange and addComments
        // swap them back.
        rela_dianji.setVisibility(View.GONE);
        rela_shuru.setVisibility(View.VISIBLE);
        //EditText的键盘设成可见
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus must be on the field before showSoftInput, or the keyboard has no target.
        editText.requestFocus();

        //手动开启软键盘
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput opens the keyboard for the field, and leaves it open if it is already
        // showing.
        imm.showSoftInput(editText, 0);
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {


        Log.v("看到了", "刷新了");
        // Reset first so the next load-more asks for page 2.
        pages = 1;
        commentsServer.getmorepinglun("1", commentData.getId(), new CallbackFunction.Get<ReplyData>() {
            @Override
            public void data(List<ReplyData> list) {

                // Drops the "no more" footer a previous empty page may have added and turns
                // load-more back on before replacing the list, so paging can resume.
                morePinglunAdapter.removeAllFooterView();
                morePinglunAdapter.openLoadMore(0);
                morePinglunAdapter.setNewData(list);
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void error(String errorCode, Object errorBackObject) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(MyApplication.getContextObject(), errorCode, Toast.LENGTH_SHORT).show();
            }
        }, this);

    }


    @Override
    public void onLoadMoreRequested() {

        Log.v("看到了", "加载了");
        // Advanced before the request so the call asks for the next page; the error branch rolls
        // it back.
        pages += 1;

        postServer.getPostCommentReply(pages + "", commentData.getId(), new CallbackFunction.Get<ReplyData>() {
            @Override
            public void data(List<ReplyData> list) {

                // An empty page ends paging: loading stops and the "no more" footer is shown.
                if (list.size() == 0) {
                    morePinglunAdapter.loadComplete();
                    // Inflated once and reused on later empty pages.
                    if (notLoadingView == null)
                        notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                    morePinglunAdapter.addFooterView(notLoadingView);

                } else {

                    morePinglunAdapter.addData(list);

                }
            }

            @Override
            public void error(String errorCode, Object errorBackObject) {
                // Rolling back lets the next load-more retry the same page instead of skipping it.
                pages -= 1;
                morePinglunAdapter.loadComplete();
                Toast.makeText(MyApplication.getContextObject(), errorCode, Toast.LENGTH_SHORT).show();
            }
        }, this);

    }
}
