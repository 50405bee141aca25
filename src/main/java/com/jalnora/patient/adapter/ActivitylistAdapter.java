/*
 * Binds ActivityMoreListModel items to item_hd rows. Title, start time and introduction fill three
 * text views, the lastll block is hidden, and the picture is loaded through xUtils from a fixed
 * media host prefix plus the item's img path.
 */
package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.ActivityMoreListModel;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

public class ActivitylistAdapter extends BaseQuickAdapter<ActivityMoreListModel> {


    public ActivitylistAdapter(List<ActivityMoreListModel> dataList) {
        super(R.layout.item_hd, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityMoreListModel item) {
        helper.setText(R.id.listitem_tvneirong, item.getTitle())
                .setText(R.id.listitem_tvtime, item.getStartTime())
                .setText(R.id.listitem_tvdidian, item.getIntroduction());

        LinearLayout lastll = (LinearLayout) helper.convertView.findViewById(R.id.lastll);
        // Hidden on every bind, so no row shows this block.
        lastll.setVisibility(View.GONE);

        ImageView image = helper.getConvertView().findViewById(R.id.listitem_image);
        // getImg is appended with no separator, so it must already be a path relative to the host
        // prefix.
        x.image().bind(image, "http://media.example" + item.getImg(), DBServer.imageOptions);

    }
}
