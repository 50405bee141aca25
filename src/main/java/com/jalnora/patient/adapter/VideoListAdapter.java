/*
 * Binds each VideoModel to a videolist_item row: six text fields (title, duration, speaker, view
 * count, content, comment count) are set through the holder, then the thumbnail is loaded with
 * xUtils.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.VideoModel;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

public class VideoListAdapter extends BaseQuickAdapter<VideoModel> {

    public VideoListAdapter(List<VideoModel> listVideo) {
        super(R.layout.videolist_item,listVideo);
    }

    @Override
    protected void convert(final BaseViewHolder helper, VideoModel item) {
        helper.setText(R.id.video_title,item.getTitle())
                .setText(R.id.video_shichang, item.getDuration())
                .setText(R.id.video_person,item.getSpeaker())
        .setText(R.id.video_bofangmun,item.getViewCount())
        .setText(R.id.video_content,item.getContent())
        .setText(R.id.video_pinglunnum,item.getCommentCount());
        //设置图片
        ImageView iv=(ImageView)helper.getConvertView().findViewById(R.id.video_img);
        // The thumbnail address is a fixed host prefix plus getThumbnail(), unlike
        // TuijianyinshiAdapter, which builds on InterfaceManager.siteURLIP; changing the video
        // host means editing this literal and the same one in VideoRelateAdapter.
        x.image().bind(iv,"http://video.example/"+item.getThumbnail(), DBServer.imageOptions);
    }
}
