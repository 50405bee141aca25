/*
 * Lays out group members five to a row: each FiveUser item carries up to five users, and convert
 * fills five fixed slots with a name, a head picture and click handlers. Tapping a filled slot
 * opens that user's info page. When tag is 1, a long press may also start removal through tiren,
 * depending on whether the signed-in user is qunzhu and on the pressed user's admin flag. tiren
 * asks for confirmation, calls QunliaoServer.exit while a progress dialog shows, and on a true
 * result passes "success" to fun. Empty slots are hidden but keep their space.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.R;
import com.jalnora.patient.model.qunliao.FiveUser;
import com.jalnora.patient.server.QunliaoServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.userinfo.UserInfoUtil;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;

import org.xutils.x;

/**
 * Every slot repeats the same pattern, so a change to the removal rule or to the tap target has to
 * be made in all five blocks.
 */
public class QunyuanAdapter extends BaseQuickAdapter<FiveUser> {
    /**
     * Enter and exit animations for the removal dialog, replaced with new instances on every tiren
     * call.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * A tag of 1 enables long-press removal; with any other value, filled slots only open the
     * user's info on tap.
     */
    int tag;
    /**
     * groupid is passed to tiren as the group to remove from. qunzhu has equals called on it
     * during a long press, so it must be non-null whenever tag is 1.
     */
    private String groupid;
    private String qunzhu;
    /**
     * Progress dialog shown while the removal request runs. convert replaces it on every call, so
     * tiren always shows the one built for the most recently bound row.
     */
    private CustomProgressDialog dialog;
    /**
     * Receives "success" after a member has been removed.
     */
    CallbackFunction.GetString fun;
    /**
     * Used only to look up the signed-in user through Config.getThisUser in the long-press check;
     * tiren uses its own context parameter instead.
     */
    Context context;
    public QunyuanAdapter(List<FiveUser> data, int tag, String groupid, String qunzhu, CallbackFunction.GetString fun, Context context) {
        super(R.layout.item_qunyuan,data);
        this.tag = tag;
        this.groupid = groupid;
        this.fun = fun;
        this.context = context;
        this.qunzhu = qunzhu;
    }

