/*
 * Backs a list of a room's hosts and guests. Each row shows the user's name, a role label and an
 * avatar loaded with xUtils, reusing inflated rows through a ViewHolder.
 */
package com.jalnora.patient.activity.live.pptliaotian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.util.DBServer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ZhujiangjiabinAdapter extends BaseAdapter{
    private Context mContext;
    private List<Zhujiangjiabin> datas;
    private LayoutInflater mInflater;
    private String tag;
    public ZhujiangjiabinAdapter(Context context, List<Zhujiangjiabin> datas) {

        this.mContext = context;

        // A null list becomes an empty one, so the list simply shows no rows.
        this.datas = datas == null ? new ArrayList<Zhujiangjiabin>() : datas;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.datas.size();
    }

    public Object getItem(int position) {
        return this.datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = this.mInflater.inflate(R.layout.hengxianglist_item , null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.zhuchitouxiang);
            holder.mName = (TextView) convertView.findViewById(R.id.zhuchiname);
            holder.mType = (TextView) convertView.findViewById(R.id.zhuchitype);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mName.setText(datas.get(position).getUserName());
        // Only the role "speaker" shows 主持人; any other value shows 嘉宾. getRole must not return
        // null, since equals is called on it.
        if(datas.get(position).getRole().equals("speaker")){
            holder.mType.setText("主持人");
        }else{
            holder.mType.setText("嘉宾");
        }


        // The avatar address is a fixed media host string followed by the stored head-portrait
        // path, so that value has to be a path relative to that host.
        x.image().bind(holder.mImage, "http://media.example"+datas.get(position).getUserHeadPortrait(), DBServer.imageHeadOptionswulin);

        return convertView;
    }

    class ViewHolder {
        private ImageView mImage;
        private TextView mName;
        private TextView mType;
    }
}
