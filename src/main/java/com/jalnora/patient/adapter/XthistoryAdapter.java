/*
 * Renders one XtDay per xthistory_item row: a header with the date split into month-day and year
 * plus a reading count, and below it one inflated view_xthistory_item child per reading from
 * getDayValue(context). Each child's value is colored by the state code BloodSugar.getBloodState
 * returns, with the second argument picked from the reading's getFoodstatus(). Tapping the header
 * toggles the child container open or closed, and every rebind reopens it.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.model.xuetang.XtDay;
import com.jalnora.patient.util.blood.BloodSugar;

import java.util.List;

public class XthistoryAdapter extends BaseQuickAdapter<XtDay> {
    /**
     * Both public LinearLayout fields are overwritten on every convert call, so they hold the
     * views of whichever row was bound last, not of a particular row.
     */
    public LinearLayout xtshijian;
    public LinearLayout addview;
    int colorRed=0xFFF32D2D;
    int colorYellow=0xFFFFB637;
    int colorGreen=0xFF4BC63E;
    Context context;
    private boolean show = false;

    public XthistoryAdapter(List<XtDay> listxuetang, Context context) {
        super(R.layout.xthistory_item,listxuetang);
        this.context=context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, XtDay item) {
        // getMeasureDate() needs at least 10 characters: indexes 5 to 9 fill xt_yueri and indexes
        // 0 to 3 fill xt_nian; the count label is the reading count followed by a fixed suffix.
        helper.setText(R.id.xt_yueri,item.getMeasureDate().substring(5,10))
                .setText(R.id.xt_nian, item.getMeasureDate().substring(0, 4))
                .setText(R.id.xt_num,item.getDayValue(context).size()+"项");
        xtshijian = (LinearLayout)helper.convertView.findViewById(R.id.xtshijian);
        addview=(LinearLayout)helper.convertView.findViewById(R.id.addxt_ll);
        xtshijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is looked up again from this row's convertView at click time
                // because the addview field may by then point at another row's container.
                addview=(LinearLayout)helper.convertView.findViewById(R.id.addxt_ll);
                if(addview.getVisibility()== View.VISIBLE)
                    addview.setVisibility(View.GONE);
                else
                    addview.setVisibility(View.VISIBLE);
            }
        });
        // Recycled rows still carry children from their previous item, so they are cleared before
        // the new readings are added; without this, readings would pile up across binds.
        addview.removeAllViews();
        addview.setVisibility(View.VISIBLE);
        for (int i=0;i<item.getDayValue(context).size();i++) {

            View linearLayout = LayoutInflater.from(MyApplication.getContextObject()).inflate(R.layout.view_xthistory_item, null, false);
            TextView timeV = (TextView) linearLayout.findViewById(R.id.little_time);
            TextView value = (TextView) linearLayout.findViewById(R.id.little_value);
            // getMeasureTime() must be at least 16 characters; indexes 11 to 15 are shown.
            timeV.setText(item.getDayValue(context).get(i).getMeasureTime().substring(11, 16));
            value.setText(item.getDayValue(context).get(i).getMeasureValue());
            int valuelc;
            // Food status 1 or 8 sends true to getBloodState; every other status sends false. Both
            // branches map the same way: 0 green, 1 red, 2 yellow, and any other result sets no
            // color.
            if((item.getDayValue(context).get(i).getFoodstatus()!=1&&item.getDayValue(context).get(i).getFoodstatus()!=8)){//true表示空腹
               valuelc = BloodSugar.getBloodState(item.getDayValue(context).get(i).getMeasureValue(),false,context);
                switch (valuelc) {
                    case 0:
                        value.setTextColor(colorGreen);
                        break;
                    case 1:
                        value.setTextColor(colorRed);
                        break;
                    case 2:
                        value.setTextColor(colorYellow);
                        break;
                }
            }else{
                valuelc = BloodSugar.getBloodState(item.getDayValue(context).get(i).getMeasureValue(),true,context);
                switch (valuelc) {
                    case 0:
                        value.setTextColor(colorGreen);
                        break;
                    case 1:
                        value.setTextColor(colorRed);
                        break;
                    case 2:
                        value.setTextColor(colorYellow);
                        break;
                }
            }
            addview.addView(linearLayout);
        }
    }



}
