package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalnora.patient.R;
import com.jalnora.patient.util.Bimp;

/**
 * Grid of the photos a form has collected (Bimp.bmp), followed by an "add" cell while fewer than
 * nine are taken. The add cell sits at position Bimp.bmp.size().
 */
public class PhotoAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public PhotoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Redraws the grid after Bimp changed. */
    public void update() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Bimp.bmp.size() < 9 ? Bimp.bmp.size() + 1 : 9;
    }

    @Override
    public Object getItem(int position) {
        return position < Bimp.bmp.size() ? Bimp.bmp.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
        View add = convertView.findViewById(R.id.item_grid_add);
        boolean photo = position < Bimp.bmp.size();
        image.setImageBitmap(photo ? Bimp.bmp.get(position) : null);
        add.setVisibility(photo ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
