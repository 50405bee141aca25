/*
 * Fills each item_doctor row of a BaseQuickAdapter from an OnlineDoctor. The row shows name,
 * hospital, a display title from DoctorInfoUtil, an optional specialty line, a price or
 * free-clinic label, and the avatar loaded through xUtils.
 */
package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.OnlineDoctor;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;

import java.util.List;

import org.xutils.x;

public class MoreDoctorAdapter extends BaseQuickAdapter<OnlineDoctor> {

    public MoreDoctorAdapter(List<OnlineDoctor> datas) {
        super(R.layout.item_doctor, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineDoctor item) {
        helper.setText(R.id.doc_name, item.getName())
                .setText(R.id.doc_hospital, item.getHospitalName());
        TextView zhiwu = (TextView) helper.convertView.findViewById(R.id.doc_zhiwu);
        TextView doc_money = (TextView) helper.convertView.findViewById(R.id.doc_money);
        item.getDoctortitle();

        // The raw title value goes through Util.objToString before DoctorInfoUtil maps it to
        // display text.
        zhiwu.setText(DoctorInfoUtil.getDoctorTitle(Util.objToString(item.getDoctortitle())));
        TextView shanchang = (TextView) helper.getConvertView().findViewById(R.id.doc_shanchang);
        // An empty specialty makes the view INVISIBLE rather than GONE, so the row keeps its space
        // and layout.
        if (Util.isNotEmpty(item.getField())) {
            shanchang.setText("擅长：" + item.getField());
            shanchang.setVisibility(View.VISIBLE);
        } else {
            shanchang.setVisibility(View.INVISIBLE);
        }
        // An isClinic of "0" takes the priced branch in black text. Any other value shows the
        // fixed free-clinic label in the zhengchang color.
        if (item.getIsClinic().equals("0")) {
            doc_money.setTextColor(helper.getConvertView().getResources().getColor(R.color.black));
            // A stored price of "0" shows the free-consultation text. Otherwise the price is
            // divided by "100" through ArithmeticUtil.div with 2 as the last argument, so a stored
            // 1500 shows as 15 with the per-consultation suffix.
            if (item.getPicwordPrice().equals("0")) {
                doc_money.setText("免费咨询");
            } else {
                doc_money.setText(ArithmeticUtil.div(item.getPicwordPrice(), "100", 2).toString() + "元/次");
            }
        } else {
            doc_money.setText("义诊");
            doc_money.setTextColor(helper.getConvertView().getResources().getColor(R.color.zhengchang));
        }
        ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.doc_image);
        x.image().bind(img, "http://images.example" + item.getHeadPortrait(), DBServer.imageHeadOptions);
    }

}
