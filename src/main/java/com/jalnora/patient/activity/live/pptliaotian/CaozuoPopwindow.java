/*
 * A bottom popup of room operations for a RoomObj. Some buttons act directly: one starts
 * AddJiabingActivity with the room id, and one ends the room through PptServer.finish after a
 * confirmation dialog. The rest report a fixed keyword to the caller through function.data, and
 * the caller decides what each keyword does. The constructor also fetches a Zhujiangjiabin list
 * for the room into a horizontal list. The auto-play toggle state lives only in this instance, and
 * the ban state is re-read from the room's banned flag each time the ban dialog opens.
 */
package com.jalnora.patient.activity.live.pptliaotian;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.kongtangpatients.util.OpenCloseButton;
import com.jalnora.patient.R;
import com.jalnora.patient.server.PptServer;
import com.jalnora.patient.util.CallbackFunction;
import com.jalnora.patient.util.Config;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.HorizontalListView;

import java.util.List;

import dorbetia.live.model.RoomObj;

public class CaozuoPopwindow extends PopupWindow implements View.OnClickListener {

    // 自定义控件
    private ImageView yaoqingjiabin;
    private ImageView jingyanmoshi;
    private ImageView jiesuzhibo;
    private ImageView huiyiqiandao;
    private ImageView zidongbofang;
    private ImageView huiyiqianchu;
    List<Zhujiangjiabin> list;
    ZhujiangjiabinAdapter zhujiangjiabinAdapter;
    HorizontalListView horizontalListView;
    RoomObj roomObj = null;
    /**
     * Auto-play toggle. It starts false for each new popup and changes only through clicks on
     * zidongbofang.
     */
    private boolean zidong = false;
    /**
     * Ban switch state. It is seeded from the room's banned flag and then follows the switch in
     * dialog().
     */
    boolean isjinyan=false;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * The end-room dialog is kept in a field because its confirm and cancel listeners dismiss it.
     */
    MaterialDialog dialog;
    // 上下文
    private Context context;
    private LayoutInflater inflater;
    private View view;
    private LinearLayout ll_popup;
    /**
     * Receives the keyword strings that tell the caller which action the user chose.
     */
    CallbackFunction.GetString function;

