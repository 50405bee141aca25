/*
 * Binds CirclePosts into tiezi_item rows. Each row gets a title, content, author name, two time
 * views, a reply count, and a type badge chosen from three flags. It also gets a NoScrollGridView
 * of thumbnails fed by a nested MyGridAdapter. The constructor's tag selects a display mode. The
 * noScrollGridView field is reassigned on every convert, so it only refers to the grid of the row
 * bound last.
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

public class NewTzAdapter extends BaseQuickAdapter<CirclePosts> {

    /**
     * The default "0" is always replaced by the constructor argument. With any value other than
     * "0", convert changes no visibility.
     */
    private String tag="0";
    NoScrollGridView noScrollGridView;
    public NewTzAdapter(List<CirclePosts> data, String tag) {
        super(R.layout.tiezi_item, data);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CirclePosts s) {
        helper.setText(R.id.tz_title,s.getTitle())
                .setText(R.id.tz_content,s.getContent())
                .setText(R.id.tz_name,s.getName())
                .setText(R.id.tz_time,Util.datetime(s.getCreateTime()))
                .setText(R.id.tz_times,Util.datetime(s.getCreateTime()))
                .setText(R.id.tz_plnum,s.getReplyCount());
        noScrollGridView =helper.convertView.findViewById(R.id.tupiangridview);

        ImageView type =helper.convertView.findViewById(R.id.tz_type);
        TextView tztimes = helper.convertView.findViewById(R.id.tz_times);
        TextView tztime =helper.convertView.findViewById(R.id.tz_time);
        TextView name =  helper.convertView.findViewById(R.id.tz_name);
        ImageView im =  helper.convertView.findViewById(R.id.tz_img);
        // Mode "0" shows tz_times and hides the author's time, name and avatar. No branch makes
        // them visible again.
        if(tag.equals("0")){
            tztimes.setVisibility(View.VISIBLE);
            tztime.setVisibility(View.INVISIBLE);
            name.setVisibility(View.INVISIBLE);
            im.setVisibility(View.INVISIBLE);
        }


        ImageView view = helper.convertView.findViewById(R.id.imzan);
        TextView view1 = helper.convertView.findViewById(R.id.tz_plnum);

        // Sticky wins over featured, and featured wins over recommended. If none is "true", the
        // type image is cleared.
        if(s.getSticky().equals("true")) {
            //签到
            type.setImageResource(R.mipmap.qiandao);
        }else if(s.getFeatured().equals("true")){
            //精华
            type.setImageResource(R.mipmap.jinghua);
        }else if(s.getRecommended().equals("true")){
            //推荐
            type.setImageResource(R.mipmap.tuijian);
        }else{
            // Clearing the drawable stops a recycled row from keeping the previous post's badge.
            type.setImageDrawable(null);
        }

        List<String> bltulist=s.getListImgThumbnail();
        // One or two thumbnails use 2 columns; zero, or three and more, use 3. So 2 images give 2
        // columns and 4 images give 3. getListImgThumbnail must not return null.
        if (bltulist.size()>0&&bltulist.size()<3) {
            noScrollGridView.setNumColumns(2);
        }else{
            noScrollGridView.setNumColumns(3);
        }
        // A new MyGridAdapter is built on each bind, from the thumbnail list, the context and 2.
        noScrollGridView.setAdapter( new MyGridAdapter(bltulist, mContext,2));


        // tz_img is the same view as im above. The avatar is still loaded even when mode "0" has
        // hidden it.
        ImageView daibanphoto = helper.convertView.findViewById(R.id.tz_img);
        x.image().bind(daibanphoto,"http://media.example" + s.getHeadPortrait(), DBServer.imageHeadOptionserwu);
    }
}
