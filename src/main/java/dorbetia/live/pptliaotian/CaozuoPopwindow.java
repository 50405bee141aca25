/*
 * Builds a bottom-anchored popup of room operations and reports each choice to its host as a
 * string key through a CallbackFunction.GetString. The constructor inflates the layout and starts
 * an asynchronous PptServer request whose result fills the horizontal list. It then reads the
 * user's banned flag and wires the buttons in initView before it configures the popup. onClick
 * routes each button: some send a key at once, the auto-play icon flips the zidong field and its
 * image, and two buttons open dialogs whose confirm buttons send a key or ask the server to finish
 * the room.
 */
package dorbetia.live.pptliaotian;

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

import java.util.List;

import dorbetia.live.R;
import dorbetia.live.model.RoomObj;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.Util;
import dorbetia.live.servers.PptServer;
import dorbetia.live.ui.viewutil.HorizontalListView;

/**
 * 操作列表PopupWindow
 */
public class CaozuoPopwindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private View view;
    private LinearLayout ll_popup;
    private ImageView yaoqingjiabin, jingyanmoshi, jiesuzhibo, huiyiqiandao, huiyiqianchu, zidongbofang;
    private LinearLayout llcaozuoone, llcaozuotwo;
    /**
     * Supplies the room id for server calls and the user's banned flag, which is read in the
     * constructor and again each time dialog() opens.
     */
    RoomObj roomObj = null;
    /**
     * Auto-play state; it starts false and changes only in onClick, so a new popup always starts
     * with the off icon.
     */
    private boolean zidong = false;
    List<Zhujiangjiabin> list;
    /**
     * Pending ban choice: reset from roomObj in the constructor and each time dialog() opens,
     * changed by the switch, and read when the dialog is confirmed.
     */
    boolean isjinyan = false;
    ZhujiangjiabinAdapter zhujiangjiabinAdapter;
    HorizontalListView horizontalListView;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * Host callback; every action that leaves this popup ends in a string key passed to its data
     * method.
     */
    CallbackFunction.GetString function;
    /**
     * Compared with "tourists" in initView, so it must not be null when the constructor runs.
     */
    String role;
    /**
     * roomObj must carry room info, room user info and a non-null banned value, because the
     * constructor dereferences each of them.
     */
    public CaozuoPopwindow(final Context context, final RoomObj roomObj, String role, CallbackFunction.GetString function) {
        this.context = context;
        this.function = function;
        this.roomObj = roomObj;
        this.role = role;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.caozuo_popupwindows, null);
        horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontal_lv);
        // The list request finishes later; until data arrives the horizontal list has no adapter,
        // and on error it stays without one and shows no message.
        new PptServer().userJsonInfoList(roomObj.getRoomInfo().getId(), new CallbackFunction.Get<Zhujiangjiabin>() {
            @Override
            public void data(List<Zhujiangjiabin> list) {
                zhujiangjiabinAdapter = new ZhujiangjiabinAdapter(context, list);
                horizontalListView.setAdapter(zhujiangjiabinAdapter);
            }

            @Override
            public void error(String msg, Object obj) {

            }
        }, context);

        // Only the exact string "true" counts as banned; any other value, including "TRUE", counts
        // as not banned.
        if (roomObj.getRoomUserInfo().getBanned().equals("true")) {
            isjinyan = true;
        } else {
            isjinyan = false;
        }
        ll_popup = (LinearLayout) view.findViewById(R.id.caozuoll);
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        // initView must run after view and ll_popup are assigned, because it finds children of
        // view and sets a listener on ll_popup.
        initView();
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with setOutsideTouchable lets a tap outside dismiss the
        // popup on older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.AnimBottom);// 设置动画
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.update();
    }

    /**
     * Finds the six action icons and the two rows and makes this popup their click listener; for
     * the "tourists" role both rows are set GONE.
     */
    public void initView() {

        ll_popup.setOnClickListener(this);
        yaoqingjiabin = (ImageView) view.findViewById(R.id.yaoqingjiabin);
        jingyanmoshi = (ImageView) view.findViewById(R.id.jingyanmoshi);
        jiesuzhibo = (ImageView) view.findViewById(R.id.jiesuzhibo);
        huiyiqiandao = (ImageView) view.findViewById(R.id.huiyiqiandao);
        huiyiqianchu = (ImageView) view.findViewById(R.id.huiyiqianchu);
        zidongbofang = (ImageView) view.findViewById(R.id.zidongbofang);
        llcaozuoone = (LinearLayout) view.findViewById(R.id.llcaozuoone);
        llcaozuotwo = (LinearLayout) view.findViewById(R.id.llcaozuotwo);

        yaoqingjiabin.setOnClickListener(this);
        jingyanmoshi.setOnClickListener(this);
        jiesuzhibo.setOnClickListener(this);
        huiyiqiandao.setOnClickListener(this);
        huiyiqianchu.setOnClickListener(this);
        zidongbofang.setOnClickListener(this);
        if (role.equals("tourists")){
            llcaozuoone.setVisibility(View.GONE);
            llcaozuotwo.setVisibility(View.GONE);
        }

        // zidong is false on every new instance, so the on icon appears here only if initView runs
        // again after a toggle.
        if (zidong) {
            zidongbofang.setImageResource(R.mipmap.bofangkai);
        } else {
            zidongbofang.setImageResource(R.mipmap.bofangguan);
        }
    }

    /**
     * Works as a toggle: a call while the popup is showing dismisses it instead of showing it
     * again.
     */
    public void showPopupWindowBottom(View parent) {
        if (!this.isShowing()) {
            // 在底部居中显示popupwindow
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            this.update();
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // A tap on the background layout closes the popup.
        if (i == R.id.caozuoll) {
            this.dismiss();
        } else if (i == R.id.yaoqingjiabin) {
            // The popup closes before AddJiabingActivity starts, and the room id goes with it.
            dismiss();
            Util.toActivity(context,AddJiabingActivity.class,roomObj.getRoomInfo().getId(),11,false);
        } else if (i == R.id.jingyanmoshi) {
            dialog();
        } else if (i == R.id.jiesuzhibo) {
            // A new dialog is made on each tap, and its button listeners are attached after
            // show(). This works because the buttons fire only on later taps.
            dialog = new MaterialDialog(context);
            try {
                MaterialDialog dialog1 = dialog.content("本次直播结束，用户将从头开始回顾本次直播，是否结束？")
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
                            //结束直播
                            new PptServer().finish(roomObj.getRoomInfo().getId(), Config.getThisUser(context).getId(), new CallbackFunction.GetObj<Boolean>() {
                                @Override
                                public void data(Boolean data) {
                                    // Only a true result ends the session on this side: a toast,
                                    // then "back" to the host. A false result leaves everything
                                    // as it was, with no message.
                                    if (data) {
                                        Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
                                        function.data("back");
                                    }
                                }

                                @Override
                                public void error(String msg, Object obj) {
                                    // Any error shows the failure toast and leaves the popup and
                                    // the host untouched.
                                    Toast.makeText(context, "退出失败", Toast.LENGTH_SHORT).show();
                                }
                            }, context);

                        }
                    });
        } else if (i == R.id.huiyiqiandao) {
            // Sign-in and sign-out keys go straight to the host, and the popup stays open.
            function.data("huiyiqiandao");
        } else if (i == R.id.huiyiqianchu) {
            function.data("huiyiqianchu");
        } else if (i == R.id.zidongbofang) {
            // Example: the first tap with zidong false sends "zidongbofang", shows bofangkai and
            // sets zidong to true; the next tap sends "zidongbofangguan", shows bofangguan and
            // sets it back to false.
            if (!zidong) {
                function.data("zidongbofang");
                zidongbofang.setImageResource(R.mipmap.bofangkai);
                zidong = true;
            } else {
                function.data("zidongbofangguan");
                zidongbofang.setImageResource(R.mipmap.bofangguan);
                zidong = false;
            }
        }
    }

    /**
     * Holds the end-live confirmation so the anonymous button listeners in onClick can dismiss it.
     */
    MaterialDialog dialog;

    /**
     * The switch in this dialog only changes isjinyan. Only the positive button sends "openjinyan"
     * or "closejinyan", so cancel or back leaves the ban unchanged. Inside this method the local
     * builder named dialog hides the MaterialDialog field.
     */
    public void dialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.dialogjingyan, null);
        dialog.setView(layout1);
        OpenCloseButton openCloseButton = (OpenCloseButton) layout1.findViewById(R.id.jinyankaiguan);
        // The switch is preset from roomObj each time the dialog opens, which discards an earlier
        // change that was never confirmed.
        if (roomObj.getRoomUserInfo().getBanned().equals("true")) {
            isjinyan = true;
            openCloseButton.setCheck(true);
        } else {
            isjinyan = false;
            openCloseButton.setCheck(false);
        }
        openCloseButton.SetOnChangedListener(new OpenCloseButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                if (CheckState) {
                    isjinyan = true;
                } else {
                    isjinyan = false;
                }
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isjinyan) {
                    function.data("openjinyan");
                } else {
                    function.data("closejinyan");
                }
            }
        });

        // The negative button adds nothing beyond the dialog's own dismissal.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        dialog.show();
    }
}
