/*
 * Binds each Bloodpressure reading to a view_lishixueya_item row, the same child layout
 * XueyaLishiAdapter inflates, showing a time slice with high, low and rate values.
 */
package com.jalnora.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.Bloodpressure;

import java.util.List;

//血压adapter
public class XueyaAdapter extends BaseQuickAdapter<Bloodpressure> {

    public XueyaAdapter(List<Bloodpressure> listxue) {
        super(R.layout.view_lishixueya_item,listxue);
    }

    /**
     * getTime() must hold at least 16 characters, because substring(10,16) keeps indexes 10 to 15.
     */
    @Override
    protected void convert(BaseViewHolder helper, Bloodpressure item) {
        //测量时间，并改变时间格式
        helper.setText(R.id.dayxueya_time,item.getTime().substring(10,16))
                .setText(R.id.dayxueya_gaoya,item.getHigh())
                .setText(R.id.dayxueya_diya,item.getLow())
                .setText(R.id.dayxueya_xinlv,item.getRate());
    }
}
