/*
 * Binds MessageInfo items to chat rows. getViewType reduces every message to one of two types,
 * OnCreateViewHolder picks the matching left or right layout, and ChatHolder fills one row. Each
 * row shows exactly one of text, picture or voice, in that order of priority. Taps go to the
 * single listener set through addItemClickListener, together with the data position. Rows bound
 * before a listener is set get no click handlers until they are bound again.
 */
package dorbetia.live.chatul.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.util.DBServer;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.xutils.x;

import dorbetia.live.R;
import dorbetia.live.chatul.adapter.enity.MessageInfo;
import dorbetia.live.chatul.adapter.util.Constants;
import dorbetia.live.chatul.adapter.widget.GifTextView;
import dorbetia.live.rtcutil.Util;

/**
 * Chat bubbles: other people's on the left, one's own (type CHAT_ITEM_TYPE_RIGHT) on the right;
 * each holds a text, a picture or a voice clip, with avatar, name and time.
 */
public class ChatAdapter extends RecyclerArrayAdapter<MessageInfo> {

    /**
     * Callbacks for taps inside a row; each position passed is the value getDataPosition gave when
     * the row was bound.
     */
    public interface onItemClickListener {
        void onHeaderClick(int position);

        void onImageClick(View view, int position);

        void onTexyClick(MessageInfo data, GifTextView chatItemContentText, int dataPosition);

        void onVoiceClick(ImageView imageView, int position);
    }

    /** Delayed work of the list; the screens clear it when the list scrolls. */
    public Handler handler = new Handler();
    private onItemClickListener onItemClickListener;

    public ChatAdapter(Context context) {
        super(context);
    }

    public void addItemClickListener(onItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getViewType(int position) {
        // Only two view types exist, so any type value other than CHAT_ITEM_TYPE_RIGHT is drawn as
        // a left bubble.
        return getItem(position).getType() == Constants.CHAT_ITEM_TYPE_RIGHT ? Constants.CHAT_ITEM_TYPE_RIGHT : Constants.CHAT_ITEM_TYPE_LEFT;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(parent, viewType == Constants.CHAT_ITEM_TYPE_RIGHT ? R.layout.item_live_chat_right : R.layout.item_live_chat_left);
    }

    class ChatHolder extends BaseViewHolder<MessageInfo> {
        /**
         * Views are looked up once per holder. Both layouts are expected to contain every one of
         * these ids, because setData uses them all without null checks.
         */
        private final ImageView header = $(R.id.chat_item_header);
        private final TextView name = $(R.id.chat_item_name);
        private final TextView date = $(R.id.chat_item_date);
        private final GifTextView text = $(R.id.chat_item_content_text);
        private final ImageView image = $(R.id.chat_item_content_image);
        private final LinearLayout voice = $(R.id.chat_item_layout_voice);
        private final ImageView voiceIcon = $(R.id.chat_item_voices);
        private final TextView voiceTime = $(R.id.chat_item_voice_time);

        ChatHolder(ViewGroup parent, int layout) {
            super(parent, layout);
        }

        @Override
        public void setData(final MessageInfo data) {
            // Captured at bind time; the click handlers report this value, not the position at the
            // moment of the click.
            final int position = getDataPosition();
            name.setText(data.getName() == null ? "" : data.getName());
            date.setText(data.getTime() == null ? "" : data.getTime());
            if (Util.isNotEmpty(data.getHeader())) {
                x.image().bind(header, data.getHeader(), DBServer.imageHeadOptionssilin);
            } else {
                header.setImageResource(R.mipmap.picload);
            }
            // All three content views are hidden first because holders are recycled; without this
            // a row could keep the text or picture of the message it showed before.
            text.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            voice.setVisibility(View.GONE);
            // Content wins over imageUrl, which wins over filepath; a message with none of them
            // shows only the avatar, name and time.
            if (Util.isNotEmpty(data.getContent())) {
                text.setVisibility(View.VISIBLE);
                text.setText(data.getContent());
            } else if (Util.isNotEmpty(data.getImageUrl())) {
                image.setVisibility(View.VISIBLE);
                x.image().bind(image, data.getImageUrl(), DBServer.imageOptions);
            } else if (Util.isNotEmpty(data.getFilepath())) {
                voice.setVisibility(View.VISIBLE);
                // voiceTime is in milliseconds and is shown as whole seconds with the fraction
                // dropped, e.g. 2500 ms shows 2"; a value of zero or less shows nothing.
                voiceTime.setText(data.getVoiceTime() > 0 ? data.getVoiceTime() / 1000 + "\"" : "");
            }
            // Without a listener, no handlers are attached during this bind.
            if (onItemClickListener == null) {
                return;
            }
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onHeaderClick(position);
                }
            });
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole MessageInfo and the text view itself, while the other
                    // callbacks get only a view or the position.
                    onItemClickListener.onTexyClick(data, text, position);
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onImageClick(image, position);
                }
            });
            voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the voice icon rather than the layout that was tapped.
                    onItemClickListener.onVoiceClick(voiceIcon, position);
                }
            });
        }
    }
}
