/*
 * Binds each CommentData to a comment row through BaseQuickAdapter's convert callback, filling the
 * header texts, avatar, a conditional "see all" label and up to five reply views that CommentReply
 * builds inside the row. The callback given to the constructor reaches every reply view, together
 * with the comment and its adapter position, so reply actions are reported to the owning screen.
 * The replyDatas field is reassigned on each convert call and so only holds the replies of the
 * most recently bound row.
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
import com.jalnora.patient.model.DocGridviewModel;
import com.jalnora.patient.model.ReplyData;
import com.jalnora.patient.util.CommentBackFunction;
import com.jalnora.patient.util.CommentReply;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.viewutil.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class DocPinglunAdapter extends BaseQuickAdapter<CommentData> {

    /**
     * Set once in the constructor and passed unchanged to CommentReply for every rendered reply.
     */
    private CommentBackFunction fun;

    private List<ReplyData> replyDatas;
    List<DocGridviewModel> docgridlist;
    private List<CommentData> commentDatas;
    private int num = 0;

    public DocPinglunAdapter(List<CommentData> data, CommentBackFunction backFun) {
        super(R.layout.docpinglun_item, data);
        this.fun = backFun;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentData item) {
        replyDatas = item.getListReplyData();
        // Passed on to the reply views so a callback can tell which comment row it came from.
        int position = helper.getAdapterPosition();

        ImageView zhutouxiang = (ImageView) helper.convertView.findViewById(R.id.zhu_touxiang);
        LinearLayout lin_addview = (LinearLayout) helper.convertView.findViewById(R.id.doclin_addview);
        TextView tv_lookmore = (TextView) helper.convertView.findViewById(R.id.zhu_lookmore);
        ListViewForScrollView docgriditem_list = (ListViewForScrollView) helper.convertView.findViewById(R.id.docgriditem_list);
        // Clicks on the avatar, the "see all" label and the address view are registered with
        // BaseQuickAdapter, which reports them to its item-child click listener instead of
        // handling them here.
        helper.setText(R.id.zhu_name, item.getName())
                .setText(R.id.zhu_time, item.getCreateTime())
                .setText(R.id.zhu_neirong, item.getContent())
                .addOnClickListener(R.id.zhu_touxiang)
                .addOnClickListener(R.id.zhu_lookmore)
                .addOnClickListener(R.id.zhu_dizhi)
        ;
        tv_lookmore.setText("查看全部" + item.getReplyCount() + "条回复");
        // The label shows only when there are more replies than the five drawn inline: a count of
        // 6 shows it, 5 hides it.
        if (Integer.valueOf(item.getReplyCount()) > 5) {
            tv_lookmore.setVisibility(View.VISIBLE);
        } else {
            tv_lookmore.setVisibility(View.GONE);
        }

        docgridlist = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            DocGridviewModel docmodel = new DocGridviewModel();
            docmodel.setPingjia("很多好;哈哈哈;啊实打实");
            docgridlist.add(docmodel);
        }
        x.image().bind(zhutouxiang, "http://images.example" + item.getHeadPortrait(), DBServer.imageHeadOptions);

        // Rows are recycled, so the previous comment's reply views must be cleared first, or
        // replies would pile up across binds.
        lin_addview.removeAllViews();
        // Only indices 0 to 4 are drawn, so seven replies add five views; getListReplyData must
        // not return null.
        for (int i = 0; i < replyDatas.size(); i++) {
            if (i < 5) {
                ReplyData rs = replyDatas.get(i);
                // A reply whose target user is the comment's author is built with replyView, and
                // any other reply with replyViewChild.
                if (item.getUser_id().equals(rs.getTargetUserId())) {
                    CommentReply.replyView(rs, lin_addview, fun, item, i, position);
                } else {
                    CommentReply.replyViewChild(rs, lin_addview, fun, item, i, position);
                }
            }
        }
    }
}
