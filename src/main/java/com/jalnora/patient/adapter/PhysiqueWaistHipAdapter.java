/*
 * Binds each PhysiqueWaistHip record into a tizhi_item row showing a short date, waist, hip and
 * waist-hip ratio.
 */
package com.jalnora.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.PhysiqueWaistHip;

import java.util.List;

public class PhysiqueWaistHipAdapter extends BaseQuickAdapter<PhysiqueWaistHip> {

    public PhysiqueWaistHipAdapter(List<PhysiqueWaistHip> data) {
        super(R.layout.tizhi_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PhysiqueWaistHip s) {

        // substring(5, 10) keeps characters 5 to 9, so a yyyy-MM-dd value shows as MM-dd; the time
        // must be at least 10 characters. The three measures reuse view ids named for other
        // values.
        helper
                .setText(R.id.tizhi_viewtime, s.getTime().substring(5, 10))
                .setText(R.id.tizhi_viewtizhong, s.getWaist())
                .setText(R.id.tizhi_viewshengao, s.getHip())
                .setText(R.id.tizhi_viewbmi, s.getWhr());

    }
}
