/*
 * Shows one BloodpressureCount per lishixueya_item row: a date header and, under it, one
 * view_lishixueya_item child per reading from getLisBloodpressure(context) with high, low and rate
 * values. Long-pressing a child opens a two-button dialog; on confirmation
 * DeteleServer.delBloodpressure is called, and on success the reading is dropped both from the
 * row's stored data and from the screen. Views are rebuilt on every bind, so the stored data, not
 * the views, decides what a rebind shows.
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
import com.jalnora.patient.model.Bloodpressure;
import com.jalnora.patient.model.BloodpressureCount;
import com.jalnora.patient.server.DeteleServer;
import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;

public class XueyaLishiAdapter extends BaseQuickAdapter<BloodpressureCount> {
    /**
     * One dialog field serves every row; each long press replaces it with a new dialog, and the
     * button callbacks read this field when they run.
     */
    MaterialDialog dialog;
    List<BloodpressureCount> listb = new ArrayList<>();
    Context context;
    /**
     * Enter and exit animations are built once in the constructor and reused for every dialog.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    public XueyaLishiAdapter(List<BloodpressureCount> listxue, Context context) {
        super(R.layout.lishixueya_item,listxue);
        listb = listxue;
        this.context=context;
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BloodpressureCount item) {
        final LinearLayout addview_lin=(LinearLayout)helper.convertView.findViewById(R.id.addview_lishixueya);
        final TextView tv=(TextView)helper.convertView.findViewById(R.id.lishixueya_tvtime);
        helper.setText(R.id.lishixueya_tvtime, item.getDate());
        // Header and container are forced visible on each bind because a successful delete of a
        // row's last reading hides them, and a recycled row would otherwise stay hidden.
        tv.setVisibility(View.VISIBLE);
        addview_lin.setVisibility(View.VISIBLE);
        // Clears children left from the previous item bound to this recycled row.
        addview_lin.removeAllViews();
        final List<Bloodpressure> list=item.getLisBloodpressure(context);
        // Tracks which time labels this row has already shown; the first reading with a given
        // label shows it and later ones show blank, so readings labelled A, A, B display A, empty,
        // B.
        Map<String,String> map=new HashMap<>();
        for(int i=0;i<list.size();i++) {
            final Bloodpressure bp=list.get(i);
            final View linearLayout = LayoutInflater.from(MyApplication.getContextObject()).inflate(R.layout.view_lishixueya_item, null, false);
            // getTime() must be at least 16 characters; indexes 10 to 15 form the label.
            String ms=bp.getTime().substring(10,16);
            TextView timeV = linearLayout.findViewById(R.id.dayxueya_time);
            TextView gaoyaV = linearLayout.findViewById(R.id.dayxueya_gaoya);
            TextView diyaV = linearLayout.findViewById(R.id.dayxueya_diya);
            TextView xinlv = linearLayout.findViewById(R.id.dayxueya_xinlv);
            gaoyaV.setText(bp.getHigh());
            diyaV.setText(bp.getLow());
            xinlv.setText(bp.getRate());
            if(map.get(ms)!=null){
                timeV.setText("");
            }else{
                map.put(ms,"1");
                timeV.setText(ms);
            }

            // bp, linearLayout, addview_lin and tv are final locals so the listener and the server
            // callback act on this reading and this row's views.
            linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //移除
                    dialog = new MaterialDialog(helper.getConvertView().getContext());
                    // Errors from building or showing the dialog are only printed; the button
                    // listeners are still attached afterwards.
                    try {
                        dialog.content("确定删除此数据？")
                                .btnText("取消", "确定")
                                .showAnim(bas_in)
                                .dismissAnim(bas_out)
                                .show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {//取消
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {//确定删除
                                @Override
                                public void onBtnClick() {
                                    // The server call reports success through data() and failure
                                    // through error(); the dialog is closed in error(), but in
                                    // data() only on a true result.
                                    new DeteleServer().delBloodpressure(bp.getId(), new CallbackFunction.GetObj<Boolean>() {
                                        @Override
                                        public void data(Boolean data) {
                                            if(data){
                                                dialog.dismiss();
                                                Toast.makeText(helper.getConvertView().getContext(),"删除成功",Toast.LENGTH_SHORT).show();
                                                // The reading leaves the row's data too, so a rebind does not bring it back.
                                                List<Bloodpressure> rest = item.getLisBloodpressure(context);
                                                // Walks backwards so removing an entry does not
                                                // shift the indexes still to be checked; every entry
                                                // whose id matches is removed.
                                                for (int k = rest.size() - 1; k >= 0; k--) {
                                                    if (rest.get(k).getId().equals(bp.getId())) rest.remove(k);
                                                }
                                                item.setBloodpressureList(StringToJson.objToString(rest));
                                                // When only one child is left it is hidden together
                                                // with the header instead of being removed, so the
                                                // row shows nothing; otherwise just the deleted
                                                // reading's view is removed.
                                                if(addview_lin.getChildCount()==1){
                                                    addview_lin.setVisibility(View.GONE);
                                                    tv.setVisibility(View.GONE);
                                                }else{
                                                    addview_lin.setVisibility(View.VISIBLE);
                                                    tv.setVisibility(View.VISIBLE);
                                                    addview_lin.removeView(linearLayout);
                                                }
                                            }
                                        }

                                        @Override
                                        public void error(String msg, Object obj) {
                                            // Shows the server's message text and closes the
                                            // dialog.
                                            Toast.makeText(helper.getConvertView().getContext(),msg,Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    }, context);
                                }
                            });
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
            addview_lin.addView(linearLayout);
        }
    }



}
