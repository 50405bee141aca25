/*
 * Fills each meal row from a MealModel with the name, the price with a unit suffix, the month
 * count, an optional end date and a picture. The base adapter inflates item_pingtaimeal for each
 * row view and calls convert for every bound position, so each field is written on every call.
 */
package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.MealModel;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;

import java.util.List;

import org.xutils.x;

public class PingtaiMealAdapter extends BaseQuickAdapter<MealModel> {

    public PingtaiMealAdapter(List<MealModel> data) {
        super(R.layout.item_pingtaimeal,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MealModel item) {
        helper.setText(R.id.meal_name,item.getName())
                .setText(R.id.meal_money,item.getPrice()+"元/")
                .setText(R.id.meal_month,item.getUseMonth()+"月");
        TextView endtime = (TextView) helper.convertView.findViewById(R.id.meal_endtime);
        // When the end date is empty it is set to an empty string rather than left as it is,
        // because a recycled row would otherwise keep the previous meal's date.
        if(Util.isNotEmpty(item.getEndDate())){
            endtime.setText("到期时间:"+item.getEndDate());
        }else{
            endtime.setText("");
        }

        TextView intro = (TextView) helper.convertView.findViewById(R.id.meal_intro);
        // The intro view is hidden for every item, whatever the data holds.
        intro.setVisibility(View.GONE);
        ImageView daibanphoto = (ImageView) helper.convertView.findViewById(R.id.meal_img);
        x.image().bind(daibanphoto,"http://app.example"+item.getImg(),
                DBServer.imageOptionsbanner);
    }
}
