/*
 * Shows CircleDaren people as picture-and-name cells in horizontal_list_itemda layouts, reusing
 * cells through the ViewHolder stored in the view tag. A null list is replaced with an empty one.
 * tag "0" hides the names. Pictures are loaded through xUtils from a fixed media host prefix plus
 * getHeadPortrait with DBServer.imageHeadOptions.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.model.tangyouquan.CircleDaren;
import com.jalnora.patient.util.DBServer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class CircleDarenAdapter extends BaseAdapter {

    private Context mContext;
    private List<CircleDaren> datas;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    /**
     * Compared as a string in getView; "0" hides the names.
     */
    private String tag;

    public CircleDarenAdapter(Context context, List<CircleDaren> datas, String tag) {
        mContext = context;
        this.tag = tag;
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        this.datas = datas == null ? new ArrayList<>() : datas;
        options = MyApplication.getInstance().getOptions();//得到图片配制信息
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cached in convertView's tag so lookups run only when a cell is first inflated.
     */
    class ViewHolder {
        private ImageView mImage;
        private TextView mTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.horizontal_list_itemda, null);
            holder.mImage = (ImageView) convertView
                    .findViewById(R.id.jiankangweishi_im);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.jiankangweishi_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // tag must be non-null here; only "0" changes the title's visibility.
        if (tag.equals("0")) {     //tag为0时隐藏名称
            holder.mTitle.setVisibility(View.GONE);
        }
        // The name is set even when the title is hidden.
        holder.mTitle.setText(datas.get(position).getName());
        // getHeadPortrait is appended with no separator, so it must be a path relative to the host
        // prefix.
        x.image().bind(holder.mImage, "http://media.example" + datas.get(position).getHeadPortrait(), DBServer.imageHeadOptions);


        return convertView;
    }

}
