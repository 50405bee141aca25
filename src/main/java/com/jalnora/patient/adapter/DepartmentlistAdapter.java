/*
 * Binds each department model to a departmentlist_item row, showing only its department name; no
 * clicks or images are wired here.
 */
package com.jalnora.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.DepartmentListModel;

import java.util.List;

public class DepartmentlistAdapter extends BaseQuickAdapter<DepartmentListModel> {


    public DepartmentlistAdapter( List<DepartmentListModel> data) {
        super(R.layout.departmentlist_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentListModel item) {
        helper.setText(R.id.department_name,item.getDepartmentName());
    }
}
