/*
 * Keeps an in-memory list of RongIM message contents and draws each one as a single TextView line.
 * addMessage only appends, so the caller must notify the adapter before the new line appears.
 * Notices show their message in yellow, gifts in magenta and text messages in white, with the
 * sender's name in front when the message carries user info. Any other content type gives an empty
 * line.
 */
package dorbetia.live.controller;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.ui.message.GiftMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * The live room's chat lines: "name: text" for chat and gifts, notices in their own colour.
 */
public class ChatListAdapter extends BaseAdapter {
    private final List<MessageContent> messages = new ArrayList<>();

    public void addMessage(MessageContent content) {
        messages.add(content);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView line = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // Padding values are raw pixels and are not scaled for screen density.
        line.setPadding(8, 4, 8, 4);
        MessageContent content = messages.get(position);
        // The name prefix is used only by the gift and text branches, so notices never show a
        // sender.
        String name = content.getUserInfo() == null ? "" : content.getUserInfo().getName() + ": ";
        if (content instanceof InformationNotificationMessage) {
            line.setTextColor(Color.YELLOW);
            line.setText(((InformationNotificationMessage) content).getMessage());
        } else if (content instanceof GiftMessage) {
            line.setTextColor(Color.MAGENTA);
            line.setText(name + ((GiftMessage) content).getContent());
        } else if (content instanceof TextMessage) {
            line.setTextColor(Color.WHITE);
            line.setText(name + ((TextMessage) content).getContent());
        } else {
            line.setText("");
        }
        return line;
    }
}
