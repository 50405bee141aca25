/*
 * Shows a bottom popup that lists a room's posted entries with their nested replies, plus an input
 * bar for posting a new entry or a reply, optionally with one picture. The constructor inflates
 * the layout, wires the clicks and requests page one. The first response builds LiveTiwenAdapter
 * over livewentiDatas, and scrolling to the top prepends older pages. composition ties the parts
 * together: a row click or a reply callback from the adapter sets it and opens the input bar, and
 * addComments reads it to choose the parent id. Picked images come back in through setphoto or
 * setimage, which set littletupian for the next send.
 */
package dorbetia.live.pptliaotian;

import android.Manifest;
import android.content.ContentResolver;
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

import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dorbetia.live.R;
import dorbetia.live.chatul.adapter.enity.MessageInfo;
import dorbetia.live.model.RoomObj;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.User;
import dorbetia.live.servers.LiveServer;
import dorbetia.live.ui.BaseActivity;
import dorbetia.live.ui.LiveKit;

import org.json.JSONObject;

/**
 * 自定义聊天室的popupwindow
 */
public class LiaotianshiPopwindow extends PopupWindow implements View.OnClickListener {


    private Context context;
    /**
     * Shares its list object with the adapter: the first response assigns the same list it hands
     * to LiveTiwenAdapter, and paging later clears and refills it in place.
     */
    public List<LivewentiData> livewentiDatas = new ArrayList<>();
    /**
     * Number of the last page fetched successfully. Older pages are requested as pages + 1, and
     * the error path of the first load sets it to 0 so that the next request asks for page 1
     * again.
     */
    int pages = 1;
    /**
     * Set while an older-page request is in flight, so repeated top-of-list scroll events start at
     * most one request.
     */
    private boolean loadingOlder = false;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View notLoadingView;
    private LiveTiwenAdapter liveTiwenAdapter;
    /**
     * -1 means the next send creates a top-level entry with parent id 0. A value of 0 or more is
     * the adapter row being replied to, and addComments reads that row's id as the parent id.
     */
    private int composition = -1;//记录点击第几条是回复
    private int rePosition = -1;
    CallbackFunction.GetString fun;
    /**
     * reName and reUserid come from the row or reply chosen for replying; reName also fills the
     * input hint.
     */
    private String reName = "";
    private String reUserid = "";
    LiveServer liveServer = new LiveServer();//问题
    private RoomObj roomObj = null;
    private final int GALLERY_REQUEST_CODE = 0;    // 相册选图标记
    private final int CAMERA_REQUEST_CODE = 4;    // 相机拍照标记
    public Button butfasong;
    //底部的快速输入框
    public RelativeLayout rela_dianji, rela_shuru;
    public ImageView zhaoxiangji, tupian, tupianzs;
    Uri mDestinationUri;
    private String mTempPhotoPath;
    public EditText editText;
    /**
     * Attached to the next send in addComments, which then clears it. setphoto and setimage set
     * it, along with the preview in tupianzs.
     */
    public Bitmap littletupian = null;
    private LayoutInflater inflater;
    private View view;
    private LinearLayout ll_popup;
    private Button huidaozhibo;

