/*
 * Fills a phonezixun_item row per PhoneZixun: the doctor's name, the price followed by 元, the
 * appointment time after 预约时间： as formatted by Util.datetime, and the doctor's portrait loaded
 * through xUtils.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.myyuyue.PhoneZixun;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;

import java.util.List;

import org.xutils.x;

public class PhoneZixunAdapter extends BaseQuickAdapter<PhoneZixun> {

    public PhoneZixunAdapter(List<PhoneZixun> data) {
        super(R.layout.phonezixun_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PhoneZixun s) {

        // Unlike MyZhuanyuanAdapter, this shows the price exactly as stored, without dividing by
        // 100.
        helper.setText(R.id.phonezixun_name,s.getDoctorName())
                .setText(R.id.phonezixun_money,s.getPrice()+"元")
            .setText(R.id.phonezixun_time,"预约时间："+Util.datetime(s.getAppointmentTime()));

        ImageView img = helper.getConvertView().findViewById(R.id.phonezixun_img);
        x.image().bind(img,"http://media.example" + s.getDoctorHeadPortrait(), DBServer.imageHeadOptions);
    }
}
