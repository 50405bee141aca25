// Stands in for part of FlycoDialog: the list body shared by ActionSheetDialog and NormalListDialog
// (a title and one row a string; a tap on a row reaches OnOperItemClickL).
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

final class ListDialogs {
    private ListDialogs() {
    }

    static TextView title(Context context, String text, int bgColor) {
        TextView title = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setText(text);
        title.setTextColor(0xFFFFFFFF);
        title.setBackgroundColor(bgColor);
        return title;
    }

    static ListView list(Context context, String[] items, final int textColor, final OnOperItemClickL[] listener) {
        ListView lv = new ListView(context);
        lv.setBackgroundColor(0xFFFFFFFF);
        lv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextColor(textColor);
                return tv;
            }
        });
        lv.setOnItemClickListener((parent, view, position, id) -> {
            if (listener[0] != null) listener[0].onOperItemClick(parent, view, position, id);
        });
        return lv;
    }
}
