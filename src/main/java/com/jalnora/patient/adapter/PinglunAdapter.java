/*
 * Renders each CommentData as a webarticlepinglun_item row. The row shows author, likes, times,
 * content, optional tag chips, an optional picture, a like icon, a "查看全部" link, and replies that
 * CommentReply builds into lin_addview. Clicks on the avatar, reply, look-more, report, address
 * and like views are registered with addOnClickListener, so the adapter's child-click listener
 * handles them. Reply views get the CommentBackFunction and the row position. replyDatas,
 * str_Array, mTags and imp are fields overwritten on each convert, so they only describe the row
 * bound last.
 */
package com.jalnora.patient.adapter;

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
import com.selsalor.Tag;
import com.selsalor.TagListView;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.ui.PhotoViewMasterActivity;

import org.xutils.x;

public class PinglunAdapter extends BaseQuickAdapter<CommentData> {
    private int num = 0;
    private List<ReplyData> replyDatas;
    String[] str_Array;
    private List<CommentData> commentDatas;
    /**
     * setUpData replaces this list with a new instance for each tagged row rather than clearing
     * it. A list already handed to a TagListView is therefore not changed afterwards.
     */
    private List<Tag> mTags = new ArrayList<Tag>();
    private CommentBackFunction fun;
    String tag;


