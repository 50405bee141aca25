/*
 * Binds each withdrawal request to a row showing its amount in yuan, its application time when
 * present, and a status label with a matching dot image.
 */
package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.TixianListModel;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.Util;

import java.util.List;

public class MyTixianAdapter extends BaseQuickAdapter<TixianListModel> {

    public MyTixianAdapter(List<TixianListModel> data) {
        super(R.layout.tixian_item, data);
     }

    @Override
    protected void convert(BaseViewHolder helper, final TixianListModel item) {
        // The amount is divided by 100 with 2 passed as the decimal places, so a stored 12345
        // shows as 123.45元.
        helper.setText(R.id.tixian_money,  ArithmeticUtil.div(item.getWithdrawAmount(),"100",2).toString()+"元") ;

        TextView   huizhen_zhuangtai =( TextView)helper.convertView.findViewById(R.id.tixian_zhuangtai);
        ImageView im  = ( ImageView) helper.convertView .findViewById(R.id.tixian_zhuangtaiimg);
        TextView  creatime =( TextView)helper.convertView.findViewById(R.id.createtime);
        if(Util.isNotEmpty(item.getCreateTime())){
            creatime.setText("申请时间:"+Util.datetime(item.getCreateTime()));
            creatime.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the row layout the same when the time is missing.
            creatime.setVisibility(View.INVISIBLE);
        }
        // Status codes 0, 1, 3 and 4 map to applied, agreed, refused and completed, and each has
        // its own dot image.
        if( item.getStatus().equals("0")){//已申请
            huizhen_zhuangtai.setText("已申请");
                im.setImageResource(R.mipmap.yellowdian);
        }
        if( item.getStatus().equals("1")){//已同意
            huizhen_zhuangtai.setText("已同意");
            im.setImageResource(R.mipmap.greendian);
           }
        if( item.getStatus().equals("3")){//已拒绝
            huizhen_zhuangtai.setText("已拒绝");
            im.setImageResource(R.mipmap.reddian);
           }
        if( item.getStatus().equals("4")){//已完成
            huizhen_zhuangtai.setText("已完成");
            im.setImageResource(R.mipmap.huidian);
        }
        }
}
