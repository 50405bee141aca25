/*
 * Binds each Hospital into an item_patients row, putting only the hospital name in the
 * patient_name text view.
 */
package com.jalnora.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.Hospital;

import java.util.List;

public class HosfindAdapter extends BaseQuickAdapter<Hospital> {

    public HosfindAdapter(List<Hospital> data) {
        super(R.layout.item_patients, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Hospital item) {
        helper.setText(R.id.patient_name, item.getHospitalName());
    }
}
