/*
 * Renders each comment of a thread as one row: author, time, text, floor number, follow icon,
 * optional picture and up to nine inline replies. CommentReply builds the replies into a
 * LinearLayout and wires them to the CommentBackFunction passed in. Follow, reply, report,
 * view-more and avatar taps are registered as child clicks, so the host handles them through
 * BaseQuickAdapter's child-click listener. A tap on the picture opens a photo viewer directly. The
 * reply list is read from the item on every bind, so the inline replies match the model as it was
 * when the row was bound.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.CommentData;
import com.jalnora.patient.model.ReplyData;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.util.CommentBackFunction;
import com.jalnora.patient.util.CommentReply;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.util.List;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.PhotoViewMasterActivity;

import org.xutils.x;

public class CirclePinglunAdapter extends BaseQuickAdapter<CommentData> {
    /**
     * Reassigned from the bound item at the start of each convert call, so it holds only the reply
     * list of the row currently being bound.
     */
    private List<ReplyData> replyDatas;
    private int i=0;
    private int tag=0;
    private CommentBackFunction fun;
    private List<CommentData> commentDatas;
    Context context;

    /**
     * The context is kept for the current-user lookup that decides whether the follow icon
     * appears, and fun is handed to every inline reply view.
     */
    public CirclePinglunAdapter( List<CommentData> data, CommentBackFunction fun, Context context) {
        super(R.layout.circlepinglun_item, data);
        this.fun=fun;
        commentDatas=data;
        this.context=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, final CommentData item) {

        Holder holder=new Holder();
        // The adapter position doubles as the floor number, so the row at position 3 reads "3楼";
        // the same value, less one or two, is also passed to CommentReply.
        final int position=helper.getAdapterPosition();
        replyDatas = item.getListReplyData();
        //控件的id
        holder.zhutouxiang = (ImageView) helper.getConvertView().findViewById(R.id.cpl_img);//用户头像
        holder.lin_addview = (LinearLayout) helper.getConvertView().findViewById(R.id.cpl_addview);//评论回复动态布局
        holder.tv_lookmore = (TextView) helper.getConvertView().findViewById(R.id.cpl_lookmore);
        holder.cpl_guanzhu=(ImageView)helper.getConvertView().findViewById(R.id.cpl_guanzhu);
        holder.cpl_floor=(TextView)helper.getConvertView().findViewById(R.id.cpl_floor);
        holder.pingluntu=(ImageView)helper.getConvertView().findViewById(R.id.pingluntu);
        holder.cpl_floor.setText(position + "楼");

        //控件赋值
        helper.setText(R.id.cpl_name, item.getName())
                .setText(R.id.cpl_time, Util.datetime(item.getCreateTime()))
                .setText(R.id.cpl_neirong, item.getContent())
                .addOnClickListener(R.id.cpl_guanzhu)
                .addOnClickListener(R.id.cpl_huifu)
                .addOnClickListener(R.id.cpl_jubao)
                .addOnClickListener(R.id.cpl_lookmore)
                .addOnClickListener(R.id.cpl_img);

        // The follow icon is hidden on the current user's own comment. getUser_id() and
        // getFollowed() must be non-null here or equals throws.
        if(item.getUser_id().equals(Config.getThisUser(context).getId())){
            holder.cpl_guanzhu.setVisibility(View.GONE);
        }else {
            holder.cpl_guanzhu.setVisibility(View.VISIBLE);
            // Any value other than "0" selects the yiguanzhu icon instead of weiguanzhu.
            if (item.getFollowed().equals("0")) {
                holder.cpl_guanzhu.setImageResource(R.mipmap.weiguanzhu);
            } else {
                holder.cpl_guanzhu.setImageResource(R.mipmap.yiguanzhu);
            }
        }
        // The text always carries the full reply count, but the link only appears above nine
        // replies, which matches the nine replies drawn inline below. The count must parse as an
        // integer or Integer.valueOf throws NumberFormatException.
        holder.tv_lookmore.setText("查看全部" + item.getReplyCount() + "条回复");
        if (Integer.valueOf( item.getReplyCount())>9) {
            holder.tv_lookmore.setVisibility(View.VISIBLE);
        } else {
            holder.tv_lookmore.setVisibility(View.GONE);
        }
        x.image().bind(holder.zhutouxiang, "http://app.example" + item.getHeadPortrait(), DBServer.imageHeadOptions);

        if (Util.isEmpty(item.getImgs())) {
            holder.pingluntu.setVisibility(View.GONE);
        }
        else {
            holder.pingluntu.setVisibility(View.VISIBLE);
            Util.getImg(item.getImgs());
            // The list shows a derived image: every ".jpg" is removed and "_2.jpg" appended, so
            // "/up/a.jpg" becomes "/up/a_2.jpg". The click handler below still passes the
            // unchanged path to the viewer.
            String a=item.getImgs().replace(".jpg","");
            String im=a + "_2.jpg";
            x.image().bind(holder.pingluntu, "http://app.example" + im, DBServer.imageOptions);
        }

        // The listener is set even when the picture is hidden. It serialises a WebViewData holding
        // the image path and title "0" to JSON and passes that string to PhotoViewMasterActivity.
        holder.pingluntu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewData webViewData = new WebViewData();
                webViewData.setImg(item.getImgs());
                webViewData.setTitle("0");
                String json = new StringToJson<WebViewData>().objToString(webViewData);
                Util.toActivity(mContext, PhotoViewMasterActivity.class, json, 1, false);
            }
        });
        // Rows are reused, so without this the reply views of a previously bound comment would
        // stay under the new one.
        holder.lin_addview.removeAllViews();//先回收移出所有已存在的View
        //循环添加View
        for (int i = 0; i < replyDatas.size(); i++) {
            // The loop stops at index 9, so at most nine replies are rendered inline.
            if (i==9) {
                break;
            } else {
                ReplyData rs = replyDatas.get(i);
                // A reply aimed at the comment's own author is drawn by replyView with position-1;
                // a reply aimed at anyone else goes to replyViewChild with position-2.
                if (item.getUser_id().equals(rs.getTargetUserId())){
                    CommentReply.replyView(rs, holder.lin_addview, fun, item, i,position-1);

                }else {
                    //用于子级的回复和评论
                CommentReply.replyViewChild(rs, holder.lin_addview, fun, item, i,position-2);
            }
        }
    }}



    /**
     * Groups one row's view lookups for a single convert call; a new Holder is built on every bind
     * rather than cached on the view.
     */
    class Holder {
        //控件的id
        ImageView cpl_guanzhu;
        ImageView zhutouxiang ;//用户头像
        LinearLayout lin_addview;//评论回复动态布局
        TextView tv_lookmore;
        TextView cpl_floor;
        ImageView pingluntu;
    }

}
