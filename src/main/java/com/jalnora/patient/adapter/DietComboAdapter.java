/*
 * Binds each diet combo to a recipes_item row with its name, code and image. The recipes_bteat
 * button is registered as a child click, so the host's item-child-click listener receives it
 * rather than this adapter.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.DietCombo;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

public class DietComboAdapter extends BaseQuickAdapter<DietCombo> {


    public DietComboAdapter( List<DietCombo> data) {
        super(R.layout.recipes_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DietCombo item) {
        helper.setText(R.id.recipes_name,item.getName())
                    .setText(R.id.recipes_id,item.getCoding())
                    .addOnClickListener(R.id.recipes_bteat);
        ImageView img = helper.getConvertView().findViewById(R.id.recipes_image);
        // Here the image URL is built from InterfaceManager.siteURLIP and shown with the banner
        // display options instead of the head-image ones.
        x.image().bind(img, InterfaceManager.siteURLIP + item.getImg(), DBServer.imageOptionsbanner);
    }
}