    /**
     * The views must be found before initView wires their listeners, and dialog must exist before
     * any send reaches addComments. roomObj must carry room info, because initAdapter reads its id
     * for the first request.
     */
    public LiaotianshiPopwindow(Context context, List<MessageInfo> messageInfos,
                                RoomObj roomObj, CallbackFunction.GetString fun) {
        this.context = context;
        this.roomObj = roomObj;
        this.fun = fun;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.liaotianshi_popupwindows, null);
        huidaozhibo = (Button) view.findViewById(R.id.huidaozhibo);
        ll_popup = (LinearLayout) view.findViewById(R.id.kejianll);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list_videopinglun);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        editText = (EditText) view.findViewById(R.id.pinglun_et);
        rela_dianji = (RelativeLayout) view.findViewById(R.id.rela_dianji);
        rela_shuru = (RelativeLayout) view.findViewById(R.id.rela_shuru);
        butfasong = (Button) view.findViewById(R.id.pinglun_fasong);
        tupianzs = (ImageView) view.findViewById(R.id.tupianzhanshi);
        zhaoxiangji = (ImageView) view.findViewById(R.id.pinglun_zhaoxiangji);
        tupian = (ImageView) view.findViewById(R.id.pinglun_tupian);
        initView();
        mDestinationUri = Uri.fromFile(new File(context.getCacheDir(), "cropImage.jpeg"));
        // This is a fixed file in the app's external cache, so each camera shot overwrites the
        // previous one.
        mTempPhotoPath = context.getExternalCacheDir() + File.separator + "photopl.jpeg";
        initAdapter();
        dialog = new CustomProgressDialog(context, "评论提交中");
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A plain row tap records the row only while the input bar is hidden, so tapping
                // rows while typing does not change the target of a reply already being written.
                if (rela_shuru.getVisibility() != View.VISIBLE) {
                    composition = position;
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // The target row and its author are recorded before the switch. The adapter
                // registers only zhu_huifu as a clickable child, so this handler runs for that
                // button.
                composition = position;
                reName = liveTiwenAdapter.getItem(position).getName();
                reUserid = liveTiwenAdapter.getItem(position).getUserId();
                switch (view.getId()) {
                    case R.id.zhu_huifu:
                        replyBox();
                        editText.setHint("回复:" + reName);
                        // Reply mode hides the camera and gallery buttons; tapping the bottom bar
                        // (rela_dianji) shows them again for a new entry.
                        zhaoxiangji.setVisibility(View.INVISIBLE);
                        tupian.setVisibility(View.INVISIBLE);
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

        // Full-width popup sized to its content. It is focusable so the EditText inside can take
        // keyboard input, and outside-touchable so a tap outside can dismiss it.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.AnimBottom);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.update();
    }


    @Override
    public void onClick(View view) {
        // Shared handler for the four views wired in initView; huidaozhibo and ll_popup have their
        // own listeners, which dismiss the popup.
        switch (view.getId()) {
            case R.id.pinglun_fasong://评论发送
                addComments();
                break;
            case R.id.rela_dianji:
                replyBox();
                // Opening the bar from rela_dianji starts a new top-level entry, so any earlier
                // reply target is cleared.
                composition = -1;
                zhaoxiangji.setVisibility(View.VISIBLE);
                tupian.setVisibility(View.VISIBLE);
                break;
            case R.id.pinglun_tupian://图片
                getPhotoFromXC();
                break;
            case R.id.pinglun_zhaoxiangji:
                photo();
                break;
        }
    }

    public void initView() {
        butfasong.setOnClickListener(this);
        rela_dianji.setOnClickListener(this);
        tupian.setOnClickListener(this);
        zhaoxiangji.setOnClickListener(this);
        huidaozhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ll_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }


    /**
     * Requests page 1 for the room. liveTiwenAdapter is created only inside this response, on
     * success or on error, so every method that uses the adapter depends on that response having
     * arrived.
     */
    private void initAdapter() {
        liveServer.getQAndA("1", roomObj.getRoomInfo().getId(), new CallbackFunction.Get<LivewentiData>() {
            @Override
            public void data(List<LivewentiData> people) {
                livewentiDatas = people;
                // Tells the owner through fun, with the string wenti, that the first page has been
                // handled.
                fun.data("wenti");
                liveTiwenAdapter = new LiveTiwenAdapter(people, new CommentBackFunctions() {
                    @Override
                    public void commentsCallbacks(LivedaanData rd, LinearLayout lin, LivewentiData item, String reUserNamez, String reUserId, int rePosition, int position) {
                        replyBox();
                        reName = reUserNamez;
                        reUserid = reUserId;
                        composition = position;
                        editText.setHint("回复:" + reName);
                        zhaoxiangji.setVisibility(View.INVISIBLE);
                        tupian.setVisibility(View.INVISIBLE);
                    }
                }, context);

                liveTiwenAdapter.openLoadMore(0);
                recyclerView.setAdapter(liveTiwenAdapter);
                liveTiwenAdapter.openLoadAnimation(2);
                liveTiwenAdapter.isFirstOnly(true);
                // Scrolls to the last row, where the newest entry sits.
                recyclerView.scrollToPosition(liveTiwenAdapter.getItemCount() - 1);
            }

            @Override
            public void error(String msg, Object object) {
                // On failure the page counter drops to 0 and an empty list goes through the
                // success path. The adapter therefore still exists for later sends, and the first
                // top scroll requests page 1.
                pages = 0;
                data(new ArrayList<LivewentiData>());
            }
        }, context);
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                // The page number is advanced only when the request succeeds, one request at a time.
                if (loadingOlder) {
                    return;
                }
                loadingOlder = true;
                // Fetches the next older page. Example: with pages at 1, the request is for page
                // 2.
                new LiveServer().getQAndA("" + (pages + 1), roomObj.getRoomInfo().getId(),
                        new CallbackFunction.Get<LivewentiData>() {
                            @Override
                            public void data(List<LivewentiData> people) {
                                pages++;
                                loadingOlder = false;
                                // Older entries go first: the current rows are appended after the
                                // fetched ones, and then livewentiDatas is cleared and refilled.
                                // For example, [A, B] plus an older page [X, Y] becomes [X, Y, A,
                                // B].
                                for (int j = 0; j < livewentiDatas.size(); j++) {
                                    people.add(livewentiDatas.get(j));
                                }
                                livewentiDatas.clear();
                                for (int j = 0; j < people.size(); j++) {
                                    livewentiDatas.add(people.get(j));
                                }
                                liveTiwenAdapter.setNewData(livewentiDatas);
                            }

                            @Override
                            public void error(String msg, Object object) {
                                // A failed request only releases the guard; pages is unchanged, so
                                // the next top scroll asks for the same page.
                                loadingOlder = false;
                            }
                        }, context);
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
            }
        });


    }


    /**
     * Created in the constructor, shown while a post is being submitted, and dismissed in both
     * response callbacks.
     */
    private CustomProgressDialog dialog;

    /**
     * 发布评论
     */
    private void addComments() {
        // Posts the input text and littletupian to the room. The post is a top-level entry when
        // composition is -1 and a reply to row composition otherwise. The UI is reset right after
        // the request starts, without waiting for the response. The response then builds the local
        // item, broadcasts it with LiveKit.sendMessage and adds it to the list.
        String parentId = "0";
        final User user = Config.getThisUser(context);
        // Captured because composition can change while the request is in flight; the response
        // uses this copy.
        final int sentComposition = composition;
        if (composition >= 0) {
            // The parent id is the selected row's id, which needs the adapter to exist and the row
            // index to be in range.
            parentId = liveTiwenAdapter.getItem(composition).getId();
        }
        dialog.show();
        liveServer.addQOrA(editText.getText().toString(), roomObj.getRoomInfo().getId(),
                parentId, littletupian,
                new CallbackFunction.GetObj<JSONObject>() {
                    @Override
                    public void data(JSONObject objs) {
                        dialog.dismiss();
                        try {
                            // The server's parent_id, not the local composition, decides the
                            // branch: 0 means a top-level entry.
                            String parentId = objs.getString("parent_id");
                            String imgs = objs.getString("imgs");
                            if (parentId.equals("0")) {
                                LivewentiData rd = new LivewentiData();
                                rd.setName(user.getName());
                                rd.setHeadPortrait(user.getHeadPortrait());
                                rd.setRoom_id(objs.getString("room_id"));
                                rd.setId(objs.getString("id"));
                                rd.setCreateTime(objs.getString("createTime"));
                                rd.setUserId(user.getId());
                                rd.setParent_id("0");
                                rd.setContent(objs.getString("content"));
                                rd.setImgs(imgs);
                                LiveKit.sendMessage(rd);
                                setlivewentiData(rd);
                                // New entries go at the end, so the list scrolls to them, and the
                                // owner is notified with wentirefresh.
                                recyclerView.scrollToPosition(liveTiwenAdapter.getItemCount() - 1);
                                fun.data("wentirefresh");
                            } else {
                                // The reply item is built from the user's name and portrait plus
                                // the ids, time and content in the response; imgs is not copied
                                // into it.
                                LivedaanData rd = new LivedaanData();
                                rd.setHeadPortrait(user.getHeadPortrait());
                                rd.setParent_id(parentId);
                                rd.setName(user.getName());
                                rd.setHeadPortrait(user.getHeadPortrait());
                                rd.setRoom_id(objs.getString("room_id"));
                                rd.setId(objs.getString("id"));
                                rd.setCreateTime(objs.getString("createTime"));
                                rd.setUserId(user.getId());
                                rd.setContent(objs.getString("content"));
                                // The row is found by the parent id when the response arrives,
                                // falling back to the row the send was made from; setLivedaanData
                                // parses it back to find the row.
                                int row = sentComposition;
                                for (int j = 0; j < livewentiDatas.size(); j++) {
                                    if (parentId.equals(livewentiDatas.get(j).getId())) {
                                        row = j;
                                        break;
                                    }
                                }
                                rd.setComposition(row + "");
                                LiveKit.sendMessage(rd);
                                setLivedaanData(rd);
                            }
                        } catch (Exception E) {

                        }
                    }

                    @Override
                    public void error(String msg, Object object) {
                        dialog.dismiss();
                    }
                }, context);
        // The input bar closes and the keyboard hides as soon as the request is sent.
        rela_dianji.setVisibility(View.VISIBLE);
        rela_shuru.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setText("");
        // Cleared after addQOrA has been given the bitmap, so each picture goes with one send
        // only.
        littletupian = null;
        tupianzs.setImageBitmap(null);
    }

    /**
     * 更新主评论
     *
     * @param rd
     */
    public void setlivewentiData(LivewentiData rd) {
        // Appends rd to the adapter's data as the last row.
        liveTiwenAdapter.addData(rd);
        liveTiwenAdapter.notifyItemChanged(liveTiwenAdapter.getData().size());
    }

    /**
     * 更新第二条回复数据。
     */
    public void setLivedaanData(LivedaanData ld) {
        // Row 0 is used if parsing the composition string throws; a composition of "3" targets row
        // 3.
        int compositionIndex = 0;
        try {
            compositionIndex = Integer.valueOf(ld.getComposition());
        } catch (Exception e) {

        }
        // Adds the reply to that row's reply list and redraws only that row; convert rebuilds the
        // reply views from that list.
        liveTiwenAdapter.getItem(compositionIndex).getListReplyData().add(ld);
        liveTiwenAdapter.notifyItemChanged(compositionIndex);
    }

    /**
     * 激活输入框
     */
    private void replyBox() {
        // Swaps the tap bar for the input bar, focuses the EditText and opens the keyboard.
        rela_dianji.setVisibility(View.GONE);
        rela_shuru.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public List<LivewentiData> getList() {
        // Returns copies of the last three entries, or of all entries if there are fewer, holding
        // only content and head portrait. Example: with 5 entries, size - 3 is 2, so indices 2, 3
        // and 4 are copied.
        List<LivewentiData> list = new ArrayList<>();

        for (int i = 0; i < livewentiDatas.size(); i++) {
            if (i >= livewentiDatas.size() - 3) {
                LivewentiData livewentidata = new LivewentiData();
                livewentidata.setContent(livewentiDatas.get(i).getContent());
                livewentidata.setHeadPortrait(livewentiDatas.get(i).getHeadPortrait());
                list.add(livewentidata);
            }
        }
        return list;
    }

    /**
     * 获取界面到底部
     *
     * @param parent
     */
    public void showPopupWindowBottom(View parent) {
        // Toggles: a call while the popup is showing dismisses it.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * 拍照
     */
    public void photo() {
        // Below API 16 the camera starts without a permission check. From 16 on, it starts only if
        // WRITE_EXTERNAL_STORAGE is already granted; otherwise the call does nothing. The photo
        // goes to mTempPhotoPath and the result to the hosting BaseActivity with
        // CAMERA_REQUEST_CODE, so context must be a BaseActivity.
        if (Build.VERSION.SDK_INT < 16) {
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定调用相机拍照后照片的储存路径
            com.jalnora.patient.util.Util.putCameraOutput(takeIntent, context, new File(mTempPhotoPath));
            ((BaseActivity) context).startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
        } else {
            // 获取写SD卡权限,拥有权限打开相机
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                com.jalnora.patient.util.Util.putCameraOutput(takeIntent, context, new File(mTempPhotoPath));
                ((BaseActivity) context).startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
            }
        }
    }

    public void setphoto(String mTempPhotoPath) {
        // Uses the path argument, not the field of the same name. It decodes the full image, shows
        // it in tupianzs, keeps it in littletupian and opens the input bar. A failure or an
        // out-of-memory error is printed and leaves the previous picture in place.
        try {
            File temp = new File(mTempPhotoPath);
            Uri selectedImage = Uri.fromFile(temp);
            ContentResolver cr = context.getContentResolver();
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, selectedImage);
            tupianzs.setImageBitmap(bitmap);
            littletupian = bitmap;
            rela_dianji.setVisibility(View.GONE);
            rela_shuru.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void setimage(Intent data) {
        // Resolves the picked Uri to a file path through the MediaStore DATA column, then decodes
        // that file. A null cursor or a missing row throws inside the outer try and is printed. If
        // BitmapFactory cannot decode the file, it returns null, which clears both the preview and
        // littletupian.
        try {
            //相册
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = context.getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            String picturePath;
            try {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
            } finally {
                // The cursor is closed even when reading the row fails.
                cursor.close();
            }
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            tupianzs.setImageBitmap(bitmap);
            littletupian = bitmap;
            rela_dianji.setVisibility(View.GONE);
            rela_shuru.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除相机的临时文件
     */
    private void deleteTempPhotoFile() {
        // Deletes the camera output only if it exists as a regular file.
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    /**
     * 打开系统图库
     */
    public void getPhotoFromXC() {

        // Asks an app that provides image/jpeg content to return one; the result goes to the
        // hosting BaseActivity with GALLERY_REQUEST_CODE.
        Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ((BaseActivity) context).startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

}
