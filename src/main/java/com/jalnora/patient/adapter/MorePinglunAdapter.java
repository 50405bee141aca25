/*
 * Binds each ReplyData to a pinglun_taren row with the replier's name, the target user's name and
 * the reply content. Both name views are registered as child-click targets, so taps on either one
 * reach the adapter's item-child click listener.
 */
package com.jalnora.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.ReplyData;
import com.jalnora.patient.util.CommentBackFunction;

import java.util.List;

public class MorePinglunAdapter extends BaseQuickAdapter<ReplyData> {
    private int num = 0;
    private List<ReplyData> replyDatas;
    private CommentBackFunction fun;

    public MorePinglunAdapter(List<ReplyData> data) {
        super(R.layout.pinglun_taren, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReplyData item) {
        helper.setText(R.id.reply_user, item.getName())
                .setText(R.id.comment_user, item.getTargetUserName())
                .setText(R.id.reply_content, item.getContent())
                .addOnClickListener(R.id.reply_user)
                .addOnClickListener(R.id.comment_user);
    }

}
