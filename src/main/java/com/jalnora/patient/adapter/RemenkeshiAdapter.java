/*
 * Binds each hot-department entry into the item_fujinyiyuan row layout: the hospital name, the
 * department and the chief name, each behind a fixed label, plus a picture. The image URL is the
 * fixed host prefix joined to the model's relative image path.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.HotDepartmentModel;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

public class RemenkeshiAdapter extends BaseQuickAdapter<HotDepartmentModel> {
    public RemenkeshiAdapter(List<HotDepartmentModel> data) {
        super(R.layout.item_fujinyiyuan,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotDepartmentModel item) {
        helper.setText(R.id.nearhos_name,item.getHospitalName())
                .setText(R.id.nearhos_keshi,"科室:"+item.getDepartmentName())
                .setText(R.id.nearhos_zhuren,"主任:"+item.getChiefName());


        ImageView daibanphoto = (ImageView) helper.getConvertView().findViewById(R.id.nearhos_img);

        // Uses DBServer.imageOptions, the same options as the store grid, rather than the banner
        // or head options used by other rows.
        x.image().bind(daibanphoto,"http://app.example"+item.getImg(),
                DBServer.imageOptions);
    }
}
