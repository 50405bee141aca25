/*
 * Binds each ReportModel into a healthbaogao_item row, filling the name, creation time, diet
 * advice, other content and sports advice text views from the matching getters; the constructor
 * stores an int tag next to the row data.
 */
package com.jalnora.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.ReportModel;

import java.util.List;

public class HealthBaogaoAdapter extends BaseQuickAdapter<ReportModel> {

    int tag = 0;

    public HealthBaogaoAdapter(List<ReportModel> data, int tag) {
        super(R.layout.healthbaogao_item, data);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportModel item) {
        helper.setText(R.id.healthbaogao_name,item.getName())
                .setText(R.id.healthbaogao_time,item.getCreateTime())
                .setText(R.id.healthbaogao_yinshijianyi,item.getDietAdvice())
                .setText(R.id.healthbaogao_qita,item.getContent())
                .setText(R.id.healthbaogao_yundongjianyi,item.getSportsAdvice());

    }
}
