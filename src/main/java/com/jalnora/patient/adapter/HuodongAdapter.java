package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.ActivityMoreListModel;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

/**
 * Binds each ActivityMoreListModel into an item_hd row: the title, a start-time line limited to
 * two lines, the introduction text and an image loaded through xUtils from a fixed host prefix.
 */
public class HuodongAdapter extends BaseQuickAdapter<ActivityMoreListModel> {

    public HuodongAdapter(List<ActivityMoreListModel> data) {
        super(R.layout.item_hd, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityMoreListModel item) {
        // A new ViewHolder is built on every bind, so all its view lookups run again each time
        // instead of being cached on the row.
        ViewHolder holder = new ViewHolder();
        holder.tvneirong = (TextView) helper.convertView.findViewById(R.id.listitem_tvneirong);//内容
        holder.tvdidian = (TextView) helper.convertView.findViewById(R.id.listitem_tvdidian);//地点
        holder.tvfenxiang = (TextView) helper.convertView.findViewById(R.id.listitem_tvfenxiangnum);//分享
        holder.tvliulan = (TextView) helper.convertView.findViewById(R.id.listitem_tvliulannum);//浏览
        holder.tvtime = (TextView) helper.convertView.findViewById(R.id.listitem_tvtime);//时间
        holder.lastll = (LinearLayout) helper.convertView.findViewById(R.id.lastll);
        holder.listitem_image = (ImageView) helper.convertView.findViewById(R.id.listitem_image);
        // Each "<br/>" in the introduction becomes a newline, and the result goes into the
        // tvdidian view.
        String aaa = item.getIntroduction().replace("<br/>","\n");
        helper.setText(R.id.listitem_tvneirong, item.getTitle())
                .setText(R.id.listitem_tvtime, "时间：" + item.getStartTime());
        // The lastll block is hidden on every bind.
        holder.lastll.setVisibility(View.GONE);

        holder.tvtime.setMaxLines(2);
        holder.tvdidian.setText(aaa);

        x.image().bind(holder.listitem_image, "http://www.health-app.example" + item.getImg(), DBServer.imageOptions);
    }

    class ViewHolder {
        TextView tvneirong;
        TextView tvdidian;
        TextView tvfenxiang;
        TextView tvliulan;
        TextView tvtime;
        LinearLayout lastll;
        ImageView listitem_image;

    }
}
