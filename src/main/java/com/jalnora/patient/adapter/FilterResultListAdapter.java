/*
 * Lists past assessment results, one per row, with the formatted time, the score, and a conclusion
 * chosen by comparing the score with 25.
 */
package com.jalnora.patient.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.FilterResultData;
import com.jalnora.patient.util.Util;

import java.util.List;

public class FilterResultListAdapter extends BaseQuickAdapter<FilterResultData> {


    public FilterResultListAdapter(List<FilterResultData> data) {
        super(R.layout.filterresultlist_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterResultData item) {
        helper.setText(R.id.pinggutime, Util.datetime(item.getCreateTime()))
                .setText(R.id.pinggufenshu,"评估分数:" + item.getScore() + "分");
        TextView tvneirong=helper.convertView.findViewById(R.id.pinggujielun);
        // Scores above 25 get the high-risk advice recommending an OGTT screen, while 25 and below
        // get the all-good message, so "26" warns and "25" does not. The score must be an integer
        // string or Integer.valueOf throws NumberFormatException.
        if (Integer.valueOf(item.getScore())>25){
            tvneirong.setText("您的评分超过25分，属于糖尿病前期的高危人群，建议到正规医院进行OGTT（口服糖耐量试验）进行筛查。");
        }else {
            tvneirong.setText("一切良好，请继续保持当前生活习惯。");
        }
    }
}
