/*
 * Binds each MoreArticle to an item_hd row with its title, abstract, open and share counts, and a
 * picture loaded by xUtils from the image host.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.MoreArticle;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

/**
 * 更多资讯适配器
 */

public class MoreArticleAdapter extends BaseQuickAdapter<MoreArticle> {

    public MoreArticleAdapter(List<MoreArticle> data) {
        super(R.layout.item_hd, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreArticle item) {

        // The abstract is written into listitem_tvtime, so that slot of the layout shows the
        // abstract rather than a time.
        helper.setText(R.id.listitem_tvneirong, item.getTitle())
                .setText(R.id.listitem_tvtime, item.getiAbstract())
                .setText(R.id.listitem_tvliulannum, item.getOpenCount())
                .setText(R.id.listitem_tvfenxiangnum, item.getShareCount());

        ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.listitem_image);
        // The item's image path is relative and is joined to the fixed host prefix before loading.
        x.image().bind(img,"http://images.example" + item.getImg(), DBServer.imageOptions);
    }
}