    String imp="";
    public PinglunAdapter(List<CommentData> data, CommentBackFunction fun, String tag) {
        super(R.layout.webarticlepinglun_item, data);
        this.fun = fun;
        this.tag=tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentData item) {
        // A fresh ViewHolder is built on every bind. It only groups the views looked up for this
        // call and is never attached to the row.
        final PinglunAdapter.ViewHolder holder = new PinglunAdapter.ViewHolder();
        final int position = helper.getAdapterPosition();
        replyDatas =item.getListReplyData();
        holder.zhutouxiang =  helper.getConvertView().findViewById(R.id.zhu_touxiang);
        holder.lin_addview =  helper.getConvertView().findViewById(R.id.lin_addview);
        holder.dianzan = helper.getConvertView().findViewById(R.id.pinglun_dianzan);
        holder.dianzanshu = helper.convertView.findViewById(R.id.zhu_dianzanshu);
        holder.tv_lookmore = helper.getConvertView().findViewById(R.id.zhu_lookmore);
        holder.zhutimes =  helper.convertView.findViewById(R.id.zhu_times);
        holder.zhutime =  helper.convertView.findViewById(R.id.zhu_time);
        holder.tagListView =  helper.convertView.findViewById(R.id.tagview);
        holder.llpinglunhuifu =  helper.convertView.findViewById(R.id.ll_pinglunhuifu);
        holder.pingluntu =  helper.convertView.findViewById(R.id.pingluntu);


        helper.setText(R.id.zhu_name, item.getName())
                .setText(R.id.zhu_dianzanshu, item.getLikeCount())
                .setText(R.id.zhu_time, Util.datetime(item.getCreateTime()))
                .setText(R.id.zhu_times, Util.datetime(item.getCreateTime()))
                .setText(R.id.zhu_neirong, item.getContent())
                .setText(R.id.zhu_dianzanshu, item.getLikeCount())
                .setText(R.id.zhu_time, Util.datetime(item.getCreateTime()))
                .setText(R.id.zhu_neirong, item.getContent())
                .addOnClickListener(R.id.zhu_touxiang)
                .addOnClickListener(R.id.zhu_huifu)
                .addOnClickListener(R.id.zhu_lookmore)
                .addOnClickListener(R.id.zhu_jubao)
                .addOnClickListener(R.id.zhu_dizhi)
                .addOnClickListener(R.id.pinglun_dianzan)
        ;

        // Mode "1" shows the tag chips and zhu_times, and hides the reply block, like controls and
        // zhu_time. Nothing else restores them.
        if(tag.equals("1")){
            holder.tagListView.setVisibility(View.VISIBLE);
            holder.zhutimes.setVisibility(View.VISIBLE);
            holder.llpinglunhuifu.setVisibility(View.GONE);
            holder.dianzan.setVisibility(View.GONE);
            holder.dianzanshu.setVisibility(View.GONE);
            holder.zhutime.setVisibility(View.GONE);
        }

        // An empty tags string hides the chips, even in mode "1". Otherwise the string is split on
        // ';', so "a;b;c" gives three chips.
        if(Util.isEmpty(item.getTags())){
            holder.tagListView.setVisibility(View.GONE);
        }else{
            imp=item.getTags();
            str_Array = imp.split(";");
            setUpData();
            holder.tagListView.setTags(mTags);
        }

        holder.tv_lookmore.setText("查看全部" + item.getReplyCount() + "条回复");

        // The look-more link appears only above 9 replies. Integer.valueOf throws
        // NumberFormatException if getReplyCount is not a plain integer string.
        if (Integer.valueOf(item.getReplyCount())>9) {
            holder.tv_lookmore.setVisibility(View.VISIBLE);
        } else {
            holder.tv_lookmore.setVisibility(View.GONE);
        }
        // Commentlike "0" shows the unliked icon; any other value shows dianzan_on.
        if (item.getCommentlike().equals("0")) {//现在点赞为0可以点赞
            holder.dianzan.setImageResource(R.mipmap.dianzan);
        } else {
            holder.dianzan.setImageResource(R.mipmap.dianzan_on);
        }

        // For a non-empty path the thumbnail variant is loaded: ".jpg" is removed and "_2.jpg"
        // appended, so "p/a.jpg" becomes "p/a_2.jpg".
        if(Util.isEmpty(item.getImgs())){
            holder.pingluntu.setVisibility(View.GONE);
        }else{
            holder.pingluntu.setVisibility(View.VISIBLE);
            Util.getImg(item.getImgs());
            String a=item.getImgs().replace(".jpg","");
            String im=a+"_2.jpg";
            x.image().bind(holder.pingluntu,"http://media.example" + im, DBServer.imageOptions);
        }

        // The click opens PhotoViewMasterActivity with a WebViewData serialised to JSON. It holds
        // the full getImgs path rather than the _2 thumbnail, with title "0". The listener is
        // attached even when the picture is hidden.
        holder.pingluntu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewData webViewData=new WebViewData();
                webViewData.setImg(item.getImgs());
                webViewData.setTitle("0");
                StringToJson<WebViewData> Tojson=new StringToJson<WebViewData>();
                String json= Tojson.objToString(webViewData);
                Util.toActivity(mContext,PhotoViewMasterActivity.class,json,1,false);
            }
        });
        x.image().bind(holder.zhutouxiang,"http://media.example" + item.getHeadPortrait(), DBServer.imageHeadOptionswulin);

        // The row view is recycled, so old reply views must be removed first. Otherwise a previous
        // comment's replies would stay above the new ones.
        holder.lin_addview.removeAllViews();

        // Every reply except the one at index 9 is added. A reply whose target is the comment's
        // author goes through replyView, any other through replyViewChild. Both get fun, the
        // comment, the reply index and the row position.
        for (int i = 0; i <replyDatas.size(); i++) {
            if(i!=9){
                ReplyData rs =replyDatas.get(i);
                if(item.getUser_id().equals(rs.getTargetUserId())){
                    CommentReply.replyView(rs, holder.lin_addview, fun, item, i, position);
                }else{
                    CommentReply.replyViewChild(rs, holder.lin_addview, fun, item, i, position);
                }
            }
        }
    }

    /**
     * Builds one checked Tag per element of str_Array, with ids numbered from 0 in split order. It
     * must run after str_Array is assigned.
     */
    private void setUpData() {
        mTags = new ArrayList<Tag>();
        for (int j = 0; j < str_Array.length; j++) {
            Tag tag = new Tag();
            tag.setId(j);
            tag.setChecked(true);

            tag.setTitle(str_Array[j]);
            mTags.add(tag);
        }
    }

    static class ViewHolder {
        ImageView zhutouxiang;
        ImageView dianzan;
        ImageView pingluntu;
        TextView dianzanshu;
        TextView zhutime;
        TextView zhutimes;
        TextView tv_lookmore;
        TagListView tagListView;
        LinearLayout llpinglunhuifu;
        LinearLayout lin_addview;
    }
}
