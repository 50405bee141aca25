package com.jalnora.patient.activity.askdoctor.shaixuan;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The choices of a multi-select filter panel; a selected one is drawn in blue. Style 0 shows
 * centred boxes for a grid, style 1 left-aligned rows for a one-column list. The caller flips
 * the selection and then calls setCheckItem to redraw.
 */
public class ConstellationAdapter extends BaseAdapter {
    private final Context context;
    private final List<Shanchang> list;
    private final int style;

    public ConstellationAdapter(Context context, List<Shanchang> list, int style) {
        this.context = context;
        this.list = list;
        this.style = style;
    }

    /** Redraws after the caller flipped the selection of the row at position. */
    public void setCheckItem(int position) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            view.setPadding(pad, pad, pad, pad);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setGravity(style == 0 ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Shanchang item = list.get(position);
        view.setText(item.getName());
        view.setTextColor(item.isSelected() ? 0xFF3C9BEF : 0xFF333333);
        view.setBackgroundColor(item.isSelected() ? 0xFFE8F3FD : 0xFFFFFFFF);
        return view;
    }
}