    @Override
    protected void convert(BaseViewHolder helper, FiveUser item) {
        dialog = new CustomProgressDialog(helper.getConvertView().getContext(),"请稍后");
        // The five containers, pictures and names are looked up on every bind. Slot n of the
        // layout always shows the nth user of the item.
        LinearLayout onell = (LinearLayout) helper.convertView.findViewById(R.id.onequnyuanll);
        LinearLayout twoll = (LinearLayout) helper.convertView.findViewById(R.id.twoqunyuanll);
        LinearLayout threell = (LinearLayout) helper.convertView.findViewById(R.id.threequnyuanll);
        LinearLayout fourll = (LinearLayout) helper.convertView.findViewById(R.id.fourqunyuanll);
        LinearLayout fivell = (LinearLayout) helper.convertView.findViewById(R.id.fivequnyuanll);
        ImageView oneimg = (ImageView) helper.convertView.findViewById(R.id.onequnyuanimg);
        ImageView twoimg = (ImageView) helper.convertView.findViewById(R.id.twoqunyuanimg);
        ImageView threeimg = (ImageView) helper.convertView.findViewById(R.id.threequnyuanimg);
        ImageView fourimg = (ImageView) helper.convertView.findViewById(R.id.fourqunyuanimg);
        ImageView fiveimg = (ImageView) helper.convertView.findViewById(R.id.fivequnyuanimg);
        TextView onename = (TextView) helper.convertView.findViewById(R.id.onequnyuanname);
        TextView twoname = (TextView) helper.convertView.findViewById(R.id.twoqunyuanname);
        TextView threename = (TextView) helper.convertView.findViewById(R.id.threequnyuanname);
        TextView fourname = (TextView) helper.convertView.findViewById(R.id.fourqunyuanname);
        TextView fivename = (TextView) helper.convertView.findViewById(R.id.fivequnyuanname);
          // A slot is filled when Util.isNotEmpty holds for its user. Everything in this branch
          // reads that user's name, picture path, id and admin flag.
          if(Util.isNotEmpty(item.getOneuser())){
              onename.setVisibility(View.VISIBLE);
              oneimg.setVisibility(View.VISIBLE);
              onename.setText(item.getOneuser().getName());
              // The picture URL is the fixed host prefix joined to the user's head portrait path.
              x.image().bind(oneimg,"http://app.example"+item.getOneuser().getHeadPortrait(),DBServer.imageHeadOptionssilin);
              // The listener is reassigned on every bind, so a recycled slot opens the user shown
              // now rather than the one it showed before.
              onell.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      new UserInfoUtil().goUserinfo(helper.getConvertView().getContext(),item.getOneuser().getId());
                  }
              });
              // The long-press listener is attached only when tag is 1. Each press reads the
              // signed-in user again, so an account change after binding is seen at press time.
              if(tag==1){
                  onell.setOnLongClickListener(new View.OnLongClickListener() {
                      @Override
                      public boolean onLongClick(View v) {
                          // When the signed-in user is qunzhu, pressing qunzhu's own slot always
                          // opens removal, and pressing anyone else opens it only if getAdmin() is
                          // the string "false". For example, with qunzhu "7" signed in, pressing
                          // user "7" opens the dialog, while pressing user "9" whose admin flag is
                          // "true" does nothing.
                          if(qunzhu.equals(Config.getThisUser(context).getId())){
                              if(qunzhu.equals(item.getOneuser().getId())){
                                  tiren(helper.getConvertView().getContext(),groupid,item.getOneuser().getId());
                              }else{
                                  if(item.getOneuser().getAdmin().equals("false")){
                                      tiren(helper.getConvertView().getContext(),groupid,item.getOneuser().getId());
                                  }
                              }

                          }else{
                              // When someone other than qunzhu is signed in, only members whose
                              // admin flag is exactly "false" can be removed, and a press on
                              // anyone else is ignored. getAdmin() must not be null here, since
                              // equals is called on it.
                              if(item.getOneuser().getAdmin().equals("false")){
                                  tiren(helper.getConvertView().getContext(),groupid,item.getOneuser().getId());
                              }
                          }

                          // Returning true consumes the long press, so the framework does not
                          // also deliver the slot's click when the finger lifts.
                          return true;
                      }
                  });
              }
          }else{
              // INVISIBLE rather than GONE keeps the empty slot's space in the row, so filled
              // slots do not shift when a row holds fewer than five users.
              onename.setVisibility(View.INVISIBLE);
              oneimg.setVisibility(View.INVISIBLE);
              // Both listeners are cleared so that a recycled view no longer opens or removes the
              // user it showed before.
              onell.setOnClickListener(null);
              onell.setOnLongClickListener(null);
          }


        // The second slot follows the same pattern as the first, applied to getTwouser().
        if(Util.isNotEmpty(item.getTwouser())){
            twoname.setVisibility(View.VISIBLE);
            twoimg.setVisibility(View.VISIBLE);
            twoname.setText(item.getTwouser().getName());
            x.image().bind(twoimg,"http://app.example"+item.getTwouser().getHeadPortrait(),DBServer.imageHeadOptionssilin);
            twoll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UserInfoUtil().goUserinfo(helper.getConvertView().getContext(),item.getTwouser().getId());
                }
            });
            // Same removal rule as the first slot, checked against the second user.
            if(tag==1){
                twoll.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(qunzhu.equals(Config.getThisUser(context).getId())){
                            if(qunzhu.equals(item.getTwouser().getId())){
                                tiren(helper.getConvertView().getContext(),groupid,item.getTwouser().getId());
                            }else{
                                if(item.getTwouser().getAdmin().equals("false")){
                                    tiren(helper.getConvertView().getContext(),groupid,item.getTwouser().getId());
                                }
                            }

                        }else{
                            if(item.getTwouser().getAdmin().equals("false")){
                                tiren(helper.getConvertView().getContext(),groupid,item.getTwouser().getId());
                            }
                        }

                        return true;
                    }
                });
            }
        }else{
            twoname.setVisibility(View.INVISIBLE);
            twoimg.setVisibility(View.INVISIBLE);
            twoll.setOnClickListener(null);
            twoll.setOnLongClickListener(null);
        }

        // Third slot, same fill, tap and clear steps as the first.
        if(Util.isNotEmpty(item.getThreeuser())){
            threename.setVisibility(View.VISIBLE);
            threeimg.setVisibility(View.VISIBLE);
            threename.setText(item.getThreeuser().getName());
            x.image().bind(threeimg,"http://app.example"+item.getThreeuser().getHeadPortrait(),DBServer.imageHeadOptionssilin);
            threell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UserInfoUtil().goUserinfo(helper.getConvertView().getContext(),item.getThreeuser().getId());
                }
            });
            if(tag==1){
                threell.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(qunzhu.equals(Config.getThisUser(context).getId())){
                            if(qunzhu.equals(item.getThreeuser().getId())){
                                tiren(helper.getConvertView().getContext(),groupid,item.getThreeuser().getId());
                            }else{
                                if(item.getThreeuser().getAdmin().equals("false")){
                                    tiren(helper.getConvertView().getContext(),groupid,item.getThreeuser().getId());
                                }
                            }

                        }else{
                            if(item.getThreeuser().getAdmin().equals("false")){
                                tiren(helper.getConvertView().getContext(),groupid,item.getThreeuser().getId());
                            }
                        }

                        return true;
                    }
                });
            }
        }else{
            threename.setVisibility(View.INVISIBLE);
            threeimg.setVisibility(View.INVISIBLE);
            threell.setOnClickListener(null);
            threell.setOnLongClickListener(null);
        }

        // Fourth slot, same pattern.
        if(Util.isNotEmpty(item.getFouruser())){
            fourname.setVisibility(View.VISIBLE);
            fourimg.setVisibility(View.VISIBLE);
            fourname.setText(item.getFouruser().getName());
            x.image().bind(fourimg,"http://app.example"+item.getFouruser().getHeadPortrait(),DBServer.imageHeadOptionssilin);
            fourll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UserInfoUtil().goUserinfo(helper.getConvertView().getContext(),item.getFouruser().getId());
                }
            });
            if(tag==1){
                fourll.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(qunzhu.equals(Config.getThisUser(context).getId())){
                            if(qunzhu.equals(item.getFouruser().getId())){
                                tiren(helper.getConvertView().getContext(),groupid,item.getFouruser().getId());
                            }else{
                                if(item.getFouruser().getAdmin().equals("false")){
                                    tiren(helper.getConvertView().getContext(),groupid,item.getFouruser().getId());
                                }
                            }

                        }else{
                            if(item.getFouruser().getAdmin().equals("false")){
                                tiren(helper.getConvertView().getContext(),groupid,item.getFouruser().getId());
                            }
                        }

                        return true;
                    }
                });
            }
        }else{
            fourname.setVisibility(View.INVISIBLE);
            fourimg.setVisibility(View.INVISIBLE);
            fourll.setOnClickListener(null);
            fourll.setOnLongClickListener(null);
        }

        // Fifth and last slot, same pattern. A FiveUser never shows more than these five.
        if(Util.isNotEmpty(item.getFiveuser())){
            fivename.setVisibility(View.VISIBLE);
            fiveimg.setVisibility(View.VISIBLE);
            fivename.setText(item.getFiveuser().getName());
            x.image().bind(fiveimg,"http://app.example"+item.getFiveuser().getHeadPortrait(),DBServer.imageHeadOptionssilin);
            fivell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UserInfoUtil().goUserinfo(helper.getConvertView().getContext(),item.getFiveuser().getId());
                }
            });
            if(tag==1){
                fivell.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(qunzhu.equals(Config.getThisUser(context).getId())){
                            if(qunzhu.equals(item.getFiveuser().getId())){
                                tiren(helper.getConvertView().getContext(),groupid,item.getFiveuser().getId());
                            }else{
                                if(item.getFiveuser().getAdmin().equals("false")){
                                    tiren(helper.getConvertView().getContext(),groupid,item.getFiveuser().getId());
                                }
                            }

                        }else{
                            if(item.getFiveuser().getAdmin().equals("false")){
                                tiren(helper.getConvertView().getContext(),groupid,item.getFiveuser().getId());
                            }
                        }

                        return true;
                    }
                });
            }
        }else{
            fivename.setVisibility(View.INVISIBLE);
            fiveimg.setVisibility(View.INVISIBLE);
            fivell.setOnClickListener(null);
            fivell.setOnLongClickListener(null);
        }
    }
    MaterialDialog dialogs;
    /**
     * Shows a confirm dialog and, when the confirming button is pressed, removes userid from group
     * id on the server. Nothing is sent until that second button is pressed; the first button only
     * dismisses. The context parameter shadows the field, so the dialogs and the toast use the
     * pressed row's context.
     */
    public void tiren(Context context, String id, String userid){

        // New animation and dialog objects are made on every call, and the dialogs field then
        // points at the newest one, which the button handlers dismiss.
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        dialogs = new MaterialDialog(context);
        // Exceptions while building or showing the dialog are printed and swallowed; the button
        // handlers are still attached afterwards.
        try {
            dialogs.content("确定将此人移出群？")
                    .btnText("取消", "确定")
                    .showAnim(bas_in)
                    .dismissAnim(bas_out)
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }

        // The handlers are given in the same order as the texts passed to btnText, so the first
        // one pairs with the first text.
        dialogs.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialogs.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The confirm dialog closes before the progress dialog opens, so only one
                        // dialog is on screen during the request.
                        dialogs.dismiss();
                        dialog.show();
                        // exit takes the member id first and the group id second.
                        new QunliaoServer().exit(userid, id, new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                // On true, a short toast is shown, the progress dialog closes and
                                // fun receives "success".
                                if(data){
                                    Toast.makeText(context, "移除成功", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                    fun.data("success");
                                }
                            }

                            @Override
                            public void error(String msg, Object obj) {
                                // On error the progress dialog closes, no message is shown and fun
                                // is not called.
                                dialog.dismiss();
                            }
                        });
                    }
                });

    }
}
