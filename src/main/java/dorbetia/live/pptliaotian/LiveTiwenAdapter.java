/*
 * Binds each top-level entry to the livetiwen_item layout with name, formatted time, text, avatar
 * and an optional picture, then rebuilds the row's reply views from its reply list. CommentReply
 * creates the reply views and receives the CommentBackFunctions callback, so a tap on a reply
 * reaches the popup along with the row's adapter position. The zhu_huifu button is registered as a
 * child click for the popup's item listener.
 */
package dorbetia.live.pptliaotian;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import dorbetia.live.R;
import dorbetia.live.model.WebViewData;
import com.jalnora.patient.util.DBServer;
import dorbetia.live.rtcutil.Util;
import com.jalnora.patient.util.StringToJson;
import dorbetia.live.ui.PhotoViewMasterActivity;

import org.xutils.x;

public class LiveTiwenAdapter extends BaseQuickAdapter<LivewentiData> {
    Context context;
    private CommentBackFunctions fun;
    private List<LivewentiData> livewentiDatas;
    /**
     * Overwritten with the current item's replies on each convert call.
     */
    private List<LivedaanData> livedaanDatas;

    public LiveTiwenAdapter(List<LivewentiData> data, CommentBackFunctions fun,Context context) {
        super(R.layout.livetiwen_item, data);
        this.fun = fun;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LivewentiData item) {
        // A fresh holder per bind only groups the lookups; nothing is cached across binds.
        ViewHolder holder = new ViewHolder();
        // The adapter position passed to the reply views is what the popup later stores as
        // composition.
        int position = baseViewHolder.getAdapterPosition();
        livedaanDatas = item.getListReplyData();
        holder.zhutouxiang = (ImageView) baseViewHolder.getConvertView().findViewById(R.id.zhu_touxiang);
        holder.lin_addview = (LinearLayout) baseViewHolder.getConvertView().findViewById(R.id.lin_addview);
        holder.zhutime = (TextView) baseViewHolder.convertView.findViewById(R.id.zhu_time);
        holder.llpinglunhuifu = (LinearLayout) baseViewHolder.convertView.findViewById(R.id.ll_pinglunhuifu);
        holder.pingluntu = (ImageView) baseViewHolder.convertView.findViewById(R.id.pingluntu);
        baseViewHolder.setText(R.id.zhu_name, item.getName())
                .setText(R.id.zhu_time, Util.datetime(item.getCreateTime()))
                .setText(R.id.zhu_neirong, item.getContent())
                .addOnClickListener(R.id.zhu_huifu);
        // The avatar path is appended to a fixed media host prefix.
        x.image().bind(holder.zhutouxiang, "http://media.example" + item.getHeadPortrait(), DBServer.imageHeadOptionswulin);
        if (Util.isEmpty(item.getImgs())) {
            holder.pingluntu.setVisibility(View.GONE);
        } else {
            holder.pingluntu.setVisibility(View.VISIBLE);
            Util.getImg(item.getImgs());
            // The list shows a variant of the picture: the .jpg suffix is replaced, so p/a.jpg
            // becomes p/a_2.jpg. A tap opens the original imgs value.
            String imgBase = item.getImgs().replace(".jpg", "");
            String im = imgBase + "_2.jpg";
            x.image().bind(holder.pingluntu, "http://media.example" + im, DBServer.imageOptions);
        }
        holder.pingluntu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewData webViewData = new WebViewData();
                webViewData.setImg(item.getImgs());
                webViewData.setTitle("0");
                String json = new StringToJson<WebViewData>().objToString(webViewData);
                // Opens PhotoViewMasterActivity with the picture passed as the JSON of a
                // WebViewData.
                Util.toActivity(mContext, PhotoViewMasterActivity.class, json, 1, false);
            }
        });
        // Cleared first because row views are reused; otherwise replies from an earlier bind would
        // remain.
        holder.lin_addview.removeAllViews();
        for (int i = 0; i < livedaanDatas.size(); i++) {
            LivedaanData rs = livedaanDatas.get(i);
            // A reply whose parent id equals the item's room id goes through replyViewlive, and
            // any other reply through replyViewChildlive; both get the reply's index and the row
            // position.
            if (item.getRoom_id().equals(rs.getParent_id())) {
                CommentReply.replyViewlive(rs, holder.lin_addview, fun, item, i, position, context);
            } else {
                CommentReply.replyViewChildlive(rs, holder.lin_addview, fun, item, i, position, context);
            }
        }
    }


    static class ViewHolder {
        ImageView zhutouxiang, pingluntu;
        TextView zhutime;
        LinearLayout lin_addview, llpinglunhuifu;
    }

}
