/*
 * Shows one post with its comments and lets the user comment or reply (optionally with a picture),
 * follow or unfollow authors, page through comments and delete the post. The post arrives as a
 * JSON string extra that onCreate parses into postInfo and postData; the header view and
 * CirclePinglunAdapter are then built from these, so parsing must finish before
 * initAdaptermycircle runs. Later comment pages come from PostServer through onRefresh and
 * onLoadMoreRequested, which share the page counter. Clicks record the reply target in
 * composition, reName and reUserid, and a picked picture in littletupian; addComments reads all of
 * these when it sends. Leaving the screen returns result code 2 with the "num" extra.
 */
package com.jalnora.patient.activity.circlefriends;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.jalnora.patient.activity.zhuye.MorePinglunActivity;
import com.jalnora.patient.adapter.CirclePinglunAdapter;
import com.jalnora.patient.adapter.MyGridAdapter;
import com.jalnora.patient.fragment.FragmentTangFriends;
import com.jalnora.patient.model.CommentData;
import com.jalnora.patient.model.ReplyData;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.model.enumtype.CommentSendType;
import com.jalnora.patient.model.tangyouquan.PostData;
import com.jalnora.patient.model.tangyouquan.PostInfo;
import com.jalnora.patient.server.PostServer;
import com.jalnora.patient.util.CommentBackFunction;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.photoutil.Bimp;
import com.solberio.pluginlibray.gridview.NoScrollGridView;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.User;
import dorbetia.live.ui.BaseActivity;
import dorbetia.live.ui.PhotoViewMasterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The activity is its own listener for layout changes (keyboard detection), clicks,
 * swipe-to-refresh and the adapter's load-more requests, so each of those callbacks is a method of
 * this class.
 */
