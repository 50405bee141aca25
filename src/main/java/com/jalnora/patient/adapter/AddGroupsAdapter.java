/*
 * Lists GroupAndPatient groups, each with a name label that can be switched into an edit box for
 * renaming. The resetname button uses its own text as the mode. On "重命名" it shows the EditText and
 * focuses it. On "确定" it sends the typed name through GrouppatientServer.addOrEditGroup, and the
 * callback writes the name to the label and the item and switches back. The delete and rename
 * buttons are also registered as child clicks so the owning list can react to them.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.tangyouquan.GroupAndPatient;
import com.jalnora.patient.server.GrouppatientServer;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;

public class AddGroupsAdapter extends BaseQuickAdapter<GroupAndPatient> {
    /**
     * A single server object used by every row's rename request.
     */
    GrouppatientServer grouppatientServer = new GrouppatientServer();
    /**
     * Passed to addOrEditGroup with each rename.
     */
    Context context;

    public AddGroupsAdapter(List<GroupAndPatient> dataList,  Context context) {

        super(R.layout.groups_item, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupAndPatient item) {
        final TextView resetname = helper.convertView.findViewById(R.id.resetname);
        final TextView tvname = helper.convertView.findViewById(R.id.groupsname);
        final EditText etname = helper.convertView.findViewById(R.id.groupsnameet);
        // Both views get the current name, so editing starts from the existing text.
        helper.setText(R.id.groupsname, item.getGroupName())
                .setText(R.id.groupsnameet, item.getGroupName());
        // Each bind resets the row to display mode, so a recycled row that was mid-edit shows the
        // label again.
        tvname.setVisibility(View.VISIBLE);
        etname.setVisibility(View.GONE);
        resetname.setText("重命名");
        helper.addOnClickListener(R.id.del_groups);
        helper.addOnClickListener(R.id.resetname);

        resetname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is the mode flag; the comparison is against this exact string.
                if (resetname.getText().equals("重命名")) {
                    tvname.setVisibility(View.GONE);
                    etname.setVisibility(View.VISIBLE);
                    resetname.setText("确定");
                    etname.setFocusable(true);
                    etname.setFocusableInTouchMode(true);
                    etname.requestFocus();
                } else {
                    // The name is sent exactly as typed. The row only leaves edit mode inside the
                    // callback, so if data is never called it stays open.
                    grouppatientServer.addOrEditGroup(item.getId(), etname.getText().toString(), new CallbackFunction.GetString() {
                        @Override
                        public void data(String string) {
                            tvname.setVisibility(View.VISIBLE);
                            etname.setVisibility(View.GONE);
                            tvname.setText(etname.getText().toString());
                            // The item is updated as well, so the next bind shows the new name.
                            item.setGroupName(etname.getText().toString());
                            resetname.setText("重命名");
                        }
                    }, context);
                }

            }
        });
    }
}
