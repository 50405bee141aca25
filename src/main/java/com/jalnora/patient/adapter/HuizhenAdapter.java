/*
 * Binds each Huizhen consultation into a huizhen_item row: name, price, doctor title, time, a time
 * range or application time, an audit-based status with a coloured dot, and a head portrait loaded
 * through xUtils.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.myyuyue.Huizhen;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.doctormessage.DoctorInfoUtil;
import com.solberio.util.QiXuanTimeUtile;

import java.util.List;

import org.xutils.x;

public class HuizhenAdapter extends BaseQuickAdapter<Huizhen> {

    public HuizhenAdapter(List<Huizhen> data) {
        super(R.layout.huizhen_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Huizhen item) {
        TextView huizhen_zhiwei = (TextView) helper.convertView.findViewById(R.id.huizhen_zhiwei);
        TextView huizhen_zhuangtai = (TextView) helper.convertView.findViewById(R.id.huizhen_zhuangtai);
        ImageView im = (ImageView) helper.convertView.findViewById(R.id.huizhen_zhuangtaiimg);
        // The price string goes through ArithmeticUtil.div with "100" and scale 2 before "元" is
        // appended.
        helper.setText(R.id.huizhen_name, item.getName()).setText(R.id.huizhen_money, ArithmeticUtil.div(item.getPrice(), "100", 2).toString() + "元");

        huizhen_zhiwei.setText(DoctorInfoUtil.getDoctorTitle(item.getDoctorTitle()));
        TextView huizhentime = (TextView) helper.convertView.findViewById(R.id.huizhen_time);
        huizhentime.setText(item.getTime());

        TextView creatime = (TextView) helper.convertView.findViewById(R.id.createtime);

        TextView timetext = (TextView) helper.convertView.findViewById(R.id.timetext);


        // With a start time, the row shows a start-end range labelled as start time; without one,
        // it shows the formatted creation time labelled as application time.
        if (Util.isNotEmpty(item.getStartTime())) {
            if (Util.isEmpty(item.getEndTime())) {
                // A missing end time is filled in on the item itself from getBackTime(start, 30),
                // so the computed value stays in the model for later binds.
                item.setEndTime(QiXuanTimeUtile.getBackTime(item.getStartTime(), 30));
            }
            try {
                // For a "yyyy-MM-dd HH:mm:ss" start and end, this gives "yyyy-MM-dd" on one line
                // and "HH:mm-HH:mm" below. A start shorter than 16 characters or an end with no
                // space throws, and the catch falls back to Util.datetime of the start.
                String one = item.getStartTime().substring(0,16).replace(" ", "\n");
                String endone = item.getEndTime().split(" ")[1].substring(0, 5);
                creatime.setText(one + "-" + endone);
            } catch (Exception e) {
                creatime.setText(Util.datetime(item.getStartTime()));
            }

            timetext.setText("开始时间：");
        } else {
            timetext.setText("申请时间：");
            creatime.setText(Util.datetime(item.getCreateTime()));
        }


        // Codes "0" to "4" each set a status text and dot; any other code sets neither, so the
        // view keeps whatever it showed before. getAudit must not be null.
        if (item.getAudit().equals("0")) {
            huizhen_zhuangtai.setText("等待专家确认");
            im.setImageResource(R.mipmap.yellowdian);
        }
        if (item.getAudit().equals("1")) {
            huizhen_zhuangtai.setText("等待会诊开始");
            im.setImageResource(R.mipmap.greendian);
        }
        if (item.getAudit().equals("2")) {
            huizhen_zhuangtai.setText("专家拒绝");
            im.setImageResource(R.mipmap.reddian);
        }
        if (item.getAudit().equals("3")) {
            huizhen_zhuangtai.setText("会诊结束");
            im.setImageResource(R.mipmap.huidian);
        }
        if (item.getAudit().equals("4")) {
            huizhen_zhuangtai.setText("投诉");
            im.setImageResource(R.mipmap.huidian);
        }

        ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.huizhen_img);

        // The head portrait path is appended to a fixed host prefix before xUtils binds the image
        // with the head-image options.
        x.image().bind(img, "http://www.health-app.example" + item.getHeadPortrait(), DBServer.imageHeadOptions);
    }
}