    public CaozuoPopwindow(final Context context , RoomObj room, CallbackFunction.GetString function) {
        this.context = context;
        this.function = function;
        this.roomObj = room;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.caozuo_popupwindows, null);
        horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontal_lv);

        // Fetches the list asynchronously. On error nothing happens and the horizontal list keeps
        // no adapter.
        new PptServer().userJsonInfoList(room.getRoomInfo().getId(), new CallbackFunction.Get<Zhujiangjiabin>() {
            @Override
            public void data(List<Zhujiangjiabin> list) {
                zhujiangjiabinAdapter = new ZhujiangjiabinAdapter(context,list);
                horizontalListView.setAdapter(zhujiangjiabinAdapter);
            }

            @Override
            public void error(String s, Object o) {

            }
        });
        // Only the exact string "true" counts as banned; any other value sets isjinyan to false.
        if (room.getRoomUserInfo().getBanned().equals("true")) {
            isjinyan = true;
        }else {
            isjinyan = false;
        }
        ll_popup = (LinearLayout) view.findViewById(R.id.caozuoll);
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        // initView looks up buttons in view and wires ll_popup, so it must run after both are
        // assigned.
        initView();
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.AnimBottom);
        // Focusable and outside-touchable together with a non-null background drawable let outside
        // taps and the back key dismiss the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.update();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // The root layout is clickable, so a tap on the popup's own background also closes it.
        ll_popup.setOnClickListener(this);
        yaoqingjiabin = (ImageView) view.findViewById(R.id.yaoqingjiabin);
        jingyanmoshi = (ImageView) view.findViewById(R.id.jingyanmoshi);
        jiesuzhibo = (ImageView) view.findViewById(R.id.jiesuzhibo);
        huiyiqiandao = (ImageView) view.findViewById(R.id.huiyiqiandao);
        huiyiqianchu = (ImageView) view.findViewById(R.id.huiyiqianchu);
        zidongbofang = (ImageView) view.findViewById(R.id.zidongbofang);
        yaoqingjiabin.setOnClickListener(this);
        jingyanmoshi.setOnClickListener(this);
        jiesuzhibo.setOnClickListener(this);
        huiyiqiandao.setOnClickListener(this);
        huiyiqianchu.setOnClickListener(this);
        zidongbofang.setOnClickListener(this);

        if (zidong) {
            zidongbofang.setImageResource(R.mipmap.bofangkai);
        }else {
            zidongbofang.setImageResource(R.mipmap.bofangguan);
        }


    }

    /**
     * 显示弹出窗口，已显示时关闭
     *
     * @param parent 父控件
     */
    public void showPopupWindowBottom(View parent) {
        // Calling this again while the popup is open closes it, so one trigger button works as a
        // toggle.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            this.update();
        } else {
            this.dismiss();
        }
    }

    // 弹窗子类项按钮监听事件
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.caozuoll:
                dismiss();
                break;
            case R.id.yaoqingjiabin:
                dismiss();
                // Passes the room id and request code 11 to Util.toActivity; AddJiabingActivity
                // reads its room id from the "json" extra.
                Util.toActivity(context, AddJiabingActivity.class, roomObj.getRoomInfo().getId(),11, false);
                break;
            case R.id.jingyanmoshi:
                dialog();
                break;
            case R.id.jiesuzhibo:
                dialog = new MaterialDialog(context);
                     // The show call is wrapped so that an exception is only logged and the button
                     // listeners below are still attached.
                     try {
                         dialog.content("本次直播结束，用户将从头开始回顾本次直播，是否结束？").btnText("取消", "确定")
                                 .showAnim(bas_in)
                                 .dismissAnim(bas_out).show();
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
                             dialog.dismiss();
                             // Confirmation ends the room with the current user's id. Only a true
                             // result tells the caller "back"; a false result is silent, and an
                             // error shows a toast.
                             new PptServer().finish(roomObj.getRoomInfo().getId(), Config.getThisUser().getId(), new CallbackFunction.GetObj<Boolean>() {
                                 @Override
                                 public void data(Boolean aBoolean) {
                                     if (aBoolean) {
                                         Toast.makeText(context,"退出成功",Toast.LENGTH_SHORT).show();
                                         function.data("back");
                                     }

                                 }

                                 @Override
                                 public void error(String s, Object o) {
                                     Toast.makeText(context,"退出失败",Toast.LENGTH_SHORT).show();
                                 }
                             });
                         }
                     });
                break;
            case R.id.huiyiqiandao:
                function.data("huiyiqiandao");
                break;
            case R.id.huiyiqianchu:
                function.data("huiyiqianchu");
                break;
            case R.id.zidongbofang:
                // Sends "zidongbofang" when the toggle turns on and "zidongbofangguan" when it
                // turns off, and swaps the icon to match.
                if (!zidong) {

                    function.data("zidongbofang");
                    zidongbofang.setImageResource(R.mipmap.bofangkai);
                    zidong = true;

                }else {
                    function.data("zidongbofangguan");
                    zidongbofang.setImageResource(R.mipmap.bofangguan);
                    zidong =false;
                }

                break;
            default:
                break;
        }
    }
    /**
     * Builds a dialog with an OpenCloseButton preset from the room's banned flag. Changing the
     * switch only updates isjinyan. Confirming reports "openjinyan" or "closejinyan" from the last
     * switch state, and cancelling reports nothing. The roomObj flag itself is not changed here.
     */
    public void dialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        LayoutInflater factory = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout)factory.inflate(R.layout.dialogjingyan, null);
        dialog.setView(layout);
        final OpenCloseButton openCloseButton = ((OpenCloseButton) layout.findViewById(R.id.jinyankaiguan));
        if (roomObj.getRoomUserInfo().getBanned().equals("true")) {
            isjinyan = true;
            openCloseButton.setCheck(true);
        }else {
            isjinyan = false;
            openCloseButton.setCheck(false);
        }
        openCloseButton.SetOnChangedListener(new OpenCloseButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                isjinyan = CheckState;
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isjinyan) {
                    function.data("openjinyan");
                }
                else {
                    function.data("closejinyan");
                }
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }
}
