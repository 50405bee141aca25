/*
 * Fills an item_doctor row for each MydoctorModel. It sets the name and hospital as plain text,
 * and a title string mapped by DoctorInfoUtil. It adds a 擅长 line and a consultation price line
 * whose wording and colour depend on IsClinic and PicwordPrice. Last, it loads the head portrait
 * through xUtils.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.MydoctorModel;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;

import java.util.List;

import org.xutils.x;

public class MydoctorAdapter extends BaseQuickAdapter<MydoctorModel> {

    public MydoctorAdapter(List<MydoctorModel> data) {
        super(R.layout.item_doctor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MydoctorModel s) {
        helper.setText(R.id.doc_name,s.getName())
                //医院
                .setText(R.id.doc_hospital,s.getHospitalName());
        //职务
        TextView zhiwu = helper.convertView.findViewById(R.id.doc_zhiwu);

        // The model's title value is first turned into a string by Util.objToString.
        // getDoctorTitle then maps that string to the text shown.
        zhiwu.setText(DoctorInfoUtil.getDoctorTitle(Util.objToString(s.getDoctorTitle())
        ));

        s.getDoctorTitle();

        // IsClinic "0" means a paid consultation; any other value shows 义诊. Price "0" shows as
        // free. Otherwise the price is divided by 100, so "2500" reads "25.00元/次".
        TextView doc_money = helper.convertView.findViewById(R.id.doc_money);
        TextView shanchang = helper.convertView.findViewById(R.id.doc_shanchang);
        // An empty field clears the text instead of leaving it alone. Without this, a recycled row
        // would still show the previous doctor's specialty.
        if(Util.isNotEmpty(s.getField())){
            shanchang.setText("擅长："+s.getField());
        }else {
            shanchang.setText("");
        }
        //咨询
        if(s.getIsClinic().equals("0")){
            // The text colour is set in both branches. This way a recycled row never keeps the
            // zhengchang colour from an earlier 义诊 entry.
            doc_money.setTextColor(helper.getConvertView().getResources().getColor(R.color.black));
            if(s.getPicwordPrice().equals("0")){
                doc_money.setText("免费咨询");
            }else {
                doc_money.setText(ArithmeticUtil.div(s.getPicwordPrice(),"100",2).toString()+"元/次");
            }
        }else {
            doc_money.setText("义诊");
            doc_money.setTextColor(helper.getConvertView().getResources().getColor(R.color.zhengchang));
        }


        // The portrait URL is the media host prefix plus getHeadPortrait, bound with
        // DBServer.imageHeadOptions.
        ImageView img = helper.getConvertView().findViewById(R.id.doc_image);
        x.image().bind(img,"http://media.example" + s.getHeadPortrait(), DBServer.imageHeadOptions);
    }
}
