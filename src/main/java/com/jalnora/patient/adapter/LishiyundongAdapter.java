/*
 * Binds each SportsCount row: a date, an entry count, and one inflated line per Sports entry from
 * getListSports(context), with a time label shown only on the first entry at each time. Taps on
 * lishiyundonglin go to the host through the adapter's child-click mechanism. Long-pressing an
 * entry line opens a MaterialDialog, and confirming asks DeteleServer to delete the entry by id.
 * On success the entry is dropped from the row's stored sports list, the count is lowered and the
 * line view removed, and the header is hidden when that was the last line.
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
import com.jalnora.patient.model.Sports;
import com.jalnora.patient.model.SportsCount;
import com.jalnora.patient.server.DeteleServer;
import com.jalnora.patient.util.StringToJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;

public class LishiyundongAdapter extends BaseQuickAdapter<SportsCount> {
    /**
     * Enter and exit animations reused by every confirmation dialog.
     */
    private BaseAnimatorSet bas_in,bas_out;
    Context context;
    /**
     * Replaced on each long press; the button listeners read this field, so they act on the latest
     * dialog.
     */
    MaterialDialog dialog;
    public LishiyundongAdapter(List<SportsCount> data,Context context) {
        super(R.layout.lishiyundong_item, data);
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SportsCount item) {
        final LinearLayout addviewlin = (LinearLayout) helper.convertView.findViewById(R.id.lishiyundong_addview);
        final LinearLayout lishiyundongshijian=(LinearLayout)helper.convertView.findViewById(R.id.lishiyundong_shijian);
        // addOnClickListener routes taps on lishiyundonglin to the item-child click listener the
        // host sets on the adapter, rather than handling them here.
        helper.setText(R.id.lishiyundong_time,item.getDate())
        .setText(R.id.lishiyundong_num,item.getCount()+"项")
        .addOnClickListener(R.id.lishiyundonglin);
        // Clears lines left from a previous binding and resets the header, since item views are
        // recycled between rows.
        addviewlin.removeAllViews();
        lishiyundongshijian.setVisibility(View.VISIBLE);
        // Local to one binding, so duplicate times are only blanked within the same row.
        Map<String,String> mapTime=new HashMap<>();

        // getListSports(context) is called twice per pass, once in the loop test and once to fetch
        // the entry; the loop relies on both calls seeing the same list.
        for (int i=0;i<item.getListSports(context).size();i++){
            final Sports sports=item.getListSports(context).get(i);
            View linearLayout = LayoutInflater.from(MyApplication.getContextObject()).inflate(R.layout.view_lishiyundong_item,null,false);
            TextView time=(TextView)linearLayout.findViewById(R.id.jinriyundong_time);
            TextView name=(TextView)linearLayout.findViewById(R.id.jinriyundong_name);
            TextView yundongshijian=(TextView)linearLayout.findViewById(R.id.jinriyundong_shijian);
            TextView daka=(TextView)linearLayout.findViewById(R.id.jinriyundong_reliang);
            // Times shorter than 19 characters get a blank label. Otherwise characters 10 to 15
            // form the label, and entries sharing it in one row show it only once: three entries
            // with the same label show it, then two blanks.
            if(sports.getTime().length()<19){
                time.setText(" ");
            }else {
                String timeStr=sports.getTime().substring(10,16);
                if(mapTime.get(timeStr)==null){
                    time.setText(timeStr);
                    mapTime.put(timeStr,"1");
                }else {
                    time.setText(" ");
                }
            }
            name.setText(sports.getSports_type_name());
            yundongshijian.setText(sports.getSportsMinutes()+"分");
            // Unlike the single-row adapter, calories are shown here even when they are "0".
            daka.setText("("+sports.getCalories()+"大卡)");

            linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    dialog = new MaterialDialog(helper.getConvertView().getContext());
                    try {
                        dialog.content("确定删除此数据？")//
                                .btnText("取消", "确定")//
                                .showAnim(bas_in)//
                                .dismissAnim(bas_out)//
                                .show();
                    }catch (Exception e){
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
                                    // Nothing changes locally until the server answers data(true);
                                    // false leaves the dialog open, and error shows the message
                                    // and closes it.
                                    new DeteleServer().delUserSports(sports.getId(), new CallbackFunction.GetObj<Boolean>() {
                                        @Override
                                        public void data(Boolean data) {
                                            if(data){
                                                dialog.dismiss();
                                                Toast.makeText(helper.getConvertView().getContext(),"删除成功",Toast.LENGTH_SHORT).show();
                                                // The entry leaves the row's data too, so a rebind does not bring it back.
                                                List<Sports> rest = item.getListSports(context);
                                                // Walks backwards so removing index k does not shift
                                                // entries not yet checked; every entry with a
                                                // matching id is removed, not only the first.
                                                for (int k = rest.size() - 1; k >= 0; k--) {
                                                    if (rest.get(k).getId().equals(sports.getId())) rest.remove(k);
                                                }
                                                // Writes the remaining entries back into the item in
                                                // string form through setSportsList.
                                                item.setSportsList(StringToJson.objToString(rest));
                                                // The count text set at bind time is not rewritten
                                                // here; the lowered count appears when the row is
                                                // next bound.
                                                item.setCount(item.getCount() - 1);
                                                // When this is the only line left, removing it
                                                // empties the row and the time header is hidden;
                                                // otherwise the header stays visible.
                                                if(addviewlin.getChildCount()==1){
                                                    lishiyundongshijian.setVisibility(View.GONE);
                                                    addviewlin.removeView(linearLayout);
                                                }else {
                                                    lishiyundongshijian.setVisibility(View.VISIBLE);
                                                    addviewlin.removeView(linearLayout);
                                                }
                                            }
                                        }
                                        @Override
                                        public void error(String msg, Object Bund) {
                                            Toast.makeText(helper.getConvertView().getContext(),msg,Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    },context);
                                }
                            });
                    return false;
                }
            });
            addviewlin.addView(linearLayout);
        }
    }
}
