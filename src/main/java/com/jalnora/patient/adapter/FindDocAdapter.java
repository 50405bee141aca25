/*
 * Binds doctor-search results into item_doctor rows: name, hospital, specialty, a title text from
 * a numeric code, a price or free-clinic label, and the avatar. The price view is recoloured in
 * both branches, black for consultations and zhengchang for free clinics. A recycled row therefore
 * never keeps the other state's colour.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.FindDoctor;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

public class FindDocAdapter extends BaseQuickAdapter<FindDoctor> {


    public FindDocAdapter( List<FindDoctor> data) {
        super(R.layout.item_doctor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindDoctor item) {
        // The specialty is set with its prefix and no emptiness check, so an empty field shows
        // just the prefix.
        helper.setText(R.id.doc_name,item.getName())
                .setText(R.id.doc_hospital,item.getHospitalName())
                .setText(R.id.doc_shanchang,"擅长："+item.getField());

        final TextView doc_money = helper.convertView.findViewById(R.id.doc_money);
        TextView zhiwu = helper.convertView.findViewById(R.id.doc_zhiwu);

        String zhiwus = item.getDoctorTitle();
        // Codes "0" to "9" map to title texts. Any other code leaves the previous text in place,
        // and a null code throws NullPointerException.
        switch (zhiwus){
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

        // A price of "0" shows free consultation. Otherwise the price string is divided by 100
        // with scale 2, so "800" gives 8 before the per-consultation unit is appended.
        if (item.getIsClinic().equals("0")) {
            doc_money.setTextColor(helper.getConvertView().getResources().getColor(R.color.black));
            if (item.getPicwordPrice().equals("0")) {
                doc_money.setText("免费咨询");
            } else {
                doc_money.setText(ArithmeticUtil.div(item.getPicwordPrice(), "100", 2).toString() + "元/次");
            }
        } else {
            doc_money.setText("义诊");
            doc_money.setTextColor(helper.getConvertView().getResources().getColor(R.color.zhengchang));
        }

        ImageView img = helper.getConvertView().findViewById(R.id.doc_image);
        x.image().bind(img, "http://app.example" + item.getHeadPortrait(), DBServer.imageHeadOptions);
    }
}
