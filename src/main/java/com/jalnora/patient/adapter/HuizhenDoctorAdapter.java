/*
 * Binds each HuizhenDoctor into an item_doctor row: name, hospital, a title mapped from a numeric
 * code, an optional specialty line, a consultation price and a head portrait loaded through
 * xUtils.
 */
package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.huizhen.HuizhenDoctor;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;

import java.util.List;

import org.xutils.x;

public class HuizhenDoctorAdapter extends BaseQuickAdapter<HuizhenDoctor> {

    public HuizhenDoctorAdapter(List<HuizhenDoctor> data) {
        super(R.layout.item_doctor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuizhenDoctor item) {

        helper.setText(R.id.doc_name, item.getName())
                .setText(R.id.doc_hospital, item.getHospitalName());

        TextView doc_phone = (TextView) helper.convertView.findViewById(R.id.doc_phone);
        TextView zhiwu = (TextView) helper.convertView.findViewById(R.id.doc_zhiwu);

        String zhiwus = item.getDoctorTitle();
        // The phone view is hidden, although its text is still filled in.
        doc_phone.setVisibility(View.GONE);
        doc_phone.setText("手机号:" + item.getPhone());

        // Title codes "0" to "9" map to fixed Chinese job titles. Any other code leaves the view's
        // previous text, and a null code throws NullPointerException in the switch.
        switch (zhiwus) {
            case "0":
                zhiwu.setText("住院医师");
                break;
            case "1":
                zhiwu.setText("主治医师");
                break;
            case "2":
                zhiwu.setText("副主任医师");
                break;
            case "3":
                zhiwu.setText("主任医师");
                break;
            case "4":
                zhiwu.setText("营养师");
                break;
            case "5":
                zhiwu.setText("未知");
                break;
            case "6":
                zhiwu.setText("护师");
                break;
            case "7":
                zhiwu.setText("主管护师");
                break;
            case "8":
                zhiwu.setText("副主任护师");
                break;
            case "9":
                zhiwu.setText("主任护师");
                break;
        }


        TextView shanchang = (TextView) helper.getConvertView().findViewById(R.id.doc_shanchang);
        if (Util.isNotEmpty(item.getField())) {
            shanchang.setText("擅长：" + item.getField());
            shanchang.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the specialty line's space in the layout, so rows
            // keep the same height.
            shanchang.setVisibility(View.INVISIBLE);
        }

        // Only the exact string "0" shows the free-consultation label; any other value, "0.00"
        // included, goes through ArithmeticUtil.div with "100" and scale 2 and is shown per visit.
        if (item.getPicwordPrice().equals("0")) {
            helper.setText(R.id.doc_money, "免费咨询");
        } else {
            helper.setText(R.id.doc_money, ArithmeticUtil.div(item.getPicwordPrice(), "100", 2).toString() + "元/次");
        }
        ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.doc_image);

        x.image().bind(img, "http://www.health-app.example" + item.getHeadPortrait(), DBServer.imageHeadOptions);


    }
}
