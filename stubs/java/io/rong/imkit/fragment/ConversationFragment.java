// Stands in for RongCloud IMKit's ConversationFragment: shows one conversation from the in-process store
// (named by its Uri rong://<package>/conversation/<type>?targetId=...) above a RongExtension input panel;
// registered message templates draw their bodies, other messages show their text.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class ConversationFragment extends Fragment {
    private Uri uri;
    private Conversation.ConversationType type;
    private String targetId;
    private LinearLayout list;
    private RongExtension extension;
    private final Runnable refresh = this::refresh;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(getContext());
        extension.setId(com.jalnora.patient.R.id.rc_extension);
        extension.setConversation(this, type, targetId);
        root.addView(extension);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addOnChangedListener(refresh);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeOnChangedListener(refresh);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    private void refresh() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, null);
        // Only the newest 200 messages are shown, and the whole list is rebuilt on each change;
        // RongCloud's fragment instead loads older history page by page as the user scrolls up.
        RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, 200, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (list == null || getContext() == null) return;
                list.removeAllViews();
                for (int i = messages.size() - 1; i >= 0; i--) list.addView(row(messages.get(i), messages.size() - 1 - i));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private View row(Message m, final int position) {
        final MessageContent content = m.getContent();
        final UIMessage ui = new UIMessage(m);
        final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
        if (provider != null) {
            View v = provider.newView(getContext(), list);
            provider.bindView(v, position, content, ui);
            v.setOnClickListener(view -> provider.onItemClick(view, position, content, ui));
            v.setOnLongClickListener(view -> {
                provider.onItemLongClick(view, position, content, ui);
                return true;
            });
            return v;
        }
        TextView tv = new TextView(getContext());
        String text = summary(content);
        if (content instanceof InformationNotificationMessage) {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextColor(0xFF888888);
        } else if (m.getMessageDirection() == Message.MessageDirection.SEND) {
            tv.setGravity(Gravity.END);
        } else {
            UserInfo sender = RongIM.getInstance().getUserInfo(m.getSenderUserId());
            if (sender != null && sender.getName() != null) text = sender.getName() + ": " + text;
        }
        tv.setText(text);
        return tv;
    }

    private static String summary(MessageContent c) {
        if (c instanceof TextMessage) return ((TextMessage) c).getContent();
        // Image and voice messages get only a fixed text label here, whereas RongCloud IMKit draws
        // an image thumbnail or a playable voice bubble for them.
        if (c instanceof ImageMessage) return "[图片]";
        if (c instanceof VoiceMessage) return "[语音]";
        if (c instanceof InformationNotificationMessage) return ((InformationNotificationMessage) c).getMessage();
        if (c instanceof RichContentMessage) return ((RichContentMessage) c).getContent();
        try {
            // the app's own message types that carry a text
            Object text = c.getClass().getMethod("getContent").invoke(c);
            if (text instanceof String) return (String) text;
        } catch (Exception e) {
        }
        return "";
    }
}
