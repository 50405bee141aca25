/*
 * Shows a live room's questions and their replies as a bottom popup, lets the user post a new
 * question (optionally with a photo) or reply to one, and loads the list page by page from
 * LiveServer.getQAndA. Taps on the input bar, camera, gallery and send icons go through onClick.
 * Item clicks and the adapter's reply callback set composition, which addComments reads to choose
 * between a new question and a reply. Camera and gallery results come back through setphoto or
 * setimage, which put the bitmap in littletupian for the next send. After the server confirms a
 * post, it is broadcast with LiveKit.sendMessage and added to the adapter locally.
 */
package com.jalnora.patient.activity.live.pptliaotian;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import dorbetia.live.ui.BaseActivity;
import com.jalnora.patient.activity.live.LiveActivity;
import com.jalnora.patient.adapter.LiveTiwenAdapter;
import com.jalnora.patient.model.User;
import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.util.CallbackFunction;
import com.jalnora.patient.util.CommentBackFunctions;
import com.jalnora.patient.util.Config;
import com.jalnora.patient.util.rongyun.custommessage.live.SendLiveMessage;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.chatul.enity.MessageInfo;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dorbetia.live.model.RoomObj;
import dorbetia.live.ui.LiveKit;

import org.json.JSONObject;

/**
 * DES:提问
 */

