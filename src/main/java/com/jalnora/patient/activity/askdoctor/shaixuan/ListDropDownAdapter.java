/*
 * Shows a list of strings as TextView rows and keeps one checked index. setCheckItem stores the
 * new index and calls notifyDataSetChanged, which makes every visible row rebind, so the old
 * checked row and the new one swap colours.
 */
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
 * The rows of a single-choice filter list; the checked row is drawn in blue.
 */
public class ListDropDownAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;
    /**
     * Starts at 0, so the first row shows as checked before any choice. An index outside 0..size-1
     * leaves no row highlighted.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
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
        // Recycled views are TextViews built here, so padding, size, gravity and layout are
        // applied only when a view is first created.
        if (view == null) {
            view = new TextView(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            view.setPadding(pad, pad, pad, pad);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setText(list.get(position));
        // Both the colour and the background are set on every bind, because a recycled view may
        // still carry the checked colours of another row.
        view.setTextColor(position == checkItemPosition ? 0xFF3C9BEF : 0xFF333333);
        view.setBackgroundColor(position == checkItemPosition ? 0xFFE8F3FD : 0xFFFFFFFF);
        return view;
    }
}
