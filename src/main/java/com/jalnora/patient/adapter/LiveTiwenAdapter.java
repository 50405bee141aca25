/*
 * Binds each LivewentiData question with the asker's name, formatted creation time, content,
 * avatar and optional picture. It then builds the question's replies under lin_addview through
 * CommentReply, passing the CommentBackFunctions callbacks, the question, the reply index and the
 * adapter position. A tap on the picture opens PhotoViewMasterActivity with the full image path,
 * while taps on zhu_huifu go to the host through the adapter's child-click listener.
 */
package com.jalnora.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;
import com.jalnora.patient.util.CommentBackFunctions;
import com.jalnora.patient.util.CommentReply;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.util.List;

import dorbetia.live.ui.PhotoViewMasterActivity;

import org.xutils.x;

public class LiveTiwenAdapter extends BaseQuickAdapter<LivewentiData> {

    /**
     * Callback object handed unchanged to every CommentReply call.
     */
    private CommentBackFunctions fun;
    private List<LivewentiData> livewentiDatas;
    /**
     * Overwritten with the current item's replies at each bind, so it reflects only the row bound
     * last.
     */
    private List<LivedaanData> livedaanDatas;

    public LiveTiwenAdapter(List<LivewentiData> data, CommentBackFunctions fun) {
        super(R.layout.livetiwen_item, data);
        this.fun = fun;
    }


    /**
     * Groups the view lookups of one bind; convert creates a new instance each time instead of
     * caching it on the view.
     */
    static class ViewHolder {
        LinearLayout llpinglunhuifu;
        TextView zhutime;
        LinearLayout lin_addview;
        ImageView pingluntu;
        ImageView zhutouxiang;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LivewentiData item) {
        LiveTiwenAdapter.ViewHolder holder = new LiveTiwenAdapter.ViewHolder();
        // Captured at bind time and passed to every reply builder along with the reply index.
        int position = helper.getAdapterPosition();

        livedaanDatas = item.getListReplyData();   //初始化答案
        holder.zhutouxiang = (ImageView) helper.getConvertView().findViewById(R.id.zhu_touxiang);
        holder.lin_addview = (LinearLayout) helper.getConvertView().findViewById(R.id.lin_addview);
        holder.zhutime = (TextView) helper.convertView.findViewById(R.id.zhu_time);
        holder.llpinglunhuifu = (LinearLayout) helper.convertView.findViewById(R.id.ll_pinglunhuifu);
        holder.pingluntu = (ImageView) helper.convertView.findViewById(R.id.pingluntu);
        helper.setText(R.id.zhu_name, item.getName())
                .setText(R.id.zhu_time, Util.datetime(item.getCreateTime()))
                .setText(R.id.zhu_neirong, item.getContent())
                .addOnClickListener(R.id.zhu_huifu);

        // Image paths are relative and joined to the fixed image host prefix; the avatar uses a
        // separate options set from the picture.
        x.image().bind(holder.zhutouxiang,"http://images.example" + item.getHeadPortrait(), DBServer.imageHeadOptionswulin);

        if (Util.isEmpty(item.getImgs())) {
            holder.pingluntu.setVisibility(View.GONE);
        } else {
            holder.pingluntu.setVisibility(View.VISIBLE);
            String im = Util.getImg(item.getImgs());
            // The preview loads a variant of the stored image: every ".jpg" is removed and
            // "_2.jpg" appended, so "a/b.jpg" becomes "a/b_2.jpg". The click handler below still
            // passes the unmodified path.
            String imgBase = item.getImgs().replace(".jpg", "");
            im = imgBase + "_2.jpg";

            x.image().bind(holder.pingluntu,"http://images.example" + im, DBServer.imageOptions);
        }

        // The listener is set even when the picture is hidden, since a GONE view receives no taps.
        holder.pingluntu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewData webViewData = new WebViewData();
                webViewData.setImg(item.getImgs());
                webViewData.setTitle("0");

                String json = new StringToJson().objToString(webViewData);
                Util.toActivity(mContext, PhotoViewMasterActivity.class, json, 1, false);
            }
        });

        // Clears replies from the previous binding before rebuilding, since item views are
        // recycled.
        holder.lin_addview.removeAllViews();
        for (int i = 0; i < livedaanDatas.size(); i++) {
            LivedaanData replyData = livedaanDatas.get(i);
            // Replies whose parent_id equals the question's room_id use the top-level reply view;
            // all others use the child variant.
            if (item.getRoom_id().equals(replyData.getParent_id()))
                CommentReply.replyViewlive(replyData, holder.lin_addview, fun, item, i, position);//得到回复的答案回调
            else
                CommentReply.replyViewChildlive(replyData, holder.lin_addview, fun, item, i, position);//得到回复的答案回调
        }

    }
}