public class LiaotianshiPopwindow extends PopupWindow implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Built only inside the first successful getQAndA callback, so it stays null until then;
     * onRefresh checks for that case.
     */
    private LiveTiwenAdapter liveTiwenAdapter;
    /**
     * The list that getList reads. The first load and each refresh replace it, and a load-more
     * points it at the adapter's own data list.
     */
    public List<LivewentiData> livewentiDatas = new ArrayList<>();
    /**
     * Last page requested. onRefresh resets it to 1. onLoadMoreRequested increments it before the
     * request and decrements it on error, so a failed page is asked for again next time.
     */
    int pages = 1;//分页的页数
    /**
     * Adapter index of the question the next send replies to; -1 means a new top-level question.
     * Item clicks and the reply callback set it, and tapping the collapsed input bar puts it back
     * to -1.
     */
    private int composition = -1;//第几条评论
    private int rePosition = -1; //第几条回复
    /**
     * Filled from the clicked question or the reply callback; reName only feeds the "回复:" hint.
     */
    private String reName = "";// 回复的名字
    private String reUserid = "";//被回复人的id
    LiveServer liveServer = new LiveServer();
    private RoomObj roomObj = null;
    private View notLoadingView;

    /**
     * The host activity gets results tagged with these codes, gallery with 0 and camera with 4,
     * and has to route them to setimage or setphoto.
     */
    private final int GALLERY_REQUEST_CODE = 0;    // 相册选图标记
    private final int CAMERA_REQUEST_CODE = 4;    // 相机拍照标记
    /**
     * The image sent with the next submission. setphoto and setimage assign it, and
     * addComments passes it and then clears it.
     */
    public Bitmap littletupian = null;
    private SendLiveMessage sendLiveMessage = new SendLiveMessage();
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_dianji:
                replyBox();
                composition = -1;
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
        }
    }

    private Context context;
    private LayoutInflater inflater;
    private View view;
    private Button huidaozhibo;//返回
    private LinearLayout ll_popup;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    public EditText editText;
    public RelativeLayout rela_dianji;
    public RelativeLayout rela_shuru;
    public Button butfasong;
    public ImageView tupianzs;
    public ImageView zhaoxiangji;
    public ImageView tupian;


    /**
     * Inflates and wires the views, sets the photo paths, starts the first question fetch and
     * makes the window a full-width, focusable bottom sheet. roomObj needs room info, because
     * initAdapter reads its id right away.
     */
    public LiaotianshiPopwindow(final Context context, List<MessageInfo> messageInfos, RoomObj roomObj) {
        this.context = context;
        this.roomObj = roomObj;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.liaotianshi_popupwindows, null);
        huidaozhibo = (Button) view.findViewById(R.id.huidaozhibo);
        ll_popup = (LinearLayout) view.findViewById(R.id.kejianll);

        //底部ＲecyclerView
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_videopinglun);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list_videopinglun);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        swipeRefreshLayout.setOnRefreshListener(this);

        //回复评论
        editText = (EditText) view.findViewById(R.id.pinglun_et);
        rela_dianji = (RelativeLayout) view.findViewById(R.id.rela_dianji);
        rela_shuru = (RelativeLayout) view.findViewById(R.id.rela_shuru);
        butfasong = (Button) view.findViewById(R.id.pinglun_fasong);
        tupianzs = (ImageView) view.findViewById(R.id.tupianzhanshi);
        zhaoxiangji = (ImageView) view.findViewById(R.id.pinglun_zhaoxiangji);
        tupian = (ImageView) view.findViewById(R.id.pinglun_tupian);
        initView();
        // Crop target in the internal cache. The camera writes to mTempPhotoPath in the external
        // cache, and deleteTempPhotoFile removes it from there.
        mDestinationUri = Uri.fromFile(new File(context.getCacheDir(), "cropImage.jpeg"));
        mTempPhotoPath = context.getExternalCacheDir() + File.separator + "photopl.jpeg";
        //<<<<<<<<<<<<<<<<<<<<< 添加底部评论接口数据 >>>>>>>>>>>>>>>>>>>>>
        initAdapter();
        // Created here because addComments shows it on every send.
        dialog = new CustomProgressDialog(context, "评论提交中");
        //<<<<<<<<<<<<<<<<<<<<< 回复的事件 >>>>>>>>>>>>>>>>>>>>>
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A plain tap only changes the reply target while the input row is hidden, so
                // tapping a row while typing does not move the reply elsewhere.
                if (rela_shuru.getVisibility() != View.VISIBLE) {
                    composition = position; //第几条评论
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Any child click makes this question the target and records its author. Only the
                // zhu_huifu view opens the input, with a reply hint and the image icons hidden.
                composition = position;
                reName = liveTiwenAdapter.getItem(position).getName();  //回复的是谁
                reUserid = liveTiwenAdapter.getItem(position).getUserId();//被回复人id
                switch (view.getId()) {

                    case R.id.zhu_huifu:
                        replyBox();
                        editText.setHint("回复:" + reName);
                        zhaoxiangji.setVisibility(View.INVISIBLE);
                        tupian.setVisibility(View.INVISIBLE);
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


        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Giving the window a non-null background lets setOutsideTouchable dismiss it on older
        // platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setBackgroundDrawable(new BitmapDrawable());
        update();


    }

    public void initView() {
        butfasong.setOnClickListener(this);
        rela_dianji.setOnClickListener(this);
        tupian.setOnClickListener(this);
        zhaoxiangji.setOnClickListener(this);
        // Both the back button and the kejianll container close the popup.
        huidaozhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ll_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //<<<<<<<<<<<<<<<<<<<<< 底部评论的adapter >>>>>>>>>>>>>>>>>>>>>
    private void initAdapter() {
        //获取提问列表
        liveServer.getQAndA("1", roomObj.getRoomInfo().getId(), new CallbackFunction.Get<LivewentiData>() {
            @Override
            public void data(List<LivewentiData> livewentiData) {
                livewentiDatas = livewentiData;
                liveTiwenAdapter = new LiveTiwenAdapter(livewentiData, new CommentBackFunctions() {
                    //点击回复评论后的方法
                    @Override
                    public void commentsCallbacks(LivedaanData rd, LinearLayout lin, LivewentiData item, String reUserNamez, String reUserId, int rePosition, int position) {
                        // Reply to an answer inside a question: position is the question's index,
                        // so composition still points to the question and the new answer gets the
                        // question's id as its parent.
                        replyBox();
                        reName = reUserNamez;//回复名字  赋值
                        reUserid = reUserId; //回复者的id
                        composition = position; //第几条
                        editText.setHint("回复:" + reName);
                        zhaoxiangji.setVisibility(View.INVISIBLE);
                        tupian.setVisibility(View.INVISIBLE);
                    }
                });
                liveTiwenAdapter.openLoadMore(0);
                recyclerView.setAdapter(liveTiwenAdapter);
                liveTiwenAdapter.setOnLoadMoreListener(LiaotianshiPopwindow.this);
                liveTiwenAdapter.openLoadAnimation(2);//动画
                liveTiwenAdapter.isFirstOnly(true);//第一次加载动画
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(String msg, Object obj) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    // <<<<<<<<<<<<<<<<<<<<<提交评论>>>>>>>>>>>>>>>>>>>>>>>>
    private CustomProgressDialog dialog;

    /**
     * parenid stays "0" for a new question; otherwise it is the id of the question at composition.
     * sentComposition keeps that index because composition can change before the response arrives.
     */
    private void addComments() {
        String parenid = "0";
        final User user = Config.getThisUser();
        final int sentComposition = composition;
        if (composition >= 0) {
            parenid = liveTiwenAdapter.getItem(composition).getId();
        }
        dialog.show();
        liveServer.addQOrA(editText.getText().toString(), roomObj.getRoomInfo().getId(), parenid, littletupian, new CallbackFunction.GetObj<JSONObject>() {
            @Override
            public void data(JSONObject json) {
                dialog.dismiss();
                try {

                    // If parent_id is "0", the post was a question and is appended to the end of
                    // the list. Otherwise it is a reply attached under the question at
                    // sentComposition. For example, replying to the third question gives
                    // composition 2 and that question's id as parenid; the reply then stores "2"
                    // and setLivedaanData adds it to item 2.
                    String parentId = json.getString("parent_id");
                    String riba = json.getString("imgs");
                    if (parentId.equals("0")) {
                        LivewentiData rd = new LivewentiData();
                        rd.setName(user.getName());
                        rd.setHeadPortrait(user.getHeadPortrait());
                        rd.setRoom_id(json.getString("room_id"));
                        rd.setId(json.getString("id"));
                        rd.setCreateTime(json.getString("createTime"));
                        rd.setUserId(user.getId());
                        rd.setParent_id("0");
                        rd.setContent(json.getString("content"));
                        rd.setImgs(riba);
                        LiveKit.sendMessage(rd);
                        setlivewentiData(rd);
                    } else {
                        LivedaanData rd = new LivedaanData();
                        rd.setHeadPortrait(user.getHeadPortrait());
                        rd.setParent_id(parentId);
                        rd.setName(user.getName());
                        rd.setHeadPortrait(user.getHeadPortrait());
                        rd.setRoom_id(json.getString("room_id"));
                        rd.setId(json.getString("id"));
                        rd.setCreateTime(json.getString("createTime"));
                        rd.setUserId(user.getId());
                        rd.setContent(json.getString("content"));
                        rd.setComposition(sentComposition + "");
                        LiveKit.sendMessage(rd);

                        setLivedaanData(rd);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void error(String msg, Object obj) {
                // Failure only closes the progress dialog and shows the server's message, using
                // the application context.
                dialog.dismiss();
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
            }
        });

        // The input bar is collapsed and cleared as soon as the request starts, not when the
        // response arrives.
        rela_dianji.setVisibility(View.VISIBLE);
        rela_shuru.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow only hides the keyboard, so it stays closed if it already is.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);// 隐藏输入法
        editText.setText("");
        // Cleared so the same picture is not attached to the following post.
        littletupian = null;
        tupianzs.setImageBitmap(null);
    }

    //如果是提问   提问的
    public void setlivewentiData(LivewentiData rd) {
        // Appends the question after the existing items.
        liveTiwenAdapter.addData(rd);
        liveTiwenAdapter.notifyItemChanged(liveTiwenAdapter.getData().size());
    }

    //如果是回复
    public void setLivedaanData(LivedaanData ld) {
        // The composition string names the target row; if it cannot be parsed, row 0 is used. The
        // index has to lie inside the adapter's current list. Only that row is redrawn.
        int compositionIndex = 0;
        try {
            compositionIndex = Integer.valueOf(ld.getComposition());
        } catch (Exception e) {
        }
        liveTiwenAdapter.getItem(compositionIndex).getListReplyData().add(ld);
        liveTiwenAdapter.notifyItemChanged(compositionIndex);
    }

    //<<<<<<<<<<<<<<<<<<<<<打开软键盘>>>>>>>>>>>>>>>>>>>>>>>>
    private void replyBox() {
        // Sets the static LiveActivity.tag to 0, swaps the collapsed bar for the input row, then
        // makes the EditText focusable before asking for focus and the keyboard.
        LiveActivity.tag=0;
        rela_dianji.setVisibility(View.GONE);
        rela_shuru.setVisibility(View.VISIBLE);
        editText.setFocusable(true);                     //可编辑
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);// 显示输入法
    }

    //全局刷新
    @Override
    public void onRefresh() {
        Log.v("看到了", "刷新了");
        // If the first load never succeeded there is no adapter yet, so the initial load is
        // retried instead.
        if (liveTiwenAdapter == null) {
            initAdapter();
            return;
        }
        liveServer.getQAndA("1", roomObj.getRoomInfo().getId(), new CallbackFunction.Get<LivewentiData>() {
            @Override
            public void data(List<LivewentiData> newData) {
                // A refresh restarts paging at 1, removes footers such as the "no more" view,
                // turns load-more back on, replaces the data and scrolls to the last item.
                pages = 1;
                livewentiDatas = newData;
                liveTiwenAdapter.removeAllFooterView();
                liveTiwenAdapter.openLoadMore(0);
                liveTiwenAdapter.setNewData(newData);

                swipeRefreshLayout.setRefreshing(false);
                recyclerView.scrollToPosition(liveTiwenAdapter.getItemCount() - 1);
            }

            @Override
            public void error(String msg, Object obj) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    //<<<<<<<<<<<<<<<<<<<<< 加载更多 >>>>>>>>>>>>>>>>>>>>>
    @Override
    public void onLoadMoreRequested() {
        // Example: with pages at 1, this requests "2", and on error pages goes back to 1. An empty
        // page ends loading and adds the "no more" footer; that view is inflated once and reused.
        pages++;
        liveServer.getQAndA(pages + "", roomObj.getRoomInfo().getId(), new CallbackFunction.Get<LivewentiData>() {
            @Override
            public void data(List<LivewentiData> newData) {
                livewentiDatas = liveTiwenAdapter.getData();
                if (newData.size() == 0) {
                    liveTiwenAdapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = inflater
                                .inflate(R.layout.plug_in_not_loading, (ViewGroup) recyclerView.getParent(), false);
                    }
                    liveTiwenAdapter.addFooterView(notLoadingView);
                } else {
                    liveTiwenAdapter.addData(newData);
                }

            }

            @Override
            public void error(String msg, Object obj) {
                pages--;
                liveTiwenAdapter.loadComplete();
            }
        });
    }

    /**
     * 获取前三条数据
     */

    public List<LivewentiData> getList() {
        // Copies only content and head portrait from at most the first three questions into new
        // objects. A shorter list gives fewer items, and an empty one gives an empty list.
        List<LivewentiData> list = new ArrayList<>();
        for (int i = 0; i < livewentiDatas.size(); i++) {
            if (i < 3) {//只要前三条
                LivewentiData livewentidata = new LivewentiData();
                livewentidata.setContent(livewentiDatas.get(i).getContent());
                livewentidata.setHeadPortrait(livewentiDatas.get(i).getHeadPortrait());
                list.add(livewentidata);
            }
        }
        return list;
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindowBottom(View parent) {
        // Works as a toggle: shows the popup at the bottom of parent, or closes it if it is
        // already showing.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }


    //照相
    Uri mDestinationUri;
    private String mTempPhotoPath;

    public void photo() {
        // The camera starts only below API 16 or when storage write permission is already granted;
        // otherwise nothing happens. context must be a BaseActivity because it is cast to one.
        if (Build.VERSION.SDK_INT < 16 || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Util.putCameraOutput(takeIntent, context, new File(mTempPhotoPath));
            ((BaseActivity) context).startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
        }
    }

    //    读取拍照得到的照片
    public void setphoto(String mTempPhotoPath) {

        // Loads the whole file as a bitmap, shows it as a preview, keeps it for the next send and
        // opens the input row. Any exception or OutOfMemoryError is only printed and leaves the
        // previous state as it was.
        try {
            File temp = new File(mTempPhotoPath);

            Uri selectedImage = Uri.fromFile(temp);
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                    context.getContentResolver(), selectedImage);
            tupianzs.setImageBitmap(bitmap);
            littletupian=bitmap;
            rela_dianji.setVisibility(View.GONE);
            rela_shuru.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void setimage(Intent data) {
        // Looks up the file path of the returned content Uri in the MediaStore DATA column and
        // decodes it. If decoding fails, BitmapFactory returns null and no image is attached. A
        // null intent, Uri or cursor ends up in the catch and changes nothing.
        try {
            // 获取图片
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = context.getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            String picturePath;
            try {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }

            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            tupianzs.setImageBitmap(bitmap);
            littletupian=bitmap;
            rela_dianji.setVisibility(View.GONE);
            rela_shuru.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除照片
     */
    private void deleteTempPhotoFile() {
        // Deletes the camera's temp file only when it exists as a regular file.
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    /**
     * Opens any app that handles ACTION_GET_CONTENT for JPEG images; the result returns under
     * GALLERY_REQUEST_CODE.
     */
    public void getPhotoFromXC() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/jpeg");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ((BaseActivity) context).startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

}
