/*
 * Renders CommentsMessage items in a RongIM conversation. newView inflates the layout once and
 * caches its child views in a ViewHolder stored as the view tag. bindView reuses that holder to
 * pick the bubble side and fill in the text. When the message extra holds a label and score, the
 * rating rows are shown; otherwise they are hidden and the item reads as an end-of-consultation
 * notice.
 */
package com.jalnora.patient.util.rongyun.custommessage.comments;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.util.ArithmeticUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import org.json.JSONObject;

/**
 * The ProviderTag registers this provider for CommentsMessage content.
 */
@ProviderTag(messageContent = CommentsMessage.class)
public class CommentsMessageItemProvider extends IContainerItemProvider.MessageProvider<CommentsMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_comments, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.item_comments_content);
        holder.body = (LinearLayout) view.findViewById(R.id.item_comments_body);
        holder.label = (TextView) view.findViewById(R.id.item_comments_label);
        holder.score = (TextView) view.findViewById(R.id.item_comments_score);
        holder.plcontent = (TextView) view.findViewById(R.id.plcontent);
        holder.bqlin = view.findViewById(R.id.bqlin);
        holder.pflin = view.findViewById(R.id.pflin);
        holder.textView = view.findViewById(R.id.textview);
        // The layout's original text is kept so bindView can restore it on a recycled view that
        // earlier showed the end-of-consultation text.
        holder.defaultText = holder.textView.getText();
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, CommentsMessage content, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Sent messages use the right bubble and received ones the left.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.body.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.body.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        holder.message.setText(content.getContent());
        try {
            // Any failure here drops into the catch branch, such as a null or non-JSON extra, a
            // missing label or score key, or an exception from the score conversion.
            JSONObject jsonObject = new JSONObject(content.getExtra());
            holder.label.setText(jsonObject.getString("label"));
            holder.score.setText(ArithmeticUtil.div(jsonObject.getString("score"), "10", 1).toString());
            // Views are shown explicitly because a recycled item may have had them hidden by the
            // catch branch.
            holder.pflin.setVisibility(View.VISIBLE);
            holder.bqlin.setVisibility(View.VISIBLE);
            holder.plcontent.setVisibility(View.VISIBLE);
            holder.textView.setText(holder.defaultText);
        } catch (Exception e) {
            holder.pflin.setVisibility(View.GONE);
            holder.bqlin.setVisibility(View.GONE);
            holder.plcontent.setVisibility(View.GONE);
            holder.textView.setText("结束会诊");
        }

    }

    @Override
    public Spannable getContentSummary(CommentsMessage commentsMessage) {
        // The conversation summary is the plain message content.
        return new SpannableString(commentsMessage.getContent());
    }

    @Override
    public void onItemClick(View view, int i, CommentsMessage commentsMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, CommentsMessage commentsMessage, UIMessage uiMessage) {

    }

    class ViewHolder {
        LinearLayout body;
        TextView plcontent;
        TextView message;
        LinearLayout bqlin;
        LinearLayout pflin;
        TextView label;
        TextView score;
        TextView textView;
        CharSequence defaultText;
    }

}
