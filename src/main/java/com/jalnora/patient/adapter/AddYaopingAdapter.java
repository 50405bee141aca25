/*
 * Binds DrugInfo entries to blocklevel_item rows with the drug name and the dosage with its unit.
 * It registers three child views whose taps the owning screen handles.
 */
package com.jalnora.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.DrugInfo;

import java.util.List;

public class AddYaopingAdapter extends BaseQuickAdapter<DrugInfo> {


    public AddYaopingAdapter(List<DrugInfo> dataList) {
        super(R.layout.blocklevel_item, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugInfo item) {
        String dosage = "选择用量";
        // A dosage of exactly "0" means none chosen and keeps the prompt. Otherwise, for example,
        // dosage "2" with unit "mg" gives "2/mg".
        if (!item.getDosage().equals("0"))
            dosage = item.getDosage() + "/" + item.getUnit();
        helper.setText(R.id.tv_addyongyao, item.getDrugname())
                .setText(R.id.tv_xuanzeyongliang, dosage);
        helper.addOnClickListener(R.id.ll_addyongyao);
        helper.addOnClickListener(R.id.ll_xuanzeyongliang);
        helper.addOnClickListener(R.id.jian_yao);

    }
}
