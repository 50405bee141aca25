/*
 * Fills each tuijianyinshi_item row from a DietComboRecommended: name and note go into text views,
 * and the image path is loaded into the picture view through xUtils.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.DietComboRecommended;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

//饮食推荐adapter
public class TuijianyinshiAdapter extends BaseQuickAdapter<DietComboRecommended> {

    public TuijianyinshiAdapter(List<DietComboRecommended> listxuetang) {
        super(R.layout.tuijianyinshi_item,listxuetang);
    }

    @Override
    protected void convert(BaseViewHolder helper, DietComboRecommended item) {
        helper.setText(R.id.tuijian_name,item.getName())
                .setText(R.id.tuijian_content,item.getNote());
        // The image view is fetched from the row view directly, since the picture is bound by
        // xUtils rather than through the holder's setters.
        ImageView ivggg=(ImageView) helper.getConvertView().findViewById(R.id.tuijian_pic);
        // getImg() is appended to InterfaceManager.siteURLIP to form the full address;
        // DBServer.imageOptions supplies the load options shared with the video adapters.
        x.image().bind(ivggg, InterfaceManager.siteURLIP + item.getImg(), DBServer.imageOptions);
    }



}
