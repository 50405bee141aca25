/*
 * Binds each Sports entry to one row showing its time, type name and minutes, plus its calories
 * only when they are not "0".
 */
package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.Sports;

import java.util.List;

public class JinriyundongAdapter extends BaseQuickAdapter<Sports> {
    public JinriyundongAdapter(List<Sports> data) {
        super(R.layout.view_lishiyundong_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sports item) {
        // substring(10,16) takes six characters starting at index 10; a shorter time string throws
        // StringIndexOutOfBoundsException.
        helper.setText(R.id.jinriyundong_time,item.getTime().substring(10,16))
                .setText(R.id.jinriyundong_name,item.getSports_type_name())
                .setText(R.id.jinriyundong_shijian,item.getSportsMinutes()+"分");
        TextView daka=(TextView) helper.convertView.findViewById(R.id.jinriyundong_reliang);
        // Only the exact string "0" hides the calories; a recycled row needs the VISIBLE branch to
        // show them again.
        if(item.getCalories().equals("0")){
            daka.setVisibility(View.GONE);
        }else {
            daka.setVisibility(View.VISIBLE);
            daka.setText("("+item.getCalories()+"大卡)");
        }
    }
}
