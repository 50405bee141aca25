/*
 * Renders a myguanzhu_item row for each MyFollow: the name, a region string joined from province,
 * city and district, a sex label, and the head portrait loaded through xUtils.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.MyFollow;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;

import java.util.List;

import org.xutils.x;

public class MyfollowAdapter extends BaseQuickAdapter<MyFollow> {

    public MyfollowAdapter(List<MyFollow> data) {
        super(R.layout.myguanzhu_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyFollow s) {

        helper.setText(R.id.guanzhu_name,s.getName());

        TextView sex =helper.convertView.findViewById(R.id.guanzhu_xingbie);
        TextView quyu =helper.convertView.findViewById(R.id.guanzhu_quyu);

        //判断区域是否为空

        if (Util.isEmpty(s.getProvinceName())){
            s.setProvinceName("");
        }
        if (Util.isEmpty(s.getCityName())){
            s.setCityName("");
        }
        if (Util.isEmpty(s.getDistrictName())){
            s.setDistrictName("");
        }
        quyu.setText(s.getProvinceName()+s.getCityName()+s.getDistrictName());
        // Only "0" maps to 男; any other value shows 女. getSex must not return null.
        if(s.getSex().equals("0")){
            sex.setText("男");
        }else{
            sex.setText("女");
        }

        ImageView imageView = helper.getConvertView().findViewById(R.id.guanzhu_img);
        x.image().bind(imageView,"http://media.example" + s.getHeadPortrait(), DBServer.imageHeadOptions);
    }
}
