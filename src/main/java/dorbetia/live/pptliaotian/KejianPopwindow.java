/*
 * Shows a bottom popup with a draggable list of ADInfo images, a button that closes it and a
 * button that adds files. Tapping an item asks for confirmation, removes the item from the
 * caller's infos list, tells the host the position, and uploads the remaining image names joined
 * by ";" for the room parsed from json. Dragging by an item's icon reorders entries through the
 * adapter's exchange. The add button offers a camera shot, a gallery pick or a file list, and the
 * first two start activity results on the given Activity.
 */
package dorbetia.live.pptliaotian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.solberio.scrollimage.imagecycleview.ADInfo;

import java.io.File;
import java.util.ArrayList;

import dorbetia.live.R;
import dorbetia.live.model.RoomObj;
import dorbetia.live.pptliaotian.draglistview.DragListView;
import dorbetia.live.pptliaotian.draglistview.PluginListAdapter;
import dorbetia.live.pptliaotian.draglistview.ViewUtil;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.Util;
import dorbetia.live.servers.PptServer;

/**
 * 课件列表 PopupWindow
 */
public class KejianPopwindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    /**
     * Starts the camera and gallery intents, so their results return to this Activity.
     */
    Activity activity;
    /**
     * Room JSON; parsed into roomObj here and also passed on to FileListActivity.
     */
    String json;
    private LayoutInflater inflater;
    private View view;
    private LinearLayout ll_popup;
    private ListView listView;
    TupianAdapter tupianAdapter;
    RoomObj roomObj;
    /**
     * The caller's list: the delete flow removes items from it and re-inserts them in place, so
     * the caller sees those changes.
     */
    ArrayList<ADInfo> infos;
    /**
     * Holds the current delete confirmation so its button listeners can dismiss it; each item tap
     * replaces it.
     */
    MaterialDialog dialog;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    private PluginListAdapter mAdapter;
    private DragListView mListView;
    private Button huidaozhibo;
    private Button bttupianshangchuan;


    /**
     * json must parse into a room with room info, because each delete reads the room id and file
     * id from roomObj.
     */
    public KejianPopwindow(Context context, Activity activity, ArrayList<ADInfo> infos, String json, CallbackFunction.GetString fun) {
        this.context = context;
        this.activity = activity;
        this.infos = infos;
        this.json = json;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.kejian_popupwindows, null);
        roomObj =  new RoomObj(json);
        huidaozhibo = (Button) view.findViewById(R.id.huidaozhibo);
        ll_popup = (LinearLayout) view.findViewById(R.id.kejianll);
        mListView = (DragListView)view.findViewById(R.id.draglist);

        ArrayList<ADInfo> notAddedItem = new ArrayList<>(); // if there's any existing item list that is not added on ListView.
        mAdapter = new PluginListAdapter(context, infos, notAddedItem);
        mListView.setAdapter(mAdapter);

        // Every tap on an item opens the delete confirmation; this list has no other tap action.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                dialog = new MaterialDialog(context);
                try {
                    MaterialDialog dialog1 = dialog.content("删除此图片/文件？")
                            .btnText("取消", "确定");
                    dialog1.showAnim(bas_in).dismissAnim(bas_out).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {//left btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {//right btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                // The item is fetched before removal so the error path can put
                                // back the same object.
                                final ADInfo removed = infos.get(position);
                                infos.remove(removed);
                                mAdapter.notifyDataSetChanged();
                                // The host hears the position right after the local removal,
                                // before the server answers.
                                fun.data(position+"");
                                // Example: with remaining names a, b and c the loop builds
                                // "a;b;c"; with no items left it sends an empty string.
                                String tupians = "";
                                for (int i = 0; i < infos.size(); i++) {
                                    if (i == 0){
                                        tupians = infos.get(i).getImanotitle();
                                    }else {
                                        tupians = tupians+";"+infos.get(i).getImanotitle();
                                    }
                                }
                                // On failure the image goes back in its place and the user is
                                // told.
                                new PptServer().fileUpload(roomObj.getRoomInfo().getId(), Config.getThisUser(context).getId(), ""
                                        , roomObj.getRoomInfo().getFileId(), tupians, "", new CallbackFunction.GetObj<Boolean>() {
                                    @Override
                                    public void data(Boolean data) {
                                        if (data) {

                                        }
                                    }

                                    @Override
                                    public void error(String msg, Object obj) {
                                        // Math.min keeps the index in range: if the list shrank in
                                        // the meantime, say position 4 with 3 items left, the item
                                        // goes back at index 3, the end. The host then receives
                                        // the same position a second time.
                                        infos.add(Math.min(position, infos.size()), removed);
                                        mAdapter.notifyDataSetChanged();
                                        fun.data(position + "");
                                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                    }
                                }, context);
                            }
                        });
            }
        });
        // A drag may start only on an item's dl_plugin_icon view, and only while it is visible.
        mListView.setDragItemListener(new DragListView.SimpleAnimationDragItemListener() {
            private Rect mFrame = new Rect();
            private boolean mIsSelected;

            @Override
            public boolean canDrag(View dragView, int x, int y) {
                View dragger = dragView.findViewById(R.id.dl_plugin_icon);
                if (dragger == null || dragger.getVisibility() != View.VISIBLE) return false;

                // Moves the touch point into the item view's coordinates before the hit test
                // against the icon's hit rect.
                float tx = x - ViewUtil.getX(dragView);
                float ty = y - ViewUtil.getY(dragView);

                dragger.getHitRect(mFrame);
                return (mFrame.contains((int)tx, (int)ty));
            }

            @Override
            public void beforeDrawingCache(View dragView) {
                // Saves the row's selected state, so afterDrawingCache can restore it once the
                // drag image has been captured in the selected look.
                mIsSelected = dragView.isSelected();

                View drag = dragView.findViewById(R.id.dl_plugin_icon);

                dragView.setSelected(true);
                if (drag != null) drag.setSelected(true);
            }

            @Override
            public Bitmap afterDrawingCache(View dragView, Bitmap bitmap) {
                dragView.setSelected(mIsSelected);
                View drag = dragView.findViewById(R.id.dl_plugin_icon);
                if (drag != null) drag.setSelected(false);
                return bitmap;
            }

            @Override
            public boolean canExchange(int srcPosition, int position) {

                // Reordering is left to the adapter; its boolean decides whether the swap is
                // accepted.
                boolean result = mAdapter.exchange(srcPosition, position);
                return result;
            }
        });
        bttupianshangchuan = (Button)view.findViewById(R.id.bttupianshangchuan);
        initView();
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.AnimBottom);// 设置动画
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.update();

    }

    /**
     * The back button and a tap on the outer layout only dismiss; only the upload button goes
     * through onClick.
     */
    public void initView() {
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
        bttupianshangchuan.setOnClickListener(this);
    }

    /**
     * Toggle like CaozuoPopwindow's, but no update() call follows showing.
     */
    public void showPopupWindowBottom(View parent) {
        if (!this.isShowing()) {
            // 在底部居中显示popupwindow
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bttupianshangchuan) {
            // The item's position in stringItems picks the branch below: 0 is the camera, 1 the
            // gallery, and anything else the file list.
            final String[] stringItems = {"拍照", "从相册中选取", "选择文件"};
            final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
            dialog.isTitleShow(false).show();

            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        String photopath = Environment.getExternalStorageDirectory().getPath();
                        photopath = photopath+ Util.getTime("yyyy-MM-dd HH:mm:ss") + "photoppt.png";
                        Uri.fromFile(new File(photopath));
                        // Each capture hands putCameraOutput the same fixed file, testppt.jpg in
                        // the Activity's external cache directory.
                        com.jalnora.patient.util.Util.putCameraOutput(openCameraIntent, activity, new File(activity.getExternalCacheDir(), "testppt.jpg"));
                        openCameraIntent.putExtra("orientation", 0);
                        // Request code 6 here and 7 in getPhotoFromXC let the Activity tell the
                        // camera result from the gallery result.
                        activity.startActivityForResult(openCameraIntent, 6);
                    }else if (position == 1) {//从相册中选取
                      getPhotoFromXC();
                    }else {
                        Util.toActivity(context,FileListActivity.class,json,10,false);
                    }
                    // The action sheet and this popup both close after any choice.
                    dialog.dismiss();
                    dismiss();
                }
            });
        }
    }

    /**
     * Asks any app that handles ACTION_GET_CONTENT for a JPEG image, with the result returned to
     * the Activity under request code 7.
     */
    public void getPhotoFromXC() {
        Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, 7);
    }


}
