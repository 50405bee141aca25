/*
 * Supplies a strip of circle-member avatars to an AdapterView using the BaseAdapter holder
 * pattern. A null list becomes an empty one, so getCount returns zero instead of throwing. Each
 * cell shows only the avatar, and tapping it opens that member's profile through UserInfoUtil
 * using the member id.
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
import com.jalnora.patient.model.tangyouquan.CircleUsers;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.userinfo.UserInfoUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class CircleUsersAdapter extends BaseAdapter {
    private List<CircleUsers> datas;
    private LayoutInflater mInflater;
    private Context mContext;
    private String tag;
    private DisplayImageOptions options;

    public CircleUsersAdapter(Context context, List<CircleUsers> items, String tag) {

        this.mContext = context;
        this.tag = tag;
        // A non-null list is kept by reference, so later edits by the caller show up once the view
        // is refreshed.
        datas = items == null ? new ArrayList<CircleUsers>() : items;
        options = MyApplication.getInstance().getOptions();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position itself serves as the id, so an id follows the slot, not the member, when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // On first inflation the holder is stored in the view's tag, so recycled views skip the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontal_list_itemda, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.jiankangweishi_im);
            holder.mTitle = (TextView) convertView.findViewById(R.id.jiankangweishi_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, for new and recycled views alike, so only the avatar is ever
        // visible.
        holder.mTitle.setVisibility(View.GONE);

        // A new listener is attached on each bind, so a recycled cell opens the member now at this
        // position rather than the one it showed before.
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserInfoUtil().goUserinfo(mContext,datas.get(position).getId());
            }
        });
        x.image().bind(holder.mImage, "http://app.example" + datas.get(position).getHeadPortrait(), DBServer.imageHeadOptions);

        return convertView;
    }

    class ViewHolder {
        private ImageView mImage;
        private TextView mTitle;
    }
}
