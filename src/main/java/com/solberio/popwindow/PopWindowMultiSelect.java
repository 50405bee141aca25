/*
 * Shows the option names with check marks taken from each option's ischeck. Confirm writes the
 * marks back into the caller's Options objects, dismisses, and sends the checked ones in list
 * order, an empty list if none is checked. Cancel dismisses and calls close without changing any
 * option.
 */
package com.solberio.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the options with check boxes, checked as their ischeck says. Confirm stores the new
 * checks in the options, hands the checked ones to the callback and closes the pop-up.
 */
public class PopWindowMultiSelect extends OptionsPopWindow {
    private final CallOptionsFunction.select fun;

    public PopWindowMultiSelect(Context context, List<Options> options, CallOptionsFunction.select fun) {
        super(context, "请选择(可多选)", options);
        this.fun = fun;
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names(options)));
        for (int i = 0; i < options.size(); i++) {
            listView.setItemChecked(i, options.get(i).isIscheck());
        }
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Options> checked = new ArrayList<>();
                for (int i = 0; i < PopWindowMultiSelect.this.options.size(); i++) {
                    Options option = PopWindowMultiSelect.this.options.get(i);
                    // Because the marks are written back, a new pop-up over the same options opens
                    // with these marks.
                    option.setIscheck(listView.isItemChecked(i));
                    if (option.isIscheck()) {
                        checked.add(option);
                    }
                }
                // Dismissed before success, so the callback runs with the pop-up already closed.
                dismiss();
                PopWindowMultiSelect.this.fun.success(checked);
            }
        });
    }

    @Override
    void onCancel() {
        fun.close();
    }
}
