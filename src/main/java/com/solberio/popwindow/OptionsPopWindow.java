/*
 * Holds the layout, title, list and buttons the option pop-ups share. Each subclass fills the list
 * with names(options), wires taps and, where needed, the confirm button, and implements onCancel.
 * The cancel button dismisses the pop-up, then calls onCancel, which each subclass forwards to its
 * callback's close. That is the only place onCancel runs, so closing by any other way reports
 * nothing.
 */
package com.solberio.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solberio.pluginlibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom sheet the option pop-ups share: a title, a cancel and a confirm button, and a list
 * of option names at most six rows high.
 */
abstract class OptionsPopWindow extends PopupWindow {
    final ListView listView;
    final TextView confirm;
    final List<Options> options;

    OptionsPopWindow(Context context, String title, List<Options> options) {
        super(LayoutInflater.from(context).inflate(R.layout.popwindow_options, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.options = options;
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.popwin_title)).setText(title);
        confirm = (TextView) view.findViewById(R.id.popwin_confirm);
        listView = (ListView) view.findViewById(R.id.popwin_list);
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        // The list is 48 dp per row for one to six rows: 3 options give 144 dp, 10 give 288 dp and
        // scroll, and an empty list still keeps one row.
        listView.getLayoutParams().height = (int) (row * Math.max(1, Math.min(6, options.size())));
        view.findViewById(R.id.popwin_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
    }

    /**
     * Keeps the order of options, so a list position is also an index into options.
     */
    static List<String> names(List<Options> options) {
        List<String> names = new ArrayList<>();
        for (Options option : options) {
            names.add(option.getName());
        }
        return names;
    }

    abstract void onCancel();

    /** Shows the pop-up at the bottom of parent's window, or closes it when it is showing. */
    public void showPopupWindowBottom(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }
}
