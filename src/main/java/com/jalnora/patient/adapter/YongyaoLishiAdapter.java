/*
 * Binds one medication-history row per DrugHistory: a date header over the doses taken. Within a
 * row, entries that share the same hours and minutes show that time only on the first of them. A
 * long press on an entry opens a confirm dialog. Confirming deletes the entry on the server by its
 * drugTime_id, drops it from the item's stored list and removes its view. The date header is
 * hidden when the last entry goes. Every row shares one dialog field, and the callbacks read it
 * when they run.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.model.DrugHistory;
import com.jalnora.patient.model.Durginfos;
import com.jalnora.patient.server.DeteleServer;
import com.jalnora.patient.util.StringToJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;

/**
 * The context given here is passed both to DrugHistory.getDrugInfo and to the delete request.
 */
public class YongyaoLishiAdapter extends BaseQuickAdapter<DrugHistory> {

    /**
     * The enter and exit animations are shared by every confirm dialog this adapter opens.
     */
    private BaseAnimatorSet bas_in = new BounceTopEnter();
    private BaseAnimatorSet bas_out = new SlideBottomExit();
    Context context;

    public YongyaoLishiAdapter( List<DrugHistory> data,Context context) {
        super(R.layout.yongyaolishi_item, data);
        this.context=context;
    }


    @Override
    protected void convert( final BaseViewHolder helper, final DrugHistory item) {
        //每行服用的消息
        final LinearLayout addview_lishiyongyao= (LinearLayout) helper.convertView.findViewById(R.id.addview_lishiyongyao);
        //总的时间
        final TextView tv=(TextView)helper.convertView.findViewById(R.id.yongyaolishi_time);
        // The entry container is registered for the adapter's item-child click listener as well.
        helper.setText(R.id.yongyaolishi_time,item.getConfirmDate())
                .addOnClickListener(R.id.addview_lishiyongyao);
        // Made visible again on every bind, because an earlier row whose last entry was deleted
        // may have hidden this reused header.
        tv.setVisibility(View.VISIBLE);
        List<Durginfos> listDrugInfo = item.getDrugInfo(context);
        // Clears entry views left from the previous bind of this reused row.
        addview_lishiyongyao.removeAllViews();
        // The hours-and-minutes values already shown in this row; it is rebuilt on each bind, so
        // repeats are only suppressed within one day's row.
        Map<String, String> mapTime = new HashMap<>();
        for (int i = 0; i < listDrugInfo.size(); i++) {
            final Durginfos drugInfo = listDrugInfo.get(i);
            //本身每一项的数据
            final View linearLayout = LayoutInflater.from(MyApplication.getContextObject())
                    .inflate(R.layout.view_lishiyongyao_item,
                            null, false);
            //时间，同一时间只显示第一次
            TextView tvtime = (TextView) linearLayout.findViewById(R.id.lishi_time);
            //药名
            TextView tvname = (TextView) linearLayout.findViewById(R.id.lishi_name);
            //剂量
            TextView tvnum = (TextView) linearLayout.findViewById(R.id.lishi_num);


            // Takes the first five characters, e.g. "08:30:00" gives "08:30"; confirmTime must be
            // at least five characters long or substring throws.
            String time = drugInfo.getConfirmTime().substring(0, 5);
            // Entries at 08:30, 08:30 and 12:00 show "08:30", " " and "12:00"; a repeat anywhere
            // in the row is blanked, not only an adjacent one.
            if (mapTime.get(time) != null) {
                tvtime.setText(" ");
            } else {
                tvtime.setText(time);
                mapTime.put(time, "");
            }
            tvname.setText(drugInfo.getDrugname());
            tvnum.setText(drugInfo.getDosage() + "/" + drugInfo.getUnit());

            linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog is stored in the shared field, and the button callbacks below
                    // read that field, not a local copy.
                    dialog = (new MaterialDialog(helper.getConvertView().getContext()));
                    // If showing the dialog throws, the error is only printed; the button
                    // listeners are still attached afterwards.
                    try {
                        dialog.content("确定删除此数据？")
                                .btnText("取消", "确定")
                                .showAnim(bas_in)
                                .dismissAnim(bas_out).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The first button (取消) just closes the dialog; the second one (确定) asks the
                    // server to delete the entry.
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    },  new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            new DeteleServer().dELUSERDrugTime(drugInfo.getDrugTime_id(), new CallbackFunction.GetObj<Boolean>() {
                                @Override
                                public void data(Boolean data) {

                                    // Only a true reply removes anything; on false the dialog
                                    // stays open and the row is unchanged.
                                    if (data) {
                                        dialog.dismiss();
                                        Toast.makeText(helper.getConvertView().getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                        // The entry leaves the row's data too, so a rebind does not bring it back.
                                        List<Durginfos> rest = item.getDrugInfo(context);
                                        // Walks backwards so that removing index k does not shift
                                        // entries not yet checked; every entry with this
                                        // drugTime_id is dropped, not just the first one.
                                        for (int k = rest.size() - 1; k >= 0; k--) {
                                            if (rest.get(k).getDrugTime_id().equals(drugInfo.getDrugTime_id())) rest.remove(k);
                                        }
                                        // The filtered list is stored back on the item as a JSON
                                        // string, which is the form it is read from on the next
                                        // bind.
                                        item.setDrugConfirmList(StringToJson.objToString(rest));
                                        // When this was the only entry, the date header is hidden
                                        // as well, so an empty day shows nothing.
                                        if(addview_lishiyongyao.getChildCount()==1) {
                                            addview_lishiyongyao.removeView(linearLayout);
                                            tv.setVisibility(View.GONE);
                                        }else{
                                            tv.setVisibility(View.VISIBLE);
                                            addview_lishiyongyao.removeView(linearLayout);
                                        }

                                    }
                                }
                                @Override
                                public void error(String msg, Object obj) {
                                    // The server's message is shown and the dialog is closed; the
                                    // entry stays in the list.
                                    Toast.makeText(helper.getConvertView().getContext(), msg, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            },context);
                        }
                    });

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            addview_lishiyongyao.addView(linearLayout);

        }

    }
    MaterialDialog dialog;



}
