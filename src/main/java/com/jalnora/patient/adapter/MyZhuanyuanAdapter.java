/*
 * Binds each Zhuanyuan record into a myhuizhen_item row. convert fills the name and a price, which
 * is divided by 100 and given a 元 suffix. It picks a time label and its source field from the
 * audit code, and sets a status text with a coloured dot image. It then loads the head portrait
 * through the xUtils image loader. The adapter holds no state beyond the list handed to the
 * constructor.
 */
package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.myyuyue.Zhuanyuan;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;

import java.util.List;

import org.xutils.x;

public class MyZhuanyuanAdapter extends BaseQuickAdapter<Zhuanyuan> {

    /**
     * BaseQuickAdapter inflates myhuizhen_item for every row and calls convert once per item of
     * this list.
     */
    public MyZhuanyuanAdapter(List<Zhuanyuan> data) {
        super(R.layout.myhuizhen_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Zhuanyuan s) {

        TextView huizhen_tnbtype =helper.convertView.findViewById(R.id.huizhen_tnbtype);
        TextView huizhen_zhuangtai =helper.convertView.findViewById(R.id.huizhen_zhuangtai);
        ImageView im=helper.convertView.findViewById(R.id.huizhen_zhuangtaiimg);

        //医院名称
        helper.setText(R.id.huizhen_name,s.getName())
                //价格
                .setText(R.id.huizhen_price, ArithmeticUtil.div(s.getPrice() + "","100",2).toString() + "元");

        TextView huizhentime = helper.convertView.findViewById(R.id.huizhen_time);
        // The type label goes INVISIBLE, which keeps its space. huizhen_time is filled but then
        // set GONE, so the date the user sees comes only from createtime.
        huizhen_tnbtype.setVisibility(View.INVISIBLE);
        huizhentime.setText(s.getTime());
        huizhentime.setVisibility(View.GONE);
        TextView creatime = helper.convertView.findViewById(R.id.createtime);
        TextView timetext = helper.convertView.findViewById(R.id.timetext);
        // Only audit "1" shows getTime under 开始时间. Every other case, including an empty audit,
        // shows getCreateTime under 申请时间. For example, audit "2" gives 申请时间 with the creation
        // time.
        if(Util.isNotEmpty(s.getAudit())){
            if(s.getAudit().equals("1")) {
                creatime.setText(Util.datetime(s.getTime()));
                timetext.setText("开始时间：");
            }else{
                timetext.setText("申请时间：");
                creatime.setText(Util.datetime(s.getCreateTime()));
            }
        }else {
            timetext.setText("申请时间：");
            creatime.setText(Util.datetime(s.getCreateTime()));
        }

        // Each code is tested with a separate if. Since equals matches one value at most, only one
        // branch runs. A non-empty code outside "0" to "4" sets neither the status text nor the
        // dot image.
        if(Util.isNotEmpty(s.getAudit())){
            if(s.getAudit().equals("0")){
                //等待医生确认
                huizhen_zhuangtai.setText("等待医生确认");
                im.setImageResource(R.mipmap.yellowdian);
            }
            if(s.getAudit().equals("1")){
                //等待入院
                huizhen_zhuangtai.setText("等待入院");
                im.setImageResource(R.mipmap.greendian);
            }
            if(s.getAudit().equals("2")){
                //医生拒绝
                huizhen_zhuangtai.setText("医生拒绝");
                im.setImageResource(R.mipmap.reddian);
            }
            if(s.getAudit().equals("3")){
                //转院已结束
                huizhen_zhuangtai.setText("转院已结束");
                im.setImageResource(R.mipmap.huidian);
            }
            if(s.getAudit().equals("4")){
                //投诉处理
                huizhen_zhuangtai.setText("投诉处理");
                // Codes "3" and "4" and the empty-audit case all use the huidian dot, so only the
                // text tells them apart.
                im.setImageResource(R.mipmap.huidian);
            }
        }else{
            //无效转院
            huizhen_zhuangtai.setText("无效转院");
            im.setImageResource(R.mipmap.huidian);
        }



        // The image URL is the media host prefix joined to getHeadPortrait, bound with the shared
        // DBServer.imageHeadOptions.
        ImageView img = helper.getConvertView().findViewById(R.id.huizhen_img);
        x.image().bind(img,"http://media.example" + s.getHeadPortrait(), DBServer.imageHeadOptions);
    }
}
