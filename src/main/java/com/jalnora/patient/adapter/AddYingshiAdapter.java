/*
 * Binds DietComponent entries to blocklevel_item rows. It shows name and grams, plus an energy
 * figure of weight times calories, and registers three child views for taps the owning screen
 * handles.
 */
package com.jalnora.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.DietComponent;

import java.math.BigDecimal;
import java.util.List;

public class AddYingshiAdapter extends BaseQuickAdapter<DietComponent> {


    public AddYingshiAdapter(List<DietComponent> dataList) {
        super(R.layout.blocklevel_item, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, DietComponent item) {
        String weightname = "";
        String weight = "请选择食物";
        // Weight "0" means no amount chosen: the prompt stays, and the first text ends in a bare
        // "/".
        if (!item.getWeight().equals("0")) {
            weightname = item.getWeight() + "g";
            //大卡计算
            BigDecimal weight0 = new BigDecimal(item.getWeight());
            BigDecimal calories = new BigDecimal(item.getCalories());
            weight = weight0.multiply(calories).toString() + "大卡";
        }
        helper.setText(R.id.tv_addyongyao, item.getName() + "/" + weightname)
                .setText(R.id.tv_xuanzeyongliang, weight);

        helper.addOnClickListener(R.id.ll_addyongyao);
        helper.addOnClickListener(R.id.ll_xuanzeyongliang);
        helper.addOnClickListener(R.id.jian_yao);

    }
}
