/*
 * Binds IndexArticle entries into item_hd rows through BaseQuickAdapter, filling the title,
 * abstract, open and share counts and the article image.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.IndexArticle;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

public class WenzhangAdapter extends BaseQuickAdapter<IndexArticle> {
    public WenzhangAdapter(List<IndexArticle> data) {
        super(R.layout.item_hd, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexArticle item) {
        helper.setText(R.id.listitem_title, item.getTitle())
                .setText(R.id.listitem_neirong, item.getiAbstract())
                .setText(R.id.listitem_tvliulannum, item.getOpenCount())
                .setText(R.id.listitem_tvfenxiangnum, item.getShareCount());
        ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.listitem_image);
        // The URL is a fixed host prefix plus the item's image path, loaded by xUtils with the
        // shared DBServer options.
        x.image().bind(img, "http://images.example" + item.getImg(), DBServer.imageOptions);
    }
}
