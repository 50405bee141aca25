/*
 * Binds each circle post into tiezi_item: title, content, author, formatted creation time, reply
 * count, author picture, a badge image and a nested grid of thumbnails. A new ViewHolder is filled
 * on each convert call only to group the lookups and is not stored. The tag string given at
 * construction decides whether the author block is shown, and the thumbnail count decides the
 * grid's column count.
 */
package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.tangyouquan.CirclePosts;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.gridview.NoScrollGridView;

import java.util.List;

import org.xutils.x;

public class TieziAdapter extends BaseQuickAdapter<CirclePosts>{
    NoScrollGridView noScrollGridView;
    private String tag = "0";
    public TieziAdapter(List<CirclePosts> data, String tag) {
        super(R.layout.tiezi_item,data);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, CirclePosts item) {
        ViewHolder holder = new ViewHolder();
        // The same creation time goes into both tz_time and tz_times; tag decides which one stays
        // visible.
        helper.setText(R.id.tz_title,item.getTitle())
                .setText(R.id.tz_content,item.getContent())
                .setText(R.id.tz_name,item.getName())
                .setText(R.id.tz_time, Util.datetime(item.getCreateTime()))
                .setText(R.id.tz_times, Util.datetime(item.getCreateTime()))
                .setText(R.id.tz_plnum, item.getReplyCount());
        noScrollGridView = (NoScrollGridView) helper.convertView.findViewById(R.id.tupiangridview);
        // The inner grid is made non-focusable so it does not take focus from the enclosing row.
        noScrollGridView.setFocusable(false);
        noScrollGridView.setFocusableInTouchMode(false);

        holder.type = (ImageView) helper.convertView.findViewById(R.id.tz_type);
        holder.tztimes = (TextView) helper.convertView.findViewById(R.id.tz_times);
        holder.tztime = (TextView) helper.convertView.findViewById(R.id.tz_time);
        holder.name = (TextView) helper.convertView.findViewById(R.id.tz_name);
        holder.im = (ImageView) helper.convertView.findViewById(R.id.tz_img);
        holder.imzan = (ImageView) helper.convertView.findViewById(R.id.imzan);
        holder.tvplnum = (TextView) helper.convertView.findViewById(R.id.tz_plnum);
        // Only tag "0" changes visibility: it shows tz_times and hides the other time, the name
        // and the picture. Any other tag leaves these visibilities untouched.
        if(tag.equals("0")){
            holder.tztimes.setVisibility(View.VISIBLE);
            holder.tztime.setVisibility(View.INVISIBLE);
            holder.name.setVisibility(View.INVISIBLE);
            holder.im.setVisibility(View.INVISIBLE);
        }
        // Badges are exclusive and checked in order, with sticky winning over featured and
        // featured over recommended. With none set, the image is cleared so a recycled row drops
        // its old badge.
        if(item.getSticky().equals("true")){
            holder.type.setImageResource(R.mipmap.zhiding);
        }else if(item.getFeatured().equals("true")){
            holder.type.setImageResource(R.mipmap.jinghua);
        }else if(item.getRecommended().equals("true")){
            holder.type.setImageResource(R.mipmap.tuijian);
        }else{
            holder.type.setImageDrawable(null);
        }
        ImageView daibanphoto = (ImageView) helper.convertView.findViewById(R.id.tz_img);
        x.image().bind(daibanphoto,"http://app.example"+item.getHeadPortrait(),
                DBServer.imageHeadOptionserwu);
        List<String> bltulist = item.getListImgThumbnail();
        // One or two thumbnails give two columns, while none or three or more give three. For
        // example, 2 images fill one row of two, and 4 images fill a row of three and start a
        // second.
        if(bltulist.size() > 0 && bltulist.size() <3){
            noScrollGridView.setNumColumns(2);
        }else{
            noScrollGridView.setNumColumns(3);
        }
        noScrollGridView.setAdapter(new MyGridAdapter(bltulist,mContext,2));
    }



    static class ViewHolder{
        ImageView type;
        ImageView im;
        ImageView imzan;
        TextView name;
        TextView tztime;
        TextView tztimes;
        TextView tvplnum;
    }
}
