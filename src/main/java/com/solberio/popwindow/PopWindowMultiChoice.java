/*
 * Shows the option names as a plain list. Each tap passes the option at the tapped position to
 * success, and the pop-up stays open until the caller dismisses it. Cancel dismisses it and calls
 * close.
 */
package com.solberio.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists the options; a tap hands the tapped one to the callback. The caller closes the pop-up.
 */
public class PopWindowMultiChoice extends OptionsPopWindow {
    private final CallOptionsFunction.click fun;

    public PopWindowMultiChoice(Context context, String title, List<Options> options, CallOptionsFunction.click fun) {
        super(context, title, options);
        this.fun = fun;
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names(options)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes options directly because names(options) kept their order.
                PopWindowMultiChoice.this.fun.success(PopWindowMultiChoice.this.options.get(position));
            }
        });
    }

    @Override
    void onCancel() {
        fun.close();
    }
}
