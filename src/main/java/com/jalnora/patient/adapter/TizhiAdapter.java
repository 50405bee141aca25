/*
 * Binds each PhysiqueHeightWeight record to one tizhi_item row, showing a shortened time plus
 * weight, height and BMI text.
 */
package com.jalnora.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.PhysiqueHeightWeight;

import java.util.List;

//体质的adapter
public class TizhiAdapter extends BaseQuickAdapter<PhysiqueHeightWeight> {

    public TizhiAdapter(List<PhysiqueHeightWeight> listxuetang) {
        super(R.layout.tizhi_item,listxuetang);
    }

    /**
     * getTime() must be at least 10 characters long, since substring(5,10) keeps indexes 5 through
     * 9 and throws StringIndexOutOfBoundsException on anything shorter.
     */
    @Override
    protected void convert(BaseViewHolder helper, final PhysiqueHeightWeight item) {
        //测量时间，并改变时间格式
        helper.setText(R.id.tizhi_viewtime,item.getTime().substring(5,10))
                .setText(R.id.tizhi_viewtizhong,item.getWeight())
                .setText(R.id.tizhi_viewshengao, item.getHeight())
        .setText(R.id.tizhi_viewbmi, item.getBmi());
    }




}
