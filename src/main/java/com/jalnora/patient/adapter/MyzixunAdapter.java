/*
 * Shows one item_myzixun row per CommunicationCount, with the name, the total and closed counts,
 * and the portrait. The portrait uses imageHeadOptionswulin, not the imageHeadOptions used by the
 * other list adapters here.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.docmessage.CommunicationCount;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

public class MyzixunAdapter extends BaseQuickAdapter<CommunicationCount> {

    public MyzixunAdapter(List<CommunicationCount> data) {
        super(R.layout.item_myzixun, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunicationCount s) {

        // Both counts are passed straight to setText as text, with no formatting.
        helper.setText(R.id.myzixun_name,s.getName())
                .setText(R.id.myzixun_zongzixun,s.getTotalCount())
                .setText(R.id.myzixun_yijiejue,s.getClosedCount());

        ImageView imageView = helper.getConvertView().findViewById(R.id.myzixun_image);
        x.image().bind(imageView,"http://media.example" + s.getHeadPortrait(), DBServer.imageHeadOptionswulin);
    }
}
