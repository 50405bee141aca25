/*
 * Binds each VideoModel to a compact videorelate_item row showing only title, content and
 * thumbnail, the same model VideoListAdapter renders in fuller form.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.VideoModel;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

//相关视频的adapter
public class VideoRelateAdapter extends BaseQuickAdapter<VideoModel> {

    public VideoRelateAdapter(List<VideoModel> listVideo) {
        super(R.layout.videorelate_item,listVideo);
    }

    @Override
    protected void convert(final BaseViewHolder helper, VideoModel item) {
        helper.setText(R.id.relate_title,item.getTitle());
        TextView tv=(TextView)helper.convertView.findViewById(R.id.relate_content);
        tv.setText(item.getContent());
        // The thumbnail view is fetched from the row view directly, since the image is bound by
        // xUtils rather than through the holder.
        ImageView iv=(ImageView)helper.getConvertView().findViewById(R.id.relate_img);
        // Uses the same fixed thumbnail prefix as VideoListAdapter, so both must change together.
        x.image().bind(iv,"http://video.example/"+item.getThumbnail(), DBServer.imageOptions);
    }
}
