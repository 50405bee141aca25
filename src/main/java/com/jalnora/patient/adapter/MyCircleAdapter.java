/*
 * Shows a flat list of Gorouplittlt entries using the same morecircle_itemcontent layout as
 * MoreCircleAdapter's child rows, filling in only the name and picture.
 */
package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.tangyouquan.Gorouplittlt;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

public class MyCircleAdapter extends BaseQuickAdapter<Gorouplittlt> {

    public MyCircleAdapter(List<Gorouplittlt> datas) {
        super(R.layout.morecircle_itemcontent, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Gorouplittlt item) {
        helper.setText(R.id.title, item.getName());
        ImageView addquanzi = (ImageView) helper.convertView.findViewById(R.id.addquanzi);
        // This list offers no join action, so the shared layout's add icon is hidden in every row.
        addquanzi.setVisibility(View.GONE);
        ImageView daibanphoto = (ImageView) helper.convertView.findViewById(R.id.imageview);
        // The picture goes into R.id.imageview, whereas MoreCircleAdapter binds R.id.image in the
        // same layout.
        x.image().bind(daibanphoto, "http://images.example" + item.getImg(), DBServer.imageHeadOptions);

    }

}
