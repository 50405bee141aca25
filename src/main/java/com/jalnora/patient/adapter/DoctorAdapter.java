/*
 * Binds recommended-doctor models to item_doctor rows: name, hospital, a title text taken from a
 * numeric code, specialty, consultation price and avatar. The isClinic flag picks between the
 * price label and a separate doc_yizhen view. Both views are toggled in each branch, so a recycled
 * row never shows both.
 */
package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.RecommendedDoctor;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;

import java.util.List;

import org.xutils.x;

public class DoctorAdapter extends BaseQuickAdapter<RecommendedDoctor> {


    public DoctorAdapter( List<RecommendedDoctor> data) {
        super(R.layout.item_doctor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,RecommendedDoctor item) {
        helper.setText(R.id.doc_name,item.getName())
                .setText(R.id.doc_hospital,item.getHospitalName());

        TextView zhiwu = helper.convertView.findViewById(R.id.doc_zhiwu);
        final TextView doc_money = helper.convertView.findViewById(R.id.doc_money);
        final TextView doc_yizhen = helper.convertView.findViewById(R.id.doc_yizhen);
        doc_money.setTextColor(helper.convertView.getResources().getColor(R.color.black));
        String zhiwus = item.getDoctortitle();
        // Codes "0" to "9" map to title texts. Any other code leaves the text as it was, and a
        // null code makes the String switch throw NullPointerException.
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

        TextView shanchang = helper.getConvertView().findViewById(R.id.doc_shanchang);
        if (Util.isNotEmpty(item.getField())){
            shanchang.setText("擅长："+item.getField());
            shanchang.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the specialty line's space, so rows with and
            // without a specialty keep the same height.
            shanchang.setVisibility(View.INVISIBLE);
        }

        // isClinic "0" shows the price and hides doc_yizhen; any other value swaps the two. A
        // price of "0" shows the free-consultation text. Otherwise the string is divided by 100
        // with scale 2, so "1500" gives 15 followed by the per-consultation unit.
        if (item.getIsClinic().equals("0")){
            doc_money.setVisibility(View.VISIBLE);
            doc_yizhen.setVisibility(View.GONE);
            if (item.getPicwordPrice().equals("0")) {
                doc_money.setText("免费咨询");
            } else {
                doc_money.setText(ArithmeticUtil.div(item.getPicwordPrice(), "100", 2).toString() + "元/次");
            }
        }else {
            doc_money.setVisibility(View.GONE);
            doc_yizhen.setVisibility(View.VISIBLE);
        }

        ImageView img = helper.getConvertView().findViewById(R.id.doc_image);
        x.image().bind(img, "http://app.example" + item.getHeadPortrait(), DBServer.imageHeadOptions);
    }
}
