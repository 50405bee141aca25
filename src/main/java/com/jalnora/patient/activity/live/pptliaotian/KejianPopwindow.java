/*
 * A bottom popup that lists a room's ADInfo images and lets the user delete them or pick new
 * content. The room and its file id are parsed from the json string. Deleting an image removes it
 * locally first, then sends the remaining image list, joined with ";", to fileUpload; if that
 * request fails, the image is put back. The upload button opens a three-option sheet (camera,
 * gallery or file list) and then closes the popup. Any results arrive at the host activity through
 * its activity results.
 */
package com.jalnora.patient.activity.live.pptliaotian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.jalnora.patient.R;
import dorbetia.live.ui.BaseActivity;
import com.jalnora.patient.server.PptServer;
import com.jalnora.patient.util.CallbackFunction;
import com.jalnora.patient.util.Config;
import com.jalnora.patient.util.Util;
import com.solberio.scrollimage.imagecycleview.ADInfo;

import java.util.List;

import dorbetia.live.model.RoomObj;

public class KejianPopwindow extends PopupWindow implements View.OnClickListener {

    // 上下文
    private Context context;
    private LayoutInflater inflater;
    private View view;
    private Button huidaozhibo;
    private LinearLayout ll_popup;
    private Button bttupianshangchuan;
    private ListView listView;
    List<ADInfo> infos;
    TupianAdapter tupianAdapter;
    Activity activity;
    RoomObj roomObj;
    String json;
    /**
     * The infos list object is held here and given to TupianAdapter, so removals and re-insertions
     * act on the list the caller passed in.
     */
    public KejianPopwindow(final Context context, Activity activity, final List<ADInfo> infos, String json) {
        this.context = context;
        this.activity = activity;
        this.infos = infos;
        this.json = json;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.kejian_popupwindows, null);
        // Supplies the room id and file id used by fileUpload.
        roomObj = new RoomObj(json);
        huidaozhibo = ((Button) view.findViewById(R.id.huidaozhibo));
        ll_popup = (LinearLayout) view.findViewById(R.id.kejianll);
        listView = (ListView) view.findViewById(R.id.tupianlistview);
        tupianAdapter = new TupianAdapter(context, infos, new CallbackFunction.GetString() {
            @Override
            public void data(String s) {
                // The adapter reports the position as a string. For example, "2" selects the third
                // image.
                final int index = Integer.valueOf(s);
                final ADInfo removed = infos.get(index);
                // Removes by object, which removes the first element equal to the one at that
                // index.
                infos.remove(removed);
                tupianAdapter.notifyDataSetChanged();
                String tupians = "";
                // Joins the remaining image values with ";". For example, three images a, b and c
                // give "a;b;c", and an empty list gives "".
                for (int i = 0; i < infos.size(); i++) {
                    if (i == 0) {
                        tupians = infos.get(i).getIma();
                    }else {
                        tupians = tupians+";"+infos.get(i).getIma();
                    }
                }
                // Sends the remaining images as the room file's full image list, with an empty
                // string as the third argument.
                new PptServer().fileUpload(roomObj.getRoomInfo().getId(), Config.getThisUser().getId(), "", roomObj.getRoomInfo().getFileId(), tupians, new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean aBoolean) {
                        if (aBoolean) {

                        }
                    }

                    @Override
                    public void error(String s, Object o) {
                        // Re-inserts at min(index, size) so the position stays in range if the
                        // list has shrunk meanwhile. For example, index 3 with size 2 inserts at
                        // 2.
                        infos.add(Math.min(index, infos.size()), removed);
                        tupianAdapter.notifyDataSetChanged();
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        listView.setAdapter(tupianAdapter);
        bttupianshangchuan = (Button) view.findViewById(R.id.bttupianshangchuan);
        initView();
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.AnimBottom);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The inflated view becomes the popup content after initView has attached the listeners.
        this.setContentView(view);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.update();
    }

    /**
     * 初始化控件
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
     * 显示弹出窗口，已显示时关闭
     *
     * @param parent 父控件
     */
    public void showPopupWindowBottom(View parent) {
        // Acts as a toggle: opens at the bottom centre if closed, otherwise closes.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    // 弹窗子类项按钮监听事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bttupianshangchuan:

                // The position in this array chooses the action: 0 is the camera, 1 is the
                // gallery, and anything else is the file list.
                final String[] stringItems = {"拍照", "从相册中选取", "选择文件"};
                final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
                dialog.isTitleShow(false).show();

                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (position == 0) {
                            // Requires the context to be a BaseActivity; any other context fails
                            // at this cast.
                            Util.toCamera((BaseActivity) context);
                        } else if (position == 1) {
                            getPhotoFromXC();
                        } else {
                            // Forwards the room json to FileListActivity with request code 10.
                            Util.toActivity(context, FileListActivity.class, json, 10, false);
                        }
                        // Closes both the sheet and this popup whichever option is picked, so a
                        // returning result finds the popup closed.
                        dialog.dismiss();
                        KejianPopwindow.this.dismiss();
                    }
                });
                break;
        }

    }

    /**
     * Asks for a JPEG through ACTION_GET_CONTENT with request code 7. The result goes to the
     * activity passed to the constructor, not to this popup.
     */
    public void getPhotoFromXC() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/jpeg");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        activity.startActivityForResult(intent, 7);
    }

}
