// Stands in for BaseRecyclerViewAdapterHelper 2.x's BaseViewHolder: view lookups and setters for one row.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter<?> adapter;

    public BaseViewHolder(View view) {
        super(view);
        convertView = view;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = convertView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (V) v;
    }

    public View getConvertView() {
        return convertView;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** A click on this child reaches OnItemClickListener.onItemChildClick. */
    public BaseViewHolder addOnClickListener(int viewId) {
        View v = getView(viewId);
        v.setOnClickListener(view -> {
            if (adapter != null) adapter.dispatch(BaseQuickAdapter.CHILD_CLICK, view, this);
        });
        return this;
    }
}
