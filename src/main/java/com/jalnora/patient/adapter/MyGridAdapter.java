/*
 * Adapts a list of image address strings to grid cells. getCount and getItem read the list
 * directly, and getView inflates one of two layouts chosen by type, puts the site prefix on
 * relative addresses and hands the image load to xUtils with the shared DBServer options.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalnora.patient.R;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.util.DBServer;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of pictures given by their addresses (a path on the site, or a full URL). Type 1 shows wide
 * banner tiles, type 2 small square thumbnails.
 */
public class MyGridAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater inflater;
    private int type;

    public MyGridAdapter(List<String> list, Context context, int type) {
        // A null list becomes an empty one, so getCount returns 0 and the grid shows no cells
        // instead of failing.
        this.list = list == null ? new ArrayList<String>() : list;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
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
        if (convertView == null) {
            // A recycled view is reused as it is. Because type is fixed in the constructor, every
            // cell of one adapter shares one layout, and any type other than 1 gets the thumbnail
            // layout.
            convertView = inflater.inflate(type == 1 ? R.layout.item_grid_banner : R.layout.item_photo_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
        String url = list.get(position);
        if (!url.startsWith("http")) {
            url = InterfaceManager.siteURLIP + url;
        }
        x.image().bind(image, url, DBServer.imageOptions);
        return convertView;
    }
}
