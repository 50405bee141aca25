/*
 * Binds each DrugInfo to a yaoping_item row, showing only its drug name and dosage text; no images
 * or listeners are involved.
 */
package com.jalnora.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.DrugInfo;

import java.util.List;

public class YaopingAdapter extends BaseQuickAdapter<DrugInfo> {

    public YaopingAdapter(List<DrugInfo> listVideo) {
        super(R.layout.yaoping_item,listVideo);
    }

    @Override
    protected void convert(final BaseViewHolder helper, DrugInfo item) {
        helper.setText(R.id.yaoping_name,item.getDrugname())
                .setText(R.id.yaoping_yongliang, item.getDosage());
    }
}
