/*
 * Binds RoomInfo items to item_hd rows, showing the room name and one secondary line picked by
 * tag. The third text view and the lastll block are hidden on every bind. The picture is loaded
 * through xUtils from a fixed media host prefix plus getImg.
 */
package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;

import java.util.List;

import dorbetia.live.model.RoomInfo;

import org.xutils.x;

public class ActivityliveAdapter extends BaseQuickAdapter<RoomInfo> {

    /**
     * Set once by the constructor; 1 selects the introduction line, and any other value selects
     * the start-time line.
     */
    int tag = 0;

    //tag为1时显示简介，否则显示开始时间
    public ActivityliveAdapter(List<RoomInfo> dataList, int tag) {
        super(R.layout.item_hd, dataList);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfo item) {
        TextView title = (TextView) helper.convertView.findViewById(R.id.listitem_tvneirong);
        TextView time = (TextView) helper.convertView.findViewById(R.id.listitem_tvtime);
        TextView didian = (TextView) helper.convertView.findViewById(R.id.listitem_tvdidian);
        LinearLayout lastll = (LinearLayout) helper.convertView.findViewById(R.id.lastll);
        // Hidden on every bind, so recycled rows never show these views.
        didian.setVisibility(View.GONE);
        lastll.setVisibility(View.GONE);
        title.setText(item.getRoomName());
        // Example: with tag 1 and introduction "Yoga" the line reads "Yoga"; with tag 0 and
        // startTime "10:00" it reads "开始时间:10:00".
        if (tag == 1) {
            if (Util.isNotEmpty(item.getIntroduction())) {
                time.setText(item.getIntroduction());
            } else {
                // The text is cleared rather than left alone, so a recycled row never keeps the
                // previous room's text.
                time.setText("");
            }
        } else {
            if (Util.isNotEmpty(item.getStartTime())) {
                time.setText("开始时间:" + item.getStartTime());
            } else {
                // Same clearing for the start-time case.
                time.setText("");
            }
        }

        ImageView image = helper.getConvertView().findViewById(R.id.listitem_image);
        // getImg must be a path relative to the host prefix; no separator is added.
        x.image().bind(image, "http://media.example" + item.getImg(), DBServer.imageOptions);

    }


}
