package com.jalnora.patient.util.rongyun.custommessage.huizhenvideo;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.util.doctormessage.LiveUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = MeetingNotice.class)
public class MeetingNoticeMessageItemProvider extends IContainerItemProvider.MessageProvider<MeetingNotice> {

    // 会诊视频消息条目的视图缓存
    class ViewHolder {
        LinearLayout body;
        ImageView imageView;
        TextView contenttv;
        TextView jinrutv;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // With a null parent, the layout root's own layout parameters are not applied until the
        // list attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_huizhenvideo, null);
        ViewHolder holder = new ViewHolder();
        holder.body = (LinearLayout) view.findViewById(R.id.item_comments_body);
        holder.imageView = (ImageView) view.findViewById(R.id.huizhenicon);
        holder.contenttv = (TextView) view.findViewById(R.id.huizhentvcontent);
        holder.jinrutv = (TextView) view.findViewById(R.id.huizhenjinrutv);
        // bindView casts this tag back, so it only works on views created here.
        view.setTag(holder);
        return view;

    }

    @Override
    public void bindView(View view, int i, MeetingNotice messagecontent, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Sent messages use the right bubble and huizheniconbai; received ones use the left bubble
        // and huizheniconlan.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.body.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.imageView.setImageResource(R.mipmap.huizheniconbai);
        } else {
            holder.body.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.imageView.setImageResource(R.mipmap.huizheniconlan);
        }
        // Example: originator name "X" gives the text "X邀请您进入视频会诊".
        holder.contenttv.setText(messagecontent.getOriginatorName() + "邀请您进入视频会诊");
    }

    @Override
    public Spannable getContentSummary(MeetingNotice content) {
        // The conversation summary shows only the originator name, not the invitation sentence.
        return new SpannableString(content.getOriginatorName());
    }

    @Override
    public void onItemClick(View view, int i, MeetingNotice content, UIMessage uiMessage) {
        LiveUtil liveUtil=new LiveUtil();
        // The room ID carried by the message and the view's context are handed to goLive.
        liveUtil.goLive(content.getRoomID(),view.getContext(),false);

    }

    /**
     * A long press does nothing for this message type.
     */
    @Override
    public void onItemLongClick(View view, int i, MeetingNotice content, UIMessage uiMessage) {
    }
}