public class PostingMessageActivity extends BaseActivity implements View.OnLayoutChangeListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    @ViewInject(R.id.rv_list_pl)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout_pl)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.action_bar_iv_back)
    private BaseAnimatorSet bas_ins;
    /**
     * Delay in milliseconds before onRefresh starts its request; with 1000 the spinner stays
     * visible for at least one second.
     */
    private int delayMillis = 1000;
    CirclePinglunAdapter circlePinglunAdapter;
    List<ReplyData> replyDataList = new ArrayList<>();
    /**
     * Starts empty so onCreate's parsing can fill it in place; if parsing throws, it keeps
     * whatever fields were set before the exception.
     */
    PostInfo postInfo = new PostInfo();
    private ImageView pmimg, pmguanzhu;
    private TextView pmname, pmtitle, pmcontent, pmnum, pm_time;
    @ViewInject(R.id.pinglun_et)
    private EditText editText;
    @ViewInject(R.id.pinglun_fasong)
    private Button btfasong;
    @ViewInject(R.id.pinglun_zhaoxiangji)
    private ImageView zhaoxiangji;
    @ViewInject(R.id.pinglun_tupian)
    private ImageView tupian;
    @ViewInject(R.id.pinglun_et)
    private EditText pinglunet;
    @ViewInject(R.id.pinglun_fasong)
    private Button pinglunfasong;
    private ImageView pinglunimg;
    MaterialDialog dialog;
    /**
     * composition is the data index (header excluded) of the comment being replied to; -1 means
     * the next send is a top-level comment on the post itself.
     */
    private int composition = -1, rePosition = -1;
    /**
     * Name and user id of the person a reply is aimed at; set by the adapter callback or a comment
     * click and read by addComments and its reply branch.
     */
    private String reName = "", reUserid = "";
    PostServer postServer = new PostServer();
    /**
     * The post shown in the header; it stays null if the intent JSON cannot be parsed, and every
     * server call on this screen uses its id or author id.
     */
    PostData postData = null;
    /**
     * Number of the last comment page loaded; onRefresh resets it to 1 and onLoadMoreRequested
     * moves it forward or back.
     */
    int page = 1;
    private CustomProgressDialog waitdialog;
    @ViewInject(R.id.rela_shuru)
    private RelativeLayout rela_shuru;
    @ViewInject(R.id.rela_dianji)
    private RelativeLayout rela_dianji;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick apart from a camera capture.
     */
    private static final int GALLERY_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private LinearLayout pm_lldel;
    /**
     * Sent back to the caller under "num" when the screen is closed by either back path.
     */
    int number = 0;
    /**
     * Footer shown once paging returns an empty page; it is inflated only once and reused on later
     * empty pages.
     */
    private View notLoadingView;

    @ViewInject(R.id.tupianzhanshi)
    private ImageView tupianzhanshi;
    /**
     * Starts Umeng page and session tracking; onPause ends both, so the two calls must stay
     * paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PostingMessageActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // Registers this activity for layout changes of the root layout so onLayoutChange can
        // notice the soft keyboard opening and closing.
        outlin.addOnLayoutChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PostingMessageActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postingmessage);
        x.view().inject(this);
        setActionBarTitle("详情");
        bas_ins = new BounceTopEnter();
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        // The extra comes in one of two shapes: a serialized PostInfo that already holds comments
        // (recognised by the "commentDatas" key), or a raw object with separate postInfo,
        // commentList and replyList fields that has to be assembled here.
        String json = "";
        try {
            json = getIntent().getStringExtra("json");
            if (json.contains("commentDatas")) {
                postInfo = new StringToJson<PostInfo>().StringToobj(json, PostInfo.class);
                postData = postInfo.getPostInfo();
            } else {
                // getJSONArray and getString throw when a key is missing; the exception is caught
                // below, which leaves postInfo only partly filled.
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("commentList");
                JSONArray jsonArray1 = jsonObject.getJSONArray("replyList");
                postInfo.setUserId(jsonObject.getString("userId"));
                JSONObject object = new JSONObject(jsonObject.getString("postInfo"));
                postData = new PostData(object);
                postInfo.setPostInfo(postData);
                // Replies are grouped under comments, and postInfo's comments are set, only when
                // both arrays are non-empty.
                if (Util.isNotEmpty(jsonArray) && Util.isNotEmpty(jsonArray1)) {
                    List<CommentData> commentDatas = new StringToJson<CommentData>().JsonStringToList(jsonArray, CommentData.class, this);
                    List<ReplyData> replyDatas = new StringToJson<ReplyData>().JsonStringToList(jsonArray1, ReplyData.class, this);
                    // Each reply is appended to every comment whose id equals its parentId; for
                    // example, comments with ids 5 and 7 and replies with parentIds 7, 7 and 9
                    // give comment 7 two replies, and the reply for 9 is dropped.
                    for (int i = 0; i < commentDatas.size(); i++) {
                        for (int j = 0; j < replyDatas.size(); j++) {
                            if (commentDatas.get(i).getId().equals(replyDatas.get(j).getParentId())) {
                                commentDatas.get(i).getListReplyData().add(replyDatas.get(j));
                            }
                        }
                    }
                    postInfo.setCommentDatas(commentDatas);
                }
            }
        } catch (Exception e) {
        }
        // Listener setup and adapter creation come after parsing because the header built inside
        // initAdaptermycircle reads postInfo and postData.
        zhaoxiangji.setOnClickListener(this);
        tupian.setOnClickListener(this);
        btfasong.setOnClickListener(this);
        rela_dianji.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        initAdaptermycircle();
        waitdialog = new CustomProgressDialog(this, "请稍后");
        // The keyboard threshold is one third of the screen height; a 1920-pixel screen gives
        // keyHeight 640, so the root layout has to shrink or grow by more than 640 pixels to count
        // as the keyboard opening or closing.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3; //弹起高度为屏幕高度的1/3
        // Both paths depend on the app's cache directories; the camera writes its picture to
        // mTempPhotoPath, and onActivityResult reads it back from there.
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        mTempPhotoPath = getExternalCacheDir() + File.separator + "photo.jpeg";
    }

    /**
     * Action-bar back sets the same result code 2 and "num" extra as the hardware back key in
     * onKeyDown, so the caller sees the same result whichever way the screen is left.
     */
    @Override
    protected void actionBarBackPressed() {
        super.actionBarBackPressed();
        Intent intent = new Intent();
        intent.putExtra("num", number);
        setResult(2, intent);
        finish();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero so the first layout pass, where the old bottom is 0, is
        // not mistaken for a keyboard change.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            // 软键盘弹起
        } else {
            // The bottom grew by more than keyHeight, which is taken as the keyboard closing.
            if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                // With no picture waiting, the input bar collapses back to the tap bar and the
                // draft text is dropped; with a picture waiting, the input bar stays open so the
                // attachment and its preview are not hidden.
                if (Util.isEmpty(littletupian)) {
                    rela_dianji.setVisibility(View.VISIBLE);
                    rela_shuru.setVisibility(View.GONE);
                    editText.setText("");
                } else {
                    rela_dianji.setVisibility(View.GONE);
                    rela_shuru.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here (repeat count 0), so holding the key does not
        // finish the activity twice.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("num", number);
            setResult(2, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tap bar starts a top-level comment: composition -1 makes addComments send
            // parentId "0", and the camera and gallery icons are shown because pictures can be
            // attached here.
            case R.id.rela_dianji:
                replyBox();
                composition = -1;
                editText.setHint("回复:");
                zhaoxiangji.setVisibility(View.VISIBLE);
                tupian.setVisibility(View.VISIBLE);
                break;
            case R.id.pinglun_zhaoxiangji:
                photo();
                break;
            case R.id.pinglun_tupian:
                getPhotoFromXC();
                break;
            case R.id.pinglun_fasong:
                addComments();
                break;
            // Follow button in the post header; the choice of dialog depends on postData's
            // followed flag, where "0" means not followed.
            case R.id.pm_guanzhu:
                if (postData.getFollowed().equals("0")) {
                    dialog = new MaterialDialog(this);
                    try {
                        dialog
                                .content("确定关注此人？")
                                .btnText("取消", "确定")
                                .showAnim(bas_in)
                                .dismissAnim(bas_out)
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {//取消
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {//确定
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    waitdialog.show();
                                    // Runs only after the user confirms; when data is true the
                                    // local flag and icon are switched to followed without
                                    // reloading, and when data is false only the wait dialog is
                                    // closed.
                                    postServer.followUser(postData.getUser_id(), new CallbackFunction.GetObj<Boolean>() {
                                        @Override
                                        public void data(Boolean data) {
                                            waitdialog.dismiss();
                                            if (data) {
                                                Toast.makeText(PostingMessageActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                                postData.setFollowed("1");
                                                pmguanzhu.setImageResource(R.mipmap.yiguanzhu);
                                                waitdialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void error(String msg, Object obj) {
                                            waitdialog.dismiss();
                                            Toast.makeText(PostingMessageActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }, PostingMessageActivity.this);
                                }
                            });
                } else {
                    // Mirror of the follow branch: it confirms, calls unfollowUser, and on success
                    // sets the flag back to "0" and shows the not-followed icon.
                    dialog = new MaterialDialog(this);
                    try {
                        dialog
                                .content("确定取消关注此人？")
                                .btnText("取消", "确定")
                                .showAnim(bas_in)
                                .dismissAnim(bas_out)
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {//取消
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {//确定
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    waitdialog.show();
                                    postServer.unfollowUser(postData.getUser_id(), new CallbackFunction.GetObj<Boolean>() {
                                        @Override
                                        public void data(Boolean data) {
                                            waitdialog.dismiss();
                                            if (data) {
                                                Toast.makeText(PostingMessageActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                                                postData.setFollowed("0");
                                                pmguanzhu.setImageResource(R.mipmap.weiguanzhu);
                                                waitdialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void error(String msg, Object obj) {
                                            waitdialog.dismiss();
                                            Toast.makeText(PostingMessageActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }, PostingMessageActivity.this);
                                }
                            });
                }
                break;
        }

    }

    List<CommentData> list;

    /**
     * Builds the comment adapter over postInfo's comment list and attaches the post header, so
     * adapter position 0 is the header and comment i sits at adapter position i + 1.
     */
    private void newPinglunAdapter() {
        list = new ArrayList<>();
        list = postInfo.getCommentDatas();
        circlePinglunAdapter = new CirclePinglunAdapter(list, new CommentBackFunction() {
            @Override
            public void commentsCallback(ReplyData rd, LinearLayout lin, CommentData item, String reNamee, String reUserId, int rePosition, int position) {
                replyBox();
                reName = reNamee;
                reUserid = reUserId;
                composition = position;
                editText.setHint("回复:" + reName);
            }
        }, this);
        circlePinglunAdapter.addHeaderView(getHeaderView());
    }

    /**
     * Swaps the collapsed tap bar for the input bar, gives the EditText focus and then asks the
     * input method to show the keyboard; showSoftInput needs the view to be focused first.
     */
    private void replyBox() {
        rela_dianji.setVisibility(View.GONE);
        rela_shuru.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * Wires the adapter into the RecyclerView with load-more paging and one touch listener that
     * handles clicks on every comment row.
     */
    private void initAdaptermycircle() {
        newPinglunAdapter();
        circlePinglunAdapter.openLoadMore(0);
        recyclerView.setAdapter(circlePinglunAdapter);
        circlePinglunAdapter.setOnLoadMoreListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
            }

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A plain row tap only selects the comment as the reply target and does not open
                // the input bar.
                composition = position;
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                final ImageView guanzhuView = (ImageView) view.findViewById(R.id.cpl_guanzhu);
                // Every child click first makes this comment the reply target, so the follow and
                // "more" buttons also change composition, reName and reUserid.
                composition = position;
                reName = circlePinglunAdapter.getItem(position).getName();
                reUserid = circlePinglunAdapter.getItem(position).getUser_id();
                switch (view.getId()) {
                    case R.id.cpl_guanzhu://关注按钮
                        // Same follow/unfollow flow as the header button, but applied to the
                        // comment's author.
                        if (circlePinglunAdapter.getItem(position).getFollowed().equals("0")) {
                            dialog = new MaterialDialog(PostingMessageActivity.this);
                            try {
                                dialog
                                        .content("确定关注此人？")
                                        .btnText("取消", "确定")
                                        .showAnim(bas_in)
                                        .dismissAnim(bas_out)
                                        .show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.setOnBtnClickL(
                                    new OnBtnClickL() {//取消
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                        }
                                    },
                                    new OnBtnClickL() {//确定
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                            waitdialog.show();
                                            postServer.followUser(circlePinglunAdapter.getItem(position).getUser_id(), new CallbackFunction.GetObj<Boolean>() {
                                                @Override
                                                public void data(Boolean data) {
                                                    waitdialog.dismiss();
                                                    if (data) {
                                                        Toast.makeText(PostingMessageActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                                        // After a follow change, a success or an error
                                                        // reloads the first comment page so that the flags
                                                        // on every comment by that author match the server.
                                                        onRefresh();
                                                        waitdialog.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void error(String msg, Object obj) {
                                                    waitdialog.dismiss();
                                                    onRefresh();
                                                    Toast.makeText(PostingMessageActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }, PostingMessageActivity.this);
                                        }
                                    });
                        } else {
                            dialog = new MaterialDialog(PostingMessageActivity.this);
                            try {
                                dialog
                                        .content("确定取消关注此人？")
                                        .btnText("取消", "确定")
                                        .showAnim(bas_in)
                                        .dismissAnim(bas_out)
                                        .show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.setOnBtnClickL(
                                    new OnBtnClickL() {//取消
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                        }
                                    },
                                    new OnBtnClickL() {//确定
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                            waitdialog.show();
                                            postServer.unfollowUser(circlePinglunAdapter.getItem(position).getUser_id(), new CallbackFunction.GetObj<Boolean>() {
                                                @Override
                                                public void data(Boolean data) {
                                                    waitdialog.dismiss();
                                                    if (data) {
                                                        Toast.makeText(PostingMessageActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                                                        onRefresh();
                                                        waitdialog.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void error(String msg, Object obj) {
                                                    waitdialog.dismiss();
                                                    onRefresh();
                                                    Toast.makeText(PostingMessageActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }, PostingMessageActivity.this);
                                        }
                                    });
                        }
                        break;
                    case R.id.cpl_huifu://回复按钮
                        // Replying to a comment hides the camera and gallery icons (INVISIBLE
                        // keeps their space), so only typed text can be started from here.
                        replyBox();
                        editText.setHint("回复:");
                        zhaoxiangji.setVisibility(View.INVISIBLE);
                        tupian.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.cpl_lookmore://点击更多回复
                        // Copies only the fields the next screen needs, plus the post id as
                        // articleid, into a fresh CommentData and passes it on as a JSON string.
                        CommentData commentData = new CommentData();
                        commentData.setId(circlePinglunAdapter.getItem(position).getId());
                        commentData.setCommentlike(circlePinglunAdapter.getItem(position).getCommentlike());
                        commentData.setContent(circlePinglunAdapter.getItem(position).getContent());
                        commentData.setCreateTime(circlePinglunAdapter.getItem(position).getCreateTime());
                        commentData.setHeadPortrait(circlePinglunAdapter.getItem(position).getHeadPortrait());
                        commentData.setLikeCount(circlePinglunAdapter.getItem(position).getLikeCount());
                        commentData.setName(circlePinglunAdapter.getItem(position).getName());
                        commentData.setUser_id(circlePinglunAdapter.getItem(position).getUser_id());
                        commentData.setArticleid(postInfo.getPostInfo().getId());
                        String json = new StringToJson<CommentData>().objToString(commentData);
                        Util.toActivity(PostingMessageActivity.this, MorePinglunActivity.class, json, 10, false);
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildLongClick(adapter, view, position);
            }
        });
        circlePinglunAdapter.openLoadAnimation(2);
        circlePinglunAdapter.isFirstOnly(true);
    }

    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postServer.getPostComment("1", postData.getId(), new CallbackFunction.Get<CommentData>() {
                    @Override
                    public void data(List<CommentData> list) {
                        // page is reset only when the reload succeeds, so after a failed refresh
                        // paging continues from the old page number.
                        page = 1;
                        circlePinglunAdapter.setNewData(list);
                        circlePinglunAdapter.openLoadMore(0);
                        circlePinglunAdapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
                    }
                }, PostingMessageActivity.this);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.v("看到了", "加载了");
        page++;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                postServer.getPostComment("" + page, postData.getId(), new CallbackFunction.Get<CommentData>() {
                    @Override
                    public void data(List<CommentData> list) {
                        // An empty page means there are no more comments: paging is marked
                        // complete and the end footer is attached.
                        if (list.size() == 0) {
                            circlePinglunAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                            }
                            circlePinglunAdapter.addFooterView(notLoadingView);
                        } else {
                            circlePinglunAdapter.addData(list);
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // Undoes the increment so that the next load-more asks for the same page
                        // again; for example, page 2 failing sets page back to 1, and the retry
                        // asks for 2.
                        page--;
                        circlePinglunAdapter.loadComplete();
                    }
                }, PostingMessageActivity.this);
            }
        });
    }


    /**
     * Sends the typed text plus any picked picture as a comment or a reply. The reply target comes
     * from composition and reUserid, which earlier clicks set, and the server's answer decides
     * whether the new item is added as a comment row or as a reply inside an existing comment.
     */
    private void addComments() {
        String parentId = "0";
        final User user = Config.getThisUser(this);
        String userid = user.getId();
        // For a reply, the parent is the selected comment's id, and the user id sent is the reply
        // target's id rather than the current user's.
        if (composition >= 0) {
            parentId = circlePinglunAdapter.getItem(composition).getId();
            userid = reUserid;
        }
        waitdialog.show();
        // The arguments, including the EditText text, are read before this call returns, so
        // clearing the field further down does not affect what is sent.
        postServer.addpinglun(userid, postInfo.getPostInfo().getId(), parentId, CommentSendType.text, editText.getText().toString(), littletupian, new CallbackFunction.GetObj<JSONObject>() {
            @Override
            public void data(JSONObject data) {
                waitdialog.dismiss();
                try {
                    String parentId = data.getString("parentId");
                    String imgs=data.getString("imgs");
                    // A parentId of "0" from the server means a top-level comment; the row is
                    // built from the response, and its author fields are filled from the logged-in
                    // user.
                    if (parentId.equals("0")) {
                        CommentData commentData = new StringToJson<CommentData>().StringToobj(data.toString(), CommentData.class);
                        commentData.setHeadPortrait(Config.getThisUser(PostingMessageActivity.this).getHeadPortrait());
                        commentData.setName(Config.getThisUser(PostingMessageActivity.this).getName());
                        commentData.setArticleid(data.getString("article_id"));
                        commentData.setUser_id(Config.getThisUser(PostingMessageActivity.this).getId());
                        commentData.setImgs(imgs);
                        circlePinglunAdapter.addData(commentData);
                        // New comments are appended to the end of the list, so the view scrolls to
                        // the last adapter position to show them.
                        recyclerView.scrollToPosition(circlePinglunAdapter.getItemCount() - 1);
                    } else {
                        // replyCount is kept as a string and is raised by parsing, adding one and
                        // converting back; for example, "3" becomes "4", and a non-numeric value
                        // throws and leads to a refresh.
                        circlePinglunAdapter.getItem(composition).setReplyCount(Integer.parseInt(circlePinglunAdapter.getItem(composition).getReplyCount()) + 1 + "");
                        ReplyData rd = new ReplyData();
                        rd.setName(user.getName());
                        rd.setHeadPortrait(user.getHeadPortrait());
                        rd.setUser_id(user.getId());
                        rd.setTargetUserId(reUserid);
                        rd.setTargetUserName(reName);
                        rd.setContent(data.getString("content"));
                        circlePinglunAdapter.getItem(composition).getListReplyData().add(rd);
                        // The +1 skips the header view; the comment at data index 0 is adapter
                        // position 1.
                        circlePinglunAdapter.notifyItemChanged(composition + 1);
                    }
                    // The shared selected-bitmap list, the preview and the pending attachment are
                    // cleared only when the response was handled, so a failed send keeps the
                    // picture for another try.
                    Bimp.tempSelectBitmap.clear();
                    tupianzhanshi.setImageBitmap(null);
                    littletupian = null;
                } catch (Exception e) {
                    // If the response is missing an expected key or holds a bad value, the local
                    // update is abandoned and the whole first page is reloaded from the server.
                    onRefresh();
                }

            }

            @Override
            public void error(String msg, Object obj) {
                waitdialog.dismiss();
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
            }
        }, this);
        // The input bar is collapsed and the keyboard hidden as soon as the request is sent,
        // without waiting for the server to answer.
        rela_dianji.setVisibility(View.VISIBLE);
        rela_shuru.setVisibility(View.GONE);
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setText("");
    }

    /**
     * Inflates the post header, fills it from postData and the logged-in user, and wires its image
     * grid, follow, reply and long-press delete actions. The local notLoadingView is a separate
     * view from the footer field of the same name.
     */
    private View getHeaderView() {
        View notLoadingView = getLayoutInflater().inflate(R.layout.activity_postingmessagebar, (ViewGroup) recyclerView.getParent(), false);
        pmimg = (ImageView) notLoadingView.findViewById(R.id.pm_img);
        pmname = (TextView) notLoadingView.findViewById(R.id.pm_name);
        pmguanzhu = (ImageView) notLoadingView.findViewById(R.id.pm_guanzhu);
        pm_time = (TextView) notLoadingView.findViewById(R.id.pm_time);
        pmtitle = (TextView) notLoadingView.findViewById(R.id.pm_title);
        pmcontent = (TextView) notLoadingView.findViewById(R.id.pm_content);
        pmnum = (TextView) notLoadingView.findViewById(R.id.pm_num);
        pm_lldel = (LinearLayout) notLoadingView.findViewById(R.id.pm_lldel);
        pinglunimg = (ImageView) notLoadingView.findViewById(R.id.pinglunimg);
        noScrollGridView=(NoScrollGridView) notLoadingView.findViewById(R.id.tupiangridview);
        final List<String> bltulist = postInfo.getPostInfo().getListImgThumbnail();
        // One or two thumbnails use two columns; zero, or three and more, use three.
        if (bltulist.size() > 0 && bltulist.size() < 3) {
            noScrollGridView.setNumColumns(2);
        } else {
            noScrollGridView.setNumColumns(3);
        }
        noScrollGridView.setAdapter(new MyGridAdapter(bltulist, mContext, 2));
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes every image of the post and the tapped index (sent as the title string)
                // to the photo viewer, which can then open on the tapped picture.
                WebViewData webViewData = new WebViewData();
                webViewData.setImg(postData.getImgs());
                webViewData.setTitle(position + "");
                String json = new StringToJson<WebViewData>().objToString(webViewData);
                Util.toActivity(mContext, PhotoViewMasterActivity.class, json, 1, false);
            }
        });
        pmname.setText(postData.getName());
        pm_time.setText(postData.getCreateTime());
        pmtitle.setText(postData.getTitle());
        pmcontent.setText(postData.getContent());
        pmnum.setText(postData.getReplyCount());
        x.image().bind(pmimg, "http://images.example" + postData.getHeadPortrait(), DBServer.imageHeadOptions);
        // The follow button is hidden on the user's own post; otherwise its icon reflects the
        // followed flag.
        if (postData.getUser_id().equals(Config.getThisUser(this).getId())) {
            pmguanzhu.setVisibility(View.GONE);
        } else if (postData.getFollowed().equals("0")) {
            pmguanzhu.setImageResource(R.mipmap.weiguanzhu);
        } else {
            pmguanzhu.setImageResource(R.mipmap.yiguanzhu);
        }
        pmguanzhu.setOnClickListener(this);
        pinglunimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyBox();
                editText.setHint("回复:");
            }
        });
        // A long press on this area asks to delete the post; the confirmation appears for any
        // viewer, and the server response decides the outcome.
        pm_lldel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog = new MaterialDialog(PostingMessageActivity.this);
                try {
                    dialog
                            .content("确定删除此帖子？")
                            .btnText("取消", "确定")
                            .showAnim(bas_in)
                            .dismissAnim(bas_out)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {//取消
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {//确定
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                waitdialog.show();
                                postServer.delPost(postData.getId(), new CallbackFunction.GetObj<Boolean>() {
                                    @Override
                                    public void data(Boolean data) {
                                        waitdialog.dismiss();
                                        if (data) {
                                            Toast.makeText(PostingMessageActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                            waitdialog.dismiss();
                                            // Tells the friends-circle fragment to reload its list
                                            // so the deleted post disappears there before this
                                            // screen closes.
                                            FragmentTangFriends.myquanziInterface.onInitEvent();
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void error(String msg, Object obj) {
                                        Toast.makeText(PostingMessageActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                        waitdialog.dismiss();
                                    }
                                }, PostingMessageActivity.this);
                            }
                        });
                // Returning false leaves the long-click unconsumed, so the view's other long-press
                // handling can still run.
                return false;
            }
        });
        return notLoadingView;
    }

    /**
     * Both are set once in onCreate; onLayoutChange compares layout changes against keyHeight.
     */
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值


    /**
     * Opens the camera so it writes its picture to mTempPhotoPath; on API 16 and above without the
     * storage permission it returns without doing anything and without asking for the permission.
     */
    public void photo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Util.putCameraOutput(takeIntent, this, new File(mTempPhotoPath));
        startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
    }

    /**
     * Only successful results are handled; a cancelled pick or capture leaves the current
     * attachment and layout unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE://相册
                    try {
                        Uri selectedImage = data.getData();
                        // The picked content Uri is resolved to a file path through the MediaStore
                        // DATA column, and the cursor is closed in finally even when reading the
                        // path fails.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(
                                selectedImage, filePathColumn, null, null, null);
                        String picturePath;
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                        // The file is decoded at full size and kept as the pending attachment; the
                        // input bar is opened so the user can add text before sending.
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                        tupianzhanshi.setImageBitmap(bitmap);
                        littletupian = bitmap;
                        rela_dianji.setVisibility(View.GONE);
                        rela_shuru.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    try {
                        // The camera wrote to the temp path given in photo(), so the picture is
                        // read back from that file and not from the returned intent.
                        File temp = new File(mTempPhotoPath);
                        Uri selectedImage = Uri.fromFile(temp);
                        Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        tupianzhanshi.setImageBitmap(bitmap);
                        littletupian = bitmap;
                        rela_dianji.setVisibility(View.GONE);
                        rela_shuru.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    Uri mDestinationUri;

    private String mTempPhotoPath;

    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    public void getPhotoFromXC() {
        // ACTION_GET_CONTENT limited to JPEG; the result comes back to onActivityResult under
        // GALLERY_REQUEST_CODE.
        Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);//Pick from Gallery
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Picture waiting to be sent with the next comment; it is set by onActivityResult, cleared
     * after a successful send, and while it is non-null the input bar stays open when the keyboard
     * closes.
     */
    Bitmap littletupian = null;
    @ViewInject(R.id.outlin)
    private LinearLayout outlin;
    /**
     * Thumbnail grid inside the post header; its column count is set in getHeaderView.
     */
    NoScrollGridView noScrollGridView;
}
